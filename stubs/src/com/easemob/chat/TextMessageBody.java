/* Stand-in for the Easemob 2.x chat SDK (com.easemob.chat.TextMessageBody): not served. */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
