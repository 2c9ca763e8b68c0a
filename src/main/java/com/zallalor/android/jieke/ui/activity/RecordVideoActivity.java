/*
 * Face capture for certification. onCreate activates and initializes the liveness engine and opens
 * the camera chooser right away. onImageChosen shrinks the shot and checks it with isLive; on
 * success it stores the shot in bm1Base64 and opens CertificateActivity5. The activity finishes
 * after every shot, live or not, and onDestroy releases the engine.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Base64;

import com.arcsoft.liveness.ErrorInfo;
import com.arcsoft.liveness.FaceInfo;
import com.arcsoft.liveness.LivenessEngine;
import com.arcsoft.liveness.LivenessInfo;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 人脸采集：激活活体检测引擎，相机拍下的画面检测为真人后存为 base64，进入提交页。
 * The engine's app id and key are the settings liveness_app_id and liveness_sdk_key.
 */
public class RecordVideoActivity extends BaseActivity {

    public static String bm1Base64;

    LivenessEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset first so a face from an earlier run is not left in the static field if this run
        // fails.
        bm1Base64 = null;
        long code;
        try {
            engine = new LivenessEngine();
            code = engine.activeEngine(this, getString(R.string.liveness_app_id), getString(R.string.liveness_sdk_key)).getCode();
        } catch (LinkageError e) { // the engine's native libraries are missing on this device
            ToastHelper.show("人脸识别引擎无法加载，暂不能认证.");
            finish();
            return;
        }
        // Because && binds tighter than ||, initEngine runs only after activation returned MOK or
        // already-activated. A failure at either stage shows the activation code.
        if (code != ErrorInfo.MOK && code != ErrorInfo.MERR_AL_BASE_ALREADY_ACTIVATED
                || engine.initEngine(this, LivenessEngine.AL_DETECT_MODE_IMAGE).getCode() != ErrorInfo.MOK) {
            ToastHelper.show("人脸识别引擎激活失败(" + code + ").");
            finish();
            return;
        }
        chooseImage(294);
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        runOnUiThread(() -> {
            Bitmap bitmap = CertificateActivity2.decode(image.getFilePathOriginal(), 640);
            if (bitmap != null && isLive(bitmap)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                bm1Base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                startActivity(new Intent(this, CertificateActivity5.class));
            } else {
                ToastHelper.show("未检测到真实人脸，请重新采集.");
            }
            finish();
        });
    }

    /** One live face in the frame, the whole frame given to the engine as BGR24 (width a multiple of 4). */
    boolean isLive(Bitmap bitmap) {
        // Width is rounded down to a multiple of 4, e.g. 639 becomes 636. getPixels with that
        // stride then drops the rightmost columns.
        int w = bitmap.getWidth() & ~3, h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] bgr = new byte[w * h * 3];
        for (int i = 0; i < pixels.length; i++) {
            // ARGB ints hold blue in the low byte, so 0xFF112233 becomes the bytes 0x33, 0x22,
            // 0x11 in BGR order; the alpha byte is dropped.
            bgr[i * 3] = (byte) pixels[i];
            bgr[i * 3 + 1] = (byte) (pixels[i] >> 8);
            bgr[i * 3 + 2] = (byte) (pixels[i] >> 16);
        }
        List<FaceInfo> faces = new ArrayList<>();
        // No face detection runs here: a single face rectangle covering the whole frame at
        // orientation 0 is passed in.
        faces.add(new FaceInfo(new Rect(0, 0, w, h), FaceInfo.AL_OC_0));
        List<LivenessInfo> results = new ArrayList<>();
        return engine.startLivenessDetect(bgr, w, h, LivenessEngine.CP_PAF_BGR24, faces, results).getCode() == ErrorInfo.MOK
                && results.size() == 1 && results.get(0).getLiveness() == LivenessInfo.LIVE;
    }

    @Override
    protected void onDestroy() {
        if (engine != null) engine.unInitEngine();
        super.onDestroy();
    }
}
