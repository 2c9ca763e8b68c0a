/*
 * When a broadcast arrives, checks for an active, connected network. If the account holder has a
 * current user, it turns on chat auto-login and logs that user in by username with a fixed
 * password string. The login callbacks are empty, so success or failure is not acted on here.
 */
package com.zallalor.android.jieke.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;

/**
 * 外部网络变化登陆事件的广播
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The active network is null when nothing is connected; both null and a network that is
        // not connected skip the login.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            final AccountInfo accountInfo = AccountInfo.getInstance();
            // With no current user there is nobody to sign in, so the broadcast is ignored.
            if(accountInfo.getCurrentUser() != null) {
                EMChat.getInstance().setAutoLogin(true);
                EMChatManager.getInstance().login(accountInfo.getCurrentUser().username,
                        "CHAT_PASSWORD_PLACEHOLDER",
                        new EMCallBack() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
            }
        }
    }
}
