/*
 * Settings screen built as a list of four menu entries whose title resource ids also serve as
 * their identity. A tap looks up the item's titleResId and then opens the about page, a help web
 * page or the password reset screen, or asks for logout confirmation in a dialog fragment. The
 * class also holds a formatter for the video cache size and a background task that clears that
 * cache and updates a menu item's value. A share action writes the app logo to storage before
 * opening the one-key share panel.
 */
package com.zallalor.android.jieke.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.logoutmanager.LogoutManager;
import com.zallalor.android.jieke.manager.uploadmanager.DownLoadManager;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.MenuAdapter;
import com.zallalor.android.jieke.util.IOUtils;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseListActivity {
    MenuAdapter mAdapter;

    /**
     * 初始化actionBar
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_setting), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        getListView().setBackgroundColor(getResources().getColor(R.color.common_bg));

        // Each item's second argument is 0. The click handler dispatches on the title resource id
        // alone, so two items with the same title would act the same.
        mAdapter = new MenuAdapter(this);
        mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_about, 0));
        mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_function_intro, 0));
        mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_change_password, 0));
        mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_logout, 0));
        getPullRefreshListView().setAdapter(mAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item comes from the clicked ListView; a null item does nothing.
        MenuAdapter.MenuItem item = (MenuAdapter.MenuItem)l.getItemAtPosition(position);
        if (item != null) {
            switch (item.titleResId) {
                case R.string.menu_change_password:
                    Intent i = new Intent(this, ResetPasswordActivity.class);
                    startActivity(i);
                    // Finishing here means leaving the password screen does not return to
                    // settings.
                    finish();
                    break;
                case R.string.menu_logout:
                    // The confirmation is a DialogFragment, so the fragment manager keeps it
                    // across configuration changes under the "logout" tag.
                    LogoutDialogFrag dialog = new LogoutDialogFrag();
                    dialog.show(getSupportFragmentManager(), "logout");
                    break;
                case R.string.menu_about:
                    startActivity(new Intent(this, AboutActivity.class));
                    break;
                case R.string.menu_function_intro:
                    WebViewActivity.startWebViewActivity(SettingActivity.this, "功能介绍", "https://service.example/jsp/app/help.html");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Formats the cached video size in MB with two decimals. The "#.00" pattern writes no leading
     * zero, so a size that rounds to 0 gets one prefixed: 0.3 becomes "0.30MB", while 12.5 becomes
     * "12.50MB".
     */
    String getVideoCache(){
        String size = "";
        double s = DownLoadManager.getInstance().getVideoCacheSize();
        double ss = Math.round(s);
        if(ss == 0){
            size = "0" + new java.text.DecimalFormat("#.00").format(s) + "MB";
        }else{
            size = new java.text.DecimalFormat("#.00").format(s) + "MB";
        }
        return size;
    }

    /**
     * Clears the video cache off the main thread. onPostExecute then runs on the main thread,
     * toasts the outcome and, on success, rewrites the given menu item's value with the new cache
     * size and refreshes the list.
     */
    private class clearTask extends AsyncTask<String, Void, Boolean> {
        MenuAdapter.MenuItem menuItem;
        public clearTask(MenuAdapter.MenuItem item) {
            menuItem = item;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return DownLoadManager.getInstance().clearVideoCache();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                ToastHelper.showToast(SettingActivity.this, getString(R.string.video_clear_success));
                menuItem.value = getVideoCache();
                mAdapter.notifyDataSetChanged();
            } else {
                ToastHelper.showToast(SettingActivity.this, getString(R.string.video_clear_fail));
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Public and static so the fragment manager can recreate it after a configuration change
     * without holding a SettingActivity instance.
     */
    public static class LogoutDialogFrag extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.confirm_to_logout)
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout runs before the hosting activity finishes. Cancel passes a
                            // null listener, which simply dismisses the dialog.
                            LogoutManager l = new LogoutManager();
                            l.logout();
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create();
        }
    }

    /**
     * 一键分享
     */
    private void share() {
        File imgFile = new File(Environment.getDataDirectory()
                + "/data/com.zallalor.android.jieke" + "/" + "welcome.png");
        // The logo is written to a file because the share panel takes an image path rather than a
        // bitmap. If writing fails, a toast is shown and nothing is shared.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        File image = new File(PublicDefine.getPhoneCardStoragePath(), "w.png");
        if (!IOUtils.saveBitmap(bitmap, image)) {
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The SDK is initialised here, before the OnekeyShare panel is built.
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // The share link carries the current user's id and nickname as query parameters and
            // serves as the title URL, content URL and site URL alike.
            String desUrl = "https://service.example/jsp/h5page/h5data.jsp?id=" + AccountInfo.getInstance().getCurrentUser().id + "&nickname=" + AccountInfo.getInstance().getCurrentUser().nickname;
            // 标题
            oks.setTitle(getString(R.string.share_title));
            oks.setTitleUrl(desUrl);
            // 分享文本
            oks.setText("滴！索拉卡！杰客联盟重装大巴发车了！现在上车立即查看自己杰客历史，更有海量杰克元宝等你来拿！");
            // 图片的本地路径
            oks.setImagePath(image.getAbsolutePath());
            oks.setUrl(desUrl);
            // 网站名称
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(desUrl);
            // 启动分享GUI
            oks.show(this);
        }
    }
}
