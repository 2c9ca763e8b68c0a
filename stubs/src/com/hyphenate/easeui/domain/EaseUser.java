/* Stand-in for the EaseUI kit (EaseUser): the nickname and default picture shown for a chat user; the avatar address is not kept. */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private String nickname;
    private int defaultResId;

    /**
     * The username is dropped here, unlike EaseUI's EaseUser, which keeps it as the user's name.
     */
    public EaseUser(String username) {
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    public void setDefaultResId(int defaultResId) {
        this.defaultResId = defaultResId;
    }
}
