package com.zallalor.android.jieke.ui;

import com.easemob.chatuidemo.activity.VoiceCallActivity;

/**
 * 视频来电。通话本身是设备与通话服务，这里同语音来电一样只显示来电的人。
 */
public class VideoCallActivity extends VoiceCallActivity {
}
