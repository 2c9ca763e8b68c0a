/*
 * Starts an Alipay app payment. It builds the order string from an order id, a subject and an
 * amount, runs the synchronous PayTask.payV2 on a new background thread, and then shows the result
 * as a toast on the UI thread. The mall and order payment classes call the same static pay.
 */
package com.zallalor.android.jieke.manager.alipaysdk;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.zallalor.android.jieke.R;

import java.net.URLEncoder;

/**
 * 支付宝充值：订单交给支付宝 SDK（PayTask），按其同步结果提示；9000 为支付成功。
 */
public class AliPayManager {

    final Activity mActivity;

    public AliPayManager(Activity activity) {
        mActivity = activity;
    }

    public void pay(String money) {
        // The order id is "recharge" followed by the current time in milliseconds.
        pay(mActivity, "recharge" + System.currentTimeMillis(), "充值", money);
    }

    static void pay(final Activity activity, String orderId, String subject, String amount) {
        // Values are inserted into the JSON text without escaping, so they must not contain quotes
        // or backslashes.
        String biz = "{\"out_trade_no\":\"" + orderId + "\",\"subject\":\"" + subject + "\",\"total_amount\":\"" + amount
                + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        final String orderInfo;
        try {
            // The whole JSON becomes the URL-encoded biz_content value. UTF-8 is always supported,
            // so the catch exists only to satisfy the checked exception.
            orderInfo = "method=alipay.trade.app.pay&charset=utf-8&biz_content=" + URLEncoder.encode(biz, "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until the SDK returns, which is why it runs on a worker thread. With
                // true, the SDK shows its own loading UI.
                final PayResult result = new PayResult(new PayTask(activity).payV2(orderInfo, true));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every status other than 9000, including cancelled and pending payments,
                        // gets the same not-completed toast.
                        if (TextUtils.equals(result.getResultStatus(), "9000")) {
                            Toast.makeText(activity, R.string.text_pay_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
