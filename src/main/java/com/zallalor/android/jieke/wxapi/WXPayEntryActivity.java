/*
 * Passes the intent that launched this screen to the WeChat SDK handler and finishes at once. The
 * SDK's onResp callback is where the next screen is started.
 */
package com.zallalor.android.jieke.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付返回：微信按约定启动本应用的 wxapi.WXPayEntryActivity 送回支付结果，
 * 这里打开发起支付时保存的结果页（WebViewActivity 存入 KWXPAY 的 KWXPAY_URL）。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // resp is not read, so every result opens the same page; if nothing was saved, the URL
        // extra is null.
        intent.putExtra(WebViewActivity.PARAM_URL, getSharedPreferences("KWXPAY", MODE_PRIVATE).getString("KWXPAY_URL", null));
        startActivity(intent);
    }
}
