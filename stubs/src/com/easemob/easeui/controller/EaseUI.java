/* Stand-in for the Easemob 2.x EaseUI kit (com.easemob.easeui.controller.EaseUI): not served; holds the user-profile provider. */
package com.easemob.easeui.controller;

import com.easemob.easeui.domain.EaseUser;

public class EaseUI {

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI instance = new EaseUI();

    EaseUserProfileProvider userProfileProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }
}
