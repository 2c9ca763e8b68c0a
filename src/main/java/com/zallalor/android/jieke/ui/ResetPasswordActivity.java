/*
 * Changes the account password. doSubmit checks the three inputs, the second and third must match,
 * and the first must differ from them. ModifyPasswordTask then sends the first and third values to
 * LoginManager.modifyPassword off the main thread. On success it shows any server message, logs
 * out and finishes; on failure it shows the message only. onDestroy cancels a pending task.
 */
package com.zallalor.android.jieke.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.loginmanager.LoginManager;
import com.zallalor.android.jieke.manager.logoutmanager.LogoutManager;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class ResetPasswordActivity extends BaseActivity {
    public static final String TAG = "ResetPasswordActivity";

    @InjectView(R.id.edit_text1) EditText mPassword1;
    @InjectView(R.id.edit_text2) EditText mPassword2;
    @InjectView(R.id.edit_text3) EditText mPassword3;

    ProgressDialogFrag mProgressDialog;
    ModifyPasswordTask modifyPasswordTask;

    private void initToolbar(){
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        setToolbarContent(getString(R.string.activity_change_password),true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Injection must follow setContentView, since the injector finds the inputs and the submit
        // view in the inflated layout.
        ButterKnife.inject(this);

        initToolbar();
    }

    @OnClick(R.id.action_bar_options_menu)
    void doSubmit() {
        String password1 = mPassword1.getText().toString();
        String password2 = mPassword2.getText().toString();
        String password3 = mPassword3.getText().toString();

        // Checks run in order and the first failure shows its toast and returns without starting a
        // task.
        if (TextUtils.isEmpty(password1)) {
            Toast.makeText(this, R.string.pls_input_password, Toast.LENGTH_SHORT).show();
            return ;
        }
        if (TextUtils.isEmpty(password2)) {
            Toast.makeText(this, R.string.pls_input_password, Toast.LENGTH_SHORT).show();
            return ;
        }
        if (TextUtils.isEmpty(password3)) {
            Toast.makeText(this, R.string.pls_input_password, Toast.LENGTH_SHORT).show();
            return ;
        }

        // For example "abc123" against "abc124" shows password_not_same.
        if (!password2.equals(password3)) {
            Toast.makeText(this, R.string.password_not_same, Toast.LENGTH_SHORT).show();
            return ;
        }

        // At this point password2 equals password3, so this rejects a new password identical to
        // the first field's value.
        if(password1.equals(password3)){
            Toast.makeText(this, R.string.password_old_new_same, Toast.LENGTH_SHORT).show();
            return;
        }

        // Minimum length is six: "abc12" is rejected, "abc123" passes.
        if(password2.length() < 6){
            Toast.makeText(this, getString(R.string.pls_input_valid_password), Toast.LENGTH_SHORT).show();
            return;
        }

        if(password3.length() < 6){
            Toast.makeText(this, getString(R.string.pls_input_valid_password), Toast.LENGTH_SHORT).show();
            return;
        }

        // A new task per submit, since an AsyncTask instance runs only once.
        modifyPasswordTask = new ModifyPasswordTask();
        modifyPasswordTask.execute(password1, password3);
    }

    private class ModifyPasswordTask extends AsyncTask<String, Void, SResponseModel> {

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            // The first argument is the first field's value and the second is the new password, in
            // the order passed to execute.
            return LoginManager.getInstance().modifyPassword(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            modifyPasswordTask = null;
            mProgressDialog.dismissAllowingStateLoss();

            if(result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
                // The application context is used for this toast because the activity finishes
                // right after; empty messages are not shown.
                if(PublicDefine.isStringLengthMoreThanZero(result.message)){
                    ToastHelper.showToast(getApplicationContext(), result.message);
                }
                new LogoutManager().logout();
                finish();
            }
            else {
                if(PublicDefine.isStringLengthMoreThanZero(result.message)){
                    ToastHelper.showToast(ResetPasswordActivity.this, result.message);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after cancel(true), so no logout or finish happens.
            modifyPasswordTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps onPostExecute from touching the dialog or finishing an activity
        // that is already destroyed.
        super.onDestroy();

        if (modifyPasswordTask != null) {
            modifyPasswordTask.cancel(true);
            modifyPasswordTask = null;
        }
    }
}
