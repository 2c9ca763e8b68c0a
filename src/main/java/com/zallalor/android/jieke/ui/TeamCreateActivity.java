/*
 * Collects a team captain's details and team settings for a competition, validates them, and packs
 * them into models for a confirmation dialog. startTeamCreateActivity passes the competition in
 * the intent, and onCreate binds the views and installs a length-and-emoji filter on the captain
 * name. Tapping the store field opens a store picker, whose result puts the store name in the
 * field's text and the store id in its tag. doCreate is the public entry point that sends the
 * request on a TeamCreateTask. The activity and that task share teamCreateTask and
 * mProgressDialog, and onDestroy cancels any task still running.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.competitionmanager.CompetitionManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.CompetitionModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.model.TeamMemberModel;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.IsTeamOpenOrCloseDialogFrag;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.util.EmojiUtil;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TeamCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the store picker, matched again in onActivityResult.
     */
    private static final int REQUEST_STORES = 72;
    public static final String TAG = "TeamCreateActivity";

    /**
     * Extra key for the competition, written by startTeamCreateActivity and read in onCreate.
     */
    private static final String PARAM_COMPETITION = "TeamDetailActivity:competition";

    /**
     * Non-null only while a create request is in flight; onPostExecute, onCancelled and onDestroy
     * clear it.
     */
    TeamCreateTask  teamCreateTask;
    /**
     * Shown in onPreExecute and dismissed when the task finishes or is cancelled.
     */
    ProgressDialogFrag mProgressDialog;

    @InjectView(R.id.image1)
    ImageView mHeadImgIv;
    @InjectView(R.id.edit_text1)
    EditText mTeamCaptainNameTv;
    @InjectView(R.id.edit_text2)
    EditText mTeamCaptainIdCardTv;
    @InjectView(R.id.edit_text3)
    EditText mTeamCaptainPhoneTv;
    @InjectView(R.id.edit_text4)
    EditText mTeamCaptainQQTv;
    @InjectView(R.id.edit_text5)
    EditText mTeamCaptainAdeptTv;
    @InjectView(R.id.edit_text6)
    EditText mTeamCaptainRankTv;
    @InjectView(R.id.edit_text7)
    EditText mTeamNameTv;
    @InjectView(R.id.edit_text8)
    EditText mTeamMaxNumTv;
    /**
     * A TextView rather than an EditText: its text holds the picked store's name and its tag holds
     * that store's id.
     */
    @InjectView(R.id.edit_text9)
    TextView mStoreEDV;
    @InjectView(R.id.edit_text10)
    EditText mTeamAnnouncementTv;

    /**
     * Comes from the intent; its id becomes the team's matchId and is passed to the store picker,
     * so it must be present.
     */
    CompetitionModel mCompetition;

    public static void startTeamCreateActivity(Context context, CompetitionModel competition) {
        Intent intent = new Intent(context, TeamCreateActivity.class);
        intent.putExtra(PARAM_COMPETITION, competition);
        context.startActivity(intent);
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_team_create), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_create);
        ButterKnife.inject(this);
        initToolbar();

        // Making the store field clickable routes taps to onClick, which opens the picker instead
        // of accepting typed input.
        mStoreEDV.setClickable(true);
        mStoreEDV.setOnClickListener(this);

        mCompetition = (CompetitionModel) getIntent().getSerializableExtra(PARAM_COMPETITION);

        ImageLoader.getInstance().displayImage(AccountInfo.getInstance().getCurrentUser().photo,
                mHeadImgIv, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);

        // Defaults the team's maximum size to "5"; the user may still edit it.
        mTeamMaxNumTv.setText("5");
        // Limits the captain name length and rejects emoji input
        mTeamCaptainNameTv.setFilters(new InputFilter[]{new InputFilter() {

            // Follows the InputFilter contract: returning "" rejects the input, a subsequence
            // trims it, and null accepts it unchanged.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Caps the name at 7 characters; input into a full name is rejected outright.
                int MAX_SIZE = 7;
                // Counts the room left once the replaced range dstart..dend is removed; for
                // example, with 6 existing characters and 2 selected for replacement, keep = 7 -
                // (6 - 2) = 3.
                int keep = MAX_SIZE - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    return "";
                } else {
                    // Trims the incoming text to fit, e.g. 5 characters left and a 4-character
                    // source: 4 + 5 > 7, so only the first 2 characters are kept.
                    if (keep < end - start) {
                        return source.subSequence(start, start + keep);
                    } else {
                        // The emoji checks run only when the whole source fits; text truncated on
                        // the branch above is returned without them.
                        if (EmojiUtil.containsEmoji(source.toString())) {
                            Toast.makeText(TeamCreateActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                            return "";
                        }

                        // Catches a single typed character that the whole-string check may not
                        // flag.
                        if (source.length() == 1 && EmojiUtil.containsEmojiLength1(source.charAt(0))) {
                            Toast.makeText(TeamCreateActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                            return "";
                        }

                        return null;
                    }
                }

            }

        }});
    }

    @OnClick(R.id.button1)
    void doSubmit() {
        if (TextUtils.isEmpty(mTeamCaptainNameTv.getText().toString().trim())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mTeamCaptainIdCardTv.getText().toString())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_idcard, Toast.LENGTH_SHORT).show();
            return;
        }
        // The id card must pass PublicDefine.is18ByteIdCardComplex, not merely be non-empty.
        if (!PublicDefine.is18ByteIdCardComplex(mTeamCaptainIdCardTv.getText().toString())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_valid_cardno, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mTeamCaptainPhoneTv.getText().toString())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_account, Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone must pass Android's global phone-number check, and the next check requires
        // exactly 11 characters. For example, a 10-digit number passes here but fails the length
        // check.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(mTeamCaptainPhoneTv.getText().toString())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_validate_account, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mTeamCaptainPhoneTv.getText().toString().length() != 11) {
            Toast.makeText(TeamCreateActivity.this, getString(R.string.pls_input_validate_account_length), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mTeamCaptainAdeptTv.getText().toString())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_adept, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mTeamCaptainRankTv.getText().toString())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_rank, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mTeamNameTv.getText().toString())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_team_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mTeamMaxNumTv.getText().toString())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_team_max_num, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the literal strings "0" and "00" are rejected here; any other text in the field
        // passes on as the maximum.
        if (("0").equals(mTeamMaxNumTv.getText().toString()) ||
                ("00").equals(mTeamMaxNumTv.getText().toString())) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_input_team_max_num_more_than_0, Toast.LENGTH_SHORT).show();
            return;
        }

        // A store counts as chosen only when the field has non-empty text and a tag, and only
        // onActivityResult sets both.
        if (mStoreEDV.getText().toString().equals(null) || mStoreEDV.getTag() == null || mStoreEDV.getText().toString().equals("")) {
            Toast.makeText(TeamCreateActivity.this, R.string.pls_select_store, Toast.LENGTH_SHORT).show();
            return;
        }

        // Captain details for the request; QQ may be an empty string because it was never
        // validated.
        TeamMemberModel teamMemberModel = new TeamMemberModel();
        teamMemberModel.name = mTeamCaptainNameTv.getText().toString();
        teamMemberModel.idCard = mTeamCaptainIdCardTv.getText().toString();
        teamMemberModel.phone = mTeamCaptainPhoneTv.getText().toString();
        teamMemberModel.qq = mTeamCaptainQQTv.getText().toString();
        teamMemberModel.adept = mTeamCaptainAdeptTv.getText().toString();
        teamMemberModel.rank = mTeamCaptainRankTv.getText().toString();

        TeamModel teamModel = new TeamModel();
        teamModel.name = mTeamNameTv.getText().toString();
        // The maximum is sent as the raw text from the field, not parsed into a number.
        teamModel.maxNum = mTeamMaxNumTv.getText().toString();
        // The store id is read back from the tag set by the picker result.
        teamModel.storeId = (String) mStoreEDV.getTag();
        teamModel.notice = mTeamAnnouncementTv.getText().toString();
        teamModel.matchId = mCompetition.id;

        // Both models go to the dialog; no request leaves this method.
        IsTeamOpenOrCloseDialogFrag dialogFragment = IsTeamOpenOrCloseDialogFrag.newInstance(teamModel, teamMemberModel);
        dialogFragment.show(getSupportFragmentManager(), "is-team-open-or-close");

    }

    /**
     * Builds a fresh task on each call, because an AsyncTask instance can be executed only once.
     */
    public void doCreate(TeamModel teamModel, TeamMemberModel teamMemberModel) {
        teamCreateTask = new TeamCreateTask(teamModel, teamMemberModel);
        teamCreateTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once a task is cancelled, AsyncTask runs onCancelled instead of onPostExecute, so a
        // destroyed activity never finishes itself or opens the detail screen.
        if (teamCreateTask != null) {
            teamCreateTask.cancel(true);
            teamCreateTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the store field is registered with this listener, so only that id is handled.
        int unique = v.getId();
        switch (unique) {
            case R.id.edit_text9:
                Intent i = new Intent(this, JielaStoreListActivity.class);
                // Sends the current store id so the picker knows the existing choice; this is null
                // before the first pick.
                i.putExtra("JielaStoreListActivity:stores", (String) mStoreEDV.getTag());
                i.putExtra("JielaStoreListActivity:type", "1");
                i.putExtra("JielaStoreListActivity:id", mCompetition.id);
                i.putExtra("JielaStoreListActivity:multi-select", false);
                startActivityForResult(i, REQUEST_STORES);

                break;
        }

    }

    /**
     * The picked store is read only when data is non-null and the result code is RESULT_CANCELED.
     * When data is null, super is not called either.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == REQUEST_STORES && resultCode == RESULT_CANCELED) {
                // The picker returns a StoreModel under "stores"; its name fills the field and its
                // id goes into the tag.
                StoreModel giveStore = (StoreModel) data.getSerializableExtra("stores");

                mStoreEDV.setText(giveStore.name);
                mStoreEDV.setTag(giveStore.id);

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the create-team request off the UI thread, bracketed by a progress dialog, and reports
     * the outcome back on the UI thread.
     */
    private class TeamCreateTask extends AsyncTask<String, Void, SResponseModel> {

        TeamModel teamModel;
        TeamMemberModel teamMemberModel;
        public TeamCreateTask(TeamModel teamModel, TeamMemberModel teamMemberModel) {
            this.teamModel = teamModel;
            this.teamMemberModel = teamMemberModel;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the UI thread before the background call starts.
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... strings) {
            // Runs on a background thread; the varargs strings are ignored.
            return CompetitionManager.getInstance().createTeam(teamModel, teamMemberModel);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Clearing the field first means onDestroy will not try to cancel a task that has
            // already finished.
            teamCreateTask = null;
            mProgressDialog.dismissAllowingStateLoss();
            // On success the activity finishes and opens the team detail screen, using the first
            // element of the response list as the created team in place of the submitted model.
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                finish();

                teamModel = (TeamModel) result.list.get(0);
                TeamDetailActivity.startTeamDetailActivity(TeamCreateActivity.this,
                        teamModel, teamMemberModel, TAG);
            } else {
                // A failure shows the server message only when it is non-empty; otherwise it fails
                // silently.
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(TeamCreateActivity.this, result.message);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation skips onPostExecute, so the field and the progress dialog are released
            // here instead.
            teamCreateTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

}
