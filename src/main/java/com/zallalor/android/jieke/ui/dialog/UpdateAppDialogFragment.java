/*
 * Offers a new app version and downloads it when the user confirms. newInstance stores the apk url
 * and the update text, onCreateDialog shows the text under a fixed title, and OK runs downloadApp.
 * On Honeycomb and later, downloadApp uses DownloadManager and keeps the last download id in
 * default SharedPreferences. A repeated request for the same url can then show progress or open
 * the finished apk instead of downloading again, while older systems open the url in a viewer
 * activity.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.util.Utils;

/**
 * Dialog offering to download a new app version
 *
 */
public class UpdateAppDialogFragment extends DialogFragment {

    private static final String KEY_URL = "UpdateAppDialogFragment:url";
    private static final String KEY_UPDATE_INFO = "UpdateAppDialogFragment:update-info";

    /**
     * Public so other code can read the stored download id; it holds -1 or no entry when nothing
     * has been enqueued.
     */
    public static final String KEY_USER_APK_DOWNLOAD_ID = "download-ak-id";

    public static UpdateAppDialogFragment newInstance(String url, String msg) {
        UpdateAppDialogFragment dialog = new UpdateAppDialogFragment();
        Bundle b = new Bundle();
        b.putString(KEY_URL, url);
        b.putString(KEY_UPDATE_INFO, msg);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getString(R.string.dialog_have_new_version_msg);
        String info = getArguments().getString(KEY_UPDATE_INFO);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(message)
                .setMessage(info)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApp();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null);
        return builder.create();
    }

    /**
     * Downloads the new version with DownloadManager on API 11+,
     * otherwise opens the url in a browser.
     */
    @TargetApi(11)
    private void downloadApp() {
        String url = getArguments().getString(KEY_URL);

        // The DownloadManager path calls setNotificationVisibility, which needs API 11, matching
        // @TargetApi(11).
        if (Utils.hasHoneycomb()) {
            /* enable download by DownloadManager */
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Toast.makeText(getActivity(),
                        R.string.download_fail_no_sdcard_toast,
                        Toast.LENGTH_SHORT).show();
            } else {
                DownloadManager downloadManager = (DownloadManager) 
                        getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(url);
                SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // A value of -1 means no earlier download was stored, so the code goes straight to
                // a fresh enqueue.
                long id = shared.getLong(KEY_USER_APK_DOWNLOAD_ID, -1);
                if (id != -1) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor c = downloadManager.query(query);
                    try {
                        if (c != null) {
                            if (c.moveToFirst()) {
                                String downloadUrl = c.getString(c
                                        .getColumnIndex(DownloadManager.COLUMN_URI));
                                // A stored download is reused only when its url equals this one; a
                                // different url falls through to the fresh enqueue below.
                                if (uri.compareTo(Uri.parse(downloadUrl)) == 0) {
                                    // same url as the previous download
                                    String fileUri = c.getString(c
                                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                                    // No local file or a failed status leaves nothing to reuse, so
                                    // the code enqueues again and overwrites the stored id.
                                    if (fileUri == null || c.getInt(c.getColumnIndex(
                                            DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) { // not downloaded before, or failed
                                        DownloadManager.Request request = new DownloadManager.Request(
                                                uri);
                                        request.setTitle(getString(R.string.app_name));
                                        request.setMimeType("application/vnd.android.package-archive");
                                        request.setNotificationVisibility(
                                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                        request.setDestinationInExternalPublicDir(
                                                Environment.DIRECTORY_DOWNLOADS,
                                                "update.apk");
                                        long downId = downloadManager
                                                .enqueue(request);
                                        PreferenceManager
                                                .getDefaultSharedPreferences(getActivity())
                                                .edit()
                                                .putLong(KEY_USER_APK_DOWNLOAD_ID,
                                                        downId).commit();
                                    } else {
                                        // download before
                                        int status = c
                                                .getInt(c
                                                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                                        // A download still pending, running or paused gets only a
                                        // toast, so tapping again never starts a duplicate.
                                        if (status == DownloadManager.STATUS_PAUSED
                                                || status == DownloadManager.STATUS_PENDING
                                                || status == DownloadManager.STATUS_RUNNING) {
                                            Toast.makeText(
                                                    getActivity(),
                                                    R.string.downloading_toast,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // For any other status with a local file, the file is
                                            // opened with the apk MIME type so the system can
                                            // offer to install it.
                                            Intent intent = new Intent(
                                                    Intent.ACTION_VIEW);
                                            // COLUMN_LOCAL_URI already holds a file:// uri
                                            intent.setDataAndType(
                                                    Uri.parse(fileUri),
                                                    "application/vnd.android.package-archive");
                                            startActivity(intent);
                                        }
                                    }
                                    // Returning here skips the fresh enqueue below, and the
                                    // finally block still closes the cursor.
                                    return;
                                }
                            }
                        }
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }

                // no earlier download of this url to reuse

                DownloadManager.Request request = new DownloadManager.Request(
                        uri);
                // Reached when no id is stored, when the query finds no row for it, or when the
                // row's url differs from the requested one.
                request.setTitle(getString(R.string.app_name));
                request.setMimeType("application/vnd.android.package-archive");
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, "update.apk");
                long downId = downloadManager.enqueue(request);

                // Saving the new id lets the next tap find this download and reuse it.
                PreferenceManager.getDefaultSharedPreferences(getActivity())
                        .edit().putLong(KEY_USER_APK_DOWNLOAD_ID, downId)
                        .commit();
            }
        } else {
            // Below API 11 the url goes to whatever activity handles ACTION_VIEW, and nothing is
            // recorded.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }

    }
}
