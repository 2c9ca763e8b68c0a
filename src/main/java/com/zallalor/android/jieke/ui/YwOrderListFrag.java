/*
 * Shows a paged list of orders with pull-to-refresh in both directions, using loader 0 to fetch
 * each page from a start index. Pull-down and every resume reload from index 0, while pull-up or
 * reaching the last row asks for the next page starting at the current list size. onLoadFinished
 * either replaces or appends to mOrders, which is the same list the adapter draws from, then ends
 * the refresh animation. Tapping a row opens its detail screen and marks the order read on a
 * background thread.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.ordermanager.OrderManager;
import com.zallalor.android.jieke.model.SOrderModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.ui.adapter.YwOrderAdapter;
import com.zallalor.android.jieke.ui.loader.YwOrderLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class YwOrderListFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<SOrderModel>> {

    private static final String TAG = "OrderListFrag";

    YwOrderAdapter mAdapter;
    /**
     * The adapter holds this exact list instance, so it must only be changed in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    List<SOrderModel> mOrders = new ArrayList<SOrderModel>();

    /**
     * Set from the loader after each load; stops automatic paging once the loader reports no
     * further orders.
     */
    boolean mHasMore = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setBackgroundColor(getResources().getColor(R.color.list_item_normal));
        getListView().setDivider(getResources().getDrawable(R.color.normal_divider));
        getListView().setDividerHeight(1);

        mAdapter = new YwOrderAdapter(getActivity(), mOrders);
        getPullRefreshListView().setAdapter(mAdapter);

        // BOTH turns on pull-down, handled as a full refresh, and pull-up, handled as loading the
        // next page.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Show a "no network" hint in the pull header when offline
                if (Utils.isNetworkConnected(getActivity())) {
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
                Log.d(TAG, YwOrderListFrag.this + " load more data");

                Bundle b = new Bundle();
                // The next page starts after the rows already held: with 20 orders shown, the
                // loader is asked for orders from index 20 and its results are appended.
                b.putInt("start-index", mOrders.size());
                // Restarting the same id 0 replaces any load still running, so only the most
                // recent refresh or page request delivers results.
                getLoaderManager().restartLoader(0, b, YwOrderListFrag.this);
            }
        });

        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The empty check keeps paging from firing before the first page has arrived.
                if (mHasMore && !mOrders.isEmpty()) {
                    Log.d(TAG, YwOrderListFrag.this + " load more data");

                    Bundle b = new Bundle();
                    b.putInt("start-index", mOrders.size());
                    getLoaderManager().restartLoader(0, b, YwOrderListFrag.this);
                }
            }
        });

        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        // initLoader reuses an existing loader 0 if there is one and only builds a new one from
        // index 0 when none exists.
        getLoaderManager().initLoader(0, b, this);

        Log.d(TAG, YwOrderListFrag.this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including coming back from the detail screen, reloads from index 0, so
        // pages appended earlier are dropped.
        refreshData();
    }

    public void refreshData() {
        Log.d(TAG, YwOrderListFrag.this + " refresh data");

        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        getLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<List<SOrderModel>> onCreateLoader(int id, Bundle args) {
        // getInt gives 0 when the key is missing, which falls back to a first-page load.
        int index = args.getInt("start-index");
        FileLog.d(TAG, "onCreateLoader " + index);
        return new YwOrderLoader(getActivity(), index);
    }

    @Override
    public void onLoadFinished(Loader<List<SOrderModel>> loader, List<SOrderModel> data) {
        Log.d(TAG, "onLoadFinished " + data);

        mHasMore = ((YwOrderLoader) loader).isHasMore();

        // The start index comes back from the loader itself, so each result is handled according
        // to the request that produced it.
        int index = ((YwOrderLoader) loader).getStartIndex();
        // A first-page result replaces the whole list; any other result is added to the end.
        if (index == 0) {
            mOrders.clear();
            mOrders.addAll(data);
        } else {
            mOrders.addAll(data);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (getPullRefreshListView() != null) {
            getPullRefreshListView().onRefreshComplete();
        }

        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<SOrderModel>> loader) {

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        final SOrderModel order = (SOrderModel)l.getItemAtPosition(position);
        if (order != null) {
            YwOrderDetailActivity.startOrderActivity(getActivity(), order);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread, and the detail screen is opened without waiting for
                    // it to finish.
                    OrderManager.getInstance().updateIsRead(order.sTime);
                }
            }).start();
        }
    }
}
