/*
 * Opens the seat booking page. The static starter hands the title and address to the inherited web
 * screen under PARAM_TITLE and PARAM_URL.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;

import com.zallalor.android.jieke.ui.activity.WebViewActivity;

/**
 * 订座：订座页面以应用的网页界面显示。
 */
public class SeatActivity extends WebViewActivity {

    public static void startActivity(Context context, String title, String url) {
        context.startActivity(new Intent(context, SeatActivity.class).putExtra(PARAM_TITLE, title).putExtra(PARAM_URL, url));
    }
}
