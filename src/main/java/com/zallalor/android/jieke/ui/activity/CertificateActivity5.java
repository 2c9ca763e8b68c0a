/*
 * Last step of certification: the user either goes back or submits. Submitting locks both buttons,
 * then a background thread builds a form from the current account id and values in static fields
 * of CertificateActivity2 and RecordVideoActivity, and posts it with OkHttp to the identity-auth
 * endpoint. The callback opens MainActivity when the JSON code is 0, CertificateActivity4 for any
 * other code, and restores the buttons on failure.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 认证
 */
public class CertificateActivity5 extends BaseActivity {
    private static String TAG = CertificateActivity5.class.getName();

    @BindView(R.id.btn_1)
    Button reCheckBtn;

    @BindView(R.id.btn_2)
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_5_ok);
        setTitle(R.string.activity_certificate);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_1)
    void onBtn1Click() {
        finish();
    }

    @OnClick(R.id.btn_2)
    void onBtn2Click() {
        // Both buttons are made unclickable before the request starts, so neither another submit
        // nor the on-screen back button fires while it runs.
        reCheckBtn.setClickable(false);

        submitBtn.setClickable(false);
        submitBtn.setText("认证中...");
        submitBtn.setBackgroundResource(R.drawable.activity_certificate_5_btn_redo);

        //运行一个线程请求认证接口
        new Thread() {
            public void run() {
                // post builds and enqueues the request off the main thread; OkHttp then runs the
                // callbacks on its own threads, which is why onFailure changes the buttons through
                // runOnUiThread.
                CertificateActivity5.this.post();
            }
        }.start();
    }

    private void post() {
        Log.e("TESTTEST", "请求认证接口.");

        // The URL is the host value with the relative path appended directly, so the host value
        // has to end with a slash.
        String host = PublicDefine.IP.NFSERVERIP.getValue();
        String path = "identity-auth/auth-idcard-face";
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            // The account id is read from AccountInfo at send time; the id card number, name and
            // image come from CertificateActivity2's static fields, and the face image comes from
            // RecordVideoActivity's.
            RequestBody requestBody = new FormBody.Builder()
                    .add("accountId", String.valueOf(AccountInfo.getInstance().getCurrentUser().getAccountId()))
                    .add("idCardNo", CertificateActivity2.certificateId)
                    .add("idCardName", CertificateActivity2.name)
                    .add("idCardFile", CertificateActivity2.imgBase64)
                    .add("faceFile", RecordVideoActivity.bm1Base64)
                    .build();
            Request request = new Request.Builder().url(host + path).post(requestBody).build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a failure (transport, or an answer that is not a JSON object) the user is
                    // told and both buttons are restored as onBtn2Click found them, for a retry.
                    Log.d(TAG, "onFailure: " + e.getMessage());
                    ToastHelper.show(R.string.errorCode101);
                    runOnUiThread(() -> {
                        reCheckBtn.setClickable(true);
                        submitBtn.setClickable(true);
                        submitBtn.setText(R.string.text_certificate_5_btn_2);
                        submitBtn.setBackgroundResource(R.drawable.btn_main);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d(TAG, "" + response.protocol() + " " + response.code() + " " + response.message());
                    Headers headers = response.headers();
                    for (int i = 0; i < headers.size(); i++) {
                        Log.d(TAG, headers.name(i) + ":" + headers.value(i));
                    }
                    // string() consumes the body, so the text is kept in res for logging and
                    // parsing.
                    String res = response.body().string();
                    Log.d(TAG, "onResponse: " + res);

                    JSONObject res_obj = response.isSuccessful() && JSON.isValidObject(res) ? JSON.parseObject(res) : null;
                    // A non-2xx answer or a body that is not a JSON object (e.g. a gateway's error
                    // page) opens neither screen and fails as onFailure does.
                    if (null != res_obj) {
                        Integer code = res_obj.getInteger("code");
                        System.out.println(res_obj.toJSONString());
                        // Worked cases: {"code":0} opens MainActivity, while {"code":1} or an
                        // object without code opens CertificateActivity4; both finish this screen.
                        if (null != code && 0 == code) {
                            ToastHelper.show("认证成功.");
                            Intent intent = new Intent(CertificateActivity5.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(CertificateActivity5.this, CertificateActivity4.class));
                            finish();
                        }
                    } else {
                        // The status code and raw body go into the exception message, which
                        // onFailure only logs.
                        onFailure(call, new IOException(response.code() + " " + res));
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or enqueuing, such as from a null current user, is only
            // printed; no callback runs, so the buttons keep their disabled state.
            e.printStackTrace();
        }
    }
}
