package com.arcsoft.liveness;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Wraps one native engine handle. Every method returns the same ErrorInfo object, so read its code
 * before making the next call.
 */
public class LivenessEngine {
    private final String TAG = this.getClass().toString();

    /**
     * 0 means not initialized. Every method except activeEngine refuses to work while it is 0.
     */
    private long handle = 0;
    private ErrorInfo errorInfo;
    private LivenessInfo[] mLivenessArray;

    //video mode
    public static final long AL_DETECT_MODE_VIDEO = 0x00000000;
    //image mode
    public static final long AL_DETECT_MODE_IMAGE = 0xFFFFFFFF;

    //PAF_BGR24 image format
    public static final int CP_PAF_BGR24 = 0x201;
    //PAF_NV21 image format
    public static final int CP_PAF_NV21 = 0X802;

    static {
        System.loadLibrary("arcsoft_face");
        System.loadLibrary("arcsoft_liveness");
    }

    public LivenessEngine() {
        errorInfo = new ErrorInfo();
    }

    /***
     * @param context App上下文 Application or Activity Content
     *@param appId   应用的appId The appId of your app
     * @param sdkKey  应用的sdkKey The sdkKey of your app
     *@return ErrorInfo 错误码 ErrorInfo
     */
    public ErrorInfo activeEngine(Context context, String appId, String sdkKey) {
        if (context == null || appId == null || sdkKey == null) {
            errorInfo.mCode = ErrorInfo.MERR_INVALID_PARAM;
        } else {
            errorInfo.mCode = ALActivation(context, appId, sdkKey);
        }
        return errorInfo;
    }

    /***
     * @param context     APP上下文 ApplicationContext
     * @param detectMode  VIDEO模式或IMAGE模式 AL_DETECT_MODE_VIDEO or AL_DETECT_MODE_IMAGE
     * @return ErrorInfo  错误码 ErrorInfo
     * @notes 一个人脸引擎支持最大的人脸数为 10 A face engine supports a maximum number of faces of 10
     */
    public ErrorInfo initEngine(Context context, long detectMode) {
        // A second init without unInitEngine is rejected and the existing handle is kept.
        if (handle != 0) {
            errorInfo.mCode = ErrorInfo.MERR_BAD_STATE;
            return errorInfo;
        }
        if (context == null) {
            errorInfo.mCode = ErrorInfo.MERR_INVALID_PARAM;
            return errorInfo;
        }
        // The handle is stored even when the native call reports failure; only the result pool
        // depends on MOK.
        handle = ALInitEngine(context, detectMode, errorInfo);
        //一个人脸引擎支持最大的人脸数为 10 A face engine supports a maximum number of faces of 10
        if (errorInfo.getCode() == ErrorInfo.MOK) {
            // A pool of 10 reusable result objects, one per face up to the stated limit of 10.
            mLivenessArray = new LivenessInfo[10];
            for (int i = 0; i < 10; ++i) {
                mLivenessArray[i] = new LivenessInfo();
            }
        }
        return errorInfo;
    }

    /***
     * @return ErrorInfo  错误码ErrorInfo
     */
    public ErrorInfo unInitEngine() {
        if (handle != 0) {
            errorInfo.mCode = ALUninitEngine(handle);
            // Cleared even if native uninit reports an error. The old pool remains and is replaced
            // on the next successful init.
            handle = 0;
        } else {
            errorInfo.mCode = ErrorInfo.MERR_BAD_STATE;
        }
        return errorInfo;
    }

    /***
     * @param data          图像数据                        The data of image
     * @param width          图像宽度                        The width of image
     * @param height         图像高度                        The height of image
     * @param format        图像的色彩格式                   The color format of image
     * @param faceInfos      人脸框                          FaceInfo
     * @param livenessInfos 活体判断的结果 -2表示人脸个数大于1个 -1表示未知 0表示非真实人脸 1表示真实人脸  Result of liveness judgment: -2 indicates more than one face, -1 unknown, 0 indicates that the face is not real, 1 indicates real face
     * @return ErrorInfo 错误码 ErrorInfo
     * @notes 该方法目前支持格式为CP_PAF_NV21和CP_PAF_BGR24的数据 This method currently supports data in CP_PAF_NV21 and CP_PAF_BGR24 formats.
     */
    public ErrorInfo startLivenessDetect(byte[] data, int width, int height, int format, List<FaceInfo> faceInfos, List<LivenessInfo> livenessInfos) {
        if (faceInfos == null || data == null || livenessInfos == null) {
            errorInfo.mCode = ErrorInfo.MERR_INVALID_PARAM;
        } else {
            if (handle != 0) {
                // Checked in Java, so unsupported formats never reach native code.
                if (format != CP_PAF_NV21 && format != CP_PAF_BGR24) {
                    errorInfo.mCode = ErrorInfo.MERR_AL_BASE_COLOR_SPACE_NOT_SUPPORT;
                } else {
                    FaceInfo[] faceInfoArray = faceInfos.toArray(new FaceInfo[0]);
                    // ret is the number of pool entries filled. subList(0, ret) throws if ret is
                    // negative or above 10.
                    int ret = ALLiveness(handle, data, width, height, format, faceInfoArray, mLivenessArray, errorInfo);
                    // Appends to the caller's list without clearing it. The objects added are
                    // pooled and get overwritten by the next detection, so clone any result you
                    // need to keep.
                    livenessInfos.addAll(Arrays.asList(mLivenessArray).subList(0, ret));
                }
            } else {
                errorInfo.mCode = ErrorInfo.MERR_BAD_STATE;
            }
        }
        return errorInfo;
    }

    /***
     * @param versionInfo SDK版本信息 Version of the SDK
     * @return ErrorInfo  错误码 ErrorInfo
     */
    public ErrorInfo getVersion(VersionInfo versionInfo) {
        if (versionInfo == null) {
            errorInfo.mCode = ErrorInfo.MERR_INVALID_PARAM;
        } else {
            if (handle != 0) {
                // Set to MOK before the native call because ALGetVersion returns only the string.
                errorInfo.mCode = ErrorInfo.MOK;
                versionInfo.mVersion = ALGetVersion(handle);
            } else {
                errorInfo.mCode = ErrorInfo.MERR_BAD_STATE;
            }
        }
        return errorInfo;
    }

    private native long ALActivation(Context context, String appid, String sdkKey);

    private native long ALInitEngine(Context context, long detectMode, ErrorInfo errorInfo);

    private native long ALUninitEngine(long handle);

    private native String ALGetVersion(long handle);

    private native int ALLiveness(long handle, byte[] data, int w, int h, int format, FaceInfo[] faceInfo, LivenessInfo[] livenessInfo, ErrorInfo errorInfo);


}
