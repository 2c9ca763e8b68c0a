/*
 * Builds and shows the update prompt in its constructor, and handles the update button in
 * downloadApp. The id DownloadManager returns is kept in default SharedPreferences. A later prompt
 * for the same apk url can therefore find that download, report it as still running, or install
 * the finished file instead of fetching it twice. The force flag decides whether the dialog can be
 * cancelled, whether it has a cancel button, and whether it stays open after the update click.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.zallalor.android.jieke.R;

/**
 * Shows the new version's notes as soon as it is built. The update button downloads the apk with
 * DownloadManager, or opens an apk downloaded before. A forced update has no cancel button, cannot
 * be cancelled and stays open after the update button.
 */
public class UpdateAppDialog {

    // 与UpdateAppDialogFragment共用的下载id键
    static final String KEY_USER_APK_DOWNLOAD_ID = "download-ak-id";

    Activity activity;
    String apkUrl;
    AlertDialog dialog;

    public UpdateAppDialog(Activity activity, String apkUrl, String content, boolean force) {
        this.activity = activity;
        this.apkUrl = apkUrl;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_have_new_version_msg)
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApp();
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.btn_cancel, null);
        }
        dialog = builder.create();
        // Touching outside follows the same rule as the back key: both close the dialog only when
        // the update is optional.
        dialog.setCanceledOnTouchOutside(!force);
        dialog.show();
        if (force) {
            // 强制更新：点击后不关闭
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApp();
                }
            });
        }
    }

    /**
     * Same steps as UpdateAppDialogFragment: a finished earlier download of the same url is opened
     * for install, a running one only shows a toast, otherwise a new download is queued.
     */
    void downloadApp() {
        // The download below writes to the public external Downloads folder, so without mounted
        // storage the method stops with a toast.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(activity, R.string.download_fail_no_sdcard_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(apkUrl);
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(activity);
        // -1 means no download id has been saved yet, which skips the lookup.
        long id = shared.getLong(KEY_USER_APK_DOWNLOAD_ID, -1);
        if (id != -1) {
            Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            try {
                // The saved download counts only if DownloadManager still has it and its uri
                // equals apkUrl. For a new url the old record is ignored and a fresh download
                // starts.
                if (c != null && c.moveToFirst()
                        && uri.equals(Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI))))) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // Paused, pending or running all mean the file is still coming, so the user
                    // only gets a toast and no second download is queued.
                    if (status == DownloadManager.STATUS_PAUSED
                            || status == DownloadManager.STATUS_PENDING
                            || status == DownloadManager.STATUS_RUNNING) {
                        Toast.makeText(activity, R.string.downloading_toast, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A failed download, or a success without a local file, falls through and is
                    // queued again.
                    if (status == DownloadManager.STATUS_SUCCESSFUL && fileUri != null) {
                        // 已下载过，直接安装
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
                        activity.startActivity(intent);
                        return;
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(activity.getString(R.string.app_name));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Each new download targets update.apk in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "update.apk");
        long downId = downloadManager.enqueue(request);
        // The new id replaces the previous one, so only the latest download is checked next time.
        shared.edit().putLong(KEY_USER_APK_DOWNLOAD_ID, downId).apply();
        Toast.makeText(activity, R.string.downloading_toast, Toast.LENGTH_SHORT).show();
    }
}
