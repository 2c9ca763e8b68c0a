/*
 * Keeps one shared, process-wide copy of the device's last known position, read from the platform
 * LocationManager. Callers get the object through getInstance(), register callbacks, then call
 * start(). start() reads a GPS fix, or a network fix if there is no GPS fix, and stores it as an
 * MLocation. It then passes that value to every registered callback. getLocation() returns the
 * stored value, or null until some start() call has found a fix. The callback list and the stored
 * location are guarded by the instance lock, but start() itself runs without it.
 */
package com.zallalor.android.jieke.util.baidu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.util.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位。百度定位 SDK 不可用，这里用系统 LocationManager 的最近一次位置代替：
 * start() 在有定位权限时读取 GPS 或网络的最近位置并通知已注册的回调；没有权限或没有位置时保持无定位。
 */
public class BaiduLocationUtil {

    private static BaiduLocationUtil instance;

    /**
     * Callbacks run by start() in the order they were registered. A function registered twice is
     * called twice, and each unRegister call removes one occurrence.
     */
    private final List<Function<MLocation>> functions = new ArrayList<>();

    /**
     * Stays null until a start() call finds a fix; each later successful start() replaces it.
     */
    private MLocation location;

    public static synchronized BaiduLocationUtil getInstance() {
        if (instance == null) {
            instance = new BaiduLocationUtil();
        }
        return instance;
    }

    public static class MLocation {
        public double latitude;
        public double longitude;
    }

    public void start() {
        Context context = MyApplication.getInstance();
        // Either permission is enough. The method returns early only when both are missing, and
        // then the stored location and the callbacks are left untouched.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // A SecurityException from either read ends the whole lookup. If the GPS read throws, the
        // network provider is not tried and the null check below returns.
        try {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (last == null) {
            return;
        }
        MLocation l = new MLocation();
        l.latitude = last.getLatitude();
        l.longitude = last.getLongitude();
        List<Function<MLocation>> list;
        // The callback list is copied under the lock and the copies are called outside it. A
        // callback can therefore register or unregister without disturbing the loop.
        synchronized (this) {
            location = l;
            list = new ArrayList<>(functions);
        }
        for (Function<MLocation> function : list) {
            function.apply(l);
        }
    }

    /**
     * 只读取最近位置，没有持续定位可停止
     */
    public void stop(Activity activity) {
    }

    public synchronized MLocation getLocation() {
        return location;
    }

    public synchronized void register(Activity activity, Function<MLocation> function) {
        functions.add(function);
    }

    public synchronized void unRegister(Function<MLocation> function) {
        functions.remove(function);
    }
}
