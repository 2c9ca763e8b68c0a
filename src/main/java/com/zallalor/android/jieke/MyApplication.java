/*
 * Application entry point: onCreate stores the instance for static access, sets up the global
 * ImageLoader with its default configuration, and then runs InitializedManager's startup.
 */
package com.zallalor.android.jieke;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallalor.android.jieke.manager.InitializedManager;

/**
 * 应用入口：保存实例，初始化图片加载器，然后启动 InitializedManager 的初始化流程。
 */
public class MyApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Runs before InitializedManager, so anything that startup triggers can already use the
        // ImageLoader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        InitializedManager.Initialized(this);
    }
}
