/* Stand-in for the Hyphenate chat SDK (EMGroupManager): nothing blocks a group's messages here, so unblocking keeps nothing. */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void unblockGroupMessage(String groupId) {
    }
}
