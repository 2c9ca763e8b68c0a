/*
 * Shows the user's seat orders in a pull-to-refresh list with paging and lets each order be
 * cancelled. Every load goes through loader id 0 with a "start-index" argument. Index 0 replaces
 * mOrders; any other index appends the returned page. Pulling down, onResume and a successful
 * cancel reload from 0, while pulling up or reaching the last item loads from mOrders.size().
 * Cancelling asks for confirmation, then runs CancelTask against SeatManager and reloads on
 * success.
 */
package com.zallalor.android.jieke.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.seatmanager.SeatManager;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.SeatOrderModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.SeatOrderAdapter;
import com.zallalor.android.jieke.ui.loader.SeatOrderLoader;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class SeatOrderListFrag extends BaseListFragment implements SeatOrderAdapter.ActionListener,
        LoaderManager.LoaderCallbacks<List<SeatOrderModel>> {

    public static final String TAG = "SeatOrderListFrag";
    SeatOrderAdapter mAdapter;
    /**
     * This list is shared with the adapter, so it is only changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    final List<SeatOrderModel> mOrders = new ArrayList<>();
    CancelTask cancelTask;
    /**
     * Set from the latest load, so a refresh turns paging back on when the server has more.
     */
    boolean mHasMore = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is kept when the view is re-created, so the same list instance stays bound.
        if (mAdapter == null) {
            mAdapter = new SeatOrderAdapter(getActivity(), mOrders);
            mAdapter.setActionListener(this);
        }

        getPullRefreshListView().setAdapter(mAdapter);
        // BOTH lets the list be pulled at the top and bottom, which OnRefreshListener2 maps to
        // refresh and load-more.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Show a no-network hint in the pull header when offline

                if (Utils.isNetworkConnected(getActivity())) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                } else {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.error_no_network));
                }
            }
        });

        // Set a listener to be invoked when the list should be refreshed.
        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d(TAG, SeatOrderListFrag.this + " load more data");
                Bundle b = new Bundle();
                // The next page starts at the current count. With 20 orders loaded, the request
                // asks for index 20. Unlike the last-item listener, this path does not check
                // mHasMore.
                b.putInt("start-index", mOrders.size());
                getLoaderManager().restartLoader(0, b, SeatOrderListFrag.this);
            }
        });

        // Add an end-of-list listener
        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Skips paging when the last load reported no more data, or when nothing is loaded
                // yet; the initial load covers the empty case.
                if (mHasMore && !mOrders.isEmpty()) {
                    Log.d(TAG, SeatOrderListFrag.this + " load more data");
                    Bundle b = new Bundle();
                    b.putInt("start-index", mOrders.size());
                    getLoaderManager().restartLoader(0, b, SeatOrderListFrag.this);
                }
            }
        });

        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        // initLoader reuses an existing loader 0 if there is one. onResume then calls refreshData,
        // which restarts the load at index 0.
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelTask != null) {
            cancelTask.cancel(true);
            cancelTask = null;
        }
    }

    public void refreshData() {
        Log.d(TAG, this + " refresh data");
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        // restartLoader supersedes any load of id 0 in progress, so a refresh started during a
        // paging load replaces it.
        getLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<List<SeatOrderModel>> onCreateLoader(int id, Bundle args) {
        // Bundle.getInt returns 0 when the key is missing, which would make the load a refresh.
        int index = args.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + index);
        return new SeatOrderLoader(getActivity(), index);
    }

    @Override
    public void onLoadFinished(Loader<List<SeatOrderModel>> loader, List<SeatOrderModel> data) {
        Log.d(TAG, "onLoadFinished " + data);
        // The cast holds because onCreateLoader only ever creates SeatOrderLoader.
        mHasMore = ((SeatOrderLoader) loader).isHasMore();
        int index = ((SeatOrderLoader) loader).getStartIndex();
        // Example: a refresh at index 0 that returns 20 orders leaves exactly those 20. A
        // following page at index 20 that returns 10 brings the list to 30.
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
            // Ends the pull indicator for both directions, whichever one started the load.
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<SeatOrderModel>> loader) {

    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        SeatOrderModel seatOrderModel = (SeatOrderModel) l.getItemAtPosition(position);
    }

    /**
     * The confirmation dialog's negative button does nothing. The positive button starts a
     * CancelTask for this recordId.
     */
    @Override
    public void onCancelBtnClick(final String recordId) {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.confirm_cancal_order_seat).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each confirmation creates a new task, and cancelTask tracks only the latest one.
                cancelTask = new CancelTask();
                cancelTask.execute(recordId);
            }
        }).setNegativeButton(R.string.btn_cancel, null).create().show();
    }

    private class CancelTask extends AsyncTask<String, Void, SResponseModel> {

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Runs off the UI thread; onPostExecute reads result.errorcode without a null check.
            return SeatManager.getInstance().endReserve(params[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            cancelTask = null;
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(getActivity(), result.message);
                }
                // Reloads from index 0 so the list reflects the server after the cancellation.
                refreshData();
            } else if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                ToastHelper.showToast(getActivity(), result.message);
            }
        }

        @Override
        protected void onCancelled() {
            // Clears the reference when onDestroy's cancel takes effect, because onPostExecute
            // does not run in that case.
            cancelTask = null;
        }
    }
}
