/*
 * Certification screen with a single button that closes it; nothing is read or sent.
 */
package com.zallalor.android.jieke.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.base.BaseActivity;

/**
 * 认证
 */
public class CertificateActivity6 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_6);
        setTitle(R.string.activity_certificate);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_1)
    void onBtn1Click() {
        // finish returns to whichever screen started this one.
        finish();
    }
}
