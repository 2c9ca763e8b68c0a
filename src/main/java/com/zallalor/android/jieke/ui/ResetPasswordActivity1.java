/*
 * Second step of the password reset. It reads the phone and code passed in by the first step and
 * asks for the new password twice. It then sends phone, password and code through LoginManager in
 * a ResetPasswordTask while a progress dialog is shown. Success shows any server message and
 * finishes the activity; failure shows the message and keeps the screen for another try. onDestroy
 * cancels a pending request.
 */
package com.zallalor.android.jieke.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.loginmanager.LoginManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

//重置密码, 第二步, 设置新密码
public class ResetPasswordActivity1 extends BaseActivity {

    @InjectView(R.id.edit_text1)
    EditText mPassword1Input;

    @InjectView(R.id.edit_text2)
    EditText mPassword2Input;

    ImageButton mActionBarBackIb;
    TextView mActionBarTitleTv;
    ProgressDialogFrag mProgressDialog;
    ResetPasswordTask resetPasswordTask;

    /**
     * Filled from the intent extras in onCreate and passed unchanged into the reset request.
     */
    String phone;
    String code;

    private AccountModel sResetAccount = new AccountModel();

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContentTransparent(getString(R.string.activity_reset_passworc1), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password1);
        ButterKnife.inject(this);
        initToolbar();
        getWindow().setBackgroundDrawableResource(R.drawable.bg_main);
        // Either value is null if the activity was started without that extra; doNext still sends
        // whatever was read.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    /**
     * Runs checks in order and stops at the first failure with a toast: each entry is non-empty
     * and at least 6 characters long, then the two must match. For example, "abc12" fails the
     * length check, while "abc123" and "abc124" fail only the match check.
     */
    @OnClick(R.id.btn_confirm)
    void doNext() {
        String password1 = mPassword1Input.getText().toString();
        String password2 = mPassword2Input.getText().toString();
        if (TextUtils.isEmpty(password1)) {
            Toast.makeText(this, R.string.pls_input_password, Toast.LENGTH_SHORT).show();
        } else if (password1.length() < 6) {
            Toast.makeText(this, getString(R.string.pls_input_valid_password), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password2)) {
            Toast.makeText(this, R.string.pls_input_password, Toast.LENGTH_SHORT).show();
        } else if (password2.length() < 6) {
            Toast.makeText(this, getString(R.string.pls_input_valid_password), Toast.LENGTH_SHORT).show();
        } else if (!password1.equals(password2)) {
            Toast.makeText(this, R.string.password_not_same, Toast.LENGTH_SHORT).show();
        } else {
            resetPasswordTask = new ResetPasswordTask();
            // The order phone, password, code must match resetPassword's params[0], params[1] and
            // params[2] in doInBackground.
            resetPasswordTask.execute(phone, password2, code);
        }
    }

    private class ResetPasswordTask extends AsyncTask<String, Void, SResponseModel> {

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            return LoginManager.getInstance().resetPassword(params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            resetPasswordTask = null;
            // Dismissing before checking the result hides the dialog on both success and failure;
            // dismissAllowingStateLoss also works after the state has been saved.
            mProgressDialog.dismissAllowingStateLoss();
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(getApplicationContext(), result.message);
                }
                // Step one finished itself before opening this screen, so finishing here does not
                // return to the code-entry screen.
                finish();
            } else if(PublicDefine.isStringLengthMoreThanZero(result.message)){
                ToastHelper.showToast(ResetPasswordActivity1.this, result.message);
            }
        }

        @Override
        protected void onCancelled() {
            resetPasswordTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Cancelling makes the task run onCancelled, which dismisses the dialog, instead of
     * onPostExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resetPasswordTask != null) {
            resetPasswordTask.cancel(true);
            resetPasswordTask = null;
        }
    }
}
