/*
 * Shared definitions: a server address enum built from a string resource, an error-code enum
 * mapped onto ErrorCodeDefine, a network check, cursor reading, and app storage paths for the
 * cache and the welcome cover. Every method goes through MyApplication.getInstance(), so none of
 * them works before the application's onCreate has run.
 */
package com.zallalor.android.jieke.sys;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 公共定义：服务器地址、错误代码、网络状态与存储路径。
 */
public class PublicDefine {

    /**
     * 服务器地址，均由配置 R.string.server_url（以 "/" 结尾）得出，调用时读取。
     */
    public enum IP {
        // 接口地址，以 "/" 结尾
        NFSERVERIP(""),
        // H5 页面地址，不以 "/" 结尾
        NFWEBIP("web"),
        // 图片上传地址
        RESOURCEIP("upload"),
        // 身份证上传地址
        IDCARDIP("upload_idcard");

        private final String path;

        IP(String path) {
            this.path = path;
        }

        /**
         * The resource is read on every call rather than when the enum is created. If server_url
         * is S/, then RESOURCEIP is S/upload and NFSERVERIP is S/ itself.
         */
        public String getValue() {
            return MyApplication.getInstance().getString(R.string.server_url) + path;
        }
    }

    /**
     * 错误代码，取自 publicdefine.ErrorCodeDefine。
     */
    public enum ERRORCODE {
        EOPERATIONSUCCESS(ErrorCodeDefine.KOPERATIONSUCCESS),
        EOPERATIONFAILED(ErrorCodeDefine.KOPERATIONFAILED),
        ESERVERERROR(ErrorCodeDefine.KSERVERERROR),
        ENETWORKERROR(ErrorCodeDefine.KNETWORKERROR),
        ELATLNGERROR(ErrorCodeDefine.KLATLNGERROR),
        ENORMAL(ErrorCodeDefine.KNORMAL),
        EMPTY(ErrorCodeDefine.KEMPTY);

        private final int code;

        ERRORCODE(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // disconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 读取游标的全部记录，每行一个 ContentValues
     */
    public static ArrayList<Object> readAllValue(Cursor cursor) {
        ArrayList<Object> list = new ArrayList<>();
        // moveToNext starts from the cursor's current position, so rows before it are skipped. The
        // cursor ends past the last row and is not closed.
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            // Each row becomes its own ContentValues, keyed by column name.
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            list.add(values);
        }
        return list;
    }

    /**
     * 应用的存储目录（外部存储不可用时为内部目录）
     */
    public static String getExternalPath() {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is used instead.
        File dir = MyApplication.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = MyApplication.getInstance().getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 可清除的缓存目录（设置页统计并清除）
     */
    public static String getPhoneCardStoragePath() {
        // Cache subfolder under the storage path, created on every call if it is missing.
        File dir = new File(getExternalPath(), "Cache");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 欢迎页封面图片文件
     */
    public static String getWelcomePath() {
        return getExternalPath() + File.separator + "welcome.jpg";
    }

    /**
     * 保存欢迎页封面图片
     */
    public static void saveWelcomePath(Bitmap bitmap) {
        try {
            // Overwrites welcome.jpg each time at full JPEG quality. Any error is only printed, so
            // callers are not told when the save fails.
            FileOutputStream out = new FileOutputStream(getWelcomePath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
