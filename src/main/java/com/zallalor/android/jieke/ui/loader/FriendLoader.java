package com.zallalor.android.jieke.ui.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one server page (PAGE_SIZE items from mStartIndex) of the current user's friends, then
 * filters that page locally by mKeyWord.
 */
public class FriendLoader extends AsyncTaskLoader<List<FriendModel>> {

    private static final String TAG = "FriendLoader";

    private List<FriendModel> mData;

    private List<FriendModel> friends;

    private ContentObserver mObserver;

    String mKeyWord;

    int mType;

    int mStartIndex;

    final int PAGE_SIZE = 10;

    boolean mHasMore;

    SResponseModel mLoadResult;

    /**
     * 构造函数
     *
     */
    public FriendLoader(Context context, int startIndex, int type, String keyWord) {
        super(context);
        mStartIndex = startIndex;
        mType = type;
        mKeyWord = keyWord;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public SResponseModel getLoadResult() {
        return mLoadResult;
    }

    public String getErrorMessage() {
        // Error code 102 is the success code in every loader here. This returns a message only for
        // other codes, and null before any load has finished.
        return (mLoadResult != null && mLoadResult.errorcode != ErrorCodeDefine.KOPERATIONSUCCESS) ? mLoadResult.message : null;
    }

    /**
     * This is where the bulk of our work is done. This function is called in a
     * background thread and should generate a new set of results.
     */
    @Override
    public List<FriendModel> loadInBackground() {
        List<FriendModel> data = new ArrayList<FriendModel>();
        SResponseModel response=new SResponseModel();
        // Type 0 asks for relation "0". Types 1 and 2 both ask for "1" and differ only in how the
        // keyword is matched below.
        if(mType==0){
            //全部好友
            response= FriendManager.getInstance().findFriendList(AccountInfo.getInstance().getCurrentUser().id, "0", mStartIndex, PAGE_SIZE);
        }else if(mType==1){
            //关注人(粉丝)
            response= FriendManager.getInstance().findFriendList(AccountInfo.getInstance().getCurrentUser().id, "1", mStartIndex, PAGE_SIZE);
        }else if (mType==2){
            //搜索
            response= FriendManager.getInstance().findFriendList(AccountInfo.getInstance().getCurrentUser().id, "1", mStartIndex, PAGE_SIZE);
        }

        // Only a successful response fills data. Otherwise an empty list is returned, and the
        // response is still kept in mLoadResult.
        if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
            if(TextUtils.isEmpty(mKeyWord)){
                data.addAll(response.list);
            }else {
                if(mType==2){
                    //搜索:有备注时匹配备注,否则匹配昵称
                    if (response.list.size()>0){
                        for (FriendModel f : (List<FriendModel>)response.list){
                            // Search type: when an alias is present it is the only field matched,
                            // by substring. The nickname is matched only when there is no alias.
                            if (TextUtils.isEmpty(f.alias)){
                                if(f.nickname.contains(mKeyWord)){
                                    data.add(f);
                                }
                            }else {

                                if(f.alias.contains(mKeyWord)){
                                    data.add(f);
                                }
                            }

                        }
                    }
                }else {
                for (FriendModel model : (List<FriendModel>)response.list){
                    // Other types skip null entries. An alias must equal the keyword exactly,
                    // while a nickname is substring-matched. For example, alias "Ann" matches
                    // keyword "Ann" but not "An".
                    if(model!=null){
                        if(TextUtils.isEmpty(model.alias)){
                            if (model.nickname.contains(mKeyWord)){
                                data.add(model);
                            }

                        }else {
                            if (TextUtils.equals(model.alias,mKeyWord)){
                                data.add(model);
                            }

                        }

                    }



                }

                }


            }
            // This compares the unfiltered page size, not the number kept. A page of 10 with only
            // 2 matches still counts as full.
            if (response.list.size() < PAGE_SIZE){
                mHasMore = false;
            } else {
                mHasMore = true;
            }

        }

        // Set on every path, so getLoadResult and getErrorMessage describe the latest attempt,
        // including failures.
        mLoadResult = response;

        return data;
    }



    /**
     * Called when there is new data to deliver to the client. The super class
     * will take care of delivering it; the implementation here just adds a
     * little more logic.
     */
    @Override
    public void deliverResult(List<FriendModel> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped. We
            // don't need the result.
            if (data != null) {
                releaseResources(data);
            }
            return;
        }
        List<FriendModel> oldData = mData;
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
        // Delivers any cached page at once. A reload starts only if content changed or nothing is
        // cached.
        if (mData != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mData);
        }


        if (mObserver == null) {
            mObserver = new ForceLoadContentObserver();
        }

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
            // Unregistered and cleared together so a later start builds a new observer.
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<FriendModel> data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        releaseResources(data);
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void releaseResources(List<FriendModel> data) {

    }

}
