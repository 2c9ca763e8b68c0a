/*
 * Turns resource ids into strings and routes every message to one private show(), which displays
 * it on the main thread. Calls without an Activity use the application context.
 */
package com.zallalor.android.jieke.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zallalor.android.jieke.MyApplication;

/**
 * 提示：交给 com.dallerio.android.helper.ToastHelper 显示。
 * 后台线程的调用（如设置页清除缓存）转到主线程显示。
 */
public class ToastHelper {

    public static void show(int resId) {
        show(MyApplication.getInstance().getString(resId));
    }

    public static void show(String msg) {
        show(MyApplication.getInstance(), msg);
    }

    public static void show(Activity activity, int resId) {
        show(activity, activity.getString(resId));
    }

    private static void show(final Context context, final String msg) {
        // Off the main thread, the toast is posted to the main looper, so it appears later and the
        // caller does not wait.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            com.dallerio.android.helper.ToastHelper.showToast(context, msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    com.dallerio.android.helper.ToastHelper.showToast(context, msg);
                }
            });
        }
    }
}
