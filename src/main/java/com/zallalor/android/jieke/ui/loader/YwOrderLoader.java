package com.zallalor.android.jieke.ui.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.support.v4.content.AsyncTaskLoader;

import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.ordermanager.OrderManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SOrderModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of orders for the current account's ywid. Its log tag reads "OrderLoader".
 */
public class YwOrderLoader extends AsyncTaskLoader<List<SOrderModel>> {

    private static final String TAG = "OrderLoader";

    private List<SOrderModel> mData;

    private ContentObserver mObserver;

    int mStartIndex;

    /**
     * Defaults to 0. The one-argument constructor leaves mType at 0 and mFlag false.
     */
    int mType=0;

    final int PAGE_SIZE = 10;

    boolean mHasMore;

    boolean mFlag;

    /**
     * 构造函数
     *
     * @param context
     * @param startIndex
     */
    public YwOrderLoader(Context context, int startIndex){
        super(context);
        mStartIndex = startIndex;
        mHasMore = true;
    }

    public YwOrderLoader(Context context, int startIndex, int type,boolean flag){
        super(context);
        mStartIndex = startIndex;
        mHasMore = true;
        mType = type;
        mFlag = flag;
    }


    public int getStartIndex() {
        return mStartIndex;
    }

    public boolean isHasMore() {
        return mHasMore;
    }
    public boolean getFlag() {
        return mFlag;
    }
    /**
     * This is where the bulk of our work is done. This function is called in a
     * background thread and should generate a new set of results.
     */
    @Override
    public List<SOrderModel> loadInBackground() {
        List<SOrderModel> data = new ArrayList<SOrderModel>();
        AccountModel account=AccountInfo.getInstance().getCurrentUser();
        SResponseModel response=new SResponseModel();
        // Type 0 fetches all orders with both filters null, one page from mStartIndex.
        if(mType==0){
            //所有
            response = OrderManager.getInstance().findOrdersByStart(account.ywid, null,null,mStartIndex, PAGE_SIZE);
        }else if (mType==1){
        }

        if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
            data.addAll(response.list);
            // For type 1, mFlag turns false as soon as one order has ocStatus "0". Null or empty
            // statuses are ignored. For example, ["1","","0"] gives false and ["1",null] gives
            // true.
            if(mType==1){
                int i=0;
                for(i=0;i<data.size();i++){
                    if(data.get(i).ocStatus!=null&&data.get(i).ocStatus.length()>0){
                        if(data.get(i).ocStatus.equals(String.valueOf(0))){
                            mFlag=false;
                            break;
                        }
                    }
                }
                // i reaches size only when the loop ends without a break, which includes an empty
                // list. Then mFlag is true.
                if(i>=data.size()){
                    mFlag=true;
                }
            }
            //判断是否还有数据
            if (response.list.size() < PAGE_SIZE) {
                mHasMore = false;
            }
        }

        return data;
    }



    /**
     * Called when there is new data to deliver to the client. The super class
     * will take care of delivering it; the implementation here just adds a
     * little more logic.
     */
    @Override
    public void deliverResult(List<SOrderModel> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (data != null) {
                releaseResources(data);
            }
            return;
        }
        List<SOrderModel> oldData = mData;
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
        // Delivers the cached page first, then reloads only on a content change or when nothing is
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
            // Unregistered before clearing so a later start creates a new observer.
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(List<SOrderModel> data) {
        super.onCanceled(data);

        // At this point we can release the resources associated with 'data'
        // if needed.
        releaseResources(data);
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void releaseResources(List<SOrderModel> data) {

    }
}
