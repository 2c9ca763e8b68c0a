/* Stand-in for the Hyphenate chat SDK (EMPushConfigs): the offline-push no-disturb setting. */
package com.hyphenate.chat;

public class EMPushConfigs {
    private final boolean noDisturbOn;
    private final int noDisturbStartHour;
    private final int noDisturbEndHour;

    EMPushConfigs(boolean noDisturbOn, int noDisturbStartHour, int noDisturbEndHour) {
        this.noDisturbOn = noDisturbOn;
        this.noDisturbStartHour = noDisturbStartHour;
        this.noDisturbEndHour = noDisturbEndHour;
    }

    public boolean isNoDisturbOn() {
        return noDisturbOn;
    }

    public int getNoDisturbStartHour() {
        return noDisturbStartHour;
    }

    public int getNoDisturbEndHour() {
        return noDisturbEndHour;
    }
}
