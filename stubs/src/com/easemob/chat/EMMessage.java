/* Stand-in for the Easemob 2.x chat SDK (com.easemob.chat.EMMessage): not served; a message with its type, body, receiver and attributes. */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    final Type type;
    MessageBody body;
    String to;
    long msgTime;
    final Map<String, String> attributes = new HashMap<>();

    EMMessage(Type type) {
        this.type = type;
    }

    /** A message of the running app's chat stand-in. */
    EMMessage(com.hyphenate.chat.EMMessage message) {
        this(Type.valueOf(message.getType().name()));
        // Only text bodies are carried over, so a message of any other type has a null body here,
        // where the SDK gives every message its body.
        if (message.getBody() instanceof com.hyphenate.chat.EMTextMessageBody) {
            body = new TextMessageBody(((com.hyphenate.chat.EMTextMessageBody) message.getBody()).getMessage());
        }
        to = message.getTo();
        msgTime = message.getMsgTime();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public Type getType() {
        return type;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }
}
