/* Stand-in for the Easemob 2.x chat SDK (com.easemob.chat.MessageBody): not served. */
package com.easemob.chat;

public abstract class MessageBody {
}
