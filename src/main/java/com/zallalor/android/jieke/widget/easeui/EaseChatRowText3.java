/*
 * Picks the action line from the message's ext map each time the row is set up: the received
 * string when the reward is marked as received, otherwise the prompt to receive it.
 */
package com.zallalor.android.jieke.widget.easeui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zallalor.android.jieke.R;
import com.hyphenate.chat.EMMessage;

/**
 * Type 3: a reward, claimed on tap; shows whether it was already received ("accquired").
 */
public class EaseChatRowText3 extends EaseChatRowText {

    public EaseChatRowText3(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    int getHintResId() {
        // Only a Boolean true counts; a missing key, null or a string such as "true" shows the
        // prompt.
        return Boolean.TRUE.equals(message.ext().get("accquired")) ? R.string.ease_row_reward_received : R.string.ease_row_receive_reward;
    }
}
