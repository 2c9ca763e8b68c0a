/*
 * Stand-in for the zxing-library scanner (CaptureActivity): not served, and the camera is a
 * device. The code is typed into a field instead; OK returns it the way the scanner does:
 * extras "result_type" (1 = decoded, 2 = failed, here: nothing typed) and "result_string".
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("QR code");
        layout.addView(input);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        layout.addView(ok);
        setContentView(layout);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                Intent data = new Intent();
                if (text.isEmpty()) {
                    data.putExtra("result_type", 2);
                    data.putExtra("result_string", "");
                } else {
                    data.putExtra("result_type", 1);
                    data.putExtra("result_string", text);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
