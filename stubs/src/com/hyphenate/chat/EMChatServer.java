/*
 * Stand-in for the Hyphenate chat cloud, which can't be had here: an in-process chat server. It keeps each
 * account's conversations, the messages waiting for an account that is not logged in, and each group's
 * members. The app's server (here the stand-in HTTP server) sets the members and sends its own messages
 * through it, as it would through the cloud's REST API.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatServer {
    /** The connection's thread: messages reach the listeners on it, as the SDK's do. */
    private static final ExecutorService CONNECTION = Executors.newSingleThreadExecutor();

    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final Map<String, List<EMMessage>> waiting = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();

    EMChatServer() {
    }

    public static EMChatServer get() {
        return EMClient.getInstance().server;
    }

    /** The account's conversations, kept while it is logged out. */
    synchronized Map<String, EMConversation> conversations(String user) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(user, store);
        }
        return store;
    }

    public synchronized void joinGroup(String groupId, String user) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupId, members);
        }
        members.add(user);
    }

    public synchronized void leaveGroup(String groupId, String user) {
        if (groups.containsKey(groupId)) {
            groups.get(groupId).remove(user);
        }
    }

    /** A text message from the app's server (or one of its accounts), with the attributes the app reads. */
    public void sendText(String from, String to, boolean toGroup, String text, Map<String, Object> ext) {
        EMMessage message = new EMMessage(EMMessage.Type.TXT);
        message.from = from;
        message.to = to;
        message.addBody(new EMTextMessageBody(text));
        message.setChatType(toGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        message.ext().putAll(ext);
        route(message);
    }

    /** A copy for each recipient: the peer, or each member of the group but the sender. */
    void route(EMMessage message) {
        String current = EMClient.getInstance().getCurrentUser();
        synchronized (this) {
            // A ChatRoom message is looked up in the same member sets as a group, so only accounts
            // added through joinGroup get it; the Hyphenate cloud delivers it to the room's
            // members.
            Set<String> to = message.getChatType() == EMMessage.ChatType.Chat ? Collections.singleton(message.getTo())
                    : groups.containsKey(message.getTo()) ? groups.get(message.getTo()) : Collections.<String>emptySet();
            for (String user : to) {
                if (!user.equals(message.getFrom())) {
                    if (!waiting.containsKey(user)) {
                        waiting.put(user, new ArrayList<EMMessage>());
                    }
                    waiting.get(user).add(message.copy());
                }
            }
        }
        deliver(current);
    }

    /** Hands the messages waiting for the logged-in user to its chat manager. */
    synchronized void deliver(final String user) {
        final List<EMMessage> messages = user == null ? null : waiting.remove(user);
        final EMChatManager chatManager = EMClient.getInstance().chatManager();
        if (messages != null) {
            CONNECTION.execute(new Runnable() {
                @Override
                public void run() {
                    chatManager.receive(user, messages);
                }
            });
        }
    }
}
