package com.zallalor.android.jieke.model;

import java.io.Serializable;

/**
 * Prize exchange order. cost is counted in coins or points depending on exchangeType. The address
 * and zip fields go with postal delivery (deliveryType 2), and the store fields go with store
 * pickup (1).
 */
public class MallOrderModel implements Serializable {
    public String id;  //ID
    public String goodsId; //奖品编号
    public String count; //数量
    public String cost; //兑换金额（约币/积分）
    public String accountId; //游戏账号编号
    public String contactName; //联系人
    public String contactTel; //联系电话
    public String addressId; //收货地址编号
    public String time; //时间
    public String detail; //收货地址
    public String zipCode; //邮政编码
    public String areaCode; //地区编码
    public String storeId; //门店编号
    public String storeName; //门店名称
    public String eTime; //最后修改时间
    public String exchangeType; //兑换方式（1：约币兑换；2：积分兑换）
    public String deliveryType; //领取方式（1：门店自提；2：邮寄送货上门）
    public String status; //领取状态（1：待发放；2：待领取；3：,已完成；4：已取消；5：已快递）
    public String isRead;  //是否已阅
    public MallGoodsModel goods;
}
