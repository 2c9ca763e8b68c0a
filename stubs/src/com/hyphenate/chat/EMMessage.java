/* Stand-in for the Hyphenate chat SDK (EMMessage): one chat message held in memory. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    /**
     * This stub has no CMD type, unlike the Hyphenate SDK's EMMessage.Type.
     */
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE }

    /**
     * This stub has only SUCCESS and CREATE; the Hyphenate SDK's Status also has INPROGRESS and
     * FAIL.
     */
    public enum Status { SUCCESS, CREATE }

    private final String msgId;
    private final long msgTime;
    private final Type type;
    private final Map<String, Object> ext = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    String from;
    String to;
    private EMMessageBody body;
    private Status status = Status.CREATE;
    boolean unread;

    EMMessage(Type type) {
        this(type, UUID.randomUUID().toString(), System.currentTimeMillis());
    }

    private EMMessage(Type type, String msgId, long msgTime) {
        this.type = type;
        this.msgId = msgId;
        this.msgTime = msgTime;
    }

    /** The copy a recipient gets: the same message, with its own attributes and read state. */
    EMMessage copy() {
        EMMessage message = new EMMessage(type, msgId, msgTime);
        message.chatType = chatType;
        message.from = from;
        message.to = to;
        message.body = body;
        message.status = status;
        message.ext.putAll(ext);
        return message;
    }

    /** A message from the logged-in user to username (a user, or a group id for group chats). */
    private static EMMessage createSendMessage(Type type, EMMessageBody body, String username) {
        EMMessage message = new EMMessage(type);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        message.addBody(body);
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        // filePath is ignored here and only the length is kept, unlike the Hyphenate SDK, whose
        // voice body holds the recorded file.
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(timeLength), username);
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public void setAttribute(String name, boolean value) {
        ext.put(name, value);
    }

    public void setAttribute(String name, String value) {
        ext.put(name, value);
    }

    /** The peer of a one-to-one chat, or the group / chat room id, for the logged-in user. */
    public String conversationId() {
        return conversationId(EMClient.getInstance().getCurrentUser());
    }

    String conversationId(String user) {
        return chatType == ChatType.Chat && !from.equals(user) ? from : to;
    }
}
