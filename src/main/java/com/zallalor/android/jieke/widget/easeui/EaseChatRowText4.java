/*
 * Labels the action line with the same view-detail string as type 2, so the two cards look alike
 * and differ only in how the message list handles the tap.
 */
package com.zallalor.android.jieke.widget.easeui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zallalor.android.jieke.R;
import com.hyphenate.chat.EMMessage;

/**
 * Type 4: a web page (opened with the message id on tap).
 */
public class EaseChatRowText4 extends EaseChatRowText {

    public EaseChatRowText4(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    int getHintResId() {
        return R.string.ease_row_view_detail;
    }
}
