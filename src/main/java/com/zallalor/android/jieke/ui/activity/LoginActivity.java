/*
 * Runs the login screen: a phone-and-password form plus a grid of third-party login options, each
 * leading to MainActivity on success. The password path validates the two fields and calls
 * AccountManager.login with type 1. A grid tap picks a ShareSDK platform from the item's icon, and
 * the shared listener hands the authorized platform to authorize(), which calls
 * AccountManager.loginThird. When that reply is EMPTY, the third-party data goes to
 * PhoneBindingActivity for a result, and onActivityResult closes this screen on RESULT_OK. The
 * Baidu location helper starts in onStart and is stopped in onStop and onDestroy.
 */
package com.zallalor.android.jieke.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.ui.adapter.LoginAdapter;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.util.baidu.BaiduLocationUtil;
import com.zallalor.android.jieke.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own grid item click listener, so onItemClick below receives taps on the
 * login option icons.
 */
public class LoginActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.text_account)
    EditText accountTv;
    @BindView(R.id.text_password)
    EditText passwordTv;
    @BindView(R.id.text_1)
    TextView textView1;
    @BindView(R.id.text_2)
    TextView textView2;
    @BindView(R.id.gridview)
    MyGridView gridView;
    LoginAdapter adapter;
    /**
     * Adapter data, filled once in onCreate with one entry per string in activity_login_str.
     */
    List<LoginAdapter.MenuItem> list = new ArrayList<>();
    /**
     * Links the phone-binding launch in authorize() to the check in onActivityResult.
     */
    private static final int REQUEST_BINDING = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setTitle(R.string.activity_login);
        setToolbarTitleColor(getResources().getColor(R.color.black));
        setToolbarColor(getResources().getColor(R.color.gray_1));
        textView1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        showBackIv(false);

        // Labels and icons are paired by index, so the third string gets the third resource;
        // getResourceId(i, 0) yields 0 for an entry that is missing or not a resource, and such an
        // item matches no case in onItemClick.
        String[] items = getResources().getStringArray(R.array.activity_login_str);
        TypedArray array = getResources().obtainTypedArray(R.array.activity_login_res);
        for (int i = 0; i < items.length; i++) {
            LoginAdapter.MenuItem item = new LoginAdapter.MenuItem(items[i], array.getResourceId(i, 0));
            list.add(item);
        }
        adapter = new LoginAdapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
        // Prefill the phone number of a user who last logged in by phone (type 1)
        User user = AccountInfo.getInstance().getCurrentUser();
        // The null check must come first because comparing the boxed type with 1 unboxes it.
        if(user != null && user.getType()!= null && user.getType() == 1) {
            accountTv.setText(user.getCellphone());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates run only while the screen is visible.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @OnClick(R.id.text_2)
    void onText2Click() {
        // The text_2 link opens ForgetPasswordActivity1.
        startActivity(new Intent(this, ForgetPasswordActivity1.class));
    }


    @OnClick(R.id.btn_login)
    void loginBtnClick() {
        // Checks run in order (empty account, under 11 characters, empty password), and each
        // failure toasts and returns before any request; for example "12345" passes the first
        // check and stops at the length check.
        if (TextUtils.isEmpty(accountTv.getText().toString())) {
            ToastHelper.show(this,R.string.msg_activity_login_1);
            return;
        }
        if (accountTv.getText().length() < 11) {
            ToastHelper.show(this,R.string.msg_activity_login_3);
            return;
        }
        if (TextUtils.isEmpty(passwordTv.getText().toString())) {
            ToastHelper.show(this,R.string.msg_activity_login_2);
            return;
        }


        // Type 1 is the phone login; the reply's message is toasted whatever the outcome, and only
        // the success code opens MainActivity and closes this screen.
        AccountManager.login(this,
                1,
                accountTv.getText().toString(),
                passwordTv.getText().toString(),
                null,
                response -> {
                    ToastHelper.show(response.getMessage());
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the binding request closes the login screen; any other result
        // leaves the form open.
        if(requestCode == REQUEST_BINDING && resultCode  == Activity.RESULT_OK) {
           finish();
        }
    }

    /**
     * One listener is shared by every platform tapped in the grid: completion toasts and continues
     * in authorize(), an error only toasts, and a cancel is only logged.
     */
    PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            ToastHelper.show(R.string.auth_complete);
            authorize(platform);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastHelper.show(R.string.auth_error);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtil.e("onCancel","");
        }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LoginAdapter.MenuItem item = (LoginAdapter.MenuItem) parent.getItemAtPosition(position);
        Platform plat = null;
        // Platforms are chosen by the item's icon resource id, so an item with any other icon
        // leaves plat null and the tap does nothing.
        switch (item.resId) {
            case R.mipmap.ic_activity_login_3:
                plat = ShareSDK.getPlatform(Wechat.NAME);
            break;
            case R.mipmap.ic_activity_login_4:
                plat = ShareSDK.getPlatform(QQ.NAME);
            break;
            case R.mipmap.ic_activity_login_5:
                plat = ShareSDK.getPlatform(SinaWeibo.NAME);
            break;
        }
        if (plat == null) return;
        plat.setPlatformActionListener(listener);
        // With a still-valid authorization the code asks for the user profile instead of
        // authorizing again; otherwise it starts a fresh authorization, and both report through
        // the listener set above.
        if (plat.isAuthValid()) {
            plat.showUser(null);
            plat.SSOSetting(false);
        } else {
            plat.authorize();
        }
    }
    /**
     * Maps the platform to a server login type, copies the id, token, name and avatar from the
     * platform's stored data, clears that stored account, then logs in with the copied values.
     */
    void authorize(Platform platform) {
        // Login types: 2 = QQ, 3 = WeChat, 4 = Weibo
        int type = 0;
        if (Wechat.NAME.equals(platform.getName())) {
            type = 3;
        } else if (QQ.NAME.equals(platform.getName())) {
            type = 2;
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            type = 4;
        }
        // An unrecognised platform stops here without a request or message.
        if(type == 0) return;
        String openId = platform.getDb().getUserId();
        String thirdToken = platform.getDb().getToken();
        String name = platform.getDb().getUserName();
        String avatar = platform.getDb().getUserIcon();
        // The values were copied into locals first because the callback and the binding intent
        // still need them after this clears the stored account.
        platform.getDb().removeAccount();
        // The lambda needs an effectively final copy, since type is reassigned above.
        final int loginType = type;
        AccountManager.loginThird(this,
                loginType,
                null,
                openId,
                thirdToken,
                (Response response) -> {
                    // Success opens MainActivity and toasts, EMPTY goes to phone binding, and any
                    // other code gets no toast or navigation.
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                        ToastHelper.show(response.getMessage());
                    } else if (response.errorCode == PublicDefine.ERRORCODE.EMPTY.getCode()) {
                        // No account linked yet: bind a phone number first
                        Intent intent = new Intent(LoginActivity.this, PhoneBindingActivity.class);
                        // The binding screen receives everything needed to repeat the third-party
                        // login, under these extra keys.
                        intent.putExtra("name", name);
                        intent.putExtra("openId", openId);
                        intent.putExtra("thirdToken", thirdToken);
                        intent.putExtra("type", loginType);
                        intent.putExtra("avatar", avatar);
                        startActivityForResult(intent, REQUEST_BINDING);
                    }
                });
    }
    @OnClick(R.id.text_1)
    void onForgotPwdClick() {
        // The underlined text_1 link opens RegisterActivity.
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }
}
