/*
 * Carries one face rectangle and an orientation value. The constructors and setRect store a copy
 * of the given Rect, so later edits to the caller's Rect leave this face unchanged. getRect
 * returns the stored Rect itself, so changes made through it do change this face. LivenessEngine
 * turns a list of these into an array for its native liveness call.
 */
package com.arcsoft.liveness;

import android.graphics.Rect;

public class FaceInfo {
    Rect mRect;
    int mDegree;

    //orient priority
    public static final int AL_OC_0 = 0X1;//0 degree
    /**
     * These codes are not in angle order: 90 degrees is 0X2, while 180 is 0X4.
     */
    public static final int AL_OC_90 = 0X2;//90 degree
    public static final int AL_OC_270 = 0X3;//270 degree
    public static final int AL_OC_180 = 0X4;//180 degree
    public static final int AL_OC_30 = 0X5;//30 degree
    public static final int AL_OC_60 = 0X6;//60 degree
    public static final int AL_OC_120 = 0X7;//120 degree
    public static final int AL_OC_150 = 0X8;//150 degree
    public static final int AL_OC_210 = 0X9;//210 degree
    public static final int AL_OC_240 = 0XA;//240 degree
    public static final int AL_OC_300 = 0XB;//300 degree
    public static final int AL_OC_330 = 0XC;//330 degree

    public FaceInfo(Rect rect, int degree) {
        mRect = new Rect(rect);
        mDegree = degree;
    }

    public FaceInfo(FaceInfo faceInfo) {
        mRect = new Rect(faceInfo.getRect());
        mDegree = faceInfo.getDegree();
    }

    public FaceInfo() {
        mRect = new Rect();
        mDegree = 0;
    }

    public void setRect(Rect rect) {
        mRect = new Rect(rect);
    }

    public void setDegree(int degree) {
        mDegree = degree;
    }

    public Rect getRect() {
        return mRect;
    }

    public int getDegree() {
        return mDegree;
    }

    @Override
    public String toString() {
        return mRect.toString() + "," + mDegree;
    }

    @Override
    public FaceInfo clone() {
        return new FaceInfo(this);
    }
}
