/* Stand-in for the Hyphenate chat SDK (EMPushManager): keeps the offline-push setting in memory (no push server). */
package com.hyphenate.chat;

public class EMPushManager {
    private EMPushConfigs configs = new EMPushConfigs(false, 0, 0);

    EMPushManager() {
    }

    public synchronized void enableOfflinePush() {
        configs = new EMPushConfigs(false, 0, 0);
    }

    /** No offline push between the two hours (0 to 24 is the whole day). */
    public synchronized void disableOfflinePush(int startHour, int endHour) {
        configs = new EMPushConfigs(true, startHour, endHour);
    }

    public synchronized EMPushConfigs getPushConfigs() {
        return configs;
    }

    /** The "server" is this process, so its copy is the one kept here. */
    public synchronized EMPushConfigs getPushConfigsFromServer() {
        return configs;
    }
}
