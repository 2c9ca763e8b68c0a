/* Stand-in for the jialin chat demo's Message (copied demo code, not served): one chat line. */
package com.jialin.chat;

import java.util.Date;

/**
 * Holds one chat line; only time and content have getters.
 */
public class Message {

    long id;
    int type;
    int state;
    boolean sendSucces;
    Date time;
    String content;

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSendSucces(boolean sendSucces) {
        this.sendSucces = sendSucces;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
