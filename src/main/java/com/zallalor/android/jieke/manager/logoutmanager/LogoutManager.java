/*
 * Logs out by clearing the current user in AccountInfo and erasing every entry in the AUTO_LOGIN
 * preferences.
 */
package com.zallalor.android.jieke.manager.logoutmanager;

import android.content.Context;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;

/**
 * 旧版退出登录：清除当前用户与自动登录记录。
 */
public class LogoutManager {

    public void logout() {
        AccountInfo.getInstance().clearUser();
        // apply updates the in-memory preferences at once and writes to disk in the background.
        MyApplication.getInstance().getSharedPreferences("AUTO_LOGIN", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
