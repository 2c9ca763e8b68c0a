/*
 * Static helpers for unit conversion, package info lookups, recursive file size and deletion, date
 * formatting, tap filtering, area names and chat unread counts. The two tap checks keep separate
 * static state under the class lock, so they do not affect each other. The area and chat helpers
 * read the local database and the chat SDK directly.
 */
package com.zallalor.android.jieke.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.AreaModel;
import android.content.pm.PackageInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed package lookup gives 0 here and an empty name in getAppVersion.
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
        // listFiles returns null for an unreadable directory, which then counts as 0.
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
        // Children are deleted first because File.delete fails on a non-empty directory; failures
        // are not reported.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }

    public static String getTimeStr(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    public static Integer parseInteger(String value) {
        // Null or non-numeric text throws NumberFormatException.
        return Integer.valueOf(value);
    }

    public static Double parseDouble(String value) {
        return Double.valueOf(value);
    }

    /**
     * 防抖动：同一控件在间隔内再次点击时返回 true（应忽略）
     */
    public static synchronized boolean clickCheck(int id, long time) {
        // Example: taps on id 7 at 1000 and 1300 ms return true for the second. Every tap updates
        // the time, so taps kept 400 ms apart all stay rejected.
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
        // Resetting the time to 0 after a double means a third tap starts a new pair: taps at
        // 1000, 1200 and 1300 give false, true and false.
        lastDoubleClickTime = isDouble ? 0 : time;
        return isDouble;
    }

    // 以下为旧版界面所用

    public static boolean isNetworkConnected(Context context) {
        return com.zallalor.android.jieke.sys.PublicDefine.isNetworkConnected();
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** 地区代码 → 从省到区县的完整名称，如 "广东省 深圳市 南山区" */
    public static String getCompleteAreaName(String code) {
        String name = "";
        while (!TextUtils.isEmpty(code)) {
            ArrayList<AreaModel> areas = DBTools.queryArea(code);
            if (areas.isEmpty()) {
                break;
            }
            // The loop walks from the given code up through parentCode, putting each name in
            // front. It uses only the first row and stops at an empty code or at a code with no
            // match.
            name = TextUtils.isEmpty(name) ? areas.get(0).name : areas.get(0).name + " " + name;
            code = areas.get(0).parentCode;
        }
        return name;
    }

    /** 刚才、n 分钟前、n 小时前，超过一天为给定格式的日期 */
    public static String formatTimeIntervalSinceNow(Context context, long time, SimpleDateFormat format) {
        // Integer division floors the result: 90 minutes gives "1小时前", and a future time gives
        // negative minutes and "刚刚". From 1440 minutes on, the given format is used.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return format.format(new Date(time));
    }

    /** 旧版聊天：与该用户的会话里未读的消息数 */
    public static int getItemUnreadMsgCount(String fromUser) {
        return EMChatManager.getInstance().getConversation(fromUser).getUnreadMsgCount();
    }

    public static int getUnreadMsgCount() {
        // Total unread count across all conversations, read from EMChatManager.
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    /** 旧版聊天：与该用户最近的一条消息，没有时为 null */
    public static EMMessage getItemRecentMessage(String userName) {
        return EMChatManager.getInstance().getConversation(userName).getLastMessage();
    }
}
