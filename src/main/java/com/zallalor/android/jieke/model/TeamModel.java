package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class TeamModel implements Serializable, Cloneable {

    public String id;
    public String name; //战队名称
    public String maxNum; //战队人员上限
    public String existNum; //战队报名人数

    public String captainName; //队长名字
    public String captainPhoto; //队长头像
    public String storeId; //门店编号
    public String status; //报名情况（1：正在报名；2：未设置报名；3：报名截止）
    public String captainId; //队长ID
    public String captainUsername; //队长昵称
    /**
     * Here 1 means captain and 2 means member, which is the reverse of TeamMemberModel.status.
     */
    public String accountStatus; //账号状态（0：默认；1：队长；2：队员；3：审请中;4:拉黑）
    public String time; //申明
    public String notice; //公告
    public String applyNum; //申请人数
    public String isRead; //附加字段--控制显示“新”

    //报名详情
    public String matchSTime; //时间--用于报名详情
    public String matchName; //活动名称
    public String matchId; //活动编号



    /**
     * Public shallow copy whose fields are all shared Strings. The return type is Object, so
     * callers must cast the result and handle the checked exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
