/*
 * Opens a web page with a title. The static starter puts both under WebViewActivity's PARAM_TITLE
 * and PARAM_URL keys, and the inherited screen does the rest.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;

import com.zallalor.android.jieke.ui.activity.WebViewActivity;

/**
 * 绑卡后的数据页：以应用的网页界面显示。
 */
public class BigDataActivity extends WebViewActivity {

    public static void startWebViewActivity(Context context, String title, String url) {
        context.startActivity(new Intent(context, BigDataActivity.class).putExtra(PARAM_TITLE, title).putExtra(PARAM_URL, url));
    }
}
