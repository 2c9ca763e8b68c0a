/*
 * Companion order record that holds store, game, pricing, both parties, timing and flags as
 * strings; toString prints most of the fields.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

/**
 * Neither equals nor hashCode is overridden, so two records of the same order are distinct keys in
 * collections.
 */
public class SOrderModel implements Serializable {
    public String type;
    public String store; //门店编号
    public String game; //游戏编号
    public String duration; //时常
    public String price; //单价
    public String cost; //实际价格
    /**
     * Status runs from 0 to 7 over the order's life: 2 and 7 are the refused and cancelled ends,
     * and 6 is completion.
     */
    public String status; //状态（0：待接单；1：已接；2：拒绝；3：待陪玩叫； 4：已到达；5：开始陪玩；6：完成；7：取消订单）
    public String payStatus; //支付 :0-未付款；1-已付款
    /**
     * Fields ending in 1 describe one party and fields ending in 2 the other, each with id, name,
     * nickname and photo.
     */
    public String id1; //用户编号
    public String name1; //用户名字
    public String nickName1; //用户昵称
    public String photo1; //用户照片
    public String id2; //用户编号
    public String name2; //用户名字
    public String nickName2; //用户昵称
    public String photo2; //用户照片
    public String time; //下单时间
    public String sTime; //陪玩开始时间
    public String remark; //备注
    public String range; //服务范围
    public String ocStatus; //线下线上（1-线下；2-线上）
    public String isRead; //是否阅读过
    public String refund; //是否退款
    public String contact; //联系方式
    /**
     * toString leaves out orderTime, gameName, storeName and reviewed, so its output shows the
     * store and game only by their ids.
     */
    public String orderTime;

    public String gameName;
    public String storeName;

    public String reviewed;




    @Override
    public String toString() {
        return "SOrderModel{" +
                "type='" + type + '\'' +
                ", store='" + store + '\'' +
                ", game='" + game + '\'' +
                ", duration='" + duration + '\'' +
                ", price='" + price + '\'' +
                ", cost='" + cost + '\'' +
                ", status='" + status + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", id1='" + id1 + '\'' +
                ", name1='" + name1 + '\'' +
                ", nickName1='" + nickName1 + '\'' +
                ", photo1='" + photo1 + '\'' +
                ", id2='" + id2 + '\'' +
                ", name2='" + name2 + '\'' +
                ", nickName2='" + nickName2 + '\'' +
                ", photo2='" + photo2 + '\'' +
                ", time='" + time + '\'' +
                ", sTime='" + sTime + '\'' +
                ", remark='" + remark + '\'' +
                ", range='" + range + '\'' +
                ", ocStatus='" + ocStatus + '\'' +
                ", isRead='" + isRead + '\'' +
                ", refund='" + refund + '\'' +
                ", contact='" + contact + '\'' +
                '}';
    }
}
