/*
 * Shows the user's mall orders in a pull-to-refresh list that loads one page at a time through
 * MallOrderLoader. Every request restarts loader 0 with a "start-index" argument. The index is 0
 * for the first load, a pull down or a resume, and the current list size for a pull up or when the
 * last row comes into view. onLoadFinished replaces the list when the index is 0, appends to it
 * otherwise, and records whether the server has more pages. Tapping an order opens its detail
 * screen and marks the order as read in the background.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.model.MallOrderModel;
import com.zallalor.android.jieke.ui.adapter.MallOrderAdapter;
import com.zallalor.android.jieke.ui.loader.MallOrderLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单列表
 */
public class MallOrderListFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<MallOrderModel>> {
    public static final String TAG = "MallOrderListFrag";
    /**
     * The single list the adapter renders. It is only ever cleared or appended to, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    final List<MallOrderModel> mOrders = new ArrayList<>();
    MallOrderAdapter mAdapter;
    /**
     * Set from the latest load, so a refresh turns paging back on when the server has more.
     */
    boolean mHasMore = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new MallOrderAdapter(getActivity(), mOrders);

        getPullRefreshListView().setAdapter(mAdapter);
        // BOTH turns on pull-down refresh and pull-up paging.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Shows a no-network notice in the last updated label when offline
                if (Utils.isNetworkConnected(getActivity())) {
                    // Passing null clears the no-network label once the connection is back.
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                } else {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.error_no_network));
                }
            }
        });
        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d(TAG, MallOrderListFrag.this + " load more data");

                Bundle b = new Bundle();
                // The next page starts at the number of orders already loaded; for example, with
                // 20 shown the request asks from index 20. All requests share loader id 0, so a
                // new one takes the place of any still in flight.
                b.putInt("start-index", mOrders.size());
                getLoaderManager().restartLoader(0, b, MallOrderListFrag.this);
            }
        });
        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging on scroll only runs while the last load reported more data. An empty list
                // is left to the initial load and to refreshes.
                if (mHasMore && !mOrders.isEmpty()) {
                    Log.d(TAG, MallOrderListFrag.this + " load more data");
                    // If we have any more data to read, we can listen to last item visible so that give
                    // user a "continous reading experience"
                    Bundle b = new Bundle();
                    b.putInt("start-index", mOrders.size());
                    getLoaderManager().restartLoader(0, b, MallOrderListFrag.this);
                }
            }
        });

        Bundle b = new Bundle();
        b.putInt("start-index", 0);

        // initLoader reuses an existing loader 0 if there is one, for example after the view is
        // recreated. Otherwise it starts a first-page load.
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading from index 0 on every resume means returning from an order's detail screen
        // shows updated read states.
        refreshData();
    }

    /**
     * Restarting at index 0 makes onLoadFinished replace the list rather than append to it.
     */
    public void refreshData() {
        Log.d(TAG, this + " refresh data");

        Bundle b = new Bundle();
        b.putInt("start-index", 0);

        getLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<List<MallOrderModel>> onCreateLoader(int id, Bundle args) {
        // Every call in this class puts "start-index" into the Bundle, so args is never missing it
        // here.
        int startIndex = args.getInt("start-index");

        Log.d(TAG, "onCreateLoader " + startIndex);

        return new MallOrderLoader(getActivity(), startIndex);
    }

    @Override
    public void onLoadFinished(Loader<List<MallOrderModel>> loader, List<MallOrderModel> data) {
        Log.d(TAG, "onLoadFinished " + data);

        // Both values are read from the loader that produced this data, so a reply is placed by
        // the index it was requested with. For example, 20 orders plus a page of 10 from index 20
        // gives 30.
        mHasMore = ((MallOrderLoader)loader).isHasMore();
        int startIndex = ((MallOrderLoader)loader).getStartIndex();

        if (startIndex == 0) {
            mOrders.clear();
            mOrders.addAll(data);
        } else {
            mOrders.addAll(data);
        }

        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }

        if (null != getPullRefreshListView()) {
            // This stops the pull-to-refresh spinner for both pull directions.
            getPullRefreshListView().onRefreshComplete();
        }

        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<MallOrderModel>> loader) {

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // getItemAtPosition goes through the list's own adapter, so any header rows the
        // pull-to-refresh list adds are allowed for.
        final MallOrderModel orderModel = (MallOrderModel) l.getItemAtPosition(position);

        MallOrderDetailActivity.startActivity(getActivity(), orderModel);

        // The read update runs on a plain thread so the network call stays off the UI thread.
        // Nothing waits for it or looks at its outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MallManager.getInstance().updateIsRead(orderModel.id);
            }
        }).start();
    }
}
