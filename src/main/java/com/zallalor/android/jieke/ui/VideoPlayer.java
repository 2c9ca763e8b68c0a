/*
 * Plays one video from a list of attachments passed in the launching intent, showing a preview
 * image sized to the video's aspect ratio until playback begins. onCreate reads the list and
 * index, sizes the video and preview views once before the first draw, and wires clicks on either
 * preview image to play(). play() streams local files directly and, for remote URLs, plays a
 * hashed cache file under external storage or starts a background download that plays it when
 * done. A repeating timer started in onStart notices playback and hands off to the main-thread
 * handler, which stops the timer and hides both previews. The options menu's delete action asks
 * for confirmation, then returns the shortened list as the activity result.
 */
package com.zallalor.android.jieke.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.uploadmanager.DownLoadManager;
import com.zallalor.android.jieke.util.MD5;
import com.zallalor.android.jieke.model.Attachment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    public static final String TAG = "VideoPlayer";

    public static final String REQUEST_VIDEO = "videos";
    /**
     * Intent extra keys are prefixed with TAG so they stay distinct from extras of other screens.
     */
    public static final String PARAM_ATTACHMENT = TAG + ":attachment";
    public static final String PARAM_ISCURRENTUSER = TAG + ":iscurrentuser";
    public static final String PARAM_POSITION = TAG + ":position";

    private VideoView mVideoView;
    /**
     * A value of -1 means no saved position; onPause sets it and onResume consumes it and resets
     * it to -1.
     */
    private int mPositionWhenPaused = -1;

    private MediaController mMediaController;

    ImageView mImageView, mImageViewDisplay;
    ArrayList<Attachment> mAttachments;
    int position;
    private Attachment mAttachment;

    String path;
    String localPath;
    String imagePath;

    Timer mTimer = new Timer();
    Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);

        mVideoView = (VideoView) findViewById(R.id.video_view);
        mImageView = (ImageView) findViewById(R.id.image_view);
        mImageViewDisplay = (ImageView) findViewById(R.id.image_view_display);

        // The list is required, and position must be a valid index into it, or get() throws.
        mAttachments = getIntent().getParcelableArrayListExtra(PARAM_ATTACHMENT);

        position = getIntent().getIntExtra(PARAM_POSITION, 0);
        mAttachment = mAttachments.get(position);

        imagePath = mAttachment.getImageViewUrl();
        if (!imagePath.contains("http")) {
            imagePath = "file://" + imagePath;
        }
        path = mAttachment.getUrl();
        localPath = getLocalPath(path);

        // Defaulting zero dimensions to 480x640 keeps the aspect ratio computed in onPreDraw from
        // dividing by zero.
        if(mAttachment.getWidth()==0){
            mAttachment.setWidth(480);
        }
        if(mAttachment.getHeight()==0){
            mAttachment.setHeight(640);
        }

        // Sizing runs in a pre-draw listener because the parent layout has no measured size during
        // onCreate.
        mVideoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.videoplayer);
                int Width = relativeLayout.getWidth();
                int Height = relativeLayout.getHeight();
                double temp = Height * 1.0 / Width;
                double videoWidth = mAttachment.getWidth();
                double videoHeight = mAttachment.getHeight();
                double temp1 = videoHeight / videoWidth;
                // Both ratios are height over width; a video at least as tall, relative to its
                // width, as the container fills the height, otherwise it fills the width. For a
                // 1080x1920 container (1.778) and a 480x640 video (1.333), the width becomes 1080
                // and the height 1080*1.333=1440.
                if (temp <= temp1) {
                    videoHeight = Height;
                    videoWidth = videoHeight / temp1;
                } else {
                    videoWidth = Width;
                    videoHeight = videoWidth * temp1;
                }

                // Either branch writes the fitted size back into the attachment, so the layout
                // params below always use the scaled dimensions.
                if ((getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && temp <= temp1)||
                        (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && temp1 <= temp)) {
                    mAttachment.setWidth((int) videoWidth);
                    mAttachment.setHeight((int) videoHeight);

                } else {
                    mAttachment.setWidth((int) videoWidth);
                    mAttachment.setHeight((int) videoHeight);
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mAttachment.getWidth(), mAttachment.getHeight());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(layoutParams);
                mImageView.setLayoutParams(layoutParams);

                if (!(TextUtils.equals(imagePath, null))) {
                    ImageLoader.getInstance().displayImage(imagePath, mImageView);
                }

                // Removing the listener makes the sizing run only once, and returning true lets
                // that first frame draw.
                mVideoView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAttachment != null && !mVideoView.isPlaying()) {
                    play(mAttachment.getUrl());
                }
            }
        });
        mImageViewDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both previews start playback only when nothing is playing, so repeated taps do
                // not restart the video.
                if (mAttachment != null && !mVideoView.isPlaying()) {
                    play(mAttachment.getUrl());
                    mImageViewDisplay.setVisibility(View.GONE);
                }
            }
        });

        // This handler replaces the field's initial one before onStart runs, and the timer task
        // reads the field each time it fires, so messages arrive here on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mTimer.cancel();
                preImage(false);
            }
        };
        mMediaController = new MediaController(this);
        mVideoView.setMediaController(mMediaController);
    }

    public void preImage(boolean flag) {
        if (flag) {
            mImageView.setVisibility(View.VISIBLE);
            mImageViewDisplay.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
            mImageViewDisplay.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        // A cancelled Timer cannot be scheduled again, so start with a fresh one
        mTimer.cancel();
        mTimer = new Timer();
        // Polls every 200 ms after a 1 ms delay; it only sends a message once the video is
        // playing, and the handler then cancels the timer so the previews are hidden once.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mVideoView.isPlaying()) {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 1, 200);
        super.onStart();
    }

    @Override
    public void onPause() {
        // The position is read before stopPlayback so onResume can seek back to it.
        mPositionWhenPaused = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    public void onResume() {

        if (mPositionWhenPaused >= 0) {
            mVideoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
        // Cancelling the task makes AsyncTask call onCancelled rather than onPostExecute, so no
        // playback starts after the activity is destroyed.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {

        // Returning false reports that the error was not handled here.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // When called as the completion callback, the player closes at the end of the video.
        finish();
    }

    /**
     * Non-null only while a download is running; play() uses it to avoid starting a second
     * download for repeated taps.
     */
    downloadTask downloadTask;

    void play(String url) {
        String mUrl = url;
        String path = Environment.getExternalStorageDirectory() + File.separator + ".jieke_app" + File.separator
                + "video" + File.separator;
        // Remote URLs map to a cache file named by the MD5 of the URL with the server video prefix
        // removed, so the same video always maps to the same file.
        if (url.contains("http")) {
            String fileName_md5 = MD5.getMessageDigest(url.replace("https://app-server.example/video/", "").getBytes());
            mUrl = path + fileName_md5;
            File file = new File(mUrl);
            if (!file.exists()) {
                if (downloadTask == null) {
                    downloadTask = new downloadTask(mUrl);
                    downloadTask.execute(url);
                }
            } else {
                mVideoView.setVideoPath(mUrl);
                mVideoView.start();
            }
        } else {
            if (mUrl.contains("file://")) {
                mUrl = mUrl.replace("file://", "");
            }
            mVideoView.setVideoPath(path + mUrl.replace(path, ""));
            mVideoView.start();
        }
    }

    /**
     * Derives the same path play() would use, but without checking the file, downloading or
     * starting playback.
     */
    String getLocalPath(String url) {
        String mUrl = url;
        String path = Environment.getExternalStorageDirectory() + File.separator + ".jieke_app" + File.separator
                + "video" + File.separator;
        if (url.contains("http")) {
            String fileName_md5 = MD5.getMessageDigest(url.replace("https://app-server.example/video/", "").getBytes());
            mUrl = path + fileName_md5;
        } else {
            if (mUrl.contains("file://")) {
                mUrl = mUrl.replace("file://", "");
            }
        }
        return mUrl;
    }

    /**
     * Holds the cache path chosen by play(); the remote URL arrives separately as the execute()
     * argument.
     */
    private class downloadTask extends AsyncTask<String, Void, Void> {

        String localUrl;

        public downloadTask(String url) {
            localUrl = url;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs off the main thread; the result callback then plays the cache path given to the
            // constructor.
            DownLoadManager.getInstance().download(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing the field lets a later play() start a new download if the cache file is
            // still missing.
            downloadTask = null;
            mVideoView.setVideoPath(localUrl);
            mVideoView.start();
        }

        @Override
        protected void onCancelled() {
            downloadTask = null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            DeleteConfirmDialogFrag dialog = new DeleteConfirmDialogFrag();
            dialog.show(getSupportFragmentManager(), "delete-confirm");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void deleteCurrentItem() {
        // remove(Object) drops the first element equal to the current attachment, and the caller
        // receives the remaining list under REQUEST_VIDEO.
        mAttachments.remove(mAttachments.get(position));
        Intent data = new Intent();
        data.putParcelableArrayListExtra(REQUEST_VIDEO, mAttachments);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Being a public static class lets the fragment manager recreate the dialog; the positive
     * button casts the host activity, so it must be shown from a VideoPlayer.
     */
    public static class DeleteConfirmDialogFrag extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.delete_video_confirm)
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((VideoPlayer) getActivity()).deleteCurrentItem();
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create();
        }
    }

}
