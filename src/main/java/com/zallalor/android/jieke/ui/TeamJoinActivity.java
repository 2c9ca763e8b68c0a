/*
 * Collects a member's details for joining a team and submits them. The team arrives as a
 * serialized intent extra written by startTeamJoinActivity. onCreate binds the views, shows the
 * current user's photo and limits what the name field accepts. doSubmit validates the fields in a
 * fixed order, builds a TeamMemberModel tied to the team's id and runs TeamJoinTask. That task
 * shows a progress dialog, calls CompetitionManager.joinTeam on a background thread and closes the
 * screen on success. The running task is kept in teamJoinTask so onDestroy can cancel it.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.competitionmanager.CompetitionManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.TeamMemberModel;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.util.EmojiUtil;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TeamJoinActivity extends BaseActivity {
    /**
     * The same key is used to write the extra in startTeamJoinActivity and to read it in onCreate.
     */
    private static final String PARAM_TEAM = "TeamJoinActivity:team";

    /**
     * Read from the intent in onCreate; doSubmit copies its id into the new member, so the
     * activity must be started with the extra set.
     */
    TeamModel mTeam;
    /**
     * Created in onPreExecute and dismissed in both onPostExecute and onCancelled.
     */
    ProgressDialogFrag mProgressDialog;

    @InjectView(R.id.image1) ImageView mHeadImgIv;
    @InjectView(R.id.edit_text1) EditText mNameEt;
    @InjectView(R.id.edit_text2) EditText mIdCardEt;
    @InjectView(R.id.edit_text3) EditText mPhoneEt;
    @InjectView(R.id.edit_text4) EditText mQQEt;
    @InjectView(R.id.edit_text5) EditText mAdeptEt;
    @InjectView(R.id.edit_text6) EditText mRankEt;
    @InjectView(R.id.edit_text7) EditText mRemarkEt;

    /**
     * The team is passed as a Serializable extra and read back with getSerializableExtra.
     */
    public static void startTeamJoinActivity(Context ctx, TeamModel team){
        Intent intent=new Intent(ctx,TeamJoinActivity.class);
        intent.putExtra(TeamJoinActivity.PARAM_TEAM,team);
        ctx.startActivity(intent);
    }

    private void initToolbar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_team_join),true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_join);
        // Must run after setContentView so the ids resolve, and before any bound field is used.
        ButterKnife.inject(this);
        initToolbar();

        mTeam = (TeamModel)getIntent().getSerializableExtra(PARAM_TEAM);

        ImageLoader.getInstance().displayImage(
                AccountInfo.getInstance().getCurrentUser().photo, mHeadImgIv, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);

        mNameEt.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Caps the name at 7 characters.
                int MAX_EN = 7;// 最大显示数目
                // If the name already holds 7 characters, the whole insertion is dropped.
                int keep = MAX_EN - (dest.length() - (dend - dstart));
                if(keep <= 0) {
                    return "";
                }else if( keep < end - start) {
                    // keep is the room left once the replaced span is removed. With dest "abcde"
                    // (5 characters), no selection and a 3-character insert, keep = 7 - 5 = 2, so
                    // only the first 2 characters go in. Truncated input returns here without
                    // reaching the emoji checks below.
                    return source.subSequence(start, start + keep);
                } else if (EmojiUtil.containsEmoji(source.toString())) {
                    // Reached only when the whole insertion fits; the entire insertion is rejected
                    // if it contains an emoji.
                    Toast.makeText(TeamJoinActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                    return "";
                } else if (source.length() == 1 && EmojiUtil.containsEmojiLength1(source.charAt(0))) {
                    // A lone typed character is also tested on its own with containsEmojiLength1.
                    Toast.makeText(TeamJoinActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                    return "";
                }
                // Returning null tells the InputFilter to accept the source unchanged.
                return null;
            }

        }});
    }

    TeamJoinTask teamJoinTask;
    /**
     * Checks run in order and stop at the first failure with a toast. The name is trimmed only for
     * the emptiness test and is stored untrimmed.
     */
    @OnClick(R.id.button1) void doSubmit(){
        if(TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
            Toast.makeText(this, R.string.pls_input_name, Toast.LENGTH_SHORT).show();
            return;
        } else if(TextUtils.isEmpty(mIdCardEt.getText().toString())){
            Toast.makeText(this,R.string.pls_input_idcard,Toast.LENGTH_SHORT).show();
            return;
        } else if(!PublicDefine.is18ByteIdCardComplex(mIdCardEt.getText().toString())){
            Toast.makeText(this,R.string.pls_input_valid_cardno,Toast.LENGTH_SHORT).show();
            return;
        } else if(TextUtils.isEmpty(mPhoneEt.getText().toString())){
            Toast.makeText(this,R.string.pls_input_account,Toast.LENGTH_SHORT).show();
            return;
        } else if(!PhoneNumberUtils.isGlobalPhoneNumber(mPhoneEt.getText().toString())){
            Toast.makeText(this,R.string.pls_input_validate_account,Toast.LENGTH_SHORT).show();
            return;
        } else if(mPhoneEt.getText().toString().length() != 11){
            Toast.makeText(this, getString(R.string.pls_input_validate_account_length), Toast.LENGTH_SHORT).show();
            return;
        } else if(TextUtils.isEmpty(mAdeptEt.getText().toString())){
            Toast.makeText(this,R.string.pls_input_adept,Toast.LENGTH_SHORT).show();
            return;
        } else if(TextUtils.isEmpty(mRankEt.getText().toString())){
            Toast.makeText(this,R.string.pls_input_rank,Toast.LENGTH_SHORT).show();
            return;
        }

        TeamMemberModel teamMemberModel = new TeamMemberModel();
        teamMemberModel.name = mNameEt.getText().toString();
        teamMemberModel.idCard = mIdCardEt.getText().toString();
        teamMemberModel.phone = mPhoneEt.getText().toString();
        // QQ and remark are not validated and may be empty strings.
        teamMemberModel.qq = mQQEt.getText().toString();
        teamMemberModel.adept = mAdeptEt.getText().toString();
        teamMemberModel.rank = mRankEt.getText().toString();
        teamMemberModel.remark = mRemarkEt.getText().toString();
        teamMemberModel.teamId = mTeam.id;
        teamMemberModel.status = "0";

        // Kept in the field so onDestroy can cancel it; each valid tap starts a new task.
        teamJoinTask = new TeamJoinTask(teamMemberModel);
        teamJoinTask.execute();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // With cancel(true), a task that has not yet delivered its result runs onCancelled instead
        // of onPostExecute.
        if(teamJoinTask != null){
            teamJoinTask.cancel(true);
            teamJoinTask = null;
        }
    }

    /**
     * doInBackground ignores its String params; the member to submit comes from the constructor.
     */
    private class TeamJoinTask extends AsyncTask<String,Void,SResponseModel>{
        TeamMemberModel memberModel;
        public TeamJoinTask(TeamMemberModel model){
            memberModel = model;
        }

        @Override
        protected void onPreExecute(){
            mProgressDialog=ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(),"progress");
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            return CompetitionManager.getInstance().joinTeam(memberModel);
        }

        @Override
        protected void onPostExecute(SResponseModel result){
            // Cleared first so that a later onDestroy does not try to cancel a finished task.
            teamJoinTask = null;
            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved.
            mProgressDialog.dismissAllowingStateLoss();
            // On success, the message is shown with the application context because finish
            // follows. On failure, a toast appears only if the message is non-empty.
            if(result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
                ToastHelper.showToast(getApplicationContext(), result.message);
                finish();
            } else if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                ToastHelper.showToast(TeamJoinActivity.this, result.message);
            }
        }

        @Override
        protected void onCancelled() {
            // Mirrors onPostExecute's cleanup so the dialog never stays up after cancellation.
            teamJoinTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }
}
