/*
 * Pages through the current user's friend requests in a pull-to-refresh list. Pulling down reloads
 * the first page, and pulling up appends the rows that follow those already loaded. onResume
 * reloads every row loaded so far, or one page if none are loaded. The item button accepts a
 * request whose status is 1 and then reloads. Tapping a row opens ChatUserInfoActivity, with a
 * type chosen from that row's status.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.MessageManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.ChatNewFriendAdapter;
import com.zallalor.android.jieke.ui.base.BaseListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ChatNewFriendActivity extends BaseListActivity {

    ChatNewFriendAdapter adapter;
    /**
     * Created on the first response, whether it succeeded or failed, and reused afterwards.
     */
    View emptyView;

    /**
     * Rows in server order. A getData call with start 0 replaces them, and any other start appends
     * to them.
     */
    List<User> list = new ArrayList<User>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_chat_new_friend);
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_chat_new_friend);

        adapter = new ChatNewFriendAdapter(this, list);
        adapter.setOnItemClickListener(position -> {
            // Only status 1 can be accepted. For any other status, including null, the button does
            // nothing.
            if (list.get(position.intValue()).getStatus() != null && list.get(position.intValue()).getStatus() == 1) {
                MessageManager.acceptFriend(ChatNewFriendActivity.this, AccountInfo.getInstance().getCurrentUser().getAccountId(), list.get(position).getAccountId(), response -> {
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        // Reloads the same number of rows from the start. For example, with 40
                        // rows loaded this calls getData(0, 40), so the accepted request updates
                        // without the list shrinking to one page.
                        getData(0, list.size());
                    }
                });
            }
        });

        getPullRefreshListView().setAdapter(adapter);
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(0, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is the number of rows already loaded. For example, 20 rows with a
                // pageSize of 20 fetches rows 20 to 39 and appends them.
                getData(list.size(), pageSize);
            }
        });

        setRightImage(R.mipmap.ic_address_book_add);
        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewFriend();
            }
        });
    }

    void addNewFriend() {
        startActivity(new Intent(this, ChatAddressBookAddActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first visit loads one page. Returning with 35 rows loaded calls getData(0, 35), so
        // the depth the user had scrolled into is kept.
        getData(0, list.size() == 0 ? pageSize : list.size());
    }

    void getData(final int rowStart, final int pageSize) {
        MessageManager.getNewFriendList(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), rowStart, pageSize, response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                // Clearing inside the callback, instead of before the request, keeps the old rows
                // visible until the new ones arrive.
                if (rowStart == 0) {
                    list.clear();
                }

                list.addAll((List) response.info);
                adapter.notifyDataSetChanged();
            }

            // Runs on failure too, so the refresh indicator always stops.
            getPullRefreshListView().onRefreshComplete();

            if (emptyView == null) {
                emptyView = getLayoutInflater().inflate(R.layout.activity_chat_new_friend_empty_view, null);
                // The empty view's link opens the same add-friend screen as the toolbar button.
                emptyView.findViewById(R.id.text_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addNewFriend();
                    }
                });
                setEmptyView(emptyView);
            }

        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        User user = (User) l.getItemAtPosition(position);
        Intent intent = new Intent(this, ChatUserInfoActivity.class);
        // Status 2 passes type 0. Any other status, null included, passes type 1.
        if (user.getStatus() != null && user.getStatus() == 2) {
            intent.putExtra("type", 0);
        } else {
            intent.putExtra("type", 1);
        }
        intent.putExtra("model", user);
        startActivity(intent);
    }
}
