/*
 * Starts the app's SDKs and local data at launch by splitting work between the main looper and the
 * shared background executor. Baidu location and Huawei push setup are posted to the main thread,
 * while one background task opens the database, loads account and cache data, starts EaseUI with a
 * message listener and reads the saved welcome path in the written order. Initialized returns at
 * once, before any of this work has run.
 */
package com.zallalor.android.jieke.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.hms.HMSPushHelper;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.manager.dbmanager.DBManager;
import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.util.CacheUtil;
import com.zallalor.android.jieke.util.EasemodUtil;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.MessageUtil;
import com.zallalor.android.jieke.util.baidu.BaiduLocationUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.mob.MobSDK;

import java.util.List;

public class InitializedManager {

    /**
     * 应用的初始化（SDK、数据库、缓存、推送等）
     */
    public static void Initialized(final Context context) {

        // The executor is fetched before any work is queued, and its return value is not kept
        // here.
        BaseManager.getExecutorService();

        // Posting puts the location singleton on the main thread even if Initialized is called
        // from another thread. This may run before or after the background task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //百度地图
                BaiduLocationUtil.getInstance();
            }
        });

        BaseManager.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {

                LogUtil.e("InitializedManager", "run");

                MobSDK.init(context);
                // The database is set up before the account, cache and DBTools.getTemp calls that
                // follow in this same task.
                DBManager.initializeInstance(new DBHelper(MyApplication.getInstance(), "jklm.db", null, 1));

                AccountInfo.init(context);
                CacheUtil.getInstance().init();

                AccountInfo.initContactNoDisturbingList();


                //环信
                EaseUI.getInstance().init(context, null, new EMMessageListener() {
                    @Override
                    public void onMessageReceived(List<EMMessage> list) {
                        LogUtil.e("InitializedManager", "onMessageReceived");

                        EaseAtMessageHelper.get().parseMessages(list);

                        MessageUtil.getInstance().addContact(list,null);
                    }

                    // Command, read, delivered, recalled and changed events are received but
                    // ignored.
                    @Override
                    public void onCmdMessageReceived(List<EMMessage> list) {

                    }

                    @Override
                    public void onMessageRead(List<EMMessage> list) {

                    }

                    @Override
                    public void onMessageDelivered(List<EMMessage> list) {

                    }

                    @Override
                    public void onMessageRecalled(List<EMMessage> list) {

                    }

                    @Override
                    public void onMessageChanged(EMMessage emMessage, Object o) {

                    }
                });


                // Runs only after EaseUI.init has returned in this task.
                EasemodUtil.getInstance().initEaseUIProvider();

                //欢迎语的初始化
                AccountInfo.getInstance().setWelcomePath(DBTools.getTemp("Welcome.cache", null, String.class));

                // Huawei push setup is handed back to the main thread, so it starts only after
                // every step above it in this task.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //华为推送
                        HMSPushHelper.getInstance().initHMSAgent(MyApplication.getInstance());
                    }
                });

                // A failure to unblock this fixed group id is only printed, so the task still
                // reaches the "finish" log.
                try {
                    EMClient.getInstance().groupManager().unblockGroupMessage("54980614619138");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                LogUtil.e("InitializedManager", "finish");
            }
        });
    }


}
