/*
 * Lists exchangeable items in a pull-to-refresh list and lets the user spend points on one. Pages
 * come from PointExchangeLoader under loader id 0, keyed by a start-index argument. Index 0
 * replaces mPointExchanges, any other index appends to it, and the adapter draws from that same
 * list. Confirming an item in the dialog runs ExchangePointTask; on success, RefreshTask reloads
 * the account by id and has the host PointExchangeActivity redraw its balance.
 */
package com.zallalor.android.jieke.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.PointExchangeModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.PointExchangeAdapter;
import com.zallalor.android.jieke.ui.dialog.PointExchangeDialogFrag;
import com.zallalor.android.jieke.ui.loader.PointExchangeLoader;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class PointExchangeFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<PointExchangeModel>>,
        PointExchangeAdapter.ActionListener, PointExchangeDialogFrag.ActionListener {
    public static final String TAG = "PointExchangeFrag";

    /**
     * Created once and kept when the view is recreated; it reads from mPointExchanges, so changes
     * to that list show after notifyDataSetChanged.
     */
    PointExchangeAdapter mAdapter;
    View mFooterView;

    /**
     * Final, so the adapter's reference stays valid; it is cleared and refilled in place rather
     * than reassigned.
     */
    final List<PointExchangeModel> mPointExchanges = new ArrayList<>();
    /**
     * Once any page reports no more, this stays false until a refresh from index 0 reports more.
     */
    boolean mHasMore = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_point_exchange, null);
        TextView mFooterTv = (TextView) mFooterView.findViewById(R.id.text1);
        mFooterTv.setText("兑换网费仅供" + AccountInfo.getInstance().getCurrentUser().lastStoreName + "使用");
        // The footer, whose text names the user's last store, is added before setAdapter, which
        // older ListView versions require for footers.
        getListView().addFooterView(mFooterView);

        if (mAdapter == null) {
            mAdapter = new PointExchangeAdapter(getActivity(), mPointExchanges);
            mAdapter.setActionListener(this);
        }

        getPullRefreshListView().setAdapter(mAdapter);

        // Only pull-from-start is enabled, so paging comes from the last-item-visible listener
        // below; onPullUpToRefresh runs only if the mode allows pulling from the end.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // During a pull, the last-updated label warns that there is no network, and it is
                // cleared when connected.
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
                Log.d(TAG, PointExchangeFrag.this + " load more data");

                Bundle b = new Bundle();
                // The next page starts at the count already loaded: with 20 items held,
                // start-index is 20.
                b.putInt("start-index", mPointExchanges.size());
                // restartLoader drops any running load of id 0 and builds a new loader from these
                // args, while initLoader would reuse the existing one.
                getLoaderManager().restartLoader(0, b, PointExchangeFrag.this);
            }
        });

        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skips paging once a page has reported no more, and while the list is empty,
                // since the first page comes from initLoader or refreshData.
                if (mHasMore && !mPointExchanges.isEmpty()) {
                    Log.d(TAG, PointExchangeFrag.this + " load more data");

                    Bundle b = new Bundle();
                    b.putInt("start-index", mPointExchanges.size());
                    getLoaderManager().restartLoader(0, b, PointExchangeFrag.this);
                }
            }
        });

        // initLoader reuses a loader of id 0 that survived recreation; onResume then restarts from
        // index 0 anyway.
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        getLoaderManager().initLoader(0, b, PointExchangeFrag.this);

        Log.d(TAG, this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from index 0 on every resume, so the list is fresh after the user returns from
        // another screen.
        refreshData();
    }

    public void refreshData() {
        Log.d(TAG, this + " refresh data");
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        getLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<List<PointExchangeModel>> onCreateLoader(int id, Bundle args) {
        int index = args.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + index);
        return new PointExchangeLoader(getActivity(), index);
    }

    @Override
    public void onLoadFinished(Loader<List<PointExchangeModel>> loader, List<PointExchangeModel> data) {
        Log.d(TAG, "onLoadFinished " + data);

        int index = ((PointExchangeLoader) loader).getStartIndex();
        // Worked cases: a page at index 20 that reports no more sets false; a later page at index
        // 40 keeps it false whatever that page reports; a page at index 0 sets exactly what its
        // loader reports.
        mHasMore = (index == 0 || mHasMore) && ((PointExchangeLoader) loader).isHasMore();

        // Index 0 replaces the whole list, so a refresh drops stale rows; other indexes append in
        // arrival order.
        if (index == 0) {
            mPointExchanges.clear();
            mPointExchanges.addAll(data);
        } else {
            mPointExchanges.addAll(data);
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
    public void onLoaderReset(Loader<List<PointExchangeModel>> loader) {

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        PointExchangeModel pointExchangeModel = (PointExchangeModel) l.getItemAtPosition(position);
    }

    @Override
    public void onExchangeAdapterClick(String goodsId) {
        // The confirmation dialog reports back to this fragment through onExchangeClick.
        PointExchangeDialogFrag exchangeDialogFrag = PointExchangeDialogFrag.newInstance(goodsId);
        exchangeDialogFrag.setActionListener(this);
        exchangeDialogFrag.show(getFragmentManager(), "exchange1-confirm");
    }

    @Override
    public void onExchangeClick(String goodsId) {
        // Ignores a second confirm while an exchange is still running, so only one request is in
        // flight at a time.
        if (exchangePointTask == null) {
            exchangePointTask = new ExchangePointTask(goodsId);
            exchangePointTask.execute();
        }
    }

    ExchangePointTask exchangePointTask;

    /**
     * Sends the exchange request for goodsId off the main thread; the execute parameters are not
     * read.
     */
    private class ExchangePointTask extends AsyncTask<String, Void, SResponseModel> {
        String goodsId;

        public ExchangePointTask(String goodsId) {
            this.goodsId = goodsId;
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            return AccountManager.getInstance().exchangePoint(goodsId);
        }

        @Override
        protected void onPostExecute(SResponseModel sResponseModel) {
            exchangePointTask = null;

            if (sResponseModel.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                if (PublicDefine.isStringLengthMoreThanZero(sResponseModel.message)) {
                    // Both outcomes show a non-empty server message, and only success goes on to
                    // refresh the account.
                    ToastHelper.showToast(getActivity(), sResponseModel.message);
                }

                AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
                if (mAccount != null) {
                    mRefreshTask = new RefreshTask();
                    mRefreshTask.execute(mAccount.id);
                }
            } else {
                if (PublicDefine.isStringLengthMoreThanZero(sResponseModel.message)) {
                    ToastHelper.showToast(getActivity(), sResponseModel.message);
                }
            }
        }
    }

    RefreshTask mRefreshTask;

    private class RefreshTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            return AccountManager.getInstance().refreshSelfAccountInfo(params[0]).errorcode;
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            mRefreshTask = null;

            // On success, the host activity rereads the current user and redraws the balance; the
            // cast requires this fragment to sit in PointExchangeActivity.
            if (responseCode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                ((PointExchangeActivity) getActivity()).refreshUI();
            }
        }

        @Override
        protected void onCancelled() {
            mRefreshTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any running tasks, so their onPostExecute, which uses getActivity(), does not
        // run after the fragment is destroyed.
        if (exchangePointTask != null) {
            exchangePointTask.cancel(true);
            exchangePointTask = null;
        }

        if (mRefreshTask != null) {
            mRefreshTask.cancel(true);
            mRefreshTask = null;
        }
    }
}
