/*
 * Base activity that inflates the layout set by setLayoutId, finds its PullToRefreshGridView and
 * routes taps on the inner GridView to onListItemClick for subclasses to override. setListShown
 * hides or shows the whole pull-to-refresh view.
 */
package com.zallalor.android.jieke.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zallalor.android.jieke.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * Activity around a pull-to-refresh grid. Subclasses call setLayoutId before super.onCreate; the
 * layout must hold a PullToRefreshGridView with id pull_refresh_grid.
 */
public class BaseGridActivity extends BaseActivity {

    int layoutId;
    PullToRefreshGridView mPullRefreshGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId is still 0 unless setLayoutId ran first, so the order of calls in the subclass
        // matters here.
        setContentView(layoutId);
        mPullRefreshGridView = findViewById(R.id.pull_refresh_grid);
        mPullRefreshGridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable view of a PullToRefreshGridView is a GridView, so this cast
                // holds.
                onListItemClick((GridView) parent, view, position, id);
            }
        });
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public PullToRefreshGridView getPullRefreshGridView() {
        return mPullRefreshGridView;
    }

    public void setListShown(boolean shown) {
        mPullRefreshGridView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when a cell is tapped.
     */
    public void onListItemClick(GridView l, View v, int position, long id) {
    }
}
