/* Stand-in for the Easemob 2.x chat SDK (com.easemob.chat.EMChat): not served; holds the auto-login setting. */
package com.easemob.chat;

public class EMChat {

    private static final EMChat instance = new EMChat();

    boolean autoLogin;

    public static EMChat getInstance() {
        return instance;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
