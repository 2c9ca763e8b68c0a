/*
 * Eager singleton whose isLogined() returns EMChatManager's connection state, so a dropped
 * connection reads as not logged in.
 */
package com.zallalor.android.jieke.util;

import com.easemob.chat.EMChatManager;

/**
 * 旧版聊天的登录状态。
 */
public class MyHXSDKHelper {

    private static final MyHXSDKHelper instance = new MyHXSDKHelper();

    public static MyHXSDKHelper getInstance() {
        return instance;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().isConnected();
    }
}
