/*
 * Builds the text cards that the chat list shows for the app's own messages. All of them share one
 * layout: the message text goes in the first view, and an optional action line goes in the second,
 * with each subclass picking that line's string through getHintResId. The hooks depend on their
 * order: onFindViewById needs the layout that onInflateView attached, and onSetUpView needs both
 * views found.
 */
package com.zallalor.android.jieke.widget.easeui;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalor.android.jieke.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Card for the app's own ("jkData") messages: the message text, and under it an optional action
 * line given by the subclass. Taps are handled by the message list (ChatFrag's bubble click).
 */
abstract class EaseChatRowText extends EaseChatRow {

    // 不要给字段初始值：它们在父类构造函数里赋值
    TextView contentView;
    TextView hintView;

    EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_text_card, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.text_1);
        hintView = findViewById(R.id.text_2);
    }

    @Override
    protected void onSetUpView() {
        // A body that isn't an EMTextMessageBody leaves contentView as it is instead of failing
        // the cast.
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
        int hint = getHintResId();
        // 0 can mean "no string" because Android resource ids are never 0.
        if (hint == 0) {
            hintView.setVisibility(GONE);
        } else {
            hintView.setText(hint);
            hintView.setVisibility(VISIBLE);
        }
    }

    /**
     * The action line's string, or 0 for none.
     */
    abstract int getHintResId();
}
