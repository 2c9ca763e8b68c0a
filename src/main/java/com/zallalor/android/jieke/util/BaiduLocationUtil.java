/*
 * Keeps the older location API by delegating start, stop and location lookup to the singleton in
 * util.baidu. This eager singleton holds no state of its own.
 */
package com.zallalor.android.jieke.util;

import android.location.Location;

/**
 * 旧版定位接口：定位交给 util.baidu.BaiduLocationUtil（系统的最近位置）。
 */
public class BaiduLocationUtil {

    private static final BaiduLocationUtil instance = new BaiduLocationUtil();

    public static BaiduLocationUtil getInstance() {
        return instance;
    }

    public void startMonitor() {
        com.zallalor.android.jieke.util.baidu.BaiduLocationUtil.getInstance().start();
    }

    public void stopMonitor() {
        com.zallalor.android.jieke.util.baidu.BaiduLocationUtil.getInstance().stop(null);
    }

    /** 当前位置到给定经纬度的距离（千米）；没有定位或坐标无效时为 -1 */
    public static float locationDistance(String latitude, String longitude) {
        com.zallalor.android.jieke.util.baidu.BaiduLocationUtil.MLocation here =
                com.zallalor.android.jieke.util.baidu.BaiduLocationUtil.getInstance().getLocation();
        // A null current location or a null coordinate string throws NullPointerException, and
        // unparsable text throws NumberFormatException; both are turned into -1.
        try {
            float[] result = new float[1];
            Location.distanceBetween(here.latitude, here.longitude, Double.parseDouble(latitude), Double.parseDouble(longitude), result);
            // distanceBetween writes metres into result[0], so 1500 m is returned as 1.5.
            return result[0] / 1000;
        } catch (NullPointerException | NumberFormatException e) {
            return -1;
        }
    }
}
