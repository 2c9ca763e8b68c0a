package com.zallalor.android.jieke.manager.alipaysdk;

import android.app.Activity;

/**
 * 支付宝支付约玩订单。支付服务不可用：答未支付。
 */
public class AliPayManagerForOrder {

    public void pay(String subject, String body, String price, String orderId, String sellerId, Activity activity) {
        AliPayManager.unpaid(activity);
    }
}
