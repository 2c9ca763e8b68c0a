package com.zallalor.android.jieke.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 视频来电。通话本身是设备与通话服务，这里只显示来电的人。
 */
public class VideoCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("nickName"));
        setContentView(view);
    }
}
