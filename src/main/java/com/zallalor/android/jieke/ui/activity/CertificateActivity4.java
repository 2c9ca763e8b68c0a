/*
 * Failure screen of certification, opened by CertificateActivity5 when the server's code is not
 * zero; its single button only closes it.
 */
package com.zallalor.android.jieke.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.base.BaseActivity;

/**
 * 认证（失败）
 */
public class CertificateActivity4 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_4_fail);
        setTitle(R.string.activity_certificate);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_1)
    void onBtn1Click() {
        finish();
    }
}
