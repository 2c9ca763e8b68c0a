/*
 * Stand-in for ShareSDK (PlatformDb): the account of one platform on this device, kept in
 * SharedPreferences. The user id is made once at random, so the device keeps the same account;
 * the token exists while an authorization is held.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.UUID;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    private SharedPreferences prefs() {
        return MobSDK.getContext().getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        SharedPreferences sp = prefs();
        String id = sp.getString("userId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("userId", id).apply();
        }
        return id;
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    public String getUserName() {
        // The name is made from the platform name and the first eight characters of the local id,
        // where ShareSDK returns the nickname the platform gave.
        return platformName + "_" + getUserId().substring(0, 8);
    }

    // the stand-in account has no picture
    public String getUserIcon() {
        return null;
    }

    public void removeAccount() {
        prefs().edit().remove("token").apply();
    }

    boolean isValid() {
        return getToken() != null;
    }

    void grant() {
        getUserId();
        prefs().edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
    }
}
