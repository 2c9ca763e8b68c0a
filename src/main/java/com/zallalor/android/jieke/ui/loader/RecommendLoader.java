package com.zallalor.android.jieke.ui.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.support.v4.content.AsyncTaskLoader;

import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.manager.recommendlistmanager.RecommendListManager;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds recommendation data from two lists: publicity items and mall goods. mOldData is the
 * caller's previous result, reused when a request fails or when adding to it.
 */
public class RecommendLoader extends AsyncTaskLoader<RecommendLoader.RecommendInfo> {

    private static final String TAG = "RecommendLoader";

    private RecommendInfo mData;

    private ContentObserver mObserver;

    private boolean mRefreshing;

    final RecommendInfo mOldData;

    private boolean mHasMore;

    private final int PAGE_SIZE = 10;

    /**
     * Both lists hold Object because they are filled straight from the response lists.
     */
    public static class RecommendInfo {
        public List<Object> specialRecommends = new ArrayList<Object>();
        public List<Object> normalRecommends = new ArrayList<Object>();
    }


    /**
     * 构造函数
     *
     * @param context
     */
    public RecommendLoader(Context context, RecommendInfo info, boolean refreshing) {
        super(context);
        // Must not be null. Every path except a refresh where both requests succeed copies lists
        // from it.
        mOldData = info;
        mRefreshing = refreshing;
        mHasMore = true;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    /**
     * This is where the bulk of our work is done. This function is called in a
     * background thread and should generate a new set of results.
     */
    @Override
    public RecommendInfo loadInBackground() {
        RecommendInfo data = new RecommendInfo();
        SResponseModel response;
        if (mRefreshing) {
            // A refresh asks for 5 publicity items from index 0. On failure the previous special
            // list is kept, not emptied.
            response = RecommendListManager.getInstance().findPublicityList(0, 5);
            if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                data.specialRecommends.addAll(response.list);
            } else {
                data.specialRecommends.addAll(mOldData.specialRecommends);
            }

            // PAGE_SIZE goods are requested from index 0. A response shorter than PAGE_SIZE sets
            // mHasMore false.
            response = MallManager.getInstance().getMallGoodsList("1", 0, PAGE_SIZE);
            if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                //判断是否还有数据
                if (response.list.size() < PAGE_SIZE) {
                    mHasMore = false;
                }
                data.normalRecommends.addAll(response.list);
            } else {
                data.normalRecommends.addAll(mOldData.normalRecommends);
            }
        } else {
            // The old lists are copied first and the fetched goods are appended after them. On
            // failure the old data comes back unchanged.
            data.normalRecommends.addAll(mOldData.normalRecommends);
            data.specialRecommends.addAll(mOldData.specialRecommends);
            response = MallManager.getInstance().getMallGoodsList("1", mOldData.normalRecommends.size(), PAGE_SIZE);
            if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                //判断是否还有数据
                if (response.list.size() < PAGE_SIZE) {
                    mHasMore = false;
                }
                data.normalRecommends.addAll(response.list);
            }
        }
        // Always a new RecommendInfo, never mOldData itself, so the old and new results delivered
        // are distinct objects.
        return data;
    }

    /**
     * Called when there is new data to deliver to the client. The super class
     * will take care of delivering it; the implementation here just adds a
     * little more logic.
     */
    @Override
    public void deliverResult(RecommendInfo data) {
        if (isReset()) {
            // An async query came in while the loader is stopped. We
            // don't need the result.
            if (data != null) {
                releaseResources(data);
            }
            return;
        }
        RecommendInfo oldData = mData;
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
        // Delivers any cached result first, then reloads only on a content change or when nothing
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
            // Unregistered before clearing, so a later start creates a new observer.
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(RecommendInfo data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        releaseResources(data);
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void releaseResources(RecommendInfo data) {

    }

}
