/*
 * Huawei push entry points kept behind a lazily created singleton that does no push work.
 * initHMSAgent only logs an error, and getHMSToken stores a null token in CacheUtil.
 */
package com.zallalor.android.jieke.hms;

import android.app.Activity;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.util.CacheUtil;
import com.zallalor.android.jieke.util.LogUtil;

/**
 * 华为推送（HMS）。推送服务由设备与华为服务提供，这里不可用：
 * 初始化只记录日志，获取 token 得不到 token，缓存的 token 置为 null（登录时因此不上报 token）。
 */
public class HMSPushHelper {

    private static HMSPushHelper instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void initHMSAgent(MyApplication application) {
        LogUtil.e("HMSPushHelper", "HMS push not available");
    }

    public void getHMSToken(Activity activity) {
        // Replaces any cached token with null; the activity argument is not used.
        CacheUtil.getInstance().setHmsToken(null);
    }
}
