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
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.util.baidu.BaiduLocationUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneBindingActivity extends BaseActivity {

    static final int TIME_SECONDS = 60;
    @BindView(R.id.edit_1)
    EditText editText1;
    @BindView(R.id.edit_2)
    EditText editText2;

    @BindView(R.id.text_1)
    TextView textView1;

    String openId;
    String thirdToken;
    String name;
    String avatar;
    int type;
    int time = TIME_SECONDS;
    Timer timer;
    TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding);
        setTitle(R.string.activity_phone_binding);
        ButterKnife.bind(this);
        openId = getIntent().getStringExtra("openId");
        thirdToken = getIntent().getStringExtra("thirdToken");
        type = getIntent().getIntExtra("type",0);
        name = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");
        if(TextUtils.isEmpty(openId) || type==0){
            ToastHelper.show(R.string.msg_activity_phone_binding_3);
            return;
        }

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(editText1.getText())) {
                    ToastHelper.show(R.string.msg_activity_register_1);
                    return;
                }
                if(editText1.getText().length()<11) {
                    ToastHelper.show(R.string.msg_activity_register_5);
                    return;
                }
                AccountManager.thirdGetValidCode(PhoneBindingActivity.this, editText1.getText().toString(), (r) -> {
                    ToastHelper.show(r.getMessage());
                    if (r.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        time = TIME_SECONDS;
                        textView1.setBackgroundResource(R.drawable.verify_bg_1);
                        textView1.setTextColor(PhoneBindingActivity.this.getResources().getColor(R.color.white));
                        setValue(getString(R.string.text_verify_code_1, time), false);
                        if (timer == null) {
                            timer = new Timer();
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    time--;
                                    setValue(PhoneBindingActivity.this.getString(R.string.text_verify_code_1, time), false);
                                    if(time<0){
                                        timer.cancel();
                                        setValue(PhoneBindingActivity.this.getString(R.string.text_verify_code), true);
                                        timer = null;
                                        PhoneBindingActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                textView1.setBackgroundResource(R.drawable.verify_bg);
                                                textView1.setTextColor(-11917055);

                                            }
                                        });
                                    }
                                }
                            };
                            //立即开始，每1000毫秒执行一次
                            timer.schedule(timerTask, 0, 1000);
                        }
                    }
                });
            }
        });
    }



    /**
     * 启动百度定位
     */
    @Override
    protected void onStart() {
        super.onStart();
        BaiduLocationUtil.getInstance().start();
    }

    /**
     * 停止百度地址监听
     */
    @Override
    protected void onStop() {
        super.onStop();
        BaiduLocationUtil.getInstance().stop(this);
    }

    /**
     * 停止百度地址监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaiduLocationUtil.getInstance().stop(this);
    }

    void setValue(String value, boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView1.setText(value);
                textView1.setEnabled(enable);
            }
        });
    }

    @OnClick(R.id.bt_register)
    void onLoginBtnClick() {
        if (TextUtils.isEmpty(editText1.getText())) {
            ToastHelper.show(R.string.msg_activity_register_1);
            return;
        }
        if(editText1.getText().length()<11) {
            ToastHelper.show(R.string.msg_activity_register_5);
            return;
        }
        if (TextUtils.isEmpty(editText2.getText())) {
            ToastHelper.show(R.string.msg_activity_register_4);
            return;
        }
        User user = new User();
        user.setType(type);
        user.setCellphone(editText1.getText().toString());
        user.setNickname(name);
        user.setAuthCode(editText2.getText().toString());
        user.setOpenId(openId);
        user.setThirdToken(thirdToken);
        user.setAvatar(avatar);
        AccountManager.register(this, user, (r) -> {
            ToastHelper.show(r.getMessage());
            if (r.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                AccountManager.loginThird(this, type, null, openId, thirdToken, (r2) -> {
                    ToastHelper.show(r2.getMessage());
                    if (r2.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        startActivity(new Intent(this, MainActivity.class));
                        setResult(RESULT_OK);
                    }
                    else{
                        startActivity(new Intent(this, LoginActivity.class));
                        setResult(RESULT_OK);
                    }
                    finish();
                });
            }
        });
    }
}
