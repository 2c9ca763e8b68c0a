/*
 * Base activity that inflates the layout from setLayoutId, finds its PullToRefreshListView and
 * forwards row taps to onListItemClick. Subclasses may read pageSize for paging and attach an
 * empty view through setEmptyView.
 */
package com.zallalor.android.jieke.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Activity around a pull-to-refresh list. Subclasses call setLayoutId before super.onCreate; the
 * layout must hold a PullToRefreshListView with id pull_refresh_list.
 */
public class BaseListActivity extends BaseActivity {

    // 每页条数
    protected int pageSize = 20;

    int layoutId;
    PullToRefreshListView mPullRefreshListView;
    View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        mPullRefreshListView = findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick((ListView) parent, view, position, id);
            }
        });
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public PullToRefreshListView getPullRefreshListView() {
        return mPullRefreshListView;
    }

    /**
     * Shows emptyView in place of the list while the adapter is empty. It is added next to the
     * list inside the pull-to-refresh layout (a vertical LinearLayout), so pulling still works.
     */
    public void setEmptyView(View emptyView) {
        // Works only after onCreate, because mPullRefreshListView is assigned there.
        ListView listView = mPullRefreshListView.getRefreshableView();
        ViewGroup parent = (ViewGroup) listView.getParent();
        // A previous empty view is removed first, so repeated calls keep only one empty view in
        // the layout.
        if (this.emptyView != null) {
            parent.removeView(this.emptyView);
        }
        this.emptyView = emptyView;
        // Index plus one places the empty view just after the list. Height 0 with weight 1 lets it
        // take the space left in the layout.
        parent.addView(emptyView, parent.indexOfChild(listView) + 1,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // ListView then toggles visibility itself: the empty view shows and the list hides while
        // the adapter is empty or null.
        listView.setEmptyView(emptyView);
    }

    public void setListShown(boolean shown) {
        // Hides the whole pull-to-refresh view, including the empty view, since that sits inside
        // it.
        mPullRefreshListView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when a row is tapped; position counts header views, as in ListView.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }
}
