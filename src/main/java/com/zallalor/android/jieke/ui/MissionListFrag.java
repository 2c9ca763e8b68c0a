/*
 * Lists the user's missions in a pull-to-refresh list that pages through MissionLoader and lets
 * the user claim a mission's reward. The paging follows one pattern: loader 0 is restarted with a
 * "start-index" of 0 to replace the list, or of the current list size to append the next page. The
 * latest load also records whether more pages exist. When the user taps a mission's receive
 * button, MissionAdapter calls onReceiveBtnClick, which runs ReceiveRewardTask in the background.
 * The task shows any server message in a toast, reloads from the first page on success, and is
 * cancelled in onDestroy if it is still pending.
 */
package com.zallalor.android.jieke.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.missionmanager.MissionManger;
import com.zallalor.android.jieke.model.MissionModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.MissionAdapter;
import com.zallalor.android.jieke.ui.loader.MissionLoader;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城任务列表
 * 目前没有任务的类型划分
 */
public class MissionListFrag extends BaseListFragment implements MissionAdapter.ActionListener,
        LoaderManager.LoaderCallbacks<List<MissionModel>> {
    public static final String TAG = "MissionListFrag";
    /**
     * Shared with the adapter, and only ever cleared or appended to, so the adapter always renders
     * this same instance.
     */
    final List<MissionModel> mMissions = new ArrayList<>();
    MissionAdapter mAdapter;
    /**
     * The reward claim in progress, or null. A second claim started before the first finishes
     * overwrites this reference.
     */
    ReceiveRewardTask receiveRewardTask;
    /**
     * Set from the latest load, so a refresh turns paging back on when the server has more.
     */
    boolean mHasMore = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is made once per fragment instance. When the view is recreated, the same
        // adapter and mMissions list are attached to the new list view.
        if (null == mAdapter) {
            mAdapter = new MissionAdapter(getActivity(), mMissions);
            mAdapter.setActionListener(this);
        }

        getPullRefreshListView().setAdapter(mAdapter);
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Shows a no-network notice in the last updated label when offline
                if (Utils.isNetworkConnected(getActivity())) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                } else {
                    // While offline, the pull header shows a no-network notice in place of the
                    // last-updated text.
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
                Log.d(TAG, MissionListFrag.this + " load more data");

                Bundle b = new Bundle();
                // A pull up asks for the page that starts after the missions already held; for
                // example, with 15 loaded it asks from index 15.
                b.putInt("start-index", mMissions.size());
                getLoaderManager().restartLoader(0, b, MissionListFrag.this);
            }
        });
        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Scroll paging needs both the last load's more-data flag and at least one loaded
                // mission. An empty list is filled only by the first-page loads.
                if (mHasMore && !mMissions.isEmpty()) {
                    Log.d(TAG, MissionListFrag.this + " load more data");
                    // If we have any more data to read, we can listen to last item visible so that give
                    // user a "continous reading experience"
                    Bundle b = new Bundle();
                    b.putInt("start-index", mMissions.size());

                    getLoaderManager().restartLoader(0, b, MissionListFrag.this);
                }
            }
        });

        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        /**
         * Initialize the loader to load the list of missions
         */
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads from index 0, so mission and reward states come back fresh from the
        // server.
        refreshData();
    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption here means onPostExecute will not run after the fragment is
        // destroyed, so it cannot toast into a detached activity.
        if (null != receiveRewardTask) {
            receiveRewardTask.cancel(true);
        }
        super.onDestroy();
    }

    public void refreshData() {
        Log.d(TAG, this + " refresh data");

        Bundle b = new Bundle();
        b.putInt("start-index", 0);

        // Reusing loader id 0 makes this request replace any page load still running.
        getLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<List<MissionModel>> onCreateLoader(int id, Bundle args) {
        int startIndex = args.getInt("start-index");

        Log.d(TAG, "onCreateLoader " + startIndex);

        // The loader keeps startIndex, so onLoadFinished can read it back to decide between
        // replacing and appending.
        return new MissionLoader(getActivity(), startIndex);
    }

    @Override
    public void onLoadFinished(Loader<List<MissionModel>> loader, List<MissionModel> data) {
        Log.d(TAG, "onLoadFinished " + data);

        // mHasMore follows the latest load, so after a refresh it can switch paging back on even
        // if an earlier page turned it off.
        mHasMore = ((MissionLoader) loader).isHasMore();
        int startIndex = ((MissionLoader) loader).getStartIndex();

        // Index 0 replaces the list; any other index appends the new page to the end.
        if (startIndex == 0) {
            mMissions.clear();
            mMissions.addAll(data);
        } else {
            mMissions.addAll(data);
        }

        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }

        if (null != getPullRefreshListView()) {
            // This ends the spinner for whichever pull direction started the load.
            getPullRefreshListView().onRefreshComplete();
        }

        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<MissionModel>> loader) {

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MissionModel missionModel = (MissionModel) l.getItemAtPosition(position);
    }

    @Override
    public void onReceiveBtnClick(String taskid) {
        // A fresh task is needed for each claim, because an AsyncTask can run only once. The task
        // id is handed to doInBackground as params[0].
        receiveRewardTask = new ReceiveRewardTask();
        receiveRewardTask.execute(taskid);
    }

    private class ReceiveRewardTask extends AsyncTask<String, Void, SResponseModel> {
        @Override
        protected SResponseModel doInBackground(String... params) {
            // The claim itself runs off the UI thread. Its response carries both the result code
            // and a message that may be shown to the user.
            return MissionManger.getInstance().receiveReward(params[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Cleared first, so onDestroy has nothing left to cancel once the claim is done.
            receiveRewardTask = null;

            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // 领取奖励成功，那么重新刷新界面
                if (PublicDefine.isStringLengthMoreThanZero(result.message))
                    ToastHelper.showToast(getActivity(), result.message);

                // After a successful claim the list reloads from the first page, so the claimed
                // mission shows its new state.
                refreshData();
            } else {
                //领取奖励失败
                if (PublicDefine.isStringLengthMoreThanZero(result.message))
                    ToastHelper.showToast(getActivity(), result.message);
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task also clears the reference, the same as a completed one.
            receiveRewardTask = null;
        }
    }
}
