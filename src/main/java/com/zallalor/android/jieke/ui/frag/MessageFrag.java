package com.zallalor.android.jieke.ui.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.ui.activity.ChatActivity;
import com.zallalor.android.jieke.ui.activity.MainActivity;
import com.zallalor.android.jieke.ui.adapter.MessageAdapter;
import com.zallalor.android.jieke.ui.base.BaseListFragment;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MessageFrag extends BaseListFragment {

    View headView;//listView头部分割块

    List<Contact> list = new ArrayList();

    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private MessageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.frag_message, container, false);
            ButterKnife.bind(this, mainView);
        } else {
            //缓存的rootView需要判断是否以来其他，如果有需要移除
            if (mainView.getParent() != null) {
                //解决调用setContentView多次添加报 The specified child already has a parent. You must call removeView() on the child's parent first.
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
        }

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(headView == null) {
            headView = new View(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpTopx(getContext(), 8));
            headView.setLayoutParams(params);
            getListView().addHeaderView(headView);
        }
        adapter = new MessageAdapter(getActivity(), list);
        getPullRefreshListView().setAdapter(adapter);
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void refreshData(Bundle bundle) {
        if(bundle != null){
            if(bundle.containsKey("list")) {
                ArrayList<Contact> list_t = (ArrayList<Contact>) bundle.getSerializable("list");
                list.clear();
                for(Contact contact:list_t){
                    list.add(contact.clone());
                }

                handler.sendEmptyMessage(0);
            }
            else if(bundle.containsKey("smoothScoll")){
                    smoothScollHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void refreshData() {
        ((MainActivity)getActivity()).refreshFragmentData(0);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Contact contact = (Contact)l.getItemAtPosition(position);

        Intent intent = new Intent(getActivity(),ChatActivity.class);
        intent.putExtra("ChatActivity:contact", contact);
        startActivity(intent);
    }

    int currentSmoothScollPosition = 0;
    int firstSmoothScollPosition = 0;
    void smoothScoll(final int position){
        getPullRefreshListView().getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("MessageFrag","smoothScrollToPosition:"+ position);
                getPullRefreshListView().getRefreshableView().setSelection(position);
            }
        });
    }

    Handler smoothScollHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            int i = currentSmoothScollPosition +1;
            int count = getListView().getCount();
            if(i == count){
                i = 0;
            }
            for(;i<count;i++){
                Contact contact = (Contact) getListView().getItemAtPosition(i);
                if(contact != null && !contact.isNoDisturbing() && contact.getUnReadCount() > 0){
                    if(firstSmoothScollPosition ==0){
                        firstSmoothScollPosition = i;
                    }

                    if(i >= currentSmoothScollPosition) {
                        currentSmoothScollPosition = i;
                        smoothScoll(i);
                        break;
                    }
                }
            }

            if( i == count && i != 0){
                smoothScoll(firstSmoothScollPosition);
                firstSmoothScollPosition = 0;
                currentSmoothScollPosition = 0;
            }
        }
    };

}
