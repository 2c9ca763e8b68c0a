/* Stand-in for the EaseUI kit (EaseAtMessageHelper): remembers the groups whose messages mention ("@") the current user. */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseAtMessageHelper {
    /** ext attribute: "ALL", or a list of the mentioned user names. */
    static final String AT_LIST = "em_at_list";

    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    private final Set<String> atMeGroups = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public synchronized void parseMessages(List<EMMessage> messages) {
        String me = EMClient.getInstance().getCurrentUser();
        for (EMMessage message : messages) {
            if (message.getChatType() != EMMessage.ChatType.GroupChat) {
                continue;
            }
            Object at = message.ext().get(AT_LIST);
            if ("ALL".equalsIgnoreCase(String.valueOf(at))
                    || (at instanceof Collection && ((Collection<?>) at).contains(me))) {
                atMeGroups.add(message.getTo());
            }
        }
    }

    public synchronized boolean hasAtMeMsg(String groupId) {
        return atMeGroups.contains(groupId);
    }
}
