package com.zallalor.android.jieke.ui.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.ui.adapter.ChatAdapter;
import com.zallalor.android.jieke.util.ModelUtils;
import com.zallalor.android.jieke.util.Utils;
import com.jialin.chat.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Loads one chat session per friend of the current account from the local database. Rows can be
 * filtered by a keyword matched against nickname or alias, and the result is sorted with
 * ChatSession's natural order.
 */
public class ChatLoader extends AsyncTaskLoader<List<ChatAdapter.ChatSession>> {

    private static final String TAG = "ChatLoader";

    private ChatAdapter.ChatSession mChatItem;

    private List<ChatAdapter.ChatSession> mData;

    private ContentObserver mObserver;

    private String keyword;

    public ChatLoader(Context context, String keyword) {
        super(context);
        this.keyword = keyword;
    }

    @Override
    public List<ChatAdapter.ChatSession> loadInBackground() {

        List<ChatAdapter.ChatSession> data = new ArrayList<>();

        //查询当前账号的好友
        AccountModel account = AccountInfo.getInstance().getCurrentUser();
        // This runs on the loader's background thread, so the database query and the per-friend
        // unread and recent-message lookups below stay off the main thread.
        List<ContentValues> list = DBTools.queryFriendInfo(account.username);
        for (ContentValues cv : list) {
            // Only rows whose friend account id is exactly 11 characters long become sessions. All
            // other rows are skipped without notice.
            String friendAccountId = cv.getAsString("friendusername");
            //只处理11位账号的好友
            if (friendAccountId.length() == 11) {
                //判断是否进行了搜索
                if (TextUtils.isEmpty(keyword)
                        || TextUtils.isEmpty(cv.getAsString("friendnickname"))) {
                    //未搜索或昵称为空,直接加入列表
                } else {//触发了搜索,按昵称或备注过滤
                    // With an alias, a keyword found in either the nickname or the alias keeps the
                    // row. String.contains is case-sensitive, so "Tom" does not match "tom".
                    if (!TextUtils.isEmpty(cv.getAsString("friendalias"))){
                        if (!(cv.getAsString("friendnickname").contains(keyword)
                                || cv.getAsString("friendalias").contains(keyword))) {
                            continue;
                        }
                    }else {
                        // Without an alias, only the nickname is checked.
                        if (!(cv.getAsString("friendnickname").contains(keyword))) {
                            continue;
                        }
                    }
                }

                //构造会话数据
                ChatAdapter.ChatSession succout = new ChatAdapter.ChatSession();

                succout.mFriendAccountId = cv.getAsString("friendusername");
                succout.mFriendServerId = cv.getAsString("friendid");
                succout.mFriendName = cv.getAsString("friendnickname");
                succout.mFriendAlias = cv.getAsString("friendalias");
                succout.mFriendPhoto1 = cv.getAsString("friendphoto");
                // Unread count and latest message are looked up per friend id, so the cost of a
                // load grows with the number of friends.
                succout.unReadCount = Utils.getItemUnreadMsgCount(friendAccountId);
                succout.recentMessage = Utils.getItemRecentMessage(friendAccountId);
                if (succout.recentMessage != null) {
                    data.add(succout);
                } else {
                    data.add(succout);
                }
            }
        }

        // The order comes from ChatSession's compareTo.
        Collections.sort(data);
        return data;
    }

    /**
     * 根据接收及发送方查询最近一条聊天记录
     */
    Message queryRecentMessage(String username, String chatmsg) {

        // Builds a Message from the latest stored chat row. Type, state and sent flag are fixed
        // values, and id and time are parsed from string columns.
        ContentValues cv = DBTools.queryLatestChatMsg(username, chatmsg);
        Message msg = new Message();
        msg.setId(ModelUtils.parseLong(cv.getAsString("keyid")));
        msg.setType(0);
        msg.setState(1);
        msg.setSendSucces(true);
        long begintime = ModelUtils.parseLong(cv.getAsString("time"));

        msg.setTime(new Date(begintime));
        msg.setContent(cv.getAsString("message"));
        return msg;
    }


    @Override
    public void deliverResult(List<ChatAdapter.ChatSession> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (data != null) {
                releaseResources(data);
            }
            return;
        }
        // The previous result is kept until the new one has been handed over, and only then
        // released.
        List<ChatAdapter.ChatSession> oldData = mData;
        mData = data;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(data);
        }

        // At this point we can release the resources associated with
        // 'oldData' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        // Hands back the cached result first, so a restarted screen shows data before any reload
        // finishes.
        if (mData != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mData);
        }

        if (mObserver == null) {
            mObserver = new ForceLoadContentObserver();
        }

        // takeContentChanged also clears the pending-change flag, so each change triggers at most
        // one reload.
        if (takeContentChanged() || mData == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'mData'
        // if needed.
        if (mData != null) {
            releaseResources(mData);
            mData = null;
        }


        if (mObserver != null) {
            // The observer is unregistered before the field is cleared, so the next start creates
            // a fresh one.
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<ChatAdapter.ChatSession> data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        releaseResources(data);
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void releaseResources(List<ChatAdapter.ChatSession> data) {
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }
}
