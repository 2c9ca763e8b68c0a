/*
 * Holds one liveness result code, starting as UNKNOWN. LivenessEngine keeps ten of these, passes
 * them to native detection, then appends those same objects, not copies, to the caller's list.
 */
package com.arcsoft.liveness;

public class LivenessInfo {
    //  -2 表示检测到的人脸大于1个，暂不进行活体检测
    public static final int MORE_THAN_ONE_FACE = -2;
    //-1 未知，暂不进行活体检测
    public static final int UNKNOWN = -1;
    //0 表示是非真实的人脸
    public static final int NOT_LIVE = 0;
    //1 表示是真实的人脸
    public static final int LIVE = 1;
    int mLiveness;

    public LivenessInfo(LivenessInfo livenessInfo) {
        mLiveness = livenessInfo.getLiveness();
    }

    public LivenessInfo() {
        mLiveness = UNKNOWN;
    }

    public int getLiveness() {
        return mLiveness;
    }

    @Override
    public LivenessInfo clone() {
        return new LivenessInfo(this);
    }
}
