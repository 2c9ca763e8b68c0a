/*
 * One cached conversation, either one-to-one or group. It holds the peer or group, details of the
 * last message, the unread count, and the mute and pin flags. compareTo puts pinned conversations
 * first, most recently pinned first, and then the rest by newest last message. clone makes a
 * shallow copy.
 */
package com.zallalor.android.jieke.model;

/**
 * 会话（单聊或群聊），保存在本地缓存。
 * 排序：置顶的在前（后置顶的在前），其余按最后消息时间从新到旧。
 */
public class Contact extends BaseModel implements Cloneable, Comparable<Contact> {

    // 对方聊天账号或聊天群 id
    String userId;

    // 1 = 单聊，2 = 群聊
    Integer chatType;

    User user;

    Group group;

    String lastMessage;

    String lastMessageId;

    long lastMessageTime;

    int unReadCount;

    // 免打扰
    Boolean noDisturbing = false;

    // 置顶
    boolean stick;

    /**
     * Used for ordering only while stick is true; a larger value sorts earlier.
     */
    long stickTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getChatType() {
        return chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Returns the boxed value, which is null if setNoDisturbing(null) was called, so unboxing it
     * can throw.
     */
    public Boolean isNoDisturbing() {
        return noDisturbing;
    }

    public void setNoDisturbing(Boolean noDisturbing) {
        this.noDisturbing = noDisturbing;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public long getStickTime() {
        return stickTime;
    }

    public void setStickTime(long stickTime) {
        this.stickTime = stickTime;
    }

    /**
     * Example: pinned A (stickTime 5) and B (stickTime 9), and unpinned C (time 3) and D (time 7),
     * sort as B, A, D, C. Long.compare avoids the overflow that subtracting two longs and casting
     * to int could cause.
     */
    @Override
    public int compareTo(Contact another) {
        if (stick != another.stick) {
            return stick ? -1 : 1;
        }
        if (stick) {
            return Long.compare(another.stickTime, stickTime);
        }
        return Long.compare(another.lastMessageTime, lastMessageTime);
    }

    /**
     * 浅拷贝，user 与 group 与原对象共用
     */
    @Override
    public Contact clone() {
        try {
            // The class implements Cloneable, so Object.clone cannot throw here, and the null
            // branch is never reached.
            return (Contact) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
