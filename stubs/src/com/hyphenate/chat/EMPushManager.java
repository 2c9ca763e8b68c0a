/* Stand-in for the Hyphenate chat SDK (EMPushManager): keeps the offline-push setting in memory (no push server). */
package com.hyphenate.chat;

public class EMPushManager {
    private EMPushConfigs configs = new EMPushConfigs(false);

    EMPushManager() {
    }

    public synchronized void enableOfflinePush() {
        configs = new EMPushConfigs(false);
    }

    /** No offline push; the hours are not kept (the app reads only whether it is off). */
    public synchronized void disableOfflinePush(int startHour, int endHour) {
        configs = new EMPushConfigs(true);
    }

    public synchronized EMPushConfigs getPushConfigs() {
        return configs;
    }

    /** The "server" is this process, so its copy is the one kept here. */
    public synchronized EMPushConfigs getPushConfigsFromServer() {
        return configs;
    }
}
