/*
 * Lists the team members that TeamApplyLoader returns for one team and lets the user agree to or
 * reject each. A single loader with id 0 does all paging. Every request passes a "start-index",
 * and onLoadFinished replaces the shared mApplies list when that index is 0 and appends to it
 * otherwise. Pull-down and onResume reload from 0, while pull-up and reaching the last row load
 * from the current size. Agree and reject send the changed member through ModifyTeamMemberTask,
 * which reloads on success.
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
import com.zallalor.android.jieke.manager.competitionmanager.CompetitionManager;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.TeamMemberModel;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.ui.adapter.TeamApplyAdapter;
import com.zallalor.android.jieke.ui.loader.TeamApplyLoader;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class TeamApplyListFrag extends BaseListFragment implements TeamApplyAdapter.ActionListener,
        LoaderManager.LoaderCallbacks<List<TeamMemberModel>> {

    private static final String TAG = "TeamApplyListFrag";
    private static final String PARAM_TEAM = "TeamApplyListFrag:team";

    public static TeamApplyListFrag newInstance(TeamModel team) {
        TeamApplyListFrag fragment = new TeamApplyListFrag();
        Bundle argus = new Bundle();
        argus.putSerializable(PARAM_TEAM, team);
        fragment.setArguments(argus);
        return fragment;
    }

    /**
     * The adapter holds this very list, so it is cleared and refilled in place and never replaced.
     */
    final List<TeamMemberModel> mApplies = new ArrayList<>();
    boolean mHasMore = true;
    TeamApplyAdapter mAdapter;
    TeamModel mTeam;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTeam = (TeamModel) getArguments().getSerializable(PARAM_TEAM);


        // The adapter outlives a rebuilt view and keeps its rows; it is only attached to the new
        // list view.
        if (mAdapter == null) {
            mAdapter = new TeamApplyAdapter(getActivity(), mApplies);
            mAdapter.setActionListener(this);
        }

        getPullRefreshListView().setAdapter(mAdapter);
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        // config pull down label
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                                    PullToRefreshBase.Mode direction) {
                // While the user pulls, the header label shows a no-network message when offline
                // and is cleared otherwise.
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
                Log.d(TAG, TeamApplyListFrag.this + " load more data");
                Bundle b = new Bundle();
                // The next page starts at the number of rows already held. With 20 rows, the
                // loader is asked for items from index 20, and the result is appended.
                b.putInt("start-index", mApplies.size());
                getLoaderManager().restartLoader(0, b, TeamApplyListFrag.this);
            }
        });


        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The last visible row loads more only when the previous load reported more items
                // and the list is not empty.
                if (mHasMore && !mApplies.isEmpty()) {
                    Log.d(TAG, TeamApplyListFrag.this + " load more data");
                    Bundle b = new Bundle();
                    b.putInt("start-index", mApplies.size());
                    getLoaderManager().restartLoader(0, b, TeamApplyListFrag.this);
                }
            }
        });

        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        // initLoader reuses an existing loader 0 and its last result, whereas restartLoader always
        // discards it and starts over with the new start index.
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }


    public void refreshData() {
        Log.d(TAG, this + " refresh data");
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        getLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<List<TeamMemberModel>> onCreateLoader(int id, Bundle args) {
        // The loader keeps this index, so onLoadFinished can tell a first page from a later one.
        int index = args.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + index);
        return new TeamApplyLoader(getActivity(), index, mTeam);
    }

    @Override
    public void onLoadFinished(Loader<List<TeamMemberModel>> loader, List<TeamMemberModel> data) {
        Log.d(TAG, "onLoadFinished " + data);
        mHasMore = ((TeamApplyLoader) loader).isHasMore();
        int index = ((TeamApplyLoader) loader).getStartIndex();

        if (index == 0) {
            mApplies.clear();
            mApplies.addAll(data);

        } else {
            mApplies.addAll(data);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // A result can arrive while the list view is gone, which is why the view is checked here.
        // setListShown then replaces the progress display with the list.
        if (getPullRefreshListView() != null) {
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);

    }

    @Override
    public void onLoaderReset(Loader<List<TeamMemberModel>> loader) {

    }




    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

    }

    @Override
    public void onReplyClick(FriendModel friend) {
        ChatActivity.startChatActivity(getActivity(), friend);
    }

    @Override
    public void onAgreeClick(View view, TeamMemberModel teamMemberModel) {
        // The status is written into the same object shown in the list, "1" to agree and "2" to
        // reject, before it is sent.
        teamMemberModel.status = "1";
        modifyTeamMemberTask = new ModifyTeamMemberTask();
        modifyTeamMemberTask.execute(teamMemberModel);
    }

    @Override
    public void onRejectClick(View view, TeamMemberModel teamMemberModel) {
        teamMemberModel.status = "2";
        modifyTeamMemberTask = new ModifyTeamMemberTask();
        modifyTeamMemberTask.execute(teamMemberModel);
    }


    ModifyTeamMemberTask modifyTeamMemberTask;

    /**
     * Sends one changed member off the UI thread. On success the list reloads from index 0, so the
     * new status comes from the server; on failure the server message is toasted.
     */
    private class ModifyTeamMemberTask extends AsyncTask<TeamMemberModel, Void, SResponseModel> {

        @Override
        protected SResponseModel doInBackground(TeamMemberModel... teamMemberModels) {
            CompetitionManager manager = CompetitionManager.getInstance();
            return manager.modifyTeamMember(teamMemberModels[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel smodel) {
            modifyTeamMemberTask = null;
            if (smodel.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                refreshData();
            } else {
                ToastHelper.showToast(getActivity(), smodel.message);
            }
        }

        @Override
        protected void onCancelled() {
            modifyTeamMemberTask = null;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling means onPostExecute never reaches refreshData or getActivity after the
        // fragment is destroyed.
        if (modifyTeamMemberTask != null) {
            modifyTeamMemberTask.cancel(true);
            modifyTeamMemberTask = null;
        }
    }
}
