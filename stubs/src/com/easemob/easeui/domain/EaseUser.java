/* Stand-in for the Easemob 2.x EaseUI kit (com.easemob.easeui.domain.EaseUser): not served; a chat user's name, nick and avatar. */
package com.easemob.easeui.domain;

public class EaseUser {

    final String username;
    String nick;
    String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
