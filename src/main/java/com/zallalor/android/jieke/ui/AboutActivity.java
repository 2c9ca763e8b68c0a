/*
 * Shows the about screen: the installed version name, an underlined agreement link, and rows that
 * open a web page, the store listing, a chat with a fixed customer-service account, the advice
 * screen, an update check and a dial confirmation. The update check runs in InitTask on a
 * background thread. mInitTask holds the running task, which blocks a second check; the field is
 * cleared when the task finishes or is cancelled, and onDestroy cancels any task still running.
 * ButterKnife.inject must run before onCreate touches the bound views.
 */
package com.zallalor.android.jieke.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.commonmanager.CommonManager;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SAppVerModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.zallalor.android.jieke.ui.dialog.DialConfirmDialog;
import com.zallalor.android.jieke.ui.dialog.UpdateAppDialogFragment;
import com.zallalor.android.jieke.util.ModelUtils;
import com.zallalor.android.jieke.util.Utils;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
    private static final String TAG = "AboutActivity";

    /**
     * Bound by the view injector to text1, which also carries the toScan click handler.
     */
    @InjectView(R.id.text1)
    TextView mProtocolTv;
    @InjectView(R.id.text3)
    TextView mVersionCodeTv;

    /**
     * Non-null only while an update check is running; toUpgrade uses it to avoid starting a second
     * check.
     */
    InitTask mInitTask;

    /**
     * Looks up the toolbar by id, so it must run after setContentView.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_about), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_0);
        // Binds mProtocolTv and mVersionCodeTv and the click handlers; they are null until this
        // call.
        ButterKnife.inject(this);
        initToolbar();
        // Stays empty if the package lookup throws, so the text view then shows nothing.
        String versionCode= "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // TextUtils.isEmpty also covers a null versionName, which keeps setText from receiving
        // null.
        mVersionCodeTv.setText(TextUtils.isEmpty(versionCode)? "" : versionCode);

        // Underlines the agreement text so it reads as a link.
        mProtocolTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.text1) void toScan() {
        WebViewActivity.startWebViewActivity(this, "示例平台服务使用协议", "https://agreement.example/jsp/app/agreement.html");
    }

    @OnClick(R.id.layout1) void toComment() {
        // The market scheme asks a store app to open this app's own listing, keyed by the package
        // name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the market URI, the tap only logs a warning instead of
            // crashing.
            Log.w(TAG, "no app handles market uri", e);
        }
    }

    @OnClick(R.id.layout2) void toContact() {
        FriendModel user = new FriendModel();
        // The chat screen is opened with a hand-built FriendModel for the customer-service account
        // rather than one loaded from the friend list.
        user.username = "10000000002";
        user.nickname = "客服";
        ChatActivity.startChatActivity(this, user);
    }

    @OnClick(R.id.layout3) void toAdvise() {
        startActivity(new Intent(this, AdviseActivity.class));
    }

    @OnClick(R.id.layout4) void toUpgrade() {
        // A tap while a check is still running does nothing.
        if (mInitTask == null) {
            mInitTask = new InitTask();
            mInitTask.execute();
        }
    }

    @OnClick(R.id.btn_contact) void doCall() {
        DialConfirmDialog dialConfirmDialog = DialConfirmDialog.newInstance("400-000-0000");
        dialConfirmDialog.show(getSupportFragmentManager(), "dial-confirm");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInitTask != null) {
            // Interrupts the background request if it is running; onCancelled then runs instead of
            // onPostExecute, so no dialog is shown on a destroyed activity.
            mInitTask.cancel(true);
            mInitTask = null;
        }
    }

    private class InitTask extends AsyncTask <Void, Void, SResponseModel> {
        /**
         * Written in doInBackground and read in onPostExecute; it stays null unless the server
         * returned success.
         */
        SAppVerModel appVerModel;
        @Override
        protected SResponseModel doInBackground(Void... voids) {
            SResponseModel resp = CommonManager.getInstance().findAppVer();
            // Only the success code 102 is trusted, and then the first list entry is taken as the
            // latest version.
            if (resp.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                appVerModel = (SAppVerModel) resp.list.get(0);
                Log.i(TAG, "app version" + appVerModel);
            }
            // The returned value is ignored; the result reaches onPostExecute through appVerModel.
            return null;
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Cleared first so the user can start another check after this one ends.
            mInitTask = null;
            // 检查是否有最新的版本，有则传入参数，提示用户升级
            if (appVerModel != null && ModelUtils.parseInteger(appVerModel.internalVer) > Utils.getAppVersionCode(AboutActivity.this)) {
                // Example: the server reports internalVer "12" and the installed version code is
                // 11, so 12 > 11 opens the dialog with the download path and release notes; with
                // 11 or lower the toast is shown instead.
                UpdateAppDialogFragment dialog = UpdateAppDialogFragment.newInstance(appVerModel.path, appVerModel.explain);
                dialog.show(getSupportFragmentManager(), "update");
            } else {
                // Also shown when the request did not succeed, because appVerModel is then null.
                ToastHelper.showToast(AboutActivity.this, "已经是最新版本");
            }
        }

        @Override
        protected void onCancelled() {
            // Lets toUpgrade start a fresh check after a cancellation.
            mInitTask = null;
        }
    }
}
