/*
 * Lets the user edit the current account's nickname and save it to the server. The field starts
 * with the stored nickname and the cursor at its end, and an input filter caps the length and
 * rejects emoji as they are typed. doSave trims the text, refuses empty input and starts
 * UpdateProfileTask with a new AccountModel that holds only the id and the nickname. The task
 * shows a progress dialog, calls ProfileManager off the main thread, then closes the screen on
 * success or toasts the server message on failure.
 */
package com.zallalor.android.jieke.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.profilemanager.ProfileManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.util.EmojiUtil;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class ProfileEditNameActivity extends BaseActivity {
    public static final String TAG = "ProfileEditNameActivity";

    @InjectView(R.id.edit_text1)
    EditText mNicknameEt;

    /**
     * Created in the task's onPreExecute and dismissed when the task finishes or is cancelled.
     */
    ProgressDialogFrag mProgressDialog;

    private void initToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_profile_edit_name), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit_name);
        ButterKnife.inject(this);
        initToolbar();

        final AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        mNicknameEt.setText(mAccount.nickname);

        // Puts the cursor after the last character of the prefilled nickname.
        mNicknameEt.setSelection(mNicknameEt.getText().toString().length());

        // Limits the nickname length and rejects emoji input
        mNicknameEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the inserted text, and null keeps it unchanged. The cap is
                // 15: input is refused once the remaining text holds 15 characters, and with 12
                // characters remaining a 5-character paste keeps only its first 3 characters.
                int limitLength = 15;
                // The number of characters that may still be inserted is the cap minus the text
                // that stays, which is dest without the replaced range dstart to dend.
                int keep = limitLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    return "";
                } else if (keep < end - start) {
                    return source.subSequence(start, start + keep);
                } else if (EmojiUtil.containsEmoji(source.toString())) {
                    Toast.makeText(ProfileEditNameActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                    return "";
                } else if (source.length() == 1 && EmojiUtil.containsEmojiLength1(source.charAt(0))) {
                    Toast.makeText(ProfileEditNameActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                    return "";
                }

                return null;
            }
        }});
    }

    @OnClick(R.id.action_bar_options_menu)
    void doSave() {
        // Trimmed, so a nickname of only spaces counts as empty and is refused.
        final String nickname = mNicknameEt.getText().toString().trim();

        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, R.string.pls_input_nickname, Toast.LENGTH_SHORT).show();
        } else {
            // Only the id and nickname are set on the new model sent to updateProfile.
            final AccountModel accountModel = new AccountModel();
            accountModel.id = AccountInfo.getInstance().getCurrentUser().id;
            accountModel.nickname = nickname;

            // Kept in a field so that onDestroy can cancel it.
            updateProfileTask = new UpdateProfileTask(accountModel);
            updateProfileTask.execute();
        }
    }

    ProfileEditNameActivity.UpdateProfileTask updateProfileTask;

    private class UpdateProfileTask extends AsyncTask<String, Void, SResponseModel> {
        AccountModel accountModel;

        public UpdateProfileTask(AccountModel accountModel) {
            this.accountModel = accountModel;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            return ProfileManager.getInstance().updateProfile(accountModel);
        }

        @Override
        protected void onPostExecute(SResponseModel sResponseModel) {
            updateProfileTask = null;
            // dismissAllowingStateLoss closes the dialog even after the activity state is saved,
            // where dismiss would throw.
            mProgressDialog.dismissAllowingStateLoss();

            if (sResponseModel.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // Success closes the screen without a message; failure leaves it open so the user
                // can try again.
                ProfileEditNameActivity.this.finish();
            } else {
                if (PublicDefine.isStringLengthMoreThanZero(sResponseModel.message)) {
                    ToastHelper.showToast(ProfileEditNameActivity.this, sResponseModel.message);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // A cancel from onDestroy lands here instead of onPostExecute, and the progress dialog
            // is still closed.
            updateProfileTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling with interrupt keeps onPostExecute from finishing an activity that is already
        // destroyed.
        if (updateProfileTask != null) {
            updateProfileTask.cancel(true);
            updateProfileTask = null;
        }
    }
}
