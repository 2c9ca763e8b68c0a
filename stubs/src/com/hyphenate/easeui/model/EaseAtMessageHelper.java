/* Stand-in for the EaseUI kit (EaseAtMessageHelper): the app reads no "@" mentions back, so parsing keeps nothing. */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public void parseMessages(List<EMMessage> messages) {
    }
}
