/* Stand-in for the Hyphenate chat SDK (EMPushConfigs): whether offline push is off (no-disturb). */
package com.hyphenate.chat;

public class EMPushConfigs {
    private final boolean noDisturbOn;

    EMPushConfigs(boolean noDisturbOn) {
        this.noDisturbOn = noDisturbOn;
    }

    public boolean isNoDisturbOn() {
        return noDisturbOn;
    }
}
