/*
 * Registration screen. It checks the phone, nickname, password and code fields, asks the server
 * for a verification code, and runs a 60-second countdown on the code button. If an avatar was
 * chosen it uploads it first, then registers, then logs in with the same phone and password. The
 * avatar comes from an action sheet whose choice calls chooseImage; the result arrives in
 * onImageChosen, which stores it in att for the submit path. The countdown state (timer,
 * timerTask, time) is shared between the UI thread and the Timer thread, so label changes are
 * posted through setValue or runOnUiThread.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.UploadManager;
import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.Constants;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.util.baidu.BaiduLocationUtil;
import com.zallalor.android.jieke.widget.ActionSheet;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    /**
     * Non-null only while a countdown runs; the task sets it back to null once time drops below
     * zero.
     */
    Timer timer;
    TimerTask timerTask;
    static final int TIME_SECONDS = 60;

    /**
     * Seconds left. The first tick fires at once and shows 59; the 61st tick, about 60 s later,
     * takes it to -1, which ends the countdown and re-enables the button.
     */
    int time = TIME_SECONDS;
    /**
     * Avatar chosen in onImageChosen; null means register without uploading one.
     */
    Attachment att;

    @BindView(R.id.image_1)
    ImageView imageView;

    @BindView(R.id.edit_1)
    EditText editText1;
    @BindView(R.id.edit_2)
    EditText editText2;
    @BindView(R.id.edit_3)
    EditText editText3;
    @BindView(R.id.edit_4)
    EditText editText4;

    @BindView(R.id.text_1)
    TextView textView1;

    @BindView(R.id.text_2)
    TextView textView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        setTitle(R.string.activity_register);
        setToolbarTitleColor(getResources().getColor(R.color.black));
        setToolbarColor(getResources().getColor(R.color.gray_1));

        // Underlines textView2, which opens the user agreement when tapped.
        textView2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(editText1.getText())) {
                    ToastHelper.show(R.string.msg_activity_register_1);
                    return;
                }
                // The empty check comes first so each case gets its own message; only a minimum of
                // 11 characters is enforced here.
                if (editText1.getText().length() < 11) {
                    ToastHelper.show(R.string.msg_activity_register_5);
                    return;
                }
                // The server message is shown for every reply; only a success resets time and
                // disables the button for the countdown.
                AccountManager.getValidCode(RegisterActivity.this,
                        editText1.getText().toString(), response -> {
                            ToastHelper.show(response.getMessage());
                            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                time = TIME_SECONDS;
                                textView1.setBackgroundResource(R.drawable.verify_bg_1);
                                textView1.setTextColor(getResources().getColor(R.color.white));
                                setValue(getString(R.string.text_verify_code_1, time), false);
                                // A cancelled Timer cannot be scheduled again, so a new Timer and
                                // task are built each time. timer is reset to null when a
                                // countdown ends; a reply while one runs (two taps before the
                                // first answer) only restarts it from TIME_SECONDS.
                                if (timer == null) {
                                    timer = new Timer();
                                    timerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            // Runs on the Timer's background thread, so time
                                            // changes off the UI thread and the display is posted
                                            // through setValue.
                                            time -= 1;
                                            setValue(getString(R.string.text_verify_code_1, time), false);
                                            if (time < 0) {
                                                // Cancelling stops further ticks; clearing timer
                                                // lets the next successful request build a fresh
                                                // Timer.
                                                timer.cancel();
                                                setValue(getString(R.string.text_verify_code), true);
                                                timer = null;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        textView1.setBackgroundResource(R.drawable.verify_bg);
                                                        textView1.setTextColor(-11917055);
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    // Delay 0 and period 1000 ms: the first tick fires
                                    // immediately, then one fires every second.
                                    timer.schedule(timerTask, 0, 1000);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Safe to call from the Timer thread because the text and enabled state are applied on the UI
     * thread; flag false keeps the button disabled during the countdown.
     */
    void setValue(final String str, final boolean flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView1.setText(str);
                textView1.setEnabled(flag);
            }
        });
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean b) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int i) {
        // Only the sheet tagged "add-photo" in onImageViewClick is handled here.
        if ("add-photo".equals(actionSheet.getTag())) {
            // index 0 is "take photo", the other is "pick photo"
            chooseImage(i == 0 ? 294 : 291);
        }
    }

    @Override
    protected void onStart() {
        // The shared BaiduLocationUtil instance runs only while this screen is started; onStop and
        // onDestroy both call stop.
        super.onStart();
        BaiduLocationUtil.getInstance().start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaiduLocationUtil.getInstance().stop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaiduLocationUtil.getInstance().stop(this);
    }

    @OnClick(R.id.btn_ok)
    void onLoginBtnClick() {
        if (TextUtils.isEmpty(editText1.getText())) {
            ToastHelper.show(R.string.msg_activity_register_1);
            return;
        }
        if (editText1.getText().length() < 11) {
            ToastHelper.show(R.string.msg_activity_register_5);
            return;
        }
        if (TextUtils.isEmpty(editText2.getText())) {
            ToastHelper.show(R.string.msg_activity_register_2);
            return;
        }
        if (TextUtils.isEmpty(editText3.getText())) {
            ToastHelper.show(R.string.msg_activity_register_3);
            return;
        }
        if (editText3.getText().length() < 6) {
            ToastHelper.show(R.string.msg_activity_register_6);
            return;
        }
        if (TextUtils.isEmpty(editText4.getText())) {
            ToastHelper.show(R.string.msg_activity_register_4);
            return;
        }
        User user = new User();
        user.setCellphone(editText1.getText().toString());
        user.setNickname(editText2.getText().toString());
        user.setPassword(editText3.getText().toString());
        user.setAuthCode(editText4.getText().toString());
        user.setType(1);
        // With an avatar, registration waits for the upload and uses the first entry of
        // response.info as the avatar value. A failed upload only shows the message and does not
        // register.
        if (att != null) {
            UploadManager.uploadPhoto(att.getLocalPath(), response -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    user.setAvatar((String) ((List) response.info).get(0));
                    commit(user);
                } else {
                    ToastHelper.show(response.getMessage());
                }
            }, getRemark() + R.id.btn_ok);
        } else {
            commit(user);
        }

    }

    /**
     * After a successful register, logs in with type 1 and the phone and password still in the
     * fields. Login success opens MainActivity and failure opens LoginActivity; both set RESULT_OK
     * and finish.
     */
    void commit(User user) {
        AccountManager.register(this, user, response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                AccountManager.login(this, 1, editText1.getText().toString(), editText3.getText().toString(), null, response1 -> {
                    ToastHelper.show(response1.getMessage());
                    if (response1.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                        setResult(RESULT_OK);
                    } else {
                        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                        setResult(RESULT_OK);
                    }
                    finish();
                });
            }
            // Shown for every register reply, success or failure; on success the login call above
            // is issued first.
            ToastHelper.show(response.getMessage());
        });
    }

    @OnClick(R.id.text_2)
    void onTextView2Click() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The agreement address is the NFWEBIP value with "/agreement/user" appended.
        intent.putExtra("WebViewActivity:url", PublicDefine.IP.NFWEBIP.getValue() + "/agreement/user");
        startActivity(intent);
    }

    @OnClick(R.id.image_1)
    void onImageViewClick() {
        setFixProportion();
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setTag("add-photo")
                .setCancelButtonTitle(R.string.btn_cancel)
                .setOtherButtonTitles(getString(R.string.btn_take_photo), getString(R.string.btn_pick_photo))
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                att = new Attachment(new File(image.getFilePathOriginal()));
                ImageLoader.getInstance().displayImage(att.getUrl(), imageView,
                        Constants.DEFAULT_REGISTER_OPTIONS);
            }
        });
    }

}
