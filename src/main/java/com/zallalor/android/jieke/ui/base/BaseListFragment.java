/*
 * Base fragment that finds the PullToRefreshListView in the view from onCreateView and sends row
 * taps to onListItemClick, which subclasses override. getListView exposes the inner ListView.
 */
package com.zallalor.android.jieke.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Fragment around a pull-to-refresh list. The subclass inflates its view in onCreateView; that
 * view must hold a PullToRefreshListView with id pull_refresh_list.
 */
public class BaseListFragment extends BaseFragment {

    PullToRefreshListView mPullRefreshListView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this runs, getPullRefreshListView returns null and getListView throws.
        mPullRefreshListView = view.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable view is a ListView, so the cast holds.
                onListItemClick((ListView) parent, view, position, id);
            }
        });
    }

    public PullToRefreshListView getPullRefreshListView() {
        return mPullRefreshListView;
    }

    public ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    /**
     * Called when a row is tapped; position counts header views, as in ListView.
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }
}
