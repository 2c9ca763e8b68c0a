/*
 * Pays a play-date order through AliPayManager.pay and uses a fixed subject when none is given;
 * body and sellerId are ignored.
 */
package com.zallalor.android.jieke.manager.alipaysdk;

import android.app.Activity;

/**
 * 支付宝支付约玩订单（AliPayManager.pay）。
 */
public class AliPayManagerForOrder {

    public void pay(String subject, String body, String price, String orderId, String sellerId, Activity activity) {
        AliPayManager.pay(activity, orderId, subject == null ? "约玩订单" : subject, price);
    }
}
