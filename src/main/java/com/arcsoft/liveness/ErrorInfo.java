package com.arcsoft.liveness;

/**
 * Holds one result code. LivenessEngine reuses a single instance for every call, so a kept
 * reference shows whatever code the latest call wrote, not the code from when it was returned.
 */
public class ErrorInfo {
    /**
     * Starts at MOK, so getCode() reads 0 before any engine call has set it.
     */
    long mCode = MOK;

    //operation successful
    public static final long MOK = 0;
    //basic return code indicating error without a specific error description
    public static final long MERR_BASIC_BASE = 0X0001;

    //unknown
    public static final long MERR_UNKNOWN = 0X0001;

    //invalid parameter
    public static final long MERR_INVALID_PARAM = 0X0002;

    //unsupported
    public static final long MERR_UNSUPPORTED = 0X0003;

    //no memory
    public static final long MERR_NO_MEMORY = 0X0004;

    //bad state
    public static final long MERR_BAD_STATE = 0X0005;

    //user cancelled
    public static final long MERR_USER_CANCEL = 0X0006;

    //expired
    public static final long MERR_EXPIRED = 0X0007;

    //user pause
    public static final long MERR_USER_PAUSE = 0X0008;

    //buffer overflow
    public static final long MERR_BUFFER_OVERFLOW = 0X0009;

    //buffer under flow
    public static final long MERR_BUFFER_UNDERFLOW = 0X000A;

    //no disk space
    public static final long MERR_NO_DISKSPACE = 0X000B;

    //component does not exist
    public static final long MERR_COMPONENT_NOT_EXIST = 0X000C;

    //global data does not exist
    public static final long MERR_GLOBAL_DATA_NOT_EXIST = 0X000D;

    //FSDK
    public static final long MERR_FSDK_BASE = 0X7000;

    //invalid APP ID
    public static final long MERR_FSDK_INVALID_APP_ID = 0X7001;

    //invalid SDK ID
    public static final long MERR_FSDK_INVALID_SDK_ID = 0X7002;

    //mismatched ID pair
    public static final long MERR_FSDK_INVALID_ID_PAIR = 0X7003;

    //mismatched SDK and ID
    public static final long MERR_FSDK_MISMATCH_ID_AND_SDK = 0X7004;

    //system version unsupported
    public static final long MERR_FSDK_SYSTEM_VERSION_UNSUPPORTED = 0X7005;

    //license expired
    public static final long MERR_FSDK_LICENCE_EXPIRED = 0X7006;

    //failed to get face feature
    public static final long MERR_FSDK_FACEFEATURE_ERROR_BASE = 0X14000;

    //unknown
    public static final long MERR_FSDK_FACEFEATURE_UNKNOWN = 0X14001;

    //memory error
    public static final long MERR_FSDK_FACEFEATURE_MEMORY = 0X14002;

    //invalid format
    public static final long MERR_FSDK_FACEFEATURE_INVALID_FORMAT = 0X14003;

    //invalid param
    public static final long MERR_FSDK_FACEFEATURE_INVALID_PARAM = 0X14004;

    //too low confidence level
    public static final long MERR_FSDK_FACEFEATURE_LOW_CONFIDENCE_LEVEL = 0X14005;

    //extension base
    public static final long MERR_AF_EX_BASE = 0X15000;

    //pipeline uninited
    public static final long MERR_AF_EX_BASE_FEATURE_UNINITED = 0X15002;

    //pipeline unprocessed
    public static final long MERR_AF_EX_BASE_FEATURE_UNPROCESSED = 0X15003;

    //pipeline unsupported on engine
    public static final long MERR_AF_EX_BASE_FEATURE_UNSUPPORTED_ON_INIT = 0X15001;

    //pipeline unsupported on process
    public static final long MERR_AF_EX_BASE_FEATURE_UNSUPPORTED_ON_PROCESS = 0X15004;

    //invalid image info
    public static final long MERR_AF_EX_BASE_INVALID_IMAGE_INFO = 0X15005;

    //invalid face info
    public static final long MERR_AF_EX_BASE_INVALID_FACE_INFO = 0X15006;


    //ASF base
    public static final long MERR_AL_BASE = 0X16000;

    //activation failed
    public static final long MERR_AL_BASE_ACTIVATION_FAIL = 0X16001;

    //already activated
    public static final long MERR_AL_BASE_ALREADY_ACTIVATED = 0X16002;

    //not activated
    public static final long MERR_AL_BASE_NOT_ACTIVATED = 0X16003;

    //APP ID mismatch
    public static final long MERR_AL_BASE_APPID_MISMATCH = 0X16004;

    //version mismatch
    public static final long MERR_AL_BASE_VERION_MISMATCH = 0X16005;

    //device mismatch
    public static final long MERR_AL_BASE_DEVICE_MISMATCH = 0X16006;

    //unique identifier mismatch
    public static final long MERR_AL_BASE_UNIQUE_IDENTIFIER_MISMATCH = 0X16007;

    //param null
    public static final long MERR_AL_BASE_PARAM_NULL = 0X16008;

    //sdk expired
    public static final long MERR_AL_BASE_SDK_EXPIRED = 0X16009;

    //version not support
    public static final long MERR_AL_BASE_VERSION_NOT_SUPPORT = 0X1600A;

    //sign error
    public static final long MERR_AL_BASE_SIGN_ERROR = 0X1600B;

    //database error
    public static final long MERR_AL_BASE_DATABASE_ERROR = 0X1600C;

    //unique identifier check out error
    public static final long MERR_AL_BASE_UNIQUE_CHECKOUT_FAIL = 0X1600D;

    //color space not support
    public static final long MERR_AL_BASE_COLOR_SPACE_NOT_SUPPORT = 0X1600E;

    //image width height not support
    public static final long MERR_AL_BASE_IMAGE_WIDTH_HEIGHT_NOT_SUPPORT = 0X1600F;

    //read phone state permission denied
    public static final long MERR_ASF_BASE_READ_PHONE_STATE_DENIED = 0X16010;

    //ASF network
    public static final long MERR_AL_NETWORK_BASE = 0X17000;

    //couldn't resolve host
    public static final long MERR_AL_NETWORK_BASE_COULDNT_RESOLVE_HOST = 0X17001;

    //couldn't connect to server
    public static final long MERR_AL_NETWORK_BASE_COULDNT_CONNECT_SERVER = 0X17002;

    //connect timeout
    public static final long MERR_AL_NETWORK_BASE_CONNECT_TIMEOUT = 0X17003;

    //unknown network error
    public static final long MERR_AL_NETWORK_BASE_UNKNOWN_ERROR = 0X17004;

    /**
     * Compare against these constants; only MOK (0) means success.
     */
    public long getCode() {
        return mCode;
    }
}
