/* Stand-in for the Easemob 2.x EaseUI kit (com.easemob.easeui.domain.EaseUser): not served; a chat user's nick; the avatar address is not kept. */
package com.easemob.easeui.domain;

public class EaseUser {

    String nick;

    /**
     * The username is dropped, where EaseUI's EaseUser keeps it as the user's name.
     */
    public EaseUser(String username) {
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
    }
}
