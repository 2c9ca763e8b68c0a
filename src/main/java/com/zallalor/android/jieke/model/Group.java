/*
 * Chat group record: the server group id and the chat-system group id, display details, member
 * counts, a membership flag and the owner's profile fields. It is serializable through BaseModel.
 * clone makes a shallow copy, and that is enough because every field is an immutable String or
 * Integer.
 */
package com.zallalor.android.jieke.model;

/**
 * 群组
 */
public class Group extends BaseModel implements Cloneable {

    // 服务器群 id
    Integer groupId;

    // 聊天群 id
    String hxGroupId;

    String name;

    String avatar;

    String introduction;

    String cover;

    /**
     * The counts are boxed Integers, so any of them may be null, and unboxing a null count throws
     * NullPointerException.
     */
    Integer groupMemberCount;

    Integer groupFemaleCount;

    Integer groupLivelyCount;

    Integer groupYountCount;

    // 1 = 已加入
    Integer isGroupMember;

    // 群主性别
    Integer sex;

    // 群主头像
    String adminAvatar;

    // 群主昵称
    String nickname;

    // 群主聊天账号
    String zhwkAccountId;

    // 群主手机号
    String cellphone;

    /**
     * Returns a boxed Integer. Comparing two ids with == compares the objects, not the numbers, so
     * use equals.
     */
    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getHxGroupId() {
        return hxGroupId;
    }

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(Integer groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public Integer getGroupFemaleCount() {
        return groupFemaleCount;
    }

    public void setGroupFemaleCount(Integer groupFemaleCount) {
        this.groupFemaleCount = groupFemaleCount;
    }

    public Integer getGroupLivelyCount() {
        return groupLivelyCount;
    }

    public void setGroupLivelyCount(Integer groupLivelyCount) {
        this.groupLivelyCount = groupLivelyCount;
    }

    public Integer getGroupYountCount() {
        return groupYountCount;
    }

    public void setGroupYountCount(Integer groupYountCount) {
        this.groupYountCount = groupYountCount;
    }

    /**
     * Boxed flag. Only 1 means joined; null must be checked before unboxing.
     */
    public Integer getIsGroupMember() {
        return isGroupMember;
    }

    public void setIsGroupMember(Integer isGroupMember) {
        this.isGroupMember = isGroupMember;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getAdminAvatar() {
        return adminAvatar;
    }

    public void setAdminAvatar(String adminAvatar) {
        this.adminAvatar = adminAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getZhwkAccountId() {
        return zhwkAccountId;
    }

    public void setZhwkAccountId(String zhwkAccountId) {
        this.zhwkAccountId = zhwkAccountId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    /**
     * 浅拷贝
     */
    @Override
    public Group clone() {
        // super.clone copies each field reference. String and Integer are immutable and the
        // setters replace references, so changing the copy never changes the original.
        try {
            return (Group) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
