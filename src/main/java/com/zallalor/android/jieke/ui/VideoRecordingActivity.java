/*
 * Records a short video from the camera into a temp .mp4 file and hands it back to the caller as
 * an Attachment. When the surface is created, the camera is opened and then configured, previewed
 * and unlocked on a background thread. When the start button is pressed, MediaRecorder takes over
 * the same camera, the chosen rotation and the surface holder. A Timer posts one message per
 * second to a main-thread Handler, which counts the remaining seconds down on screen and calls
 * stop() when they run out. stop() finishes the recorder, writes a JPEG thumbnail and sets the
 * activity result before finishing.
 */
package com.zallalor.android.jieke.ui;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.kbeanie.imagechooser.api.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordingActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static String url;
    /**
     * Intent extra key under which stop() places the recorded Attachment in the result intent.
     */
    public static String PARAN_URL = "VideoRecordingActivity:url";
    /**
     * Seconds left to record: set to 20 in onCreate, read by start() for the recorder's maximum
     * duration, and counted down to -1 by the handler.
     */
    int duration;
    private Camera camera;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaRecorder mediaRecorder;
    private ImageButton button_start;
    private File tempFile;
    private File storageDir;
    /**
     * Toggles on the button's tag, which onCreate sets before any click. "start" begins recording,
     * swaps the icon and starts the one-second timer; "stop" ends the recording early.
     */
    private View.OnClickListener btnStartListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (TextUtils.equals(button_start.getTag().toString(), "start")) {
                start();
                button_start.setBackgroundResource(R.drawable.ic_video_recording2);
                button_start.setTag("stop");
                // The first tick fires after 1 ms, so 00:20 appears almost at once, then every
                // 1000 ms. Ticks run on the Timer's own thread, so they only post a message for
                // the handler.
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 1, 1000);

            } else if (TextUtils.equals(button_start.getTag().toString(), "stop")) {
                stop();
                button_start.setTag("start");
            }
        }
    };
    private TextView tv_Duration;
    /**
     * Degrees chosen by the preview thread in surfaceCreated; used both for the preview display
     * and as the recorder's orientation hint.
     */
    int rotation;
    /**
     * These start as the 640x480 preview size; the pre-draw listener in surfaceCreated later
     * overwrites them with the on-screen size it computes.
     */
    private double width;
    private double height;
    Attachment mAttachment;

    Handler handler;
    Timer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        width = 640;
        height = 480;
        setContentView(R.layout.activity_video_recording);
        button_start = (ImageButton) findViewById(R.id.btn_start);
        surfaceView = (SurfaceView) findViewById(R.id.play_surfaceV);
        tv_Duration = (TextView) findViewById(R.id.tv_duration);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Counts the remaining seconds down once per tick and stops recording when time is up
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The handler is created on the main thread, so its messages run there and may
                // update tv_Duration. With duration 20, the ticks show 00:20 down to 00:00 (21
                // ticks); the 22nd tick sees -1, cancels the timer and stops.
                if(duration != -1) {
                    setTime(duration);
                    duration -= 1;
                }else{

                    if(mTimer != null){
                        mTimer.cancel();
                    }
                    stop();
                }
            }
        };

        duration = 20;

        button_start.setOnClickListener(btnStartListener);
        // The tag drives btnStartListener, and the idle icon matches the "start" state.
        button_start.setTag("start");
        button_start.setBackgroundResource(R.drawable.ic_video_recording1);

        // Without mounted external storage there is nowhere to write the video, so the start
        // button is hidden and recording can't begin.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // start() writes its temp files into this directory.
            storageDir = new File(Environment.getExternalStorageDirectory() + "/.jieke_app/video");
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        } else {
            button_start.setVisibility(View.GONE);
            Toast.makeText(VideoRecordingActivity.this, "SDcard is not exist", Toast.LENGTH_LONG).show();
        }


    }

    public void setTime(int duration){

        // Shows seconds only, zero-padded below 10: 7 gives "00:07" and 15 gives "00:15".
        tv_Duration.setText("00:" + (duration < 10 ? "0" + String.valueOf(duration) : String.valueOf(duration)));


    }

    /**
     * Needs the camera unlocked by the preview thread in surfaceCreated and storageDir set.
     * Android requires the audio and video sources to be set before setProfile, which fixes the
     * output format and encoders, so these calls keep this order; prepare() must come before
     * start(). Any exception is only printed, and the recorder is then not started.
     */
    void start() {


        try {
            // Creates a uniquely named Demo*.mp4 file in storageDir; stop() wraps this same file
            // in the Attachment.
            tempFile = File.createTempFile("Demo", ".mp4", storageDir);
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(5);

            // Uses the QVGA profile when the device has one; otherwise it uses the time-lapse 480p
            // profile and then sets an audio encoder explicitly.
            if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)){
                mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA));
            }else{
                mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_TIME_LAPSE_480P));
                mediaRecorder.setAudioEncoder(0);
            }
            mediaRecorder.setVideoFrameRate(30);
            // duration is read before the timer starts counting, so with 20 the recorder limits
            // itself to 20000 ms.
            mediaRecorder.setMaxDuration(duration * 1000);
            // Uses the same rotation the preview was given, so the saved video carries the
            // orientation shown on screen.
            mediaRecorder.setOrientationHint(rotation);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.setOutputFile(tempFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a thumbnail from the recorded file and saves it as a quality-100 JPEG named by the
     * current time in milliseconds. Returns that path, or null when no thumbnail could be made, in
     * which case nothing is written.
     */
    private String createPreviewImage() throws IOException {
        String path = null;
        Bitmap
                bitmap = ThumbnailUtils.createVideoThumbnail(tempFile.getAbsolutePath(),
                2);
        if (bitmap != null) {
            path = FileUtils.getDirectory(".jieke_app/video") + File.separator
                    + Calendar.getInstance().getTimeInMillis() + ".jpg";
            File file = new File(path);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        }
        return path;
    }

    /**
     * Does nothing until start() has created a recorder. Otherwise it stops and releases the
     * recorder, wraps the temp file in an Attachment with the thumbnail path, and puts it into the
     * activity's own intent under PARAN_URL. It then returns that intent with RESULT_OK. A
     * RuntimeException from stopping is printed, and the activity stays open.
     */
    void stop() {

        if(mediaRecorder != null){
            try {
                mediaRecorder.stop();
                mediaRecorder.release();
                mAttachment = new Attachment(new File(tempFile.getAbsolutePath()));
                mAttachment.setImageViewUrl(createPreviewImage());
                getIntent().putExtra(PARAN_URL, mAttachment);
                setResult(RESULT_OK, getIntent());
                finish();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }catch (IOException i){

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick thread, so no more messages reach the handler once the activity is gone.
        if(mTimer != null){
            mTimer.cancel();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the default camera each time the surface appears; surfaceDestroyed releases it.
        camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> PreviewSizes = params.getSupportedPreviewSizes();
        if (PreviewSizes != null) {
            // Configuration runs on a separate thread and ends by unlocking the camera, which
            // MediaRecorder.setCamera in start() needs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Locking and stopping the preview let the parameters and display be
                        // changed; the preview is restarted at the end.
                        camera.lock();
                        camera.stopPreview();
                        Camera.Parameters para = camera.getParameters();
                        para.setFocusMode("continuous-picture");
                        // The preview size comes from the fields while they still hold 640x480,
                        // before the listener below replaces them.
                        para.setPreviewSize((int) width, (int) height);
                        // Resize the preview surface to the container while keeping the aspect ratio
                        surfaceView
                                .getViewTreeObserver()
                                .addOnPreDrawListener(
                                        new ViewTreeObserver.OnPreDrawListener() {
                                            public boolean onPreDraw() {
                                                RelativeLayout playView = (RelativeLayout) findViewById(R.id.play_rl);
                                                double tempWidth = playView.getWidth();
                                                double tempHeight = playView.getHeight();
                                                // temp is the container's height/width ratio and
                                                // temp1 the camera's 640/480 = 1.33. For a 1080x1200
                                                // container, temp is 1.11, so width becomes 1200 and
                                                // height 900. For 1080x1920, temp is 1.78, so height
                                                // becomes 1080 and width 1440.
                                                double temp = tempHeight * 1.0 / tempWidth;
                                                double temp1 = width * 1.0 / height;
                                                if (temp <= temp1) {
                                                    width = tempHeight;
                                                    height = width / temp1;
                                                } else {
                                                    height = tempWidth;
                                                    width = height * temp1;
                                                }
                                                // The computed height is used as the view's width
                                                // and width as its height, matching the portrait
                                                // rotation; in the first example the surface is 900
                                                // wide by 1200 tall.
                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                        (int) height, (int) width);
                                                layoutParams
                                                        .addRule(RelativeLayout.CENTER_HORIZONTAL);
                                                surfaceView.setLayoutParams(layoutParams);

                                                // Removing the listener after the first pass means
                                                // the size is computed once, and the fields aren't
                                                // rescaled on every draw.
                                                surfaceView.getViewTreeObserver().removeOnPreDrawListener(this);

                                                return true;
                                            }

                                        });

                        if(!PublicDefine.isMIUI()) {
                            rotation = 90;
                        }else{
                            rotation = 270;
                        }

                        camera.setDisplayOrientation(rotation);
                        camera.setParameters(para);
                        camera.setPreviewDisplay(surfaceHolder);
                        camera.startPreview();
                        camera.unlock();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera opened in surfaceCreated, so a later surfaceCreated can open it
        // again.
        camera.release();
    }
}
