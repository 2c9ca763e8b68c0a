package com.zallalor.android.jieke.ui.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.support.v4.content.AsyncTaskLoader;

import com.zallalor.android.jieke.manager.commonmanager.CommonManager;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads stores either by match id, by goods id, or as a paged list of all stores.
 */
public class StoreLoader extends AsyncTaskLoader<List<StoreModel>> {

    private static final String TAG = "StoreLoader";

    private List<StoreModel> mData;

    private ContentObserver mObserver;

    String id;
    int mStartIndex;

    final int PAGE_SIZE = 10;

    boolean mHasMore;

    String type;

    SResponseModel mLoadResult;

    /**
     * 构造函数
     *
     * @param context
     * @param startIndex
     * @param type
     * @param id
     */
    public StoreLoader(Context context, int startIndex, String type, String id) {
        super(context);
        mStartIndex = startIndex;
        // Starts true so paging can continue until a short page arrives.
        mHasMore = true;
        this.type = type;
        this.id = id;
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

    /**
     * This is where the bulk of our work is done. This function is called in a
     * background thread and should generate a new set of results.
     */
    @Override
    public List<StoreModel> loadInBackground() {
        List<StoreModel> data = new ArrayList<StoreModel>();
        SResponseModel response;

        // The constant-first equals keeps a null type from throwing. Types "1" and "2" query by id
        // without paging. Any other value, including null, uses the paged list from mStartIndex.
        if ("1".equals(type)){
            response = CommonManager.getInstance().findStoreListByMatchId(id);
        }else if ("2".equals(type)){
            response = CommonManager.getInstance().findStoreListByGoodsId(id);
        }else {
            response = CommonManager.getInstance().findStoreList(mStartIndex, PAGE_SIZE);
        }

        if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
            data.addAll(response.list);
            //判断是否还有数据
            if (response.list.size() < PAGE_SIZE) {
                mHasMore = false;
            }

        }

        // Kept on every path so getLoadResult shows the latest attempt, failed or not.
        mLoadResult = response;

        return data;
    }



    /**
     * Called when there is new data to deliver to the client. The super class
     * will take care of delivering it; the implementation here just adds a
     * little more logic.
     */
    @Override
    public void deliverResult(List<StoreModel> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (data != null) {
                releaseResources(data);
            }
            return;
        }
        List<StoreModel> oldData = mData;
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
        // Cached data is delivered at once. A reload starts only on a content change or when
        // nothing is cached.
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
            // Unregistered before the field is cleared so the next start builds a fresh observer.
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<StoreModel> data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        releaseResources(data);
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void releaseResources(List<StoreModel> data) {

    }

}
