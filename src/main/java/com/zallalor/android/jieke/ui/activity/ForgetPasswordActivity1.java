/*
 * First step of a forgotten-password flow. The user enters a phone number, asks for a verification
 * code, then submits the code. A successful code request starts a Timer that lowers time once a
 * second and updates textView1 through setValue, which keeps view changes on the UI thread. When
 * the count runs out, the timer is cancelled and the view is enabled again. A successful code
 * check opens ForgetPasswordActivity2 with the number, and when that screen returns RESULT_OK this
 * one finishes too.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity1 extends BaseActivity {

    @BindView(R.id.edit_1)
    EditText editText1;
    @BindView(R.id.edit_2)
    EditText editText2;
    @BindView(R.id.text_1)
    TextView textView1;

    /**
     * Countdown length in seconds; it is restored each time a code request succeeds.
     */
    static final int TIME_SECONDS = 60;
    private final int REQUEST = 10001;

    /**
     * Shared between the request callback, which resets it, and the timer task, which lowers it on
     * the timer's thread.
     */
    int time = TIME_SECONDS;
    /**
     * Null whenever no countdown is running. A non-null timer means a countdown is active, so a
     * repeated successful request only resets time instead of starting a second timer.
     */
    Timer timer;
    TimerTask timerTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_1);
        setTitle(R.string.activity_forget_password_1);
        ButterKnife.bind(this);

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText1.getText())) {
                    ToastHelper.show(R.string.msg_activity_register_1);
                    return;
                }
                // Numbers shorter than 11 characters are rejected; only the length is checked
                // here, not the characters.
                if (editText1.getText().length() < 11) {
                    ToastHelper.show(R.string.msg_activity_register_5);
                    return;
                }
                AccountManager.getValidCodeForgot(ForgetPasswordActivity1.this, editText1.getText().toString(), (response) -> {
                    ToastHelper.show(response.getMessage());
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        // Resetting time here also restarts a countdown already in progress,
                        // because the running task reads the same field.
                        time = TIME_SECONDS;
                        textView1.setBackgroundResource(R.drawable.verify_bg_1);
                        textView1.setTextColor(getResources().getColor(R.color.white));
                        // Disables the view while the countdown shows, so another request can't be
                        // sent. The full value is shown at once, before the first tick.
                        setValue(getString(R.string.text_verify_code_1, time), false);
                        if (timer == null) {
                            timer = new Timer();
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    time--;
                                    setValue(getString(R.string.text_verify_code_1, time), false);
                                    // Traced from 60: ticks show 59 down to 0. The tick that
                                    // reaches -1 posts the -1 text, cancels, then posts the
                                    // original label. Both go through runOnUiThread in order, so
                                    // the label is what stays.
                                    if ( time < 0) {
                                        timer.cancel();
                                        setValue(getString(R.string.text_verify_code), true);
                                        // Clearing timer lets the next successful request build a
                                        // new Timer, because a cancelled Timer cannot be scheduled
                                        // again.
                                        timer = null;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Restores the background and text colour that the
                                                // successful request switched away from.
                                                textView1.setBackgroundResource(R.drawable.verify_bg);
                                                textView1.setTextColor(0xff4a2901);
                                            }
                                        });

                                    }
                                }
                            };
                            // Delay 0 and period 1000 ms, so the first run happens immediately and
                            // the shown value drops to 59 right away.
                            timer.schedule(timerTask, 0, 1000);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts both changes to the UI thread, so it can be called from the timer thread; text and
     * enabled state always change together.
     */
    void setValue(final String value, final boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView1.setText(value);
                textView1.setEnabled(enable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK under REQUEST means the second step changed the password, so this screen
        // closes as well.
        if (requestCode == REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @OnClick(R.id.btn_ok)
    void onLoginBtnClick() {
        // Checks the phone number the same way as the code request, then requires a code before
        // asking the server to validate it.
        if (TextUtils.isEmpty(editText1.getText())) {
            ToastHelper.show(R.string.msg_activity_forget_password_1_1);
            return;
        }
        if (editText1.getText().length() < 11) {
            ToastHelper.show(R.string.msg_activity_forget_password_1_3);
            return;
        }
        if (TextUtils.isEmpty(editText2.getText())) {
            ToastHelper.show(R.string.msg_activity_forget_password_1_2);
            return;
        }
        AccountManager.validateCodeForgot(this, editText1.getText().toString(), editText2.getText().toString(), (response) -> {
            ToastHelper.show(response.getMessage());
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                Intent intent = new Intent(this, ForgetPasswordActivity2.class);
                // The number goes in the "cellphone" extra, which ForgetPasswordActivity2 reads;
                // the result comes back under REQUEST.
                intent.putExtra("cellphone", editText1.getText().toString());
                startActivityForResult(intent, REQUEST);
            }
        });
    }
}
