/*
 * Paged list of groups that match a search keyword; tapping an entry opens ChatGroupInfoActivity.
 * getData is the single entry point: it stores the keyword, clears the list for an empty one, or
 * asks GroupManager.searchGroupList for a page. A request with rowStart 0 replaces the rows and
 * any other rowStart appends to them. Resume, pull-down, pull-up and typing in the search box all
 * call it with different offsets and counts.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.GroupManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Group;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.ChatGroupAddListAdapter;
import com.zallalor.android.jieke.ui.base.BaseListActivity;
import com.zallalor.android.jieke.widget.SearchTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupAddListActivity extends BaseListActivity {

    @BindView(R.id.search_text)
    SearchTextView searchTextView;


    ChatGroupAddListAdapter adapter;
    List<Group> list = new ArrayList<Group>();
    View emptyView;
    /**
     * Last searched text, or null for an empty search; each getData call overwrites it, so later
     * pulls reuse it.
     */
    String keyword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_chat_user_add_list);
        super.onCreate(savedInstanceState);

        setTitle(R.string.activity_chat_group_add_list);
        ButterKnife.bind(this);

        keyword = getIntent().getStringExtra("keyword");

        adapter = new ChatGroupAddListAdapter(this, list);
        getPullRefreshListView().setAdapter(adapter);
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from row 0, replacing the list.
                getData(keyword, 0, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up continues from the rows already loaded; with 20 rows it asks for rows
                // starting at 20.
                getData(keyword, list.size(), pageSize);
            }
        });


        emptyView = this.getLayoutInflater().inflate(R.layout.activity_chat_user_add_list_empty_view, null);
        setEmptyView(emptyView);

        // Each text change restarts the search at row 0 with the new text.
        searchTextView.setValueChangedListener((CharSequence charSequence)->{
                getData(charSequence, 0, pageSize);

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads as many rows as are already shown, for example rows 0 to 34 when 35 are loaded,
        // so coming back keeps the scroll depth; an empty list asks for one page.
        getData(keyword, 0, list.size() == 0 ? pageSize : list.size());
    }


    /**
     * The pageSize parameter hides the inherited page size, so onResume can ask for more than one
     * page.
     */
    void getData(CharSequence charSequence, int rowStart, int pageSize) {
        this.keyword = TextUtils.isEmpty(charSequence) ? null : charSequence.toString();
        if (keyword == null) {
            list.clear();
            adapter.notifyDataSetChanged();
            getPullRefreshListView().onRefreshComplete();
            ChatGroupAddListActivity.this.setListShown(true);
        } else {
            GroupManager.searchGroupList(this, AccountInfo.getInstance().getCurrentUser().getAccountId(),
                    keyword, rowStart, pageSize, (response) -> {
                        if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                            // A first-page answer replaces the rows; any later page is added after
                            // them.
                            if (rowStart == 0) {
                                list.clear();
                            }
                            list.addAll((List<Group>) response.info);
                            adapter.notifyDataSetChanged();
                        }
                        // Any answer, a failed one too, ends the pull and shows the list.
                        getPullRefreshListView().onRefreshComplete();
                        ChatGroupAddListActivity.this.setListShown(true);
                        // Recreates the empty view in case it has been cleared.
                        if (emptyView == null) {
                            emptyView = this.getLayoutInflater().inflate(R.layout.activity_chat_user_add_list_empty_view, null);
                            setEmptyView(emptyView);
                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // getItemAtPosition resolves the row through the list view's adapter, so the list position
        // maps to the right Group.
        Group group = (Group) l.getItemAtPosition(position);

        Intent intent = new Intent(ChatGroupAddListActivity.this, ChatGroupInfoActivity.class);
        intent.putExtra("model", group);

        ChatGroupAddListActivity.this.startActivity(intent);
    }
}
