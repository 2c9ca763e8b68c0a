/*
 * Lists chat sessions through a loader. onViewCreated sets up the adapter and starts loader 0, and
 * every refresh restarts it with a new ChatLoader built from the current mKeyword. onLoadFinished
 * refills the shared mSessions list, appends MainActivity.mSession when it exists, and notifies
 * the adapter. A click on a row with no friend account id opens the new-friend screen; any other
 * row opens a chat.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.ui.adapter.ChatAdapter;
import com.zallalor.android.jieke.ui.loader.ChatLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天会话列表（旧版主界面的“杰客”页）：与每位好友的会话（按关键字筛昵称或备注），有新朋友时加一行
 * “新的朋友”。点会话进入聊天，点“新的朋友”进入新朋友列表。
 */
public class ChatListFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<ChatAdapter.ChatSession>> {

    /**
     * Passed to the adapter once; after that it is only cleared and refilled, never reassigned.
     */
    List<ChatAdapter.ChatSession> mSessions = new ArrayList<ChatAdapter.ChatSession>();
    ChatAdapter mAdapter;
    String mKeyword;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ChatAdapter(getActivity(), mSessions);
        mAdapter.setOnDeleteListener(new ChatAdapter.OnDeleteListener() {
            @Override
            public void onDeleteSessionClick() {
                refreshData();
            }
        });
        getPullRefreshListView().setAdapter(mAdapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        refreshData(null);
    }

    /** 有关键字时换成它，否则沿用上次的关键字。 */
    public void refreshData(Bundle data) {
        if (data != null) {
            mKeyword = data.getString("keyword");
        }
        // Before the view exists there is no loader to restart. The keyword stored above is still
        // used, because onViewCreated's initLoader calls onCreateLoader, which reads mKeyword.
        if (getView() != null) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<List<ChatAdapter.ChatSession>> onCreateLoader(int id, Bundle args) {
        return new ChatLoader(getActivity(), mKeyword);
    }

    @Override
    public void onLoadFinished(Loader<List<ChatAdapter.ChatSession>> loader, List<ChatAdapter.ChatSession> data) {
        getPullRefreshListView().onRefreshComplete();
        mSessions.clear();
        mSessions.addAll(data);
        // Sorting by ChatSession's own ordering happens only when the extra row is added;
        // otherwise the loader's order is kept.
        if (MainActivity.mSession != null) {
            mSessions.add(MainActivity.mSession);
            Collections.sort(mSessions);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<ChatAdapter.ChatSession>> loader) {
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ChatAdapter.ChatSession session = (ChatAdapter.ChatSession) l.getItemAtPosition(position);
        // A null account id marks the new-friend row, which has no friend to chat with.
        if (session.mFriendAccountId == null) {
            startActivity(new Intent(getActivity(), FriendNewActivity.class));
            return;
        }
        FriendModel friend = new FriendModel();
        friend.id = session.mFriendServerId;
        friend.username = session.mFriendAccountId;
        friend.nickname = session.mFriendName;
        friend.alias = session.mFriendAlias;
        friend.photo = session.mFriendPhoto1;
        ChatActivity.startChatActivity(getActivity(), friend);
    }
}
