/*
 * Shows a pageable list of teams for one competition, loading pages through a TeamLoader with
 * loader id 0. Each load carries a start-index: 0 reloads from the top and replaces mTeams, while
 * a nonzero index appends. onLoadFinished also records whether more pages exist. Pull-down,
 * onResume and a successful cancellation reload from 0; pull-up and reaching the last item request
 * the next page at the current list size. Adapter callbacks open a team's detail, start a chat or
 * cancel an application, the last through CancelTeamMemberTask, which onDestroy cancels.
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
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.CompetitionModel;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.ui.adapter.TeamAdapter;
import com.zallalor.android.jieke.ui.dialog.NoUserDialogFrag;
import com.zallalor.android.jieke.ui.loader.TeamLoader;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class TeamListFrag extends BaseListFragment  implements TeamAdapter.ActionListener,
        LoaderManager.LoaderCallbacks<List<TeamModel>> {

    public static final String TAG = "TeamListFrag";

    private final static String PARAM_COMPETITION = "TeamListFrag:competition";
    private final static String PARAM_CAPTAIN = "TeamListFrag:captain";


    AccountModel mAccount;
    CompetitionModel mCompetition;

    String captain;

    /**
     * The tag is handed to TeamAdapter. The competition and captain are stored in the arguments
     * and read back in onViewCreated.
     */
    public static TeamListFrag newInstance(String tag,CompetitionModel competition,String captain) {
        TeamListFrag f=new TeamListFrag();

        Bundle argus = new Bundle();
        argus.putString("tag", tag);
        argus.putSerializable(PARAM_COMPETITION, competition);
        argus.putSerializable(PARAM_CAPTAIN, captain);
        f.setArguments(argus);

        return(f);
    }

    /**
     * The same list instance is given to the adapter, so changes appear after
     * notifyDataSetChanged.
     */
    final List<TeamModel> mTeams = new ArrayList<TeamModel>();
    /**
     * Set from the latest load. It gates only the last-item trigger, not pull-up.
     */
    boolean mHasMore = true;
    TeamAdapter mAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        // A null account means no one is signed in; this affects the loader arguments and makes
        // contact clicks show the sign-in dialog.
        mAccount = AccountInfo.getInstance().getCurrentUser();
        mCompetition = (CompetitionModel)getArguments().getSerializable(PARAM_COMPETITION);
        captain = getArguments().getString(PARAM_CAPTAIN);

        // The adapter is created once and reused when the view is recreated, keeping mTeams'
        // contents.
        if(mAdapter == null) {
            mAdapter = new TeamAdapter(getActivity(), mTeams, getArguments().getString("tag"));
            mAdapter.setActionListener(this);
        }
        getPullRefreshListView().setAdapter(mAdapter);

        // BOTH enables both pull-down refresh and pull-up paging.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);

        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>(){

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // The last-updated label shows a no-network message while offline and is cleared
                // otherwise.
                if (Utils.isNetworkConnected(getActivity())) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                } else {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                            getString(R.string.error_no_network));
                }
            }
        });

        getPullRefreshListView().setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refreshData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        Log.d(TAG,TeamListFrag.this+" load more data");

                        Bundle account = new Bundle();
                        // Starts the next page at the current size: with 20 teams shown,
                        // start-index is 20. restartLoader discards any load already running under
                        // id 0.
                        account.putInt("start-index", mTeams.size());
                        getLoaderManager().restartLoader(0, account, TeamListFrag.this);
                    }
                });

        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (mHasMore) {
                    // An empty list never requests a next page from here.
                    if(!mTeams.isEmpty()){
                        Log.d(TAG,TeamListFrag.this+" load more data");
                        Bundle account = new Bundle();
                        account.putInt("start-index", mTeams.size());
                        getLoaderManager().restartLoader(0, account, TeamListFrag.this);
                    }
                }
            }

        });

        // load the first page
        Bundle args = new Bundle();
        args.putInt("start-index", 0);
        // initLoader reuses an existing loader with id 0 if there is one. onResume then restarts
        // it from 0 regardless.
        getLoaderManager().initLoader(0, args, this);
        Log.d(TAG,this+" init data");
    }

    @Override
    public void onResume(){
        super.onResume();
        // Every resume reloads from index 0, so on first display both the initLoader call and this
        // restart run.
        refreshData();
    }

    public void refreshData(){

        Log.d(TAG,this+" refresh data");

        Bundle args = new Bundle();
        args.putInt("start-index", 0);
        getLoaderManager().restartLoader(0, args, this);
    }

    @Override
    public Loader<List<TeamModel>> onCreateLoader(int id, Bundle args) {
        // Every caller puts start-index in args.
        int index = args.getInt("start-index");
        Log.d(TAG,"onCreateLoader "+index);
        // Missing competition or account ids become null. The captain is passed only when someone
        // is signed in.
        return new TeamLoader(getActivity(), index,mCompetition==null?null:mCompetition.id,mAccount==null?null:mAccount.id,
                null,
                mAccount==null?null:captain);
    }

    @Override
    public void onLoadFinished(Loader<List<TeamModel>> loader,
                               List<TeamModel> data) {
        Log.d(TAG,"onLoadFinished "+data);
        // The cast holds because onCreateLoader only ever creates a TeamLoader.
        mHasMore = ((TeamLoader)loader).isHasMore();
        int startIndex = ((TeamLoader) loader).getStartIndex();
        // Example: a load at start 0 returning 10 teams leaves exactly those 10; a following load
        // at start 10 returning 5 leaves 15.
        if (0 == startIndex) {
            mTeams.clear();
            mTeams.addAll(data);
        } else {
            mTeams.addAll(data);
        }

        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if(getPullRefreshListView()!=null){
            // Stops the pull-to-refresh spinner when the list view still exists.
            getPullRefreshListView().onRefreshComplete();
        }

        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<TeamModel>> loader) {
    }

    @Override
    public void onListItemClick(ListView l,View v,int position,long id){
        // Null items are ignored.
        TeamModel teamModel = (TeamModel)l.getItemAtPosition(position);
        if(teamModel != null){
            TeamDetailActivity.startTeamDetailActivity(getActivity(), teamModel,null,TAG);
        }
    }

    @Override
    public void onContactClick(FriendModel friend) {
        // A signed-out user gets the sign-in dialog instead of a chat.
        if(mAccount == null){
            NoUserDialogFrag dialogFrag = NoUserDialogFrag.newInstance();
            dialogFrag.show(getFragmentManager(),"no-user");
        } else {
            ChatActivity.startChatActivity(getActivity(), friend);
        }
    }

    @Override
    public void onCancelApplyClick(View view, String accountid, String teamid){
        // Stored so onDestroy can cancel it; each click replaces the reference with a new task.
        cancelTeamMemberTask = new CancelTeamMemberTask();
        cancelTeamMemberTask.execute(accountid,teamid);
    }

    CancelTeamMemberTask cancelTeamMemberTask;

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(cancelTeamMemberTask != null){
            cancelTeamMemberTask.cancel(true);
            cancelTeamMemberTask = null;
        }
    }

    private class CancelTeamMemberTask extends AsyncTask<String,Void,SResponseModel> {
        public CancelTeamMemberTask(){
        }

        @Override
        protected SResponseModel doInBackground(String...params){
            // Params arrive in the order passed from onCancelApplyClick: account id, then team id.
            return CompetitionManager.getInstance().cancelTeamMember(params[0],params[1]);
        }

        @Override
        protected void onPostExecute(SResponseModel result){
            cancelTeamMemberTask = null;
            // On success, the list reloads from index 0 to show the change; otherwise the server's
            // message is shown.
            if(result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
                refreshData();
            } else {
                ToastHelper.showToast(getActivity(), result.message);
            }
        }

        @Override
        protected void onCancelled() {
            // Clears the reference so onDestroy does not cancel a task that has already ended.
            cancelTeamMemberTask = null;
        }
    }
}
