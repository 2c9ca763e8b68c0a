/*
 * Keeps per-account settings in a replaceable singleton. init(account) loads the stored copy or a
 * default, callers then change fields on getInstance(), and save(account) writes the current
 * instance back.
 */
package com.zallalor.android.jieke.util;

import com.zallalor.android.jieke.manager.dbmanager.DBTools;

import java.io.Serializable;

/**
 * 当前账号的设置（免打扰），按账号保存在本地缓存 "Config.cache"
 */
public class ConfigUtil implements Serializable {

    private static ConfigUtil instance;

    private boolean noDisturbing;

    public static synchronized ConfigUtil getInstance() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
        return instance;
    }

    public static synchronized void setConfig(ConfigUtil config) {
        instance = config;
    }

    /**
     * 读取账号的设置，没有时使用默认设置
     */
    public static synchronized void init(String account) {
        ConfigUtil config = DBTools.getTemp("Config.cache", account, ConfigUtil.class);
        // init and setConfig swap the instance, so an object held from before no longer affects
        // what save() writes.
        instance = config != null ? config : new ConfigUtil();
    }

    public static void save(String account) {
        DBTools.saveTemp("Config.cache", account, getInstance());
    }

    public boolean isNoDisturbing() {
        return noDisturbing;
    }

    public void setNoDisturbing(boolean noDisturbing) {
        this.noDisturbing = noDisturbing;
    }
}
