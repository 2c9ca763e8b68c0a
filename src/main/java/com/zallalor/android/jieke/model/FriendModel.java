/*
 * Extends the account record with friendship, invite and contact fields, and redefines equality,
 * hashing and display around username.
 */
package com.zallalor.android.jieke.model;

import android.text.TextUtils;

import java.io.Serializable;

public class FriendModel extends AccountModel implements Serializable, Cloneable {

    public String id1; //自己的id
    public String keyId; //主表id
    public String statusFriend; //是否是好友的状态
    public String inviteStatus; //邀请的状态
    public String remark; //手机备注
    public String alias; //易王精神给出的备注
    public String contactName; //手机联系人名字
    public String phone; //手机联系人
    public String sortLetters;

    @Override
    public boolean equals(Object o) {
        // Two objects are equal when TextUtils.equals finds their usernames equal, and it treats
        // two nulls as equal. The argument must be a FriendModel, because the cast throws for any
        // other type.
        return o != null && TextUtils.equals(this.username, ((FriendModel)o).username);
    }

    @Override
    public int hashCode() {
        // Example: username "ab" gives "ab".hashCode() times 10, while a null or empty username
        // gives -1.
        return !TextUtils.isEmpty(username) ? username.hashCode() * 10 : -1;
    }

    @Override
    public String toString() {
        return username;
    }
}
