package com.zallalor.android.jieke.ui;

import android.os.Bundle;

/**
 * 聊天会话列表（旧版主界面的“杰客”页）。列表与会话由后续的旧版聊天工作填入。
 */
public class ChatListFrag extends BaseListFragment {

    public void refreshData() {
        refreshData(null);
    }

    public void refreshData(Bundle data) {
        if (getPullRefreshListView() != null) {
            getPullRefreshListView().onRefreshComplete();
        }
    }
}
