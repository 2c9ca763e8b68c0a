/*
 * Holds one companion-side account as public strings: profile, six photos with their sizes,
 * prices, wallet balances, location, notification switches and token. Identity rests on serverid
 * alone, so equals and hashCode agree, and two instances with the same serverid collide in sets
 * and maps. clone returns a shallow field-by-field copy. toString prints every field except
 * qualification and masks the credential and payment fields.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class SAccountModel implements Serializable, Cloneable {

    public String accountid;
    public String username; //昵称
    public String serverid;
    public String password;
    public String realname; //真实姓名
    public String cardno; //身份证号
    public String mobileno; //电话

    public String photo; //用户头像
    /**
     * Coded 0 for male and 1 for female, unlike AccountModel.sex, which uses 1 and 2.
     */
    public String sex; //性别（0：男；1：女）
    public String age;
    public String job;  //职业
    public String city; //所在地
    public String constellation; //星座
    public String hobby; //爱好
    public String signature; //签名
    public String height; //身高
    public String games; //擅长游戏
    public String store; //门店
    public String stores; //陪玩门店

    public String manito; //陪玩猫
    public String birthday; //生日
    /**
     * Order-taking state as a string: 0 means taking orders, 1 resting, 6 arrived and 7 playing
     * started.
     */
    public String status; //是否接单：0-接单；1-休息；6-已到达；7-开始陪玩
    /**
     * Rating from 1 to 5 kept as text, so it must be parsed before any arithmetic.
     */
    public String star; //评级星级：1~5
    public String distance; //陪玩距离

    /**
     * Each photoN has matching widthN and heightN strings from photo1 through photo6, so changing
     * one slot's image means updating all three.
     */
    public String photo1; //生活照1
    public String width1;
    public String height1;
    public String photo2; //生活照2
    public String width2;
    public String height2;
    public String photo3; //生活照3
    public String width3;
    public String height3;
    public String photo4; //生活照4
    public String width4;
    public String height4;
    public String photo5; //生活照5
    public String width5;
    public String height5;
    public String photo6; //生活照6
    public String width6;
    public String height6;
    public String qualification; //资格认证
    /**
     * Payout account; toString masks it, while alipayName prints in clear.
     */
    public String alipay; //支付宝
    public String alipayName; //支付宝用户名

    public String hourPrice; //一小时价格

    public String dayPrice; //一整天
    public String weekPrice; //一周
    public String monthPrice; //一月
    public String orderWallet; //接单收入
    public String wallet; //用户钱包
    public String money; //用户收入
    public String society; //公会编号

    public String societyWallet; //公会钱包
    /**
     * Total amount is stored as its own field; nothing here adds up orderWallet, wallet, money or
     * societyWallet into it.
     */
    public String totalWallet; //总金额
    public String societyName; //公会名字

    public String longitude; //经度
    public String latitude; //纬度
    public String orderCount; //多少人下单过
    public String bidNotify;
    public String onlinePrice; //线上服务费
    public String onlineOrder; //线上单数
    public String outlineOrder; //线下单数
    public String fansStatus; //该陪玩是有有粉丝团（0：没有；1：有）

    public String voiceNotify; //接受消息提示音（0：否，1：是）
    public String videoNotify; //视频震动（0：否，1：是）

    public String token;

    /**
     * There are two video slots, each with a paired preview field: video1Pre belongs to video1 and
     * video2Pre to video2.
     */
    public String video1;
    public String video1Pre;
    public String video2;
    public String video2Pre;

    public String background; //背景图片

    public String reviewCount; //评论数量

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a plain SAccountModel, even
        // when both have the same serverid.
        if (o == null || getClass() != o.getClass()) return false;

        SAccountModel that = (SAccountModel) o;

        // Null-safe serverid comparison, so every instance with a null serverid equals every other
        // such instance.
        return !(serverid != null ? !serverid.equals(that.serverid) : that.serverid != null);
    }

    @Override
    public int hashCode() {
        // Mirrors equals by using the serverid hash, or 0 when serverid is null, so equal objects
        // always share a hash.
        return serverid != null ? serverid.hashCode() : 0;
    }

    @Override
    public SAccountModel clone() {
        SAccountModel or = null;
        try {
            // Shallow copy: each field of the new object refers to the same String as the source.
            // Strings are immutable, so reassigning a field on the copy leaves the source
            // unchanged.
            or = (SAccountModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return or;
    }

    /**
     * Every field except qualification appears in the output. Password, cardno, alipay and token
     * are masked, and other null fields print as null.
     */
    @Override
    public String toString() {
        // Field order follows the declarations, with qualification skipped, so a new field needs
        // its own line here, masked if it is sensitive.
        return "SAccountModel{" +
                "accountid='" + accountid + '\'' +
                ", username='" + username + '\'' +
                ", serverid='" + serverid + '\'' +
                ", password='***'" +
                ", realname='" + realname + '\'' +
                ", cardno='***'" +
                ", mobileno='" + mobileno + '\'' +
                ", photo='" + photo + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", job='" + job + '\'' +
                ", city='" + city + '\'' +
                ", constellation='" + constellation + '\'' +
                ", hobby='" + hobby + '\'' +
                ", signature='" + signature + '\'' +
                ", height='" + height + '\'' +
                ", games='" + games + '\'' +
                ", store='" + store + '\'' +
                ", stores='" + stores + '\'' +
                ", manito='" + manito + '\'' +
                ", birthday='" + birthday + '\'' +
                ", status='" + status + '\'' +
                ", star='" + star + '\'' +
                ", distance='" + distance + '\'' +
                ", photo1='" + photo1 + '\'' +
                ", width1='" + width1 + '\'' +
                ", height1='" + height1 + '\'' +
                ", photo2='" + photo2 + '\'' +
                ", width2='" + width2 + '\'' +
                ", height2='" + height2 + '\'' +
                ", photo3='" + photo3 + '\'' +
                ", width3='" + width3 + '\'' +
                ", height3='" + height3 + '\'' +
                ", photo4='" + photo4 + '\'' +
                ", width4='" + width4 + '\'' +
                ", height4='" + height4 + '\'' +
                ", photo5='" + photo5 + '\'' +
                ", width5='" + width5 + '\'' +
                ", height5='" + height5 + '\'' +
                ", photo6='" + photo6 + '\'' +
                ", width6='" + width6 + '\'' +
                ", height6='" + height6 + '\'' +
                ", alipay='***'" +
                ", alipayName='" + alipayName + '\'' +
                ", hourPrice='" + hourPrice + '\'' +
                ", dayPrice='" + dayPrice + '\'' +
                ", weekPrice='" + weekPrice + '\'' +
                ", monthPrice='" + monthPrice + '\'' +
                ", orderWallet='" + orderWallet + '\'' +
                ", wallet='" + wallet + '\'' +
                ", money='" + money + '\'' +
                ", society='" + society + '\'' +
                ", societyWallet='" + societyWallet + '\'' +
                ", totalWallet='" + totalWallet + '\'' +
                ", societyName='" + societyName + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", orderCount='" + orderCount + '\'' +
                ", bidNotify='" + bidNotify + '\'' +
                ", onlinePrice='" + onlinePrice + '\'' +
                ", onlineOrder='" + onlineOrder + '\'' +
                ", outlineOrder='" + outlineOrder + '\'' +
                ", fansStatus='" + fansStatus + '\'' +
                ", voiceNotify='" + voiceNotify + '\'' +
                ", videoNotify='" + videoNotify + '\'' +
                ", token='***'" +
                ", video1='" + video1 + '\'' +
                ", video1Pre='" + video1Pre + '\'' +
                ", video2='" + video2 + '\'' +
                ", video2Pre='" + video2Pre + '\'' +
                ", background='" + background + '\'' +
                ", reviewCount='" + reviewCount + '\'' +
                '}';
    }
}
