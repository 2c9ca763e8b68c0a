/*
 * Pays a mall order through Alipay: the order's id and cost go to AliPayManager.pay with a fixed
 * mall-order subject, using the activity given at construction.
 */
package com.zallalor.android.jieke.manager.alipaysdk;

import android.app.Activity;

import com.zallalor.android.jieke.model.MallOrderModel;

/**
 * 支付宝支付商城订单（AliPayManager.pay）。
 */
public class AliPayManagerForMall {

    final Activity mActivity;

    public AliPayManagerForMall(Activity activity) {
        mActivity = activity;
    }

    public void pay(MallOrderModel order) {
        AliPayManager.pay(mActivity, order.id, "商城订单", order.cost);
    }
}
