/* Stand-in for the Hyphenate chat SDK (EMClient): not served for the JVM; logs in to the in-process chat server. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static EMClient instance;

    final EMChatServer server = new EMChatServer();
    private final EMChatManager chatManager = new EMChatManager(server);
    private final EMPushManager pushManager = new EMPushManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /** The account's conversations open, then the messages that waited for it arrive. */
    public void login(String userName, String password, EMCallBack callback) {
        // The password is never checked and onSuccess comes at once on the caller's thread; the
        // Hyphenate SDK logs in asynchronously and can call onError.
        synchronized (this) {
            currentUser = userName;
        }
        chatManager.load(userName);
        callback.onSuccess();
        server.deliver(userName);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        chatManager.load(null);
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
