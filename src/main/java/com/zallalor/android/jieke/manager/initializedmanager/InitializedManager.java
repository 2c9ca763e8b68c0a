/*
 * Starts app-wide setup. It first touches the location singleton on the caller's thread, then
 * starts a background thread that logs the current user's id and fetches system info, games,
 * cities, stores, areas and welcome data in a fixed order. City and area lists are fetched only
 * when their local tables are empty; the other calls run every time. Nothing waits for the thread,
 * so this data may not be ready when Initialized returns.
 */
package com.zallalor.android.jieke.manager.initializedmanager;

import android.content.Context;
import android.util.Log;

import com.zallalor.android.jieke.manager.commonmanager.CommonManager;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.systemmanager.SystemManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.util.BaiduLocationUtil;

public class InitializedManager {

    public static void Initialized(final Context context){
        //0.启动定位
        BaiduLocationUtil.getInstance();

        new Thread(new Runnable() {
            @Override
            public void run() {
                AccountModel mUser = AccountInfo.getInstance().getCurrentUser();
                if (mUser == null) {
                    Log.e("InitializedManager", "InitializedManager:serverid=null");
                } else {
                    Log.e("InitializedManager", "InitializedManager:serverid=" + mUser.id);
                }

                //1.系统信息
                SystemManager.getInstance().findSysInfo();

                //2.基础信息：游戏
                CommonManager.getInstance().findSGamesByStart(0, 10000);
                // Skips the city download once any city row is cached; the area list below follows
                // the same rule.
                if(DBTools.querySCities().size() == 0){
                    CommonManager.getInstance().findSCityByStart(null, 0, 10000);
                }
                CommonManager.getInstance().findStoreList();
                if (DBTools.queryCities().size() == 0) {
                    CommonManager.getInstance().findAreaList(0, 10000);
                }
                CommonManager.getInstance().findAppWel();

            }
        }).start();
    }

}
