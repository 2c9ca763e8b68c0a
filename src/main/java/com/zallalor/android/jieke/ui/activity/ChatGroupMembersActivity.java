/*
 * Shows a group's members in a grid with a nickname filter. Members fetched from the server go
 * into list, and the adapter displays listFilterByCondition, which holds clones taken from list.
 * The search listener rebuilds the shown list from list on each change. Every onResume refetches
 * the members and resets the shown list to all of them. Tapping a member opens
 * ChatUserInfoActivity.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.GroupManager;
import com.zallalor.android.jieke.model.Group;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.ChatGroupMembersAdapter;
import com.zallalor.android.jieke.ui.base.BaseGridActivity;
import com.zallalor.android.jieke.widget.SearchTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupMembersActivity extends BaseGridActivity {

    @BindView(R.id.search_text)
    SearchTextView searchTextView;

    ChatGroupMembersAdapter adapter;

    /**
     * Full member list from the last successful fetch.
     */
    List<User> list = new ArrayList<User>();

    /**
     * The subset the grid shows. Each entry is a clone, never the same object as in list.
     */
    List<User> listFilterByCondition = new ArrayList<User>();

    Group group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_chat_group_members);
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_chat_group_members);

        ButterKnife.bind(this);

        group = (Group) getIntent().getSerializableExtra("model");
        setToolbarTitleColor(getResources().getColor(R.color.black));
        setToolbarColor(getResources().getColor(R.color.white));

        // An optional "title" extra replaces the default title. A successful load then replaces it
        // again with the member-count title.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        adapter = new ChatGroupMembersAdapter(this, listFilterByCondition);

        getPullRefreshGridView().setAdapter(adapter);


        // Matching uses String.contains, so it is a case-sensitive substring test. Members with an
        // empty or null nickname never match. An empty query matches every member with a non-empty
        // nickname.
        searchTextView.setValueChangedListener(s -> {

            /**
             * 添加过滤条件
             */
            listFilterByCondition.clear();
            for (User item : list) {
                if (!TextUtils.isEmpty(item.getNickname()) && item.getNickname().contains(s)) {
                    User clone = item.clone();
                    listFilterByCondition.add(clone);
                }
            }

            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches on every return to the screen, which replaces any filtered view with the full
        // member list.
        getData();
    }

    void getData() {
        // Requires the "model" extra, because the group id is read from it without a null check.
        GroupManager.getGroupMemberList(this, group.getGroupId(), response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                list.clear();
                listFilterByCondition.clear();
                list.addAll((List) response.info);
                for (User item : list) {
                    listFilterByCondition.add(item.clone());
                }
                adapter.notifyDataSetChanged();

                // For example, 12 members makes the title read with "12".
                setTitle(getString(R.string.activity_chat_group_members_1, list.size() + ""));

                getPullRefreshGridView().onRefreshComplete();
                setListShown(true);
            }
        });
    }

    @Override
    public void onListItemClick(GridView l, View v, int position, long id) {
        // The item comes from the adapter, so it is a clone from the filtered list.
        User user = (User) l.getItemAtPosition(position);
        Intent intent = new Intent(this, ChatUserInfoActivity.class);
        intent.putExtra("model", user);
        startActivity(intent);
    }
}
