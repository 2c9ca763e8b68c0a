/*
 * Gives older list screens a pull-to-refresh list. onCreate calls the overridable setContentView()
 * hook, finds pull_refresh_list in that layout, and forwards row clicks from its inner ListView to
 * onListItemClick, which subclasses override. A subclass that supplies another layout must keep a
 * PullToRefreshListView with that id, since every accessor goes through mPullRefreshListView.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallalor.android.jieke.R;

/**
 * 旧版列表界面的基类：setContentView() 给出布局（默认 activity_list_0），其中的
 * PullToRefreshListView pull_refresh_list 为列表，点击行时调用 onListItemClick。
 */
public class BaseListActivity extends BaseActivity {

    PullToRefreshListView mPullRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        mPullRefreshListView = findViewById(R.id.pull_refresh_list);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick((ListView) parent, view, position, id);
            }
        });
    }

    /**
     * Override to use another layout. It runs before the list lookup, so the id pull_refresh_list
     * must be in it.
     */
    public void setContentView() {
        setContentView(R.layout.activity_list_0);
    }

    public PullToRefreshListView getPullRefreshListView() {
        return mPullRefreshListView;
    }

    public ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    public void setListShown(boolean shown) {
        mPullRefreshListView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }
}
