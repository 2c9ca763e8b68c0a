/* Stand-in for the Hyphenate chat SDK (EMMessage): one chat message held in memory. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE }

    public enum Status { SUCCESS, CREATE }

    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final Type type;
    private final Map<String, Object> ext = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private EMMessageBody body;
    private Status status = Status.CREATE;
    boolean unread;

    EMMessage(Type type) {
        this.type = type;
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

    /** Not sent by the logged-in user. */
    boolean isIncoming() {
        return from != null && !from.equals(EMClient.getInstance().getCurrentUser());
    }

    /** The peer of a one-to-one chat, or the group / chat room id. */
    public String conversationId() {
        return chatType == ChatType.Chat && isIncoming() ? from : to;
    }
}
