/* Stand-in for the EaseUI kit (EaseChatMessageList): lists a conversation's messages, through the app's row provider when it has one. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    private final List<EMMessage> messages = new ArrayList<>();
    private EMConversation conversation;
    private EaseChatFragment.EaseChatFragmentHelper helper;
    private EaseCustomChatRowProvider rowProvider;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + (rowProvider != null ? rowProvider.getCustomChatRowTypeCount() : 0);
        }

        /** 0 for the plain text row, 1 + the provider's type for a custom row. */
        @Override
        public int getItemViewType(int position) {
            return rowProvider != null ? rowProvider.getCustomChatRowType(getItem(position)) + 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            if (getItemViewType(position) > 0) {
                return rowProvider.getCustomChatRow(message, position, this);
            }
            // Every message without a custom row gets this one plain text summary, built anew with
            // no view reuse; the kit draws its own rows for text, image, voice, file and other
            // messages.
            return textRow(message);
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
        setDivider(null);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (helper != null) {
                    helper.onMessageBubbleClick(messages.get(position));
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (helper != null) {
                    helper.onMessageBubbleLongClick(messages.get(position));
                }
                return true;
            }
        });
    }

    /** Shows the conversation; the helper (may be null) gets the clicks and supplies the row provider. */
    public void init(EMConversation conversation, EaseChatFragment.EaseChatFragmentHelper helper) {
        this.conversation = conversation;
        this.helper = helper;
        this.rowProvider = helper != null ? helper.onSetCustomChatRowProvider() : null;
        setAdapter(adapter);
        refreshSelectLast();
    }

    /** Reloads the messages from the conversation. */
    public void refresh() {
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
    }

    /** Reloads and scrolls to the last message. */
    public void refreshSelectLast() {
        refresh();
        setSelection(messages.size() - 1);
    }

    /** Avatar, sender name and text; the logged-in user's messages are on the right. */
    private View textRow(final EMMessage message) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        boolean mine = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
        row.setGravity(mine ? Gravity.END : Gravity.START);

        EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
        ImageView avatar = new ImageView(context);
        if (user != null && user.getDefaultResId() != 0) {
            avatar.setImageResource(user.getDefaultResId());
        }
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper != null) {
                    helper.onAvatarClick(message.getFrom());
                }
            }
        });
        avatar.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (helper != null) {
                    helper.onAvatarLongClick(message.getFrom());
                }
                return true;
            }
        });
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(size, size);

        TextView text = new TextView(context);
        String name = user != null && user.getNickname() != null ? user.getNickname() : message.getFrom();
        text.setText(name + "\n" + bodyText(message));
        text.setPadding(padding, 0, padding, 0);

        if (mine) {
            row.addView(text);
            row.addView(avatar, avatarParams);
        } else {
            row.addView(avatar, avatarParams);
            row.addView(text);
        }
        return row;
    }

    private static String bodyText(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        if (message.getBody() instanceof EMVoiceMessageBody) {
            return "[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"";
        }
        return "[" + message.getType() + "]";
    }
}
