/*
 * Opens a one-to-one chat. The starter passes a FriendModel as a serializable extra. onCreate
 * titles the toolbar with the alias or, when that is empty, the nickname. It records the friend
 * through DBTools.saveFriendInfo and hosts EaseChatFragment with the friend's username as its
 * userId argument.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.easemob.easeui.ui.EaseChatFragment;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.FriendModel;

/**
 * 与一位好友单聊：对方的聊天账号为其 username。打开时把好友记入本地的会话列表（FriendInfo）。
 */
public class ChatActivity extends BaseActivity {

    public static final String PARAM_FRIEND = "ChatActivity:friend";

    public static void startChatActivity(Context context, FriendModel friend) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra(PARAM_FRIEND, friend));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_0);
        // The extra must be present, as the following lines read the friend's fields without a
        // null check.
        FriendModel friend = (FriendModel) getIntent().getSerializableExtra(PARAM_FRIEND);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(TextUtils.isEmpty(friend.alias) ? friend.nickname : friend.alias, true);
        DBTools.saveFriendInfo(friend, "0");
        // On recreation the fragment manager restores the existing chat fragment, so adding only
        // on a fresh start avoids two stacked chat views in frame.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("userId", friend.username);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, Fragment.instantiate(this, EaseChatFragment.class.getName(), args)).commit();
        }
    }
}
