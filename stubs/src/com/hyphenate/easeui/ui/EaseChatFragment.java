/* Stand-in for the EaseUI kit (EaseChatFragment): chat screen with a title bar, the message list, a voice recorder and the input menu, built in code. */
package com.hyphenate.easeui.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * Arguments: "chatType" (1 one-to-one, 2 group, 3 chat room; default 1) and "userId" (the peer or
 * group id).
 */
public class EaseChatFragment extends Fragment {
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected boolean isMessageListInited;

    /** Keeps the open conversation read and shows messages that arrive for it. */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (message.conversationId().equals(toChatUsername)) {
                    conversation.markMessageAsRead(message.getMsgId());
                    refreshOnUiThread();
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getArguments();
        chatType = args.getInt("chatType", CHATTYPE_SINGLE);
        toChatUsername = args.getString("userId");
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /** Builds the views; a subclass sets its listeners and helper after calling this. */
    protected void initView() {
        LinearLayout root = (LinearLayout) getView();
        titleBar = new EaseTitleBar(getActivity());
        messageList = new EaseChatMessageList(getActivity());
        voiceRecorderView = new EaseVoiceRecorderView(getActivity());
        inputMenu = new EaseChatInputMenu(getActivity());
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(voiceRecorderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(inputMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() { // the kit's own: send what is typed
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Returns false and records nothing in this stub; EaseUI's fragment hands the
                // touch to the voice recorder view and sends the finished recording as a voice
                // message.
                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });
    }

    /** Opens the conversation (marking it read) and fills the list. */
    protected void setUpView() {
        EaseUser user = chatType == CHATTYPE_SINGLE ? EaseUserUtils.getUserInfo(toChatUsername) : null;
        titleBar.setTitle(user != null && user.getNickname() != null ? user.getNickname() : toChatUsername);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });

        // A chat room is opened here like any other conversation; EaseUI's fragment first joins
        // the chat room on the server.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, true);
        conversation.markAllMessagesAsRead();
        messageList.init(conversation, chatFragmentHelper);
        isMessageListInited = true;
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        isMessageListInited = false;
        super.onDestroyView();
    }

    private void refreshOnUiThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMessageListInited) {
                        messageList.refreshSelectLast();
                    }
                }
            });
        }
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** True when every permission is granted. */
    protected boolean checkPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendVoiceMessage(String filePath, int length) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername));
    }

    /** A text message "[name]" marked as a big expression with its id. */
    protected void sendBigExpressionMessage(String name, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage("[" + name + "]", toChatUsername);
        message.setAttribute("em_is_big_expression", true);
        message.setAttribute("em_expression_id", identityCode);
        sendMessage(message);
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    public interface EaseChatFragmentHelper {
        /** Before a message is sent: add ext attributes. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar was clicked. */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** A message row was clicked. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** An extend-menu item was clicked (this input menu has none). */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** Null for the plain rows only. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
