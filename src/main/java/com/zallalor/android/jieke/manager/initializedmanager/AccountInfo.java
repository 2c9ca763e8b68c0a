/*
 * Holds the signed-in account as a process-wide singleton. init restores it from the AUTO_LOGIN
 * preferences and the local account table, while the login code writes into accountModel directly.
 * clearUser and releaseInstance drop it, so getCurrentUser can return null and callers must allow
 * for that.
 */
package com.zallalor.android.jieke.manager.initializedmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.AccountModel;

import java.io.Serializable;

/**
 * 登录者信息
 */
public class AccountInfo implements Serializable {
    private static AccountInfo instance = null;
    public AccountModel accountModel = null;


    public static synchronized AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    public void init(Context mContext) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("AUTO_LOGIN", Context.MODE_PRIVATE);
        //get the username of auto login
        String userId = sharedPref.getString("AUTO_USERNAME", null);
        if (userId != null) {
            // 通过用户名获取整个用户信息
            accountModel = DBTools.queryAccountInfoByAccountid(userId);
            if (accountModel != null) {
                accountModel.token = sharedPref.getString("AUTO_LOGIN_TOKEN", null);
            }
        }

    }

    public static synchronized void releaseInstance() {
        // The next getInstance call builds an empty instance, so init must run again to bring the
        // user back.
        instance = null;
    }

    public void clearUser() {
        accountModel = null;
    }

    public AccountModel getCurrentUser() {
        return accountModel;
    }

}
