/*
 * Holds process-wide caches in one lazily created singleton: user records, per-user badge flags
 * and a push token. init() fills the user map from the database and then loads the badges. Badges
 * are tied to the current user's phone number, so initBadge() should run again after the user
 * changes, and saveBadge() writes them back.
 */
package com.zallalor.android.jieke.util;

import android.text.TextUtils;

import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存：用户信息（按聊天账号或手机号）、提示红点、推送 token
 */
public class CacheUtil {

    private static CacheUtil instance;

    private final Map<String, User> mapUserInfo = new HashMap<>();

    private Map<String, Boolean> mapBadge = new HashMap<>();

    private String hmsToken;

    public static synchronized CacheUtil getInstance() {
        if (instance == null) {
            instance = new CacheUtil();
        }
        return instance;
    }

    /**
     * 从数据库载入缓存的用户信息与当前用户的红点
     */
    public void init() {
        ArrayList<User> list = DBTools.getUserList();
        if (list != null) {
            for (User user : list) {
                // Users without a chat account id are keyed by phone, and a later user with the
                // same key replaces an earlier one.
                if (!TextUtils.isEmpty(user.getZhwkAccountId())) {
                    mapUserInfo.put(user.getZhwkAccountId(), user);
                } else {
                    mapUserInfo.put(user.getCellphone(), user);
                }
            }
        }
        initBadge();
    }

    /**
     * 载入当前用户的红点，没有当前用户或没有缓存时为空
     */
    public void initBadge() {
        Map<String, Boolean> badge = null;
        User user = AccountInfo.getInstance().getCurrentUser();
        if (user != null) {
            badge = DBTools.getBadge(user.getCellphone());
        }
        // The map is replaced, not cleared, so a reference taken earlier from getMapBadge() no
        // longer sees later changes.
        mapBadge = badge != null ? new HashMap<>(badge) : new HashMap<String, Boolean>();
    }

    public void saveBadge() {
        User user = AccountInfo.getInstance().getCurrentUser();
        if (user != null) {
            DBTools.saveBadge(user.getCellphone(), mapBadge);
        }
    }

    public Map<String, User> getMapUserInfo() {
        return mapUserInfo;
    }

    public Map<String, Boolean> getMapBadge() {
        return mapBadge;
    }

    public String getHmsToken() {
        return hmsToken;
    }

    public void setHmsToken(String hmsToken) {
        this.hmsToken = hmsToken;
    }
}
