/*
 * Stand-in for the Easemob 2.x EaseUI kit's chat screen (com.easemob.easeui.ui.EaseChatFragment): not served;
 * the com.hyphenate stand-in's, on the same in-process chat server, sending what is typed.
 */
package com.easemob.easeui.ui;

import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.EaseChatInputMenu;

public class EaseChatFragment extends com.hyphenate.easeui.ui.EaseChatFragment {

    @Override
    protected void initView() {
        super.initView();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });
    }
}
