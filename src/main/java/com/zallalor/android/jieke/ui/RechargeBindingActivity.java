/*
 * Binds a card to the signed-in account. doBind checks that the three inputs are non-empty, then
 * starts BindJulyCardTask, which shows a progress dialog and calls AccountManager.bindJulyCard off
 * the main thread. On success it starts RefreshTask with the server's result string. RefreshTask
 * reloads the current user's account info, then on success finishes and opens a web page when that
 * string is not empty. mBindJulyCardTask and mRefreshTask are non-null only while their task runs,
 * and each task clears its own field when it ends or is cancelled.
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

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class RechargeBindingActivity extends BaseActivity {

    @InjectView(R.id.edit_text1)
    EditText mJulyCardNoInput;

    @InjectView(R.id.edit_text2)
    EditText mIdCardInput;

    @InjectView(R.id.edit_text3)
    EditText mPasswordInput;

    ImageButton mActionBarBackIb;
    TextView mActionBarTitleTv;

    ProgressDialogFrag mProgressDialog;
    BindJulyCardTask mBindJulyCardTask;
    RefreshTask mRefreshTask;

    AccountModel mAccount;

    /**
     * Must run after setContentView, since the toolbar is found in the inflated layout.
     */
    private void initToolbar() {
        mToolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContentTransparent(getString(R.string.title_bind),true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_binding);
        // Injection must follow setContentView so the view ids resolve; it fills the three
        // EditText fields and hooks the bind and cancel buttons.
        ButterKnife.inject(this);

        initToolbar();

        getWindow().setBackgroundDrawableResource(R.drawable.bg_main);

        // Captured once here; a bind passes this account to the task, while RefreshTask reads the
        // current user again when it runs.
        mAccount = AccountInfo.getInstance().getCurrentUser();
    }

    @OnClick(R.id.btn_bind)
    void doBind(){
        // These values serve only the checks below; the task reads the fields again on its
        // background thread.
        final String julyCardNo = mJulyCardNoInput.getText().toString();
        final String idCard = mIdCardInput.getText().toString();
        final String password = mPasswordInput.getText().toString();
        // Checks run card number, then ID, then password, so only the first empty field is
        // reported; with all three empty, only the card number prompt shows.
        if (TextUtils.isEmpty(julyCardNo)) {
            Toast.makeText(this,R.string.pls_input_julycardno,Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(this,R.string.pls_input_idcard,Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this,R.string.pls_input_password,Toast.LENGTH_SHORT).show();
            return;
        }

        // A tap while a bind is still running is ignored, so onDestroy cancels the only one.
        if (mBindJulyCardTask != null) {
            return;
        }
        mBindJulyCardTask = new BindJulyCardTask();
        mBindJulyCardTask.execute(mAccount);
    }

    /**
     * Closes without setting a result.
     */
    @OnClick(R.id.btn_cancel)
    void toCancel(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background call; once doInBackground returns, onCancelled
        // runs instead of onPostExecute and dismisses the dialog.
        if (mBindJulyCardTask != null) {
            mBindJulyCardTask.cancel(true);
            mBindJulyCardTask = null;
        }
    }


    /**
     * Chained after a successful bind; params carries the bind result string through the
     * constructor rather than through execute.
     */
    private class RefreshTask extends AsyncTask<String,Void,SResponseModel> {
        String params;

        public RefreshTask(String params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Uses the current user's id read at run time, not mAccount.
            SResponseModel response = AccountManager.getInstance().refreshSelfAccountInfo(AccountInfo.getInstance().getCurrentUser().id);
            return response;
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            mRefreshTask = null;
            // setResult comes before finish, so the caller receives RESULT_OK; the web page opens
            // afterwards with this activity as context.
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                setResult(RESULT_OK);
                finish();
                // A null or empty result string skips the page; otherwise it becomes the query
                // part of the page address.
                if (!TextUtils.isEmpty(params)) {
                    BigDataActivity.startWebViewActivity(RechargeBindingActivity.this, "数据之旅", "https://h5.service.example/jsp/h5page/h5data.jsp?" + params);
                }
            } else {
                Toast.makeText(RechargeBindingActivity.this, result.message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            mRefreshTask = null;
        }
    }

    /**
     * Runs one bind request; the dialog shown in onPreExecute is dismissed in both onPostExecute
     * and onCancelled.
     */
    private class BindJulyCardTask extends AsyncTask<AccountModel,Void,SResponseModel> {
        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(),"progress");
        }

        @Override
        protected SResponseModel doInBackground(AccountModel... params) {
            AccountModel account = params[0];
            SResponseModel response = AccountManager.getInstance().bindJulyCard(
                    account.id,
                    mJulyCardNoInput.getText().toString(),
                    mIdCardInput.getText().toString(),
                    mPasswordInput.getText().toString());
            return response;
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Cleared first, so a new tap can start another bind even when this one failed.
            mBindJulyCardTask = null;
            // dismissAllowingStateLoss avoids an exception if the activity's state has already
            // been saved.
            mProgressDialog.dismissAllowingStateLoss();
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                setResult(RESULT_OK);
                // At most one refresh runs at a time, even if several binds succeed in a row.
                if (mRefreshTask == null) {
                    mRefreshTask = new RefreshTask(result.result);
                    mRefreshTask.execute();
                }
            } else {
                Toast.makeText(RechargeBindingActivity.this, result.message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            mBindJulyCardTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }
}
