/*
 * Labels the action line with the view-detail string, the same one type 4 uses. The row only
 * chooses the label; what a tap opens is decided by the message list.
 */
package com.zallalor.android.jieke.widget.easeui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zallalor.android.jieke.R;
import com.hyphenate.chat.EMMessage;

/**
 * Type 2: a web page (opened with the ext parameters on tap).
 */
public class EaseChatRowText2 extends EaseChatRowText {

    public EaseChatRowText2(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    int getHintResId() {
        return R.string.ease_row_view_detail;
    }
}
