/*
 * First step of a password reset. The user enters an 11-digit phone number, requests an auth code,
 * then submits the number with that code. getAuthCode and doNext check the number the same way
 * before starting background tasks. GetDynamicPwdTask asks RegisterManager to send a code and, on
 * success, runs a countdown on the send button through DynamicDelayRunnable. VeryAuthCodeTask
 * checks the code through LoginManager behind a progress dialog; on success it replaces this
 * screen with ResetPasswordActivity1, passing phone and code as extras.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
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
import com.zallalor.android.jieke.manager.registermanager.RegisterManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

//重置密码, 第一步, 获取验证码
public class ResetPasswordActivity0 extends BaseActivity {

    @InjectView(R.id.edit_text1)
    EditText mUsernameInput;

    @InjectView(R.id.edit_text2)
    EditText mAuthCodeInput;

    @InjectView(R.id.btn_verify_code)
    Button mGetAuthCodeButton;

    ImageButton mActionBarBackIb;
    TextView mActionBarTitleTv;
    /**
     * Holds the send-code request while it runs; onPostExecute and onCancelled set it back to
     * null.
     */
    GetDynamicPwdTask mDynamicPwdTask;
    ProgressDialogFrag mProgressDialog;
    /**
     * The countdown currently driving the send button; each successful code request stops the old
     * one and installs a new instance.
     */
    DynamicDelayRunnable mDynamicDelayRunnable;

    private AccountModel sResetAccount = new AccountModel();

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContentTransparent(getString(R.string.activity_reset_passworc0), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwrod0);
        // Must follow setContentView so the views exist; it fills the @InjectView fields and wires
        // both click handlers.
        ButterKnife.inject(this);
        initToolbar();
        getWindow().setBackgroundDrawableResource(R.drawable.bg_main);
        // Pans the window to keep the focused field visible instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Runs three checks in order and stops at the first failure with a toast: the number is
     * non-empty, PhoneNumberUtils accepts it as a global number, and it has exactly 11 characters.
     * For example, "1380013800" has 10 digits, so it passes the first two checks and fails the
     * length check.
     */
    @OnClick(R.id.btn_verify_code)
    void getAuthCode() {
        String phone = mUsernameInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.pls_input_account, Toast.LENGTH_SHORT).show();
        } else if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            Toast.makeText(this, R.string.pls_input_validate_account, Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            Toast.makeText(this, getString(R.string.pls_input_validate_account_length), Toast.LENGTH_SHORT).show();
        } else {
            mDynamicPwdTask = new GetDynamicPwdTask();
            mDynamicPwdTask.execute(phone);
        }
    }

    /**
     * Applies the same three phone checks as getAuthCode, then requires a non-empty code. The task
     * receives phone and code in that order, which doInBackground reads as params[0] and
     * params[1].
     */
    @OnClick(R.id.btn_next)
    void doNext() {
        String username = mUsernameInput.getText().toString();
        String authCode = mAuthCodeInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, R.string.pls_input_account, Toast.LENGTH_SHORT).show();
        } else if (!PhoneNumberUtils.isGlobalPhoneNumber(username)) {
            Toast.makeText(this, R.string.pls_input_validate_account, Toast.LENGTH_SHORT).show();
        } else if (username.length() != 11) {
            Toast.makeText(this, getString(R.string.pls_input_validate_account_length), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(this, R.string.pls_input_dynamic_password, Toast.LENGTH_SHORT).show();
        } else {
            veryAuthCodeTask = new VeryAuthCodeTask();
            veryAuthCodeTask.execute(username, authCode);
        }
    }

    private class GetDynamicPwdTask extends AsyncTask<String, Void, SResponseModel> {

        @Override
        protected void onPreExecute() {
            // Disabling the button on the UI thread before the request blocks a second send while
            // this one is pending.
            mGetAuthCodeButton.setEnabled(false);
            mGetAuthCodeButton.setText(R.string.btn_getting_dynamicpwd);
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Runs off the UI thread. onPostExecute reads result.errorcode without a null check,
            // so this call has to return a response object.
            return RegisterManager.getInstance().authCodeForReset(params[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            mDynamicPwdTask = null;
            // On failure the button is restored to its normal text and enabled again so the user
            // can retry, and the server message is shown.
            if (result.errorcode != ErrorCodeDefine.KOPERATIONSUCCESS) {
                mGetAuthCodeButton.setEnabled(true);
                mGetAuthCodeButton.setText(R.string.btn_get_dynamic_password);
                Toast.makeText(ResetPasswordActivity0.this, result.message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ResetPasswordActivity0.this, R.string.get_dynamic_pwd_success, Toast.LENGTH_SHORT).show();
                // Stops any earlier countdown so that two runnables never post ticks to the same
                // button.
                if (mDynamicDelayRunnable != null) {
                    mDynamicDelayRunnable.stop();
                }
                mDynamicDelayRunnable = new DynamicDelayRunnable();
                mDynamicDelayRunnable.start();
            }
        }

        @Override
        protected void onCancelled() {
            mDynamicPwdTask = null;
        }
    }

    /**
     * Holds the verify request while it runs; onDestroy cancels it.
     */
    VeryAuthCodeTask veryAuthCodeTask;

    private class VeryAuthCodeTask extends AsyncTask<String, Void, SResponseModel> {

        /**
         * Set in doInBackground so that onPostExecute can forward the verified phone and code to
         * the next step.
         */
        String phone;
        String code;

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            phone = params[0];
            code = params[1];
            return LoginManager.getInstance().verifyAuthCode(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            veryAuthCodeTask = null;
            // dismissAllowingStateLoss avoids an exception if the activity saved its state while
            // the request was running.
            mProgressDialog.dismissAllowingStateLoss();
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(getApplicationContext(), result.message);
                }
                // Finishing before starting the next step removes this screen from the back stack,
                // so Back from step two does not return here.
                finish();
                startActivity(new Intent(ResetPasswordActivity0.this, ResetPasswordActivity1.class).putExtra("phone", phone).putExtra("code", code));
            } else if(PublicDefine.isStringLengthMoreThanZero(result.message)){
                ToastHelper.showToast(ResetPasswordActivity0.this, result.message);
            }
        }

        @Override
        protected void onCancelled() {
            veryAuthCodeTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Counts down on the send button and re-enables it at zero. Each run handles one tick and
     * reposts itself one second later.
     */
    private class DynamicDelayRunnable implements Runnable {

        private int delay = 30;
        private boolean stop = false;

        @Override
        public void run() {
            // delay is decremented before any check, so the first run shows 29. Trace: the runs
            // show 29, 28, … 1, one per second. The 30th run, about 29 seconds after start, brings
            // delay to 0, which restores the text and enables the button.
            delay--;
            // A stopped instance returns without touching the button or reposting, so it cannot
            // resume the countdown.
            if (stop) {
                return;
            }
            // Guards against the view field having been cleared before a tick arrives.
            if (mGetAuthCodeButton == null) {
                return;
            }
            if (delay <= 0) {
                mGetAuthCodeButton.setText(R.string.btn_get_dynamic_password);
                mGetAuthCodeButton.setEnabled(true);
            } else {
                mGetAuthCodeButton.setText(getString(R.string.btn_get_dynamicpwd_later, delay));
                mGetAuthCodeButton.postDelayed(this, 1000);
            }
        }

        /**
         * Clears the stop flag and removes pending posts of this instance. It then posts the
         * mDynamicDelayRunnable field, not this, which is the same object only when the field was
         * assigned before start, as onPostExecute does.
         */
        public void start() {
            stop = false;
            mGetAuthCodeButton.removeCallbacks(this);
            mGetAuthCodeButton.post(mDynamicDelayRunnable);
        }

        public void stop() {
            stop = true;
            mGetAuthCodeButton.removeCallbacks(this);
        }
    }

    /**
     * Only the verify task is cancelled here. Once cancelled, it runs onCancelled instead of
     * onPostExecute, so the progress dialog is dismissed and no navigation happens.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (veryAuthCodeTask != null) {
            veryAuthCodeTask.cancel(true);
            veryAuthCodeTask = null;
        }
    }
}
