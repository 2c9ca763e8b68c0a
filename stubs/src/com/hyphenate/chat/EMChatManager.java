/* Stand-in for the Hyphenate chat SDK (EMChatManager): keeps the conversations in memory; there is no chat server. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /** The conversation with this peer or group, or null when there is none. */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized EMConversation getConversation(String id, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public synchronized boolean updateMessage(EMMessage message) {
        EMConversation conversation = conversations.get(message.conversationId());
        return conversation != null && conversation.updateMessage(message);
    }

    /**
     * Stores the message in its conversation and marks it sent. A message from the logged-in user is
     * reported to the listeners as changed; one from anybody else arrives as
     * an unread received message.
     */
    public void sendMessage(EMMessage message) {
        boolean incoming = message.isIncoming();
        message.unread = incoming;
        getConversation(message.conversationId(), true).appendMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        for (EMMessageListener listener : listeners) {
            if (incoming) {
                listener.onMessageReceived(Collections.singletonList(message));
            } else {
                listener.onMessageChanged(message, message.status());
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Local data belongs to the logged-in user. */
    synchronized void clear() {
        conversations.clear();
    }
}
