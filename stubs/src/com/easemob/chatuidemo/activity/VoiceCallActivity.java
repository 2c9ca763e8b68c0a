/* Stand-in for the Easemob 2.x demo's voice call screen (a device and a call service): a plain screen that shows who calls. */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VoiceCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("nickName"));
        setContentView(view);
    }
}
