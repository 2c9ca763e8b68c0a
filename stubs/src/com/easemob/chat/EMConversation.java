/* Stand-in for the Easemob 2.x chat SDK (com.easemob.chat.EMConversation): not served; a conversation kept by the running app's chat stand-in. */
package com.easemob.chat;

import java.util.List;

public class EMConversation {

    final com.hyphenate.chat.EMConversation conversation;

    EMConversation(com.hyphenate.chat.EMConversation conversation) {
        this.conversation = conversation;
    }

    public int getUnreadMsgCount() {
        return conversation.getUnreadMsgCount();
    }

    public EMMessage getLastMessage() {
        List<com.hyphenate.chat.EMMessage> messages = conversation.getAllMessages();
        return messages.isEmpty() ? null : new EMMessage(messages.get(messages.size() - 1));
    }
}
