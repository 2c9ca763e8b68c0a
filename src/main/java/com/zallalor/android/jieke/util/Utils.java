package com.zallalor.android.jieke.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具方法
 */
public class Utils {

    // 两次点击的间隔（毫秒）
    private static final long CLICK_INTERVAL = 500;

    private static int lastClickId;
    private static long lastClickTime;

    private static int lastDoubleClickId;
    private static long lastDoubleClickTime;

    public static int dpTopx(Context context, int dp) {
        return dpTopx(context, (float) dp);
    }

    public static int dpTopx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 文件或目录（含子目录）的总字节数，不存在时为 0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    /**
     * 删除文件或目录（含子目录）
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }

    public static String getTimeStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    public static Integer parseInteger(String value) {
        return Integer.valueOf(value);
    }

    public static Double parseDouble(String value) {
        return Double.valueOf(value);
    }

    /**
     * 防抖动：同一控件在间隔内再次点击时返回 true（应忽略）
     */
    public static synchronized boolean clickCheck(int id, long time) {
        boolean repeated = id == lastClickId && time - lastClickTime < CLICK_INTERVAL;
        lastClickId = id;
        lastClickTime = time;
        return repeated;
    }

    /**
     * 双击：同一控件在间隔内第二次点击时返回 true
     */
    public static synchronized boolean doubleClickCheck(int id, long time) {
        boolean isDouble = id == lastDoubleClickId && time - lastDoubleClickTime < CLICK_INTERVAL;
        lastDoubleClickId = id;
        lastDoubleClickTime = isDouble ? 0 : time;
        return isDouble;
    }
}
