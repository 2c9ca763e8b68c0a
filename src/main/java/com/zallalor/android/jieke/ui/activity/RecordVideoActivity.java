package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.zallalor.android.jieke.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;

/**
 * 人脸采集：用相机拍一张正脸照，存为 base64 后进入提交页。
 */
public class RecordVideoActivity extends BaseActivity {

    public static String bm1Base64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bm1Base64 = null;
        chooseImage(294);
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        runOnUiThread(() -> {
            Bitmap bitmap = CertificateActivity2.decode(image.getFilePathOriginal(), 640);
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                bm1Base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                startActivity(new Intent(this, CertificateActivity5.class));
            }
            finish();
        });
    }
}
