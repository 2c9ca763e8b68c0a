/*
 * Stand-in for the Easemob 2.x chat SDK (com.easemob.chat.EMChatManager): not served. Log-in hands on to
 * the running app's in-process chat stand-in (com.hyphenate EMClient), whose conversations it reads; a sent
 * (command) message is stamped and reported sent: nothing here reads it.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.hyphenate.chat.EMClient;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String username, String password, final EMCallBack callback) {
        EMClient.getInstance().login(username, password, new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    public boolean isConnected() {
        return EMClient.getInstance().getCurrentUser() != null;
    }

    /** The conversation with this user, opened when there is none. */
    public EMConversation getConversation(String username) {
        return new EMConversation(EMClient.getInstance().chatManager().getConversation(username, true));
    }

    /** Unread chat messages, less the chat server's own notices ("system_message": a friend request, a friend gone), which are the running app's; the older app counts its friend requests from its friend endpoints. */
    public int getUnreadMsgsCount() {
        com.hyphenate.chat.EMConversation notices = EMClient.getInstance().chatManager().getConversation("system_message");
        return EMClient.getInstance().chatManager().getUnreadMessageCount() - (notices == null ? 0 : notices.getUnreadMsgCount());
    }

    public void loadAllConversations() {
    }

    // the nick is the app server's: nothing here shows it
    public void updateCurrentUserNick(String nick) {
    }

    /**
     * The message is delivered nowhere: onSuccess is called at once on the calling thread, and
     * onError and onProgress never are, where the 2.x SDK sends it to the chat server and reports
     * the outcome later.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.msgTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
