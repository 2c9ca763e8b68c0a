/*
 * Sends a launcher badge count broadcast naming the package and class of the app's launch
 * component; a count of 0 is used as the reset.
 */
package com.zallalor.android.jieke.util;

import android.content.ComponentName;
import android.content.Intent;

import com.zallalor.android.jieke.MyApplication;

/**
 * 桌面图标角标：发送启动器的角标广播（android.intent.action.BADGE_COUNT_UPDATE）
 */
public class BadgeUtil {

    public static void setBadgeCount(MyApplication context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // Without a launch intent or component nothing identifies the icon, so no broadcast is
        // sent.
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }

    public static void resetBadgeCount(MyApplication context) {
        setBadgeCount(context, 0);
    }
}
