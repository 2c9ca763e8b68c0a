/*
 * Shows the user's mission list and lets them sign in with one button. onCreate sets the layout,
 * binds btn1 through ButterKnife, sets up the toolbar and places a new MissionListFrag into
 * container1. A click on btn1 runs SignInTask, which calls the mission manager's signIn off the
 * main thread and then toasts the server's message. The signInTask field holds the running task so
 * that onDestroy can cancel it.
 */
package com.zallalor.android.jieke.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.missionmanager.MissionManger;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

/** 我的任务主页 */
public class MissionMyActivity extends BaseActivity {
    public static final String TAG = "MissionMyActivity";

    SignInTask signInTask;

    /**
     * Must run after setContentView, because it looks the toolbar up in the inflated layout;
     * mToolbar is inherited from BaseActivity.
     */
    private void initToolbar() {
        // make content_toolbar contain title
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_my_mission), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mission);
        ButterKnife.inject(this);

        initToolbar();

        // Runs on every onCreate, so a recreated activity also puts a fresh MissionListFrag into
        // container1.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MissionListFrag fragment = new MissionListFrag();
        transaction.replace(R.id.container1, fragment);
        transaction.commit();
    }

    @OnClick(R.id.btn1)
    void doSignIn() {
        // Each click starts a new task, and the field keeps only the latest one.
        signInTask = new SignInTask();
        signInTask.execute();
    }

    private class SignInTask extends AsyncTask<String, Void, SResponseModel> {
        @Override
        protected SResponseModel doInBackground(String... params) {
            return MissionManger.getInstance().signIn();
        }

        @Override
        protected void onPostExecute(final SResponseModel result) {
            signInTask = null;
            // Both outcomes show the message only when it is non-empty, so a result with no text
            // shows nothing.
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(MissionMyActivity.this, result.message);
                }
            } else {
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(MissionMyActivity.this, result.message);
                }
            }
        }

        @Override
        protected void onCancelled() {
            signInTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (signInTask != null) {
            signInTask.cancel(true);
            signInTask = null;
        }
    }
}
