package com.zallalor.android.jieke.ui.frag;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.activity.ChatUserInfoActivity;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.CacheUtil;
import com.zallalor.android.jieke.util.EasemodUtil;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.MessageUtil;
import com.zallalor.android.jieke.widget.easeui.EaseChatRowText1;
import com.zallalor.android.jieke.widget.easeui.EaseChatRowText2;
import com.zallalor.android.jieke.widget.easeui.EaseChatRowText3;
import com.zallalor.android.jieke.widget.easeui.EaseChatRowText4;
import com.zallalor.android.jieke.widget.easeui.EaseChatRowText5;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatFrag extends EaseChatFragment {
    private final static int MESSAGE_TYPE_RECV_TYPE_1 = 0;
    private final static int MESSAGE_TYPE_RECV_TYPE_2 = 1;
    private final static int MESSAGE_TYPE_RECV_TYPE_3 = 2;
    private final static int MESSAGE_TYPE_RECV_TYPE_4 = 3;
    private final static int MESSAGE_TYPE_RECV_TYPE_5 = 4;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            //设置扩展属性
            chatFragmentHelper.onSetMessageAttributes(message);
        }

        //设置发送环信消息 (2: 群聊, 3: 聊天室)
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        //发送环信消息
        EMClient.getInstance().chatManager().sendMessage(message);

        //聊天对象联系人信息发生变化
        Contact contact = (Contact) AccountInfo.getInstance().getCurrentUser().getMapContact().get(toChatUsername);
        if (contact != null) {
            contact.setLastMessage(EasemodUtil.getInstance().getMessage(message));
            contact.setLastMessageTime(new Date().getTime());

            MessageUtil.getInstance().saveContact(null);
        }

        // listView定位到底部
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    /**
     * 检查权限
     */
    @Override
    protected boolean checkPermission(String permissions[]){
        return ((BaseActivity)getActivity()).checkPermissions(permissions,null);
    }

    /**
     * 初始化
     */
    @Override
    protected void initView(){
        super.initView();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                boolean b = checkPermission(new String[]{Manifest.permission.RECORD_AUDIO});
                if(!b){
                    return b;
                }
                else {
                    return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                        @Override
                        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            sendVoiceMessage(voiceFilePath, voiceTimeLength);
                        }
                    });
                }
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }
        });
        setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {

            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(final String username) {
                Map<String, User> map = CacheUtil.getInstance().getMapUserInfo();
                if(map.containsKey(username)){
                    Intent intent = new Intent(getActivity(), ChatUserInfoActivity.class);
                    intent.putExtra("model", map.get(username));
                    startActivity(intent);
                }
                else {
                    AccountManager.getAccountList(getActivity(), username, (response1) -> {
                        if (response1.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                            User user = ((List<User>) response1.info).get(0);
                            MessageUtil.getInstance().addUser(user);

                            Intent intent = new Intent(getActivity(), ChatUserInfoActivity.class);
                            intent.putExtra("model", map.get(username));
                            startActivity(intent);
                        }
                    },true);
                }
            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage emMessage) {
                EaseMessage message = EaseMessage.getMessage(emMessage);
                LogUtil.e("ChatFrag","onMessageBubbleClick:"+ JSON.toJSONString(message));

                if(message != null){
                    if(message.getType() == 2){
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        JSONObject jsonObject = message.getExt();
                        StringBuilder sb = new StringBuilder();
                        sb.append("?accountId=");
                        sb.append(AccountInfo.getInstance().getCurrentUser().getAccountId());
                        if(jsonObject != null) {
                            Iterator<String> it = jsonObject.keySet().iterator();
                            while (it.hasNext()) {
                                String key = it.next();
                                sb.append("&");
                                sb.append(key);
                                sb.append("=");
                                sb.append(jsonObject.get(key));
                            }
                        }

                        intent.putExtra("WebViewActivity:url",message.getUrl() + sb.toString());
                        startActivity(intent);
                    }
                    else if(message.getType() == 3){
                        AccountManager.getRewardMsgReward(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), message.getExt().getInteger("rewardId"), (response) -> {
                            if(response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()){
                                emMessage.setAttribute("accquired", true);
                                EMClient.getInstance().chatManager().updateMessage(emMessage);
                                messageList.refresh();
                            }

                            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(response.getMessage()).setNegativeButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                            dialog.show();
                        });
                    }
                    else if(message.getType() == 4){
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("WebViewActivity:url",message.getUrl() + "&accountId=" + AccountInfo.getInstance().getCurrentUser().getAccountId() + "&msgId=" + emMessage.getMsgId());
                        startActivity(intent);
                    }
                }

                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {

            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return easeCustomChatRowProvider;
            }
        });
    }

    EaseCustomChatRowProvider easeCustomChatRowProvider = new EaseCustomChatRowProvider() {
        @Override
        public int getCustomChatRowTypeCount() {
            return 5;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            Map<String, Object> map = message.ext();
            if(map != null && map.containsKey("jkData")){
                EaseMessage message1 = JSON.parseObject(map.get("jkData").toString(), EaseMessage.class);
                if(message1.getType() == 1){
                    return MESSAGE_TYPE_RECV_TYPE_1;
                }
                else if(message1.getType() == 2){
                    return MESSAGE_TYPE_RECV_TYPE_2;
                }
                else if(message1.getType() == 3){
                    return MESSAGE_TYPE_RECV_TYPE_3;
                }
                else if(message1.getType() == 4){
                    return MESSAGE_TYPE_RECV_TYPE_4;
                }
                else if(message1.getType() == 5){
                    return MESSAGE_TYPE_RECV_TYPE_5;
                }
            }

            return -1;
        }

        @Override
        public EaseChatRow getCustomChatRow(final EMMessage message, int position, BaseAdapter adapter) {
            EaseChatRow easeChatRow = null;
            Map<String, Object> map = message.ext();
            if(map != null && map.containsKey("jkData")){
                final EaseMessage message1 = JSON.parseObject(map.get("jkData").toString(), EaseMessage.class);
                if(message1.getType() == 1){
                    easeChatRow = new EaseChatRowText1(getActivity(), message, position, adapter);
                }
                else if(message1.getType() == 2){
                    easeChatRow = new EaseChatRowText2(getActivity(), message, position, adapter);
                }
                else if(message1.getType() == 3){
                    easeChatRow = new EaseChatRowText3(getActivity(), message, position, adapter);
                }
                else if(message1.getType() == 4){
                    easeChatRow = new EaseChatRowText4(getActivity(), message, position, adapter);
                }
                else if(message1.getType() == 5){
                    easeChatRow = new EaseChatRowText5(getActivity(), message, position, adapter);
                }
            }

            return easeChatRow;
        }
    };
}
