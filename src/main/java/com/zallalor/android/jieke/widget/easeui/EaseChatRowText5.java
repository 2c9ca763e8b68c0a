/*
 * Gives the control message a row that adds no layout and binds nothing. It extends EaseChatRow
 * directly instead of the shared text card, and its three set-up hooks are empty, so nothing of
 * the message is shown.
 */
package com.zallalor.android.jieke.widget.easeui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Type 5: a control message (MainActivity only marks it read). It shows nothing.
 */
public class EaseChatRowText5 extends EaseChatRow {

    public EaseChatRowText5(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
    }
}
