/*
 * Holds the logged-in User in a lazily created, process-wide singleton and restores that user's
 * locally cached state. init reads the AUTO_LOGIN preferences and, when both a type and an account
 * are stored, loads the user through DBTools and makes it current. The two list loaders need a
 * current user: each returns early without one, and each keys its cache entry by the user's
 * cellphone. setCurrentUser carries local-only fields from the previous user object onto the new
 * one, so replacing the user keeps contact maps, selected store and missing tokens.
 */
package com.zallalor.android.jieke.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.util.ConfigUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AccountInfo {
    /**
     * Created on the first getInstance call and cleared by releaseInstance; every static helper
     * below reaches the user through getInstance.
     */
    private static AccountInfo instance = null;
    private User user;
    /**
     * Only set and read through its accessors; no logic in this class depends on it.
     */
    private String welcomePath;

    public static synchronized AccountInfo getInstance() {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    /**
     * After a release, the next getInstance builds a fresh object with no user, so both list
     * loaders return early until a user is set again.
     */
    public static synchronized void releaseInstance() {
        instance = null;
    }

    /**
     * Does nothing when AUTO_THIRD_TYPE is absent (read as -1) or when AUTO_ACCOUNT is absent.
     */
    public static void init(Context context) {
        SharedPreferences autoLoginPreference = context.getSharedPreferences("AUTO_LOGIN", Context.MODE_PRIVATE);
        int type = autoLoginPreference.getInt("AUTO_THIRD_TYPE", -1);
        if (type != -1) {
            String num = autoLoginPreference.getString("AUTO_ACCOUNT", null);
            if (num != null) {
                // The stored account is the lookup key for the saved login record, and the result
                // goes through setCurrentUser, so its merging and store defaults apply.
                User user = DBTools.queryLoginInfoByAccount(num);
                getInstance().setCurrentUser(user);
                // 初始化配置文件
                ConfigUtil.init(num);
            }
        }
    }

    /**
     * Rebuilds the current user's contact map from the Contact.cache entry for their cellphone.
     * The existing map object is cleared and refilled rather than replaced, so any other holder of
     * that reference sees the reloaded contents.
     */
    public static synchronized void initContactList() {
        if (getInstance().getCurrentUser() == null) return;
        String val = DBTools.getTemp("Contact.cache", getInstance().getCurrentUser().getCellphone(), String.class);
        Map<String, Contact> map = getInstance().getCurrentUser().getMapContact();
        if (map == null) {
            map = new HashMap<>();
            getInstance().getCurrentUser().setMapContact(map);
        }
        if (val == null) {
            map.clear();
            // 添加系统消息到聊天列表
            initSystemContact(map);
        } else {
            map.clear();
            // The cached text is a JSON object; each key becomes a map key, and each value is
            // parsed on its own into a Contact.
            JSONObject jo = JSON.parseObject(val);
            for (String key : jo.keySet()) {
                map.put(key, JSON.parseObject(jo.getString(key), Contact.class));
            }
            // This is the key initSystemContact uses, so a cached system entry, with its stored
            // last-message time, is kept instead of being rebuilt.
            if (!jo.containsKey("11111111111")) {
                // 缓存中没有系统消息时添加到聊天列表
                initSystemContact(map);
            }
        }
    }

    /**
     * 添加系统消息到聊天列表
     */
    static void initSystemContact(Map<String, Contact> map) {
        Contact contact = new Contact();
        contact.setUserId("11111111111");
        contact.setChatType(1);
        User u = new User();
        u.setCellphone(contact.getUserId());
        u.setNickname(MyApplication.getInstance().getResources().getString(R.string.system_contact));
        contact.setUser(u);
        // Gets the current time in milliseconds each time the system contact has to be created.
        contact.setLastMessageTime(new Date().getTime());
        map.put(contact.getUserId(), contact);
        // Writes the whole map back under the current user's cellphone, so the next
        // initContactList finds the system key and does not add it again.
        DBTools.saveTemp("Contact.cache", getInstance().getCurrentUser().getCellphone(), map);
    }

    /**
     * Unlike initContactList, this installs a new map every time: it is empty when there is no
     * cache entry, and references to the previous map do not see it.
     */
    public static void initContactNoDisturbingList() {
        if (getInstance().getCurrentUser() == null) return;
        String val = DBTools.getTemp("Contact.nodisturbing.cache", getInstance().getCurrentUser().getCellphone(), String.class);
        Map<String, Contact> map = new HashMap<>();
        if (val != null) {
            JSONObject jo = JSON.parseObject(val);
            for (String key : jo.keySet()) {
                map.put(key, JSON.parseObject(jo.getString(key), Contact.class));
            }
        }
        getInstance().getCurrentUser().setMapNoDisturbing(map);
    }

    public String getWelcomePath() {
        return welcomePath;
    }

    public void setWelcomePath(String welcomePath) {
        this.welcomePath = welcomePath;
    }

    public User getCurrentUser() {
        return user;
    }

    /**
     * The argument is dereferenced on every path, so it must not be null. Without a previous user,
     * only the no-disturbing map and the selected-store defaults are filled in.
     */
    public void setCurrentUser(User user) {
        if (this.user != null) {
            // 保留旧用户对象上的本地信息
            if (this.user.getMapContact() != null) {
                user.setMapContact(this.user.getMapContact());
            }
            if (this.user.getMapNoDisturbing() != null) {
                user.setMapNoDisturbing(this.user.getMapNoDisturbing());
            }
            // Example: the old user selected store 7 while belonging to store 3, so the new object
            // gets 7. If the old user had nothing selected, the new object gets the old user's
            // currentStoreId, 3, not its own.
            if (this.user.getCurrentSelectedStoreId() != null) {
                user.setCurrentSelectedStoreId(this.user.getCurrentSelectedStoreId());
                user.setCurrentSelectedStoreName(this.user.getCurrentSelectedStoreName());
            } else {
                user.setCurrentSelectedStoreId(this.user.getCurrentStoreId());
                user.setCurrentSelectedStoreName(this.user.getCurrentStoreName());
            }
            if (this.user.getStore() != null) {
                user.setStore(this.user.getStore());
            }
            user.setStore(this.user.getStore());
            // type and openId are copied unconditionally, so values on the incoming object are
            // overwritten even when the old ones are null.
            user.setType(this.user.getType());
            user.setOpenId(this.user.getOpenId());
            // Tokens are filled in only when missing, so a token already on the incoming object
            // wins over the old one.
            if (user.getToken() == null) {
                user.setToken(this.user.getToken());
            }
            if (user.getThirdToken() == null) {
                user.setThirdToken(this.user.getThirdToken());
            }
        } else {
            // On the first user, the maps are not copied from anywhere;
            // initContactNoDisturbingList can later replace this empty map.
            if (user.getMapNoDisturbing() == null) {
                user.setMapNoDisturbing(new HashMap<String, Contact>());
            }
            if (user.getCurrentSelectedStoreId() == null) {
                // 如果没有当前选择的门店，就用当前所属门店赋值
                user.setCurrentSelectedStoreId(user.getCurrentStoreId());
                user.setCurrentSelectedStoreName(user.getCurrentStoreName());
            }
        }
        this.user = user;
    }
}
