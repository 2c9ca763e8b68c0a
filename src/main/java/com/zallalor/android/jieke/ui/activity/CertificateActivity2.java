/*
 * Certification step that takes the ID card photo. It copies the name and certificate id from its
 * intent into static fields and lets the user take or pick a photo. It shows the photo, keeps it
 * as base64 JPEG, and moves on to CertificateActivity3 only once a photo exists. The static decode
 * helper is also used by RecordVideoActivity.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;
import com.kbeanie.imagechooser.api.ChosenImage;

import java.io.ByteArrayOutputStream;

/**
 * 认证：拍摄身份证照片
 */
public class CertificateActivity2 extends BaseActivity {

    /**
     * Read by CertificateActivity5 when it submits: the member's name and certificate id from
     * CertificateActivity1, and the ID card photo as base64 JPEG.
     */
    public static String certificateId;
    public static String name;
    public static String imgBase64;

    @BindView(R.id.image_1)
    ImageView imageView1;
    @BindView(R.id.image_2)
    ImageView imageView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_2);
        setTitle(R.string.activity_certificate);

        ButterKnife.bind(this);

        name = getIntent().getStringExtra("memName");
        certificateId = getIntent().getStringExtra("memCertificateId");
        // Cleared on every creation so a photo from an earlier pass cannot satisfy the check in
        // onBtn1Click.
        imgBase64 = null;
    }

    // 拍照
    @OnClick(R.id.image_1)
    void onImageView1Click() {
        chooseImage(294);
    }

    // 从相册选择
    @OnClick(R.id.image_2)
    void onImageView2Click() {
        chooseImage(291);
    }

    @OnClick(R.id.btn_1)
    void onBtn1Click() {
        if (imgBase64 == null) {
            ToastHelper.show("请先上传身份证照片.");
            return;
        }
        startActivity(new Intent(this, CertificateActivity3.class));
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // Decoding, display and encoding all run on the UI thread, where setImageBitmap must be
        // called. Whichever button was used, the result goes to imageView1.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(image.getFilePathOriginal(), 1280);
                // A failed decode leaves the previous preview and imgBase64 as they were.
                if (bitmap == null) {
                    return;
                }
                imageView1.setImageBitmap(bitmap);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // JPEG at quality 80; NO_WRAP keeps the base64 text free of line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                imgBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
        });
    }

    /**
     * Decodes the file, halving it until its longer side is at most maxSide pixels.
     */
    static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The bounds-only decode reads the size without loading pixels. Example: 4000×3000 with
        // maxSide 1280 gives 4000, then 2000, then 1000, so sampleSize is 4 and the result is
        // about 1000×750. If the bounds cannot be read the sizes are -1, the loop stops at 1, and
        // the final decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
