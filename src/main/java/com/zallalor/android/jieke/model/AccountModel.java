/*
 * Holds one user account's profile, balances, settings and unread flags as public strings that
 * other code fills and reads directly. Identity rests on username alone: equals and hashCode both
 * use it, so two instances with the same username match in hash sets and maps whatever their other
 * fields hold. clone gives a shallow copy, and toString masks the password and token.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class AccountModel implements Serializable, Cloneable {

    public String id;
    public String username; //昵称
    public String password;
    public String nickname; //昵称
    public String realname; //真实姓名
    public String idcard; //身份证号
    /**
     * Coded as a string, 1 for male and 2 for female, while SAccountModel.sex uses 0 and 1, so
     * values cannot be moved between the two models unchanged.
     */
    public String sex; //性别（1：男；2：女）
    public String city; //所在城市
    public String ywid; //易王号
    public String julycardno; //至尊卡号
    public String photo; //头像路径
    public String status; //是否匹配过了（0：未匹配过；1：已匹配过）
    public String bindingStore; //绑定门店
    public String locatingStore; //定位门店

    /**
     * Session token; toString prints it as *** rather than its value.
     */
    public String token;

    public String money; //金额
    public String award; //奖励
    public String coin; //约币
    public String point; //积分
    public String vipType; //是否是会员--1-vip会员；2-普通会员
    public String areaCode; //地区编码
    public String sign; //性格签名

    public String voiceNotify; //接受消息提示音（0：否，1：是）
    public String videoNotify; //视频震动（0：否，1：是）

    public String lastStoreName; //上次门店
    public String lastStoreId; //上次门店

    public String applyTeamIsRead; //申请加入战队未读
    public String createTeamIsRead; //创建战队未读
    public String shopIsRead; //商场未读
    public String ywIsRead; //易王精神
    public String reserveIsRead; //预约未读

    public String longitude; //经度
    public String latitude; //纬度

    public String background; //背景图片

    public String inviteCode;//邀请码

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an AccountModel never equals a FriendModel,
        // even when both have the same username.
        if (o == null || getClass() != o.getClass()) return false;

        AccountModel that = (AccountModel) o;

        // Null-safe username comparison: two null usernames count as equal, and one null against a
        // non-null counts as unequal.
        return !(username != null ? !username.equals(that.username) : that.username != null);
    }

    @Override
    public int hashCode() {
        // Matches equals by using only username, with 0 for a null username, so equal objects
        // always share a hash.
        return username != null ? username.hashCode() : 0;
    }

    @Override
    public AccountModel clone() {
        AccountModel or = null;
        try {
            // Object.clone copies every field reference into the new object. The class implements
            // Cloneable, so this call does not throw here, and or would stay null only if it did.
            or = (AccountModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return or;
    }

    /**
     * Prints every field on one line, password and token masked, and null fields print as null.
     */
    @Override
    public String toString() {
        return "AccountModel{" +
                ", id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", password='***'" +
                ", nickname='" + nickname + '\'' +
                ", realname='" + realname + '\'' +
                ", idcard='" + idcard + '\'' +
                ", sex='" + sex + '\'' +
                ", city='" + city + '\'' +
                ", ywid='" + ywid + '\'' +
                ", julycardno='" + julycardno + '\'' +
                ", photo='" + photo + '\'' +
                ", status='" + status + '\'' +
                ", bindingStore='" + bindingStore + '\'' +
                ", locatingStore='" + locatingStore + '\'' +
                ", token='***'" +
                ", money='" + money + '\'' +
                ", award='" + award + '\'' +
                ", coin='" + coin + '\'' +
                ", point='" + point + '\'' +
                ", vipType='" + vipType + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", sign='" + sign + '\'' +
                ", voiceNotify='" + voiceNotify + '\'' +
                ", videoNotify='" + videoNotify + '\'' +
                ", lastStoreName='" + lastStoreName + '\'' +
                ", lastStoreId='" + lastStoreId + '\'' +
                ", applyTeamIsRead='" + applyTeamIsRead + '\'' +
                ", createTeamIsRead='" + createTeamIsRead + '\'' +
                ", shopIsRead='" + shopIsRead + '\'' +
                ", ywIsRead='" + ywIsRead + '\'' +
                ", reserveIsRead='" + reserveIsRead + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", background='" + background + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                '}';
    }
}
