/*
 * Fragment form of the pull-to-refresh list. The view is inflated from frag_list_0, and
 * onViewCreated finds pull_refresh_list, adds a text view after it as the list's empty view, and
 * routes row clicks to onListItemClick. When the layout lacks that list, none of this setup runs
 * and mStandardEmptyView stays null.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallalor.android.jieke.R;

/**
 * 旧版列表页的基类（ListFragment 式）：布局默认 frag_list_0，其中 PullToRefreshListView
 * pull_refresh_list 为列表；列表为空时显示 mStandardEmptyView；点击行时调用 onListItemClick。
 */
public class BaseListFragment extends Fragment {

    PullToRefreshListView mPullRefreshListView;
    protected TextView mStandardEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_list_0, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullRefreshListView = view.findViewById(R.id.pull_refresh_list);
        // The lookup is guarded so a subclass layout without pull_refresh_list still opens. In
        // that case getListView, setListShown and setEmptyText must not be called.
        if (mPullRefreshListView != null) {
            mStandardEmptyView = new TextView(getActivity());
            mStandardEmptyView.setText(R.string.text_list_empty);
            ViewGroup parent = (ViewGroup) mPullRefreshListView.getParent();
            // The text view is inserted into the same parent at the index right after the list.
            // setEmptyView then lets the ListView show that text and hide itself whenever the
            // adapter has no rows.
            parent.addView(mStandardEmptyView, parent.indexOfChild(mPullRefreshListView) + 1);
            getListView().setEmptyView(mStandardEmptyView);
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    onListItemClick((ListView) parent, v, position, id);
                }
            });
        }
    }

    public PullToRefreshListView getPullRefreshListView() {
        return mPullRefreshListView;
    }

    public ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    public void setListShown(boolean shown) {
        mPullRefreshListView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    public void setEmptyText(String text) {
        mStandardEmptyView.setText(text);
    }
}
