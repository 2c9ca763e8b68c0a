/*
 * Lets the signed-in user set their sex with one tap. Each option builds an account model holding
 * only the user's id and a sex code, then runs an UpdateProfileTask. That task shows a progress
 * dialog, sends the update off the main thread and closes the screen on success. The activity and
 * the task share the task reference and the dialog field, and onDestroy cancels a running task so
 * its cleanup runs through onCancelled rather than onPostExecute.
 */
package com.zallalor.android.jieke.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.profilemanager.ProfileManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

/**
 * 性别
 */
public class ProfileEditSexActivity extends BaseActivity {
    public static final String TAG = "ProfileEditSexActivity";

    /**
     * Set by each task's onPreExecute and dismissed in that task's onPostExecute or onCancelled,
     * so it always refers to the dialog of the most recently started task.
     */
    ProgressDialogFrag mProgressDialog;
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_profile_edit_sex), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit_sex);
        ButterKnife.inject(this);
        initToolbar();
    }
    @OnClick(R.id.layout1)
    void doSubmitSex1(){
        AccountModel mAccount = new AccountModel();
        mAccount.id = AccountInfo.getInstance().getCurrentUser().id;
        // Sex code "1" belongs to this option, and doSubmitSex0 sends "0"; every other field of
        // the new model keeps its default.
        mAccount.sex="1";
        updateProfileTask=new UpdateProfileTask(mAccount);
        updateProfileTask.execute();
    }
    @OnClick(R.id.layout2)
    void doSubmitSex0(){
        AccountModel mAccount = new AccountModel();
        mAccount.id = AccountInfo.getInstance().getCurrentUser().id;
        mAccount.sex="0";
        updateProfileTask=new UpdateProfileTask(mAccount);
        updateProfileTask.execute();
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
            // Cleared first so that a later onDestroy does not cancel a task that has already
            // finished.
            updateProfileTask = null;
            mProgressDialog.dismissAllowingStateLoss();
            // On failure the screen stays open, and a toast appears only when the response carries
            // a non-empty message.
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                finish();
            } else
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(ProfileEditSexActivity.this, result.message);
            }
        }

        @Override
        protected void onCancelled() {
            updateProfileTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so finish is not
        // called on a destroyed activity; passing true also interrupts the background thread if it
        // is running.
        if(updateProfileTask!=null){
            updateProfileTask.cancel(true);
            updateProfileTask=null;
        }
    }
}
