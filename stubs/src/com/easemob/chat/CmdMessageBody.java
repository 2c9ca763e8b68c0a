/* Stand-in for the Easemob 2.x chat SDK (com.easemob.chat.CmdMessageBody): not served; a command (pass-through) message. */
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {

    final String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
