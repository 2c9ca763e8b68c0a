/*
 * Shows one team's details (name, sizes, match info, captain, members and announcement) and lets
 * the captain edit the announcement. onCreate injects the views, sets up the toolbar and reads the
 * TeamModel passed by startTeamDetailActivity; initViews then fills the screen from that model
 * alone. Each onResume starts FindTeamDetailTask, which loads the members in the background; on
 * success, refreshUI rebuilds the member rows and recomputes the status badge from the real member
 * count. toModifyAnnouncement swaps the text for an editor, and toSaveAnnouncement sends a clone
 * carrying the new notice through ModifyTeamAnnouncementTask, which returns the screen to display
 * mode. onDestroy cancels any task still held.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.easemob.makeramen.RoundedImageView;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.competitionmanager.CompetitionManager;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.model.TeamMemberModel;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.ui.dialog.NoUserDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 战队资料页面 查看信息 战队名称、最大规模、当前规模、队长详细资料、队员资料、战队公告等信息
 */
public class TeamDetailActivity extends BaseActivity {

    /**
     * A TextView used as a status badge: initViews and refreshUI choose its text, color and
     * background from accountStatus and from whether the team is full.
     */
    @InjectView(R.id.btn_team_status)
    TextView mTeamStatusBtn;

    /**
     * mModifyBtn and mSaveBtn are never both visible: modify shows for the captain in display
     * mode, save shows only while editing, and a non-captain sees neither.
     */
    @InjectView(R.id.btn_modify)
    ImageButton mModifyBtn;
    @InjectView(R.id.btn_save)
    ImageButton mSaveBtn;


