/*
 * Shows the wallet's gift-money entries in a pull-to-refresh list, fed page by page by
 * GiftMoneyLoader under loader id 0. Every load passes a "start-index": 0 reloads from the top and
 * replaces the list, while the current item count asks for the next page, which onLoadFinished
 * appends. Pulling down and onResume reload from 0. Reaching the last item loads the next page
 * while the latest loader reported more data.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.GiftMoneyModel;
import com.zallalor.android.jieke.ui.adapter.GiftMoneyAdapter;
import com.zallalor.android.jieke.ui.loader.GiftMoneyLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class WalletListFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<GiftMoneyModel>> {

    public static final String TAG = WalletListFrag.class.getSimpleName();
    GiftMoneyAdapter mAdapter;
    /**
     * Shared with the adapter: onLoadFinished changes it in place and then notifies the adapter.
     */
    final List<GiftMoneyModel> mGiftMoneys = new ArrayList<>();

    /**
     * Gates paging from the last-item listener and is updated on each finished load.
     */
    boolean mHasMore = true;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new GiftMoneyAdapter(getActivity(), mGiftMoneys);
        getPullRefreshListView().setAdapter(mAdapter);
        // This mode enables only pulling from the start.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Each pull shows the no-network label when offline and clears it otherwise.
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
                Log.d(TAG, WalletListFrag.this + " load more data");
                Bundle b = new Bundle();
                // The next page starts after the items already held; for example, 20 loaded items
                // give start-index 20.
                b.putInt("start-index", mGiftMoneys.size());
                getLoaderManager().restartLoader(0, b, WalletListFrag.this);
            }
        });
        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The empty check keeps paging from starting before the first page has arrived, or
                // when that page came back empty.
                if (mHasMore && !mGiftMoneys.isEmpty()) {
                    Log.d(TAG, WalletListFrag.this + " load more data");
                    Bundle b = new Bundle();
                    b.putInt("start-index", mGiftMoneys.size());
                    getLoaderManager().restartLoader(0, b, WalletListFrag.this);
                }
            }
        });
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        // initLoader reuses loader 0 if it already exists; onResume then restarts it from 0
        // anyway.
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from index 0, which replaces any appended pages with the first page.
        refreshData();
    }

    public void refreshData() {
        Log.d(TAG, this + " refresh data");
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        getLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<List<GiftMoneyModel>> onCreateLoader(int id, Bundle args) {
        // A missing key reads as 0, which means a full reload.
        int index = args.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + index);
        return new GiftMoneyLoader(getActivity(), index);
    }

    @Override
    public void onLoadFinished(Loader<List<GiftMoneyModel>> loader, List<GiftMoneyModel> data) {
        Log.d(TAG, "onLoadFinished " + data);
        // mHasMore follows the latest loader, so refreshing from index 0 can turn paging back on
        // after a loader reported no more data.
        mHasMore = ((GiftMoneyLoader) loader).isHasMore();
        // The loader keeps its own start index, so each result is placed by the request it
        // answers: 0 replaces the list, and 20 appends after the first 20 items.
        int index = ((GiftMoneyLoader) loader).getStartIndex();
        if (index == 0) {
            mGiftMoneys.clear();
            mGiftMoneys.addAll(data);
        } else {
            mGiftMoneys.addAll(data);
        }
        // Guards against a load that finishes when the adapter or list view isn't available.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (getPullRefreshListView() != null) {
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<GiftMoneyModel>> loader) {
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        GiftMoneyModel giftMoneyModel = (GiftMoneyModel) l.getItemAtPosition(position);

    }


}
