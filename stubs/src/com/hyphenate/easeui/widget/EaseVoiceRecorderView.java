/* Stand-in for the EaseUI kit (EaseVoiceRecorderView): records voice with MediaRecorder while the speak button is held. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class EaseVoiceRecorderView extends TextView {
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /**
     * Down starts recording, moving above the button shows that release will cancel, and release
     * stops: a recording of at least one second outside that area goes to the callback.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                v.setPressed(true);
                setText("手指上滑，取消发送");
                setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_MOVE:
                setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                setVisibility(GONE);
                int length = stopRecording();
                // A recording that is too short is dropped without a word, while the kit shows a
                // message that the recording time was too short.
                if (event.getY() < 0 || length < 1) {
                    discardRecording();
                } else if (callback != null) {
                    callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                }
                return true;
            default:
                v.setPressed(false);
                setVisibility(GONE);
                stopRecording();
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        voiceFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceFile.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
    }

    /** Length in whole seconds; 0 when nothing was being recorded. */
    private int stopRecording() {
        if (recorder == null) {
            return 0;
        }
        int length = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when no audio was captured (a very short press)
            length = 0;
        }
        recorder.release();
        recorder = null;
        return length;
    }

    private void discardRecording() {
        if (voiceFile != null) {
            voiceFile.delete();
        }
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