    /**
     * Switches the announcement into edit mode by hiding the text and the edit button and showing
     * the editor and the save button. The editor is made focusable before requestFocus, because a
     * view that isn't focusable refuses the focus request and the keyboard would have no target.
     */
    @OnClick(R.id.btn_modify)
    void toModifyAnnouncement() {
        mModifyBtn.setVisibility(View.GONE);
        mSaveBtn.setVisibility(View.VISIBLE);
        mAnnouncementTv.setVisibility(View.GONE);
        mAnnouncementEt.setVisibility(View.VISIBLE);
        // The editor is seeded from the displayed text, so each edit session starts from the last
        // announcement shown, not from text typed in an earlier session.
        mAnnouncementEt.setText(mAnnouncementTv.getText().toString());
        mAnnouncementEt.setFocusable(true);
        mAnnouncementEt.setFocusableInTouchMode(true);
        mAnnouncementEt.requestFocus();
        // Puts the cursor after the last character; for example, a 12-character notice gets
        // selection 12.
        mAnnouncementEt.setSelection(mAnnouncementEt.getText().length());
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mAnnouncementEt, 2);
    }

    /**
     * mAnnouncementTv and mAnnouncementEt hold the same announcement as read-only text or as an
     * editor, and every method here keeps exactly one of them visible.
     */
    @InjectView(R.id.text_modify)
    TextView mAnnouncementTv;
    @InjectView(R.id.edit_text_save)
    EditText mAnnouncementEt;


    /**
     * Edits a clone of mTeam, so mTeam.notice changes only after the server accepts the new text,
     * when the task copies it back. If cloning throws, a generic error toast is shown and nothing
     * is sent.
     */
    @OnClick(R.id.btn_save)
    void toSaveAnnouncement(){
        try {
            TeamModel toModifyTeamModel = (TeamModel) mTeam.clone();
            toModifyTeamModel.notice = mAnnouncementEt.getText().toString();
            // The task is stored in the field so that onDestroy can cancel it.
            modifyTeamAnnouncementTask = new ModifyTeamAnnouncementTask(toModifyTeamModel);
            modifyTeamAnnouncementTask.execute();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            ToastHelper.showToast(TeamDetailActivity.this, getString(R.string.error_unknow));
        }
    }

    /**
     * The bottom action button reads "add teammate" for the captain and "apply to join" for anyone
     * else, and it is hidden when accountStatus is "-1".
     */
    @InjectView(R.id.button1)
    Button mBottomBtn;

    @InjectView(R.id.text1)
    TextView mTeamNameTv; // 战队名称
    @InjectView(R.id.text2)
    TextView mTeamMaxNumTv; // 最大规模
    @InjectView(R.id.text3)
    TextView mTeamExistNumTv; // 当前规模
    @InjectView(R.id.text4)
    TextView mCompetitionTimeTv; // 比赛时间
    @InjectView(R.id.text5)
    TextView mCompetitionNameTv; // 赛事名称
    @InjectView(R.id.text6)
    TextView mCompetitionLocationTv; // 比赛地点

    @InjectView(R.id.image1)
    RoundedImageView mTeamCaptainPhotoRiv; // 队长头像
    @InjectView(R.id.text7)
    TextView mTeamCaptainNameTv; // 队长姓名
    @InjectView(R.id.text8)
    TextView mTeamCaptainAdeptTv; // 队长擅长种类
    @InjectView(R.id.text9)
    TextView mTeamCaptainRankTv; // 队长当前段位
    @InjectView(R.id.text10)
    TextView mTeamStatusTv; // 战队状态
    @InjectView(R.id.layout1)
    LinearLayout mTeamMembersLayout; //队员视图

    /**
     * Keys for the intent extras; onCreate reads the team back under PARAM_TEAM.
     */
    private final static String PARAM_TEAM = "TeamDetailActivity:team";
    private final static String PARAM_TEAMMEMBER = "TeamDetailActivity:teamMember";
    private final static String PARAM_COMPETITION = "TeamDetailActivity:competition";

    /**
     * The team on display, read from the intent in onCreate. Every view setup dereferences it, so
     * the team extra must be present.
     */
    TeamModel mTeam; // team information
    /**
     * Reused across refreshes: FindTeamDetailTask.onPostExecute clears and refills it on each
     * successful fetch.
     */
    List<TeamMemberModel> mTeamMemberList = new ArrayList<>();//所有队员信息
    /**
     * Each task field is non-null only while its task runs. Both tasks null their own field when
     * they finish or are cancelled, and onDestroy cancels whatever is still held.
     */
    FindTeamDetailTask findTeamDetailTask;
    ModifyTeamAnnouncementTask modifyTeamAnnouncementTask;

    /**
     * 启动TeamDetailActivity Activity
     * 
     * @param context
     * @param team
     * @param teamMember
     * @param tag
     */
    public static void startTeamDetailActivity(Context context, TeamModel team,
            TeamMemberModel teamMember, String tag) {
        // The team is read back with getSerializableExtra, so it travels as a Serializable. The
        // tag goes under the literal key "tag".
        Intent intent = new Intent(context, TeamDetailActivity.class);
        intent.putExtra(PARAM_TEAM, team);
        intent.putExtra(PARAM_TEAMMEMBER, teamMember);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    /**
     * init Toolbar
     */
    private void initToolbar() {
        // Installs the layout's toolbar as the support action bar before setToolbarContent sets
        // its title.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_team_detail), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail);
        // Injection must come after setContentView, because the views are found in the inflated
        // layout, and before initViews, which uses every injected field.
        ButterKnife.inject(this);
        initToolbar();
        mTeam = (TeamModel) getIntent().getSerializableExtra(PARAM_TEAM);
        initViews();
    }

    @Override
    protected void onResume() {
        // The member list is fetched again on every resume, so returning from the add or join
        // screens shows current members.
        super.onResume();
        findTeamDetailTask = new FindTeamDetailTask();
        findTeamDetailTask.execute();
    }

    /**
     * 绑定查看战队细节
     */
    void initViews(){
        // Fills the screen from the passed model only; the captain card and the member rows wait
        // for refreshUI.
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        // The user counts as captain when the current account id equals mTeam.captainId; a
        // logged-out user (null account) never does.
        if(mAccount != null && mAccount.id.equals(mTeam.captainId)){
            mModifyBtn.setVisibility(View.VISIBLE);
            mSaveBtn.setVisibility(View.GONE);
        }else{
            mModifyBtn.setVisibility(View.GONE);
            mSaveBtn.setVisibility(View.GONE);
        }
        mAnnouncementTv.setVisibility(View.VISIBLE);
        mAnnouncementEt.setVisibility(View.GONE);
        mAnnouncementTv.setText(mTeam.notice);
        mAnnouncementEt.setText(mTeam.notice);
        mTeamNameTv.setText(mTeam.name);
        // maxNum and existNum are also parsed with Integer.parseInt below, so they must be decimal
        // strings, or the status chain throws NumberFormatException.
        mTeamMaxNumTv.setText(mTeam.maxNum);
        mTeamExistNumTv.setText(mTeam.existNum);
        mCompetitionTimeTv.setText(mTeam.matchSTime);
        mCompetitionNameTv.setText(mTeam.matchName);
        StoreModel matchLocation = DBHelper.queryStore(mTeam.storeId);
        // Falls back to the raw storeId when the local store table has no match; for example, an
        // unknown id "57" is shown as "57".
        mCompetitionLocationTv.setText(matchLocation == null ? mTeam.storeId : matchLocation.name);
        // Only status "0" maps to team_status_0; any other value, null included, shows
        // team_status_1.
        mTeamStatusTv.setText("0".equals(mTeam.status) ? getString(R.string.team_status_0)
                : getString(R.string.team_status_1));
        getIntent().getStringExtra("tag");
        // Branches in priority order. "-1" comes first and also hides the bottom button. A full
        // team comes next (existNum >= maxNum, e.g. "5" against "5"), even for a logged-out user.
        // The badge is hidden when the user is logged out or has no accountStatus. Then "0", "1"
        // and "2" each get their own text and background, and any other value leaves the badge as
        // the layout defines it.
        if ("-1".equals(mTeam.accountStatus)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_0));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status0);
            mBottomBtn.setVisibility(View.GONE);
        }else if(Integer.parseInt(mTeam.existNum) >= Integer.parseInt(mTeam.maxNum)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_5));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status3);
        }else if(mAccount == null){
            mTeamStatusBtn.setVisibility(View.GONE);
        } else if(mTeam.accountStatus == null){
            mTeamStatusBtn.setVisibility(View.GONE);
        }else if("0".equals(mTeam.accountStatus)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_2));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status1);
        }else if("1".equals(mTeam.accountStatus)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_3));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status4);
        }else if("2".equals(mTeam.accountStatus)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_4));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status2);
        }
        // The captain gets "add teammate"; everyone else gets "apply to join", which needs a
        // logged-in user.
        if(mAccount != null && mAccount.id.equals(mTeam.captainId)){
            mBottomBtn.setText(getString(R.string.btn_add_teammate));
            mBottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeamAddActivity.startActivity(TeamDetailActivity.this, mTeam);
                }
            });
        }else{
            mBottomBtn.setText(getString(R.string.btn_join_apply));
            mBottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current user again at click time, since the user may have logged
                    // in or out after initViews ran. A logged-out user gets the no-user dialog
                    // instead of the join screen.
                    AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
                    if (mAccount == null) {
                        NoUserDialogFrag noUserDialogFrag = NoUserDialogFrag.newInstance();
                        noUserDialogFrag.show(getSupportFragmentManager(), "no-user");
                    } else {
                        TeamJoinActivity.startTeamJoinActivity(TeamDetailActivity.this, mTeam);
                    }
                }
            });
        }
    }

    /**
     * Clears the member layout first so that repeated resumes don't stack duplicate rows. The
     * captain's entry fills the captain card; every other member gets an inflated row with a
     * divider placed before it.
     */
    void refreshUI(List<TeamMemberModel> members) {
        mTeamMembersLayout.removeAllViews();
        for (TeamMemberModel tm : members) {
            // Checking accountId for null first keeps equals off a null reference; such members
            // are shown as ordinary rows.
            if (tm.accountId != null && tm.accountId.equals(mTeam.captainId)) {
                ImageLoader.getInstance().displayImage(tm.photo, mTeamCaptainPhotoRiv,
                        Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);
                mTeamCaptainNameTv.setText(tm.name);
                mTeamCaptainAdeptTv.setText(tm.adept);
                mTeamCaptainRankTv.setText(tm.rank);
            } else {
                // 添加队员信息到队伍中
                View memberView = LayoutInflater.from(this).inflate(
                        R.layout.activity_team_detail_item_teammember, null);
                ImageLoader.getInstance().displayImage(tm.photo,
                        (RoundedImageView) memberView.findViewById(R.id.image1),
                        Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);
                ((TextView) memberView.findViewById(R.id.text1)).setText(tm.name);
                ((TextView) memberView.findViewById(R.id.text2)).setText(tm.adept);
                ((TextView) memberView.findViewById(R.id.text3)).setText(tm.rank);
                //添加分隔线
                View devider = new View(this);
                // Full width and 1 px tall, in the common_bg color. Because the divider is added
                // before each row, the first row has a line above it too.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, 1);
                devider.setLayoutParams(layoutParams);
                devider.setBackgroundColor(getResources().getColor(R.color.common_bg));
                mTeamMembersLayout.addView(devider);
                mTeamMembersLayout.addView(memberView);
            }
        }
        // The current size now comes from the fetched list, which counts the captain's entry when
        // it is returned; a captain plus 3 members shows 4.
        mTeamExistNumTv.setText(String.valueOf(members.size()));
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        // Same chain as initViews, except that fullness compares members.size() against maxNum;
        // for example, 4 fetched entries against maxNum "4" selects the full state.
        if ("-1".equals(mTeam.accountStatus)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_0));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status0);
            mBottomBtn.setVisibility(View.GONE);
        }else if (members.size() >= Integer.parseInt(mTeam.maxNum)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_5));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status3);
        }else if(mAccount == null){
            mTeamStatusBtn.setVisibility(View.GONE);
        } else if(mTeam.accountStatus == null){
            mTeamStatusBtn.setVisibility(View.GONE);
        }else if("0".equals(mTeam.accountStatus)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_2));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status1);
        }else if("1".equals(mTeam.accountStatus)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_3));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status4);
        }else if("2".equals(mTeam.accountStatus)){
            mTeamStatusBtn.setText(getString(R.string.team_account_status_4));
            mTeamStatusBtn.setTextColor(getResources().getColor(R.color.text_white));
            mTeamStatusBtn.setBackgroundResource(R.drawable.btn_team_status2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background call, and a cancelled AsyncTask runs
        // onCancelled instead of onPostExecute, so no result reaches the destroyed activity's
        // views.
        if (findTeamDetailTask != null) {
            findTeamDetailTask.cancel(true);
            findTeamDetailTask = null;
        }
        if (modifyTeamAnnouncementTask != null) {
            modifyTeamAnnouncementTask.cancel(true);
            modifyTeamAnnouncementTask = null;
        }

    }

    /**
     * Fetches the members of mTeam off the UI thread; the execute parameters are not used.
     */
    private class FindTeamDetailTask extends AsyncTask<String, Void, SResponseModel> {

        @Override
        protected SResponseModel doInBackground(String... params) {
            SResponseModel sResponseModel = CompetitionManager.getInstance().getTeamMemberList(
                    mTeam.id, "1", 0, 20);
            return sResponseModel;
        }

        @Override
        protected void onPostExecute(SResponseModel sResponseModel) {
            // Clears its own reference before looking at the result. Only a success code replaces
            // the list and redraws; any other code leaves the screen as it was, with no message.
            // The response must be non-null.
            findTeamDetailTask = null;
            if (sResponseModel.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                mTeamMemberList.clear();
                // The returned list is copied into mTeamMemberList rather than kept by reference.
                mTeamMemberList.addAll(sResponseModel.list);
                refreshUI(mTeamMemberList);
            }
        }

        @Override
        protected void onCancelled() {
            findTeamDetailTask = null;
        }
    }

    /**
     * Sends the cloned model given to the constructor; the execute parameters are not read.
     */
    private class ModifyTeamAnnouncementTask extends AsyncTask<TeamModel, Void, SResponseModel> {

        TeamModel teamModel;

        public ModifyTeamAnnouncementTask(TeamModel model) {
            teamModel  = model;
        }

        @Override
        protected SResponseModel doInBackground(TeamModel... params) {
            return CompetitionManager.getInstance().modifyTeamAnnouncement(teamModel);
        }

        @Override
        protected void onPostExecute(SResponseModel sResponseModel) {
            // Both outcomes return to display mode, hide the keyboard if an input method is active
            // and toast the server's message. Only success copies the new notice into mTeam, so on
            // failure the text view keeps the old notice and the next edit reseeds the editor from
            // it.
            modifyTeamAnnouncementTask = null;
            if (sResponseModel.errorcode  == ErrorCodeDefine.KOPERATIONSUCCESS) {
                mTeam.notice = teamModel.notice;
                mModifyBtn.setVisibility(View.VISIBLE);
                mSaveBtn.setVisibility(View.GONE);
                mAnnouncementTv.setVisibility(View.VISIBLE);
                mAnnouncementEt.setVisibility(View.GONE);
                mAnnouncementTv.setText(mTeam.notice);
                InputMethodManager imm = (InputMethodManager) TeamDetailActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                boolean isOpen=imm.isActive();
                if (isOpen){
                    imm.hideSoftInputFromWindow(mAnnouncementEt.getWindowToken(), 0) ;
                }
                ToastHelper.showToast(TeamDetailActivity.this, sResponseModel.message);
            }else{
                mModifyBtn.setVisibility(View.VISIBLE);
                mSaveBtn.setVisibility(View.GONE);
                mAnnouncementTv.setVisibility(View.VISIBLE);
                mAnnouncementEt.setVisibility(View.GONE);
                mAnnouncementTv.setText(mTeam.notice);
                InputMethodManager imm = (InputMethodManager) TeamDetailActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                boolean isOpen=imm.isActive();
                if (isOpen){
                    imm.hideSoftInputFromWindow(mAnnouncementEt.getWindowToken(), 0) ;
                }
                ToastHelper.showToast(TeamDetailActivity.this, sResponseModel.message);
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled save only clears the field; mTeam and the views stay as they were.
            modifyTeamAnnouncementTask = null;
        }
    }
}
