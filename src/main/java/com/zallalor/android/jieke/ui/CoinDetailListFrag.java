/*
 * Shows a paged, pull-to-refresh list of CoinDetail entries. Every load goes through loader id 0,
 * with the first item to fetch passed as "start-index". A result loaded from index 0 replaces
 * mCoinDetails, and any other index appends to it. Pulling down and onResume reload from 0, while
 * pulling up or reaching the last row asks for the next page from the current size. mCoinDetails
 * is the same list the adapter renders, so onLoadFinished changes it in place and then notifies
 * the adapter.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.CoinDetail;
import com.zallalor.android.jieke.ui.adapter.CoinDetailAdapter;
import com.zallalor.android.jieke.ui.loader.CoinDetailLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class CoinDetailListFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<CoinDetail>> {
    public static final String TAG = "WalletListFrag";
    /**
     * The adapter holds this exact instance, so rows change only by mutating it followed by
     * notifyDataSetChanged; final keeps the adapter's reference valid.
     */
    final List<CoinDetail> mCoinDetails = new ArrayList<>();
    CoinDetailAdapter mAdapter;
    /**
     * Reflects whether the most recently finished loader reported more data beyond its page.
     */
    boolean mHasMore = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new CoinDetailAdapter(getActivity(), mCoinDetails);
        getPullRefreshListView().setAdapter(mAdapter);
        // BOTH turns on pull-down (reload from 0) and pull-up (next page), which map to the two
        // callbacks of the refresh listener below.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);

        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // While pulling offline the header shows the no-network text; passing null clears
                // it once a connection exists.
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
                Log.d(TAG, CoinDetailListFrag.this + " load more data");
                Bundle b = new Bundle();
                // The next page starts at the count already held, e.g. with 20 items loaded the
                // loader is asked for items from index 20.
                b.putInt("start-index", mCoinDetails.size());
                // restartLoader is used because id 0 already exists; initLoader would hand back
                // the existing loader with its old start index.
                getLoaderManager().restartLoader(0, b, CoinDetailListFrag.this);
            }
        });

        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging stops once the last load reported no more data, and waits until the first
                // page has filled the list.
                if (mHasMore && !mCoinDetails.isEmpty()) {
                    Log.d(TAG, CoinDetailListFrag.this + " load more data");
                    Bundle b = new Bundle();
                    b.putInt("start-index", mCoinDetails.size());
                    getLoaderManager().restartLoader(0, b, CoinDetailListFrag.this);
                }
            }
        });

        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        // initLoader creates the loader through onCreateLoader with index 0, or reuses a live
        // loader with id 0.
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated and on every return to the screen, restarting from index 0 so
        // the list is replaced with fresh data.
        refreshData();
    }

    public void refreshData() {
        Log.d(TAG, this + " refresh data");
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        getLoaderManager().restartLoader(0, b, CoinDetailListFrag.this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        CoinDetail coinDetail = (CoinDetail) l.getItemAtPosition(position);

    }

    @Override
    public Loader<List<CoinDetail>> onCreateLoader(int id, Bundle args) {
        int index = args.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + index);
        return new CoinDetailLoader(getActivity(), index);
    }

    @Override
    public void onLoadFinished(Loader<List<CoinDetail>> loader, List<CoinDetail> data) {
        Log.d(TAG, "onLoadFinished " + data);
        // The casts hold because onCreateLoader only builds CoinDetailLoader; the start index is
        // read from the loader itself, so the merge matches the request that produced this data.
        mHasMore = ((CoinDetailLoader) loader).isHasMore();
        int index = ((CoinDetailLoader) loader).getStartIndex();
        // Example: a result from index 0 clears and refills the list, while a result from index 20
        // is appended after the existing 20 items.
        if (index == 0) {
            mCoinDetails.clear();
            mCoinDetails.addAll(data);
        } else {
            mCoinDetails.addAll(data);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (getPullRefreshListView() != null) {
            // Ends the refresh animation for either pull direction, and also after a last-row load
            // that had no pull.
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<CoinDetail>> loader) {

    }
}
