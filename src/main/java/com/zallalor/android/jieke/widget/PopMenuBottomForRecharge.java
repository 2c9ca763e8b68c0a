/*
 * Offers only the layout2 and layout3 rows, because its constructor never adds layout1.
 */
package com.zallalor.android.jieke.widget;

import android.app.Activity;
import android.view.View;

/**
 * 充值的支付方式：微信（layout2）、支付宝（layout3）。
 */
public class PopMenuBottomForRecharge extends PopMenuBottom {

    public PopMenuBottomForRecharge(Activity activity, View.OnClickListener listener) {
        super(activity, listener);
    }
}
