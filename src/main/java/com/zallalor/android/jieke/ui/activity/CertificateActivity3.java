/*
 * Certification screen whose only action opens RecordVideoActivity. The button asks BaseActivity's
 * checkPermissions for camera, audio, vibrate, storage and phone-state permissions. Only when the
 * callback reports them granted does it call showCamera, which starts the recording screen.
 */
package com.zallalor.android.jieke.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.base.BaseActivity;

import permissions.dispatcher.NeedsPermission;

/**
 * 认证
 */
public class CertificateActivity3 extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_3);
        setTitle(R.string.activity_certificate);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_1)
    void onBtn1Click() {
        checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.VIBRATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, granted -> {
            // When permission is refused nothing is done here and the user stays on this screen.
            if (granted) {
                showCamera();
            }
        });
    }

    /**
     * Opens the recording screen once the camera, audio, vibrate, storage and phone-state permissions
     * are granted (onBtn1Click asks for them).
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.VIBRATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE})
    void showCamera() {
        // This activity is not finished, so leaving the recorder comes back here.
        startActivity(new Intent(CertificateActivity3.this, RecordVideoActivity.class));
    }
}
