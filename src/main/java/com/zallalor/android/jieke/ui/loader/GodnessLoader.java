package com.zallalor.android.jieke.ui.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.support.v4.content.AsyncTaskLoader;

import com.zallalor.android.jieke.manager.godnesslistmanager.GodnessListManager;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one server page of goddess accounts, filtered by sex, game, online state and an optional
 * keyword, in the order selected by mOrderType.
 */
public class GodnessLoader extends AsyncTaskLoader<List<SAccountModel>> {

    private static final String TAG = "GodnessLoader";

    private List<SAccountModel> mData;

    private ContentObserver mObserver;

    String mSearchWord;

    String mSex;

    String mGame;

    String mOnline;

    int mSearchType;


    int mOrderType;

    int mStartIndex;

    final int PAGE_SIZE = 10;

    boolean mHasMore;

    SResponseModel mLoadResult;

    /**
     * 构造函数
     *
     * @param context
     * @param keyWords 关键字
     */
    public GodnessLoader(Context context, String sex, String game, String online, String keyWords, int searchType, int startIndex, int ordertype) {
        super(context);
        mStartIndex = startIndex;
        // Starts true so the caller may request pages until a short page arrives.
        mHasMore = true;
        mSex = sex;
        mGame = game;
        mOnline = online;
        mSearchWord = keyWords;
        mSearchType = searchType;
        mOrderType = ordertype;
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
        // A message is returned only for a completed non-102 response, and null otherwise.
        return (mLoadResult != null && mLoadResult.errorcode != ErrorCodeDefine.KOPERATIONSUCCESS) ? mLoadResult.message : null;
    }

    /**
     * This is where the bulk of our work is done. This function is called in a
     * background thread and should generate a new set of results.
     */
    @Override
    public List<SAccountModel> loadInBackground() {
        List<SAccountModel> data = new ArrayList<SAccountModel>();
        // The search type is sent only with a keyword. A null mSearchWord sends a null type, but
        // an empty string still sends it.
        SResponseModel response = GodnessListManager.getInstance().getGoddessList(mSex, mGame, mOnline, mSearchWord, mSearchWord == null ? null : String.valueOf(mSearchType), mStartIndex, PAGE_SIZE, mOrderType);
        // On failure, data stays empty and mHasMore keeps its previous value.
        if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
            data.addAll(response.list);
            //判断是否还有数据
            if (response.list.size() < PAGE_SIZE) {
                mHasMore = false;
            } else {
                mHasMore = true;
            }
        }

        // Stored after the load so getErrorMessage reflects this attempt.
        mLoadResult = response;

        return data;
    }



    /**
     * Called when there is new data to deliver to the client. The super class
     * will take care of delivering it; the implementation here just adds a
     * little more logic.
     */
    @Override
    public void deliverResult(List<SAccountModel> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped. We
            // don't need the result.
            if (data != null) {
                releaseResources(data);
            }
            return;
        }
        List<SAccountModel> oldData = mData;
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
        // Cached data is delivered first. A reload starts only on a content change or when nothing
        // is cached.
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
            // Unregistered before the field is cleared so the next start creates a fresh observer.
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<SAccountModel> data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        releaseResources(data);
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void releaseResources(List<SAccountModel> data) {

    }


}
