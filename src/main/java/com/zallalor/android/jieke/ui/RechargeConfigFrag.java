/*
 * Shows a paged list of RechargeModel items loaded by RechargeConfigLoader under loader id 0. Each
 * request carries "start-index" in a Bundle: 0 for a first load or refresh, or the current list
 * size for the next page. onLoadFinished replaces mGiftMoneys when the loader started at 0 and
 * appends otherwise. It then records mHasMore, notifies the adapter and ends the pull indicator.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.RechargeModel;
import com.zallalor.android.jieke.ui.adapter.RechargeConfigAdapter;
import com.zallalor.android.jieke.ui.loader.RechargeConfigLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class RechargeConfigFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<RechargeModel>> {

    public static final String TAG = "WalletListFrag";

    RechargeConfigAdapter mAdapter;

    /**
     * Final and changed only in place; this same list is handed to the adapter in onViewCreated.
     */
    final List<RechargeModel> mGiftMoneys = new ArrayList<>();
    /**
     * Set from each finished load, so a refresh brings paging back when the server has more.
     */
    boolean mHasMore = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new RechargeConfigAdapter(getActivity(),mGiftMoneys);
        getPullRefreshListView().setAdapter(mAdapter);
        // With pulls disabled, paging comes from the last-item-visible listener below rather than
        // from pull-up gestures.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // While offline, the pull header shows the no-network text as its last-updated
                // label; when online, the label is cleared.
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
                Log.d(TAG, RechargeConfigFrag.this + " load more data");
                Bundle b = new Bundle();
                // The next page starts at the current size; with 20 items loaded, the request asks
                // from index 20.
                b.putInt("start-index", mGiftMoneys.size());
                // restartLoader is used because initLoader would keep the existing id-0 loader and
                // ignore the new start index.
                getLoaderManager().restartLoader(0, b, RechargeConfigFrag.this);
            }
        });
        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging waits for a non-empty list and for the last load to report more data.
                if (mHasMore && !mGiftMoneys.isEmpty()) {
                    Log.d(TAG, RechargeConfigFrag.this + " load more data");
                    Bundle b = new Bundle();
                    b.putInt("start-index", mGiftMoneys.size());
                    getLoaderManager().restartLoader(0,b,RechargeConfigFrag.this);
                }
            }
        });

        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        // initLoader keeps an existing id-0 loader and its data, for example when the view is
        // re-created.
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, RechargeConfigFrag.this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from index 0, which replaces the list in onLoadFinished.
        refreshData();
    }

    public void refreshData(){
        Log.d(TAG, RechargeConfigFrag.this + " refresh data");
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        getLoaderManager().restartLoader(0,b,RechargeConfigFrag.this);
    }

    @Override
    public Loader<List<RechargeModel>> onCreateLoader(int id, Bundle args) {
        // Bundle.getInt gives 0 when the key is absent, which means a fresh load.
        int index = args.getInt("start-index");
        Log.d(TAG,"onCreateLoader " + index);
        return new RechargeConfigLoader(getActivity(),index);

    }

    @Override
    public void onLoadFinished(Loader<List<RechargeModel>> loader, List<RechargeModel> data) {
        Log.d(TAG,"onLoadFinished " + data);
        // Both casts rely on onCreateLoader creating only RechargeConfigLoader instances.
        mHasMore = ((RechargeConfigLoader) loader).isHasMore();
        int index = ((RechargeConfigLoader) loader).getStartIndex();
        // A refresh that returns 10 items replaces the list with those 10; a later page from index
        // 10 that returns 10 more brings the total to 20.
        if (index == 0) {
            mGiftMoneys.clear();
            mGiftMoneys.addAll(data);
        } else {
            mGiftMoneys.addAll(data);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Ends the refreshing state so the indicator stops after either kind of load.
        if (getPullRefreshListView() != null) {
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);

    }

    @Override
    public void onLoaderReset(Loader<List<RechargeModel>> loader) {

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        final RechargeModel rechargeModel = (RechargeModel) l.getItemAtPosition(position);


    }
}
