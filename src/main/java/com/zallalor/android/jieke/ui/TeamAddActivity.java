/*
 * Collects a new member's details for a team passed in the starting intent, checks them in form
 * order and sends them to CompetitionManager on a background task. onCreate reads the team and
 * attaches the name filter. doSubmit then builds a TeamMemberModel tied to that team's id and
 * starts TeamJoinTask. doSubmit, the task callbacks and onDestroy share the teamJoinTask field, so
 * leaving the screen cancels an upload in progress, and a successful reply closes the activity.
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.competitionmanager.CompetitionManager;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.TeamMemberModel;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.util.EmojiUtil;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class TeamAddActivity extends BaseActivity {
    private static final String PARAM_TEAM = "TeamAddActivity:team";

    /**
     * Callers must pass the team here, because onCreate reads it back under the same key and
     * doSubmit uses its id.
     */
    public static void startActivity(Context context, TeamModel team) {
        Intent intent = new Intent(context, TeamAddActivity.class);
        intent.putExtra(PARAM_TEAM, team);
        context.startActivity(intent);
    }

    @InjectView(R.id.edit_text1)
    EditText mNameEt;
    @InjectView(R.id.edit_text2)
    EditText mIdCardEt;
    @InjectView(R.id.edit_text3)
    EditText mPhoneEt;
    @InjectView(R.id.edit_text4)
    EditText mQQEt;
    @InjectView(R.id.edit_text5)
    EditText mAdeptEt;
    @InjectView(R.id.edit_text6)
    EditText mRankEt;
    @InjectView(R.id.edit_text7)
    EditText mRemarkEt;

    TeamModel mTeam;
    ProgressDialogFrag mProgressDialog;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_team_add), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_add);
        ButterKnife.inject(this);
        initToolbar();
        // The team must be present, since doSubmit reads its id when it builds the member.
        mTeam = (TeamModel) getIntent().getSerializableExtra(PARAM_TEAM);
        // Limits the name to 7 characters and rejects emoji input
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any edit that begins at position 7 or later is refused. For dest "abcdefg" with
                // the cursor at the end, a typed character is replaced by nothing.
                if (dstart >= 7) {
                    return "";
                } else if (dest.length() - (dend - dstart) + (end - start) > 7) {
                    // Keeps only as much of the insertion as still fits within 7. Example: dest
                    // "abcde" and typing "xyz" at the end gives length 5 and 3 new characters;
                    // 5 + 3 > 7, so only "xy" is kept.
                    int keep = 7 - (dest.length() - (dend - dstart));
                    return keep <= 0 ? "" : source.subSequence(start, start + keep);
                }
                // This is reached only when the whole insertion fits. The check covers the full
                // inserted text, so pasting a string that holds one emoji drops all of it and
                // shows a toast.
                if (EmojiUtil.containsEmoji(source.toString())) {
                    Toast.makeText(TeamAddActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                    return "";
                }
                // A single typed char also gets containsEmojiLength1, which tests that one char
                // rather than a string.
                if (source.length() == 1) {
                    if (EmojiUtil.containsEmojiLength1(source.charAt(0))) {
                        Toast.makeText(TeamAddActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                        return "";
                    }
                }
                // Null tells the framework to accept the inserted text unchanged.
                return null;
            }
        };
        mNameEt.setFilters(new InputFilter[]{inputFilter});
    }

    @OnClick(R.id.button1)
    void doSubmit() {
        // Checks stop at the first failure, which shows its own toast and leaves the form as it
        // is. Only the name is trimmed, so a name made only of spaces is refused, while the other
        // fields are tested exactly as typed.
        if (TextUtils.isEmpty(mNameEt.getText().toString().trim())) {
            Toast.makeText(this, R.string.pls_input_name, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mIdCardEt.getText().toString())) {
            Toast.makeText(this, R.string.pls_input_idcard, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!PublicDefine.is18ByteIdCardComplex(mIdCardEt.getText().toString())) {
            Toast.makeText(this, R.string.pls_input_valid_cardno, Toast.LENGTH_SHORT).show();
            return;
        }


        if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
            Toast.makeText(this, R.string.pls_input_account, Toast.LENGTH_SHORT).show();
            return;
        }

        // The phone must pass the platform's global phone number test and then be exactly 11
        // characters long. "13800000000" passes both, while "+8613800000000" passes the first test
        // but fails the length check at 14 characters.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(mPhoneEt.getText().toString())) {
            Toast.makeText(this, R.string.pls_input_validate_account, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mPhoneEt.getText().toString().length() != 11) {
            Toast.makeText(this, getString(R.string.pls_input_validate_account_length), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mAdeptEt.getText().toString())) {
            Toast.makeText(this, R.string.pls_input_adept, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mRankEt.getText().toString())) {
            Toast.makeText(this, R.string.pls_input_rank, Toast.LENGTH_SHORT).show();
            return;
        }

        // QQ and remark are optional and are copied as typed, possibly empty. Status is set to "1"
        // for every member added here.
        TeamMemberModel teamMemberModel = new TeamMemberModel();
        teamMemberModel.name = mNameEt.getText().toString();
        teamMemberModel.idCard = mIdCardEt.getText().toString();
        teamMemberModel.phone = mPhoneEt.getText().toString();
        teamMemberModel.qq = mQQEt.getText().toString();
        teamMemberModel.adept = mAdeptEt.getText().toString();
        teamMemberModel.rank = mRankEt.getText().toString();
        teamMemberModel.remark = mRemarkEt.getText().toString();
        teamMemberModel.teamId = mTeam.id;
        teamMemberModel.status = "1";
        teamJoinTask = new TeamJoinTask(teamMemberModel);
        teamJoinTask.execute();

    }

    TeamJoinTask teamJoinTask;

    /**
     * Runs one add request. onPreExecute shows a progress dialog on the UI thread, doInBackground
     * blocks on CompetitionManager off that thread, and onPostExecute or onCancelled clears the
     * field and dismisses the dialog.
     */
    private class TeamJoinTask extends AsyncTask<String, Void, SResponseModel> {
        TeamMemberModel teamMemberModel;

        public TeamJoinTask(TeamMemberModel teamMemberModel) {
            this.teamMemberModel = teamMemberModel;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... strings) {
            CompetitionManager manager = CompetitionManager.getInstance();
            return manager.addTeamMember(teamMemberModel);
        }

        @Override
        protected void onPostExecute(SResponseModel smodel) {
            teamJoinTask = null;
            // The reply can arrive after the activity has saved its state, and a plain dismiss
            // would throw at that point.
            mProgressDialog.dismissAllowingStateLoss();
            if (smodel.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // The application context keeps the success toast valid after finish closes this
                // screen.
                ToastHelper.showToast(getApplicationContext(), smodel.message);
                finish();
            } else {
                // On failure the screen stays open so the form can be corrected. A toast appears
                // only when the server sent a message.
                if (PublicDefine.isStringLengthMoreThanZero(smodel.message)) {
                    ToastHelper.showToast(TeamAddActivity.this, smodel.message);
                }
            }
        }

        @Override
        protected void onCancelled() {
            teamJoinTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }

    }

    /**
     * cancel(true) also interrupts the background thread. The task then receives onCancelled
     * instead of onPostExecute, so no result reaches a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (teamJoinTask != null) {
            teamJoinTask.cancel(true);
            teamJoinTask = null;
        }
    }
}
