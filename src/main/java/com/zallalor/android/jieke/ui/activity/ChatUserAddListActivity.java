/*
 * Searches members to add as friends, by a keyword plus a Condition filter (sex, store, tag)
 * picked on a separate condition screen. Every search goes through getData, which calls
 * MessageManager.searchMemberList with a row offset and page size: pull-down and new search text
 * start at row 0, pull-up appends from the current list size. With no keyword and no store filter
 * no request is made and the list is emptied. onResume reruns the search, so a condition returned
 * from the filter screen takes effect there.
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
import com.zallalor.android.jieke.manager.MessageManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.ChatUserAddListAdapter;
import com.zallalor.android.jieke.ui.base.BaseListActivity;
import com.zallalor.android.jieke.widget.SearchTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatUserAddListActivity extends BaseListActivity {
    @BindView(R.id.search_text)
    SearchTextView searchTextView;

    Condition condition ;
    ChatUserAddListAdapter adapter;
    List<User> list = new ArrayList<>();

    String keyword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_chat_user_add_list);
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_chat_user_add_list);
        ButterKnife.bind(this);

        // Default filter: sex 2 with no store, tag or store name, so no search runs until a
        // keyword or store is given.
        condition = new Condition(2,null,null, null);

        keyword = getIntent().getStringExtra("keyword");

        adapter = new ChatUserAddListAdapter(this, list);
        adapter.setOnItemClickListener(integer -> {
            // Tapping a result opens the friend-apply screen unless its friend status is 2, in
            // which case nothing happens.
            if (list.get(integer).getFriendStatus() != 2) {
                Intent intent = new Intent(this, ChatFriendApplyActivity.class);
                intent.putExtra("model", list.get(integer));
                startActivity(intent);
            }
        });
        setRightImage(R.mipmap.ic_activity_chat_user_add_list);
        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatUserAddListActivity.this,ChatUserAddListConditionActivity.class);
                intent.putExtra("model", condition);
                startActivityForResult(intent, REQUEST_CONDITION);
            }
        });

        getPullRefreshListView().setAdapter(adapter);
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from row 0; pull-up asks from the current size, so with 20
                // rows loaded the next page starts at row 20.
                getData(keyword,0, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(keyword,list.size(),pageSize);
            }
        });
        searchTextView.setValueChangedListener(charSequence -> {
            getData(charSequence,0,pageSize);
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A first resume loads one page; later resumes reload from row 0 with the current size as
        // page size, so 40 shown rows are refreshed in one request.
        if(list.size() == 0){
            getData(keyword,0,pageSize);
        }else{
            getData(keyword,0,list.size());
        }
    }

    void getData(CharSequence charSequence, int rowStart, int pageSize){
        // Empty or null text becomes a null keyword, and the field is updated so later pulls and
        // resumes reuse the latest search text.
        keyword = TextUtils.isEmpty(charSequence) ? null : charSequence.toString();
        // With neither keyword nor store the list is emptied and the pull is ended without a
        // request.
        if (keyword == null && condition.storeId == null) {
            list.clear();
            adapter.notifyDataSetChanged();
            getPullRefreshListView().onRefreshComplete();
            setListShown(true);
            return;
        }
        MessageManager.searchMemberList(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), keyword, condition.sex, condition.storeId, condition.tagId,rowStart,pageSize, response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                // A request from row 0 replaces the list; any other offset appends to it.
                if(rowStart == 0){
                    list.clear();
                }
                list.addAll((List<User>)response.info);
                adapter.notifyDataSetChanged();
            }
            // Any answer, a failed one too, ends the pull and shows the list.
            getPullRefreshListView().onRefreshComplete();
            setListShown(true);
            // The empty view is set only after the first answer, so no empty placeholder shows
            // before results arrive.
            if(emptyView == null){
                emptyView = getLayoutInflater().inflate(R.layout.activity_chat_user_add_list_empty_view,null);
                setEmptyView(emptyView);
            }
        });
    }

    private static final int REQUEST_CONDITION = 10001;
    View emptyView;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CONDITION){
            if(resultCode == RESULT_OK && data != null){
                // The returned filter replaces the old one and the list is cleared, so onResume,
                // which runs after this, searches again with a full page.
                condition = (Condition) data.getSerializableExtra("model");
                list.clear();
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Opens the profile for the tapped row's User.
        User user = (User) l.getItemAtPosition(position);
        Intent intent = new Intent(this, ChatUserInfoActivity.class);
        intent.putExtra("model", user);
        startActivity(intent);
    }

    /**
     * Search filter passed to and back from the condition screen, Serializable so it can travel in
     * an intent; storeName is carried along but not sent to the search.
     */
    public static class Condition implements Serializable{
        public Condition(int sex, Integer storeId, Integer tagId, String storeName){
            this.sex = sex;
            this.storeId = storeId;
            this.tagId = tagId;
            this.storeName = storeName;
        }

        public int               sex;
        public Integer              storeId;
        public Integer              tagId;
        public String storeName;
    }
}
