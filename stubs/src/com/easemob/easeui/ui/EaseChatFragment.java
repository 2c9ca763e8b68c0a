/*
 * Stand-in for the Easemob 2.x EaseUI kit's chat screen (com.easemob.easeui.ui.EaseChatFragment): not served;
 * the com.hyphenate stand-in's, on the same in-process chat server, sending what is typed.
 */
package com.easemob.easeui.ui;

public class EaseChatFragment extends com.hyphenate.easeui.ui.EaseChatFragment {
}
