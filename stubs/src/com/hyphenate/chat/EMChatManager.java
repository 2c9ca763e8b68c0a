/* Stand-in for the Hyphenate chat SDK (EMChatManager): the logged-in account's conversations, kept by the in-process chat server. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMChatServer server;
    private Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMChatServer server) {
        this.server = server;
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

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        // deleteMessages is ignored in this stub, unlike the Hyphenate SDK, where it decides
        // whether the conversation's stored messages are deleted too.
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

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        return conversation != null && conversation.updateMessage(message);
    }

    /** Stores the logged-in user's message in its conversation, marks it sent, and hands it to the chat server. */
    public void sendMessage(EMMessage message) {
        getConversation(message.conversationId(), true).appendMessage(message);
        // The message is marked SUCCESS at once on the caller's thread in this stub; the Hyphenate
        // SDK sends asynchronously, starting at INPROGRESS and ending at SUCCESS or FAIL.
        message.setStatus(EMMessage.Status.SUCCESS);
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
        server.route(message);
    }

    /** Messages that reached the user: unread in its conversations, and told to the listeners while it is logged in. */
    void receive(String user, List<EMMessage> messages) {
        synchronized (server) {
            Map<String, EMConversation> store = server.conversations(user);
            for (EMMessage message : messages) {
                message.unread = true;
                String id = message.conversationId(user);
                if (!store.containsKey(id)) {
                    store.put(id, new EMConversation());
                }
                store.get(id).appendMessage(message);
            }
        }
        if (user.equals(EMClient.getInstance().getCurrentUser())) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(messages);
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The user's conversations, or none when logged out. */
    synchronized void load(String user) {
        conversations = user == null ? new LinkedHashMap<String, EMConversation>() : server.conversations(user);
    }
}
