/*
 * Shows only the message text: returning 0 makes the shared card hide its action line, so the card
 * has no second line.
 */
package com.zallalor.android.jieke.widget.easeui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Type 1: a notice, text only.
 */
public class EaseChatRowText1 extends EaseChatRowText {

    public EaseChatRowText1(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    int getHintResId() {
        return 0;
    }
}
