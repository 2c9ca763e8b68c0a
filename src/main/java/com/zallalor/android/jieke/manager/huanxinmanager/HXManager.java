/*
 * Singleton that sends command messages through the chat SDK. sendCMDMessage builds a CMD message
 * for one recipient, copies every ContentValues entry onto it as a string attribute, and hands it
 * to the chat manager without a callback.
 */
package com.zallalor.android.jieke.manager.huanxinmanager;

import android.content.ContentValues;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zallalor.android.jieke.manager.basemanager.BaseManager;

/**
 * 环信管理类
 */
public class HXManager extends BaseManager {
    private static HXManager instance = null;

    private final String TAG = HXManager.class.getSimpleName();

    public static synchronized HXManager getInstance() {
        if (instance == null) {
            instance = new HXManager();
        }
        return instance;
    }


    /**
     * 透传消息
     * @param cmd
     * @param toUsername
     * @param contentValue
     */
    public int sendCMDMessage(String cmd,  String toUsername, ContentValues contentValue) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        CmdMessageBody cmdBody = new CmdMessageBody(cmd);
        cmdMsg.setReceipt(toUsername);
        for (String key: contentValue.keySet()) {
            // Each value is cast to String, so a value of any other type throws
            // ClassCastException.
            cmdMsg.setAttribute(key, (String) contentValue.get(key));
        }
        cmdMsg.addBody(cmdBody);
        EMChatManager.getInstance().sendMessage(cmdMsg, null);
        // The constant 102 is returned however the send turns out, since no callback reports back.
        return 102;
    }


}
