/*
 * Lets the signed-in user edit a text signature. OnCreate shows the current sign with the cursor
 * at its end and installs an input filter that caps the length and rejects emoji. DoSave sends the
 * trimmed text through an UpdateProfileTask, which shows a progress dialog, updates off the main
 * thread and closes the screen on success. The activity and the task share the task reference and
 * the dialog field, and onDestroy cancels a running task so its cleanup goes through onCancelled.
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

/**
 * 签名
 */
public class ProfileEditSignActivity extends BaseActivity {
    public static final String TAG = "ProfileEditSignActivity";

    ProgressDialogFrag mProgressDialog;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_profile_edit_sign), true);
    }
    @InjectView(R.id.edit_text1)
    EditText mSignEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit_sign);
        ButterKnife.inject(this);
        initToolbar();
        // The filter is installed after setText, so a stored sign longer than 20 characters is
        // shown in full and is limited only once it is edited; setFilters also replaces any
        // filters set on the view earlier.
        final AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        mSignEt.setText(mAccount.sign);
        mSignEt.setSelection(mSignEt.getText().toString().length());
        mSignEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
                // Caps the sign at 20 characters. Input is dropped when the sign is already full.
                // For example, with 15 chars left in the field and 8 new chars, 8 + 15 > 20, so
                // only the first 5 chars are kept.
                int limitLength = 20;
                // The span dend - dstart is being replaced, so keep is the room left once it is
                // gone; for example, an 18-char sign with 2 chars selected leaves 20 - 16 = 4.
                int keep = limitLength - (dest.length() - (dend - dstart));
                CharSequence sequence;
                if (keep <= 0) {
                    sequence = "";
                } else if (end - start > keep) {
                    sequence = charSequence.subSequence(start, start + keep);
                } else if (EmojiUtil.containsEmoji(charSequence.toString())) {
                    Toast.makeText(ProfileEditSignActivity.this,R.string.input_emoji_invalid,Toast.LENGTH_SHORT).show();
                    sequence = "";
                } else if (charSequence.length() == 1 && EmojiUtil.containsEmojiLength1(charSequence.charAt(0))) {
                    Toast.makeText(ProfileEditSignActivity.this,R.string.input_emoji_invalid,Toast.LENGTH_SHORT).show();
                    sequence = "";
                } else {
                    // accept the input unchanged
                    sequence = null;
                }
                return sequence;
            }
        }});

    }

    @OnClick(R.id.action_bar_options_menu)
    void doSave() {
        // Trimmed before the empty check, so a sign made only of spaces is refused with a toast
        // and no request is sent.
        final String sign = mSignEt.getText().toString().trim();
        if (TextUtils.isEmpty(sign)) {
            Toast.makeText(this, R.string.pls_input_sign, Toast.LENGTH_SHORT).show();
        } else {
            // Only id and sign are filled in, and the other model fields keep their defaults.
            AccountModel mAccount = new AccountModel();
            mAccount.id = AccountInfo.getInstance().getCurrentUser().id;
            mAccount.sign = sign;
            updateProfileTask = new UpdateProfileTask(mAccount);
            updateProfileTask.execute();
        }

    }

    UpdateProfileTask updateProfileTask;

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
        protected void onPostExecute(SResponseModel result) {
            // Cleared first so that onDestroy won't cancel a finished task; on failure the screen
            // stays open, and a toast appears only for a non-empty message.
            updateProfileTask = null;
            mProgressDialog.dismissAllowingStateLoss();
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                finish();
            } else
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(ProfileEditSignActivity.this, result.message);
            }
        }

        @Override
        protected void onCancelled() {
            updateProfileTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling routes the task to onCancelled instead of onPostExecute, so finish is not
        // called after destroy; passing true also interrupts the background call.
        if (updateProfileTask != null) {
            updateProfileTask.cancel(true);
            updateProfileTask = null;
        }
    }
}
