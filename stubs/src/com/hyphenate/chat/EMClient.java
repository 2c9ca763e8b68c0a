/* Stand-in for the Hyphenate chat SDK (EMClient): not served for the JVM; logs in locally and keeps conversations in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** There is no account server: the user becomes the current user. */
    public void login(String userName, String password, EMCallBack callback) {
        synchronized (this) {
            if (!userName.equals(currentUser)) {
                chatManager.clear();
            }
            currentUser = userName;
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            chatManager.clear();
        }
        callback.onSuccess();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    // there is no push server to hand the token to
    public void sendHMSPushTokenToServer(String appId, String token) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
