/* Stand-in for the Hyphenate chat SDK (EMGroupManager): the groups whose messages are blocked. */
package com.hyphenate.chat;

import java.util.HashSet;
import java.util.Set;

public class EMGroupManager {
    private final Set<String> blockedGroupIds = new HashSet<>();

    EMGroupManager() {
    }

    public synchronized void unblockGroupMessage(String groupId) {
        blockedGroupIds.remove(groupId);
    }
}
