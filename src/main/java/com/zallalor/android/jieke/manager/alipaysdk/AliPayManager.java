package com.zallalor.android.jieke.manager.alipaysdk;

import android.app.Activity;
import android.widget.Toast;

/**
 * 支付宝充值。支付服务不可用：每笔支付都答未支付。
 */
public class AliPayManager {

    final Activity mActivity;

    public AliPayManager(Activity activity) {
        mActivity = activity;
    }

    public void pay(String money) {
        unpaid(mActivity);
    }

    static void unpaid(Activity activity) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
