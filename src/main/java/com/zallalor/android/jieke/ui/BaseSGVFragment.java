/*
 * Builds a pull-to-refresh staggered grid in code, with no layout file. The nested
 * PullToRefreshStaggeredGridView supplies a StaggeredGridView as the refreshable child.
 * onCreateView wires grid clicks to onListItemClick and returns the wrapper as the fragment's
 * view. The accessors and setEmptyText only work after onCreateView has run.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 旧版瀑布流页的基类：一个可下拉刷新的 StaggeredGridView，点击格子时调用 onListItemClick。
 */
public class BaseSGVFragment extends Fragment {

    static class PullToRefreshStaggeredGridView extends PullToRefreshBase<StaggeredGridView> {
        PullToRefreshStaggeredGridView(Context context) {
            // No attribute set is passed, so the wrapper starts with the library's default
            // settings.
            super(context, null);
        }

        @Override
        protected StaggeredGridView createRefreshableView(Context context) {
            return new StaggeredGridView(context);
        }
    }

    PullToRefreshStaggeredGridView mPullRefreshView;
    TextView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullRefreshView = new PullToRefreshStaggeredGridView(getActivity());
        getStaggeredGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Passes the grid itself rather than the click's parent, so the callback always
                // receives a StaggeredGridView.
                onListItemClick(getStaggeredGridView(), v, position, id);
            }
        });
        return mPullRefreshView;
    }

    public PullToRefreshBase<StaggeredGridView> getPullRefreshStaggerGridiew() {
        return mPullRefreshView;
    }

    public StaggeredGridView getStaggeredGridView() {
        return mPullRefreshView.getRefreshableView();
    }

    public void setListShown(boolean shown) {
        mPullRefreshView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void onListItemClick(StaggeredGridView l, View v, int position, long id) {
    }

    public void setEmptyText(int resId) {
        // The empty text view is created and attached only on the first call. Later calls only
        // replace its text, so repeated calls never add a second view.
        if (mEmptyView == null) {
            mEmptyView = new TextView(getActivity());
            mPullRefreshView.addView(mEmptyView, 0);
            getStaggeredGridView().setEmptyView(mEmptyView);
        }
        mEmptyView.setText(resId);
    }
}
