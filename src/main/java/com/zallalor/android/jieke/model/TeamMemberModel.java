/*
 * Team member record whose status codes are 0 applied, 1 member, 2 captain and 3 refused; it has
 * no methods, so equality is by identity.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class TeamMemberModel implements Serializable, Cloneable {

    public String id;
    public String idCard;
    public String accountId;
    public String photo;
    public String remark;
    public String time; //申请时间
    public String adept; //擅长
    public String rank; //战队中的角色
    public String status; //状态（0：审请；1：一队员；2：一队长；3：拒绝）
    public String qq;
    public String teamId;
    public String phone;
    public String name; //名字
    public String username; //昵称

}
