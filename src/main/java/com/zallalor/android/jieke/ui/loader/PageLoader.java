/*
 * Base for list loaders. Each instance fetches one page on a background thread through
 * AsyncTaskLoader, starting at the offset fixed at construction, and subclasses supply only
 * load(). The next page needs a new loader with a new start index. A delivered page is kept, so a
 * restart re-delivers it without a second request.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版分页加载器的共同部分：从 startIndex 起取一页（PAGE_SIZE 条）。应答成功（102）时返回其 list，
 * 不足一页即没有更多；应答总记在 getLoadResult()。
 */
public abstract class PageLoader<T> extends AsyncTaskLoader<List<T>> {

    static final int PAGE_SIZE = 10;

    final int mStartIndex;
    boolean mHasMore = true;
    SResponseModel mLoadResult;
    List<T> mData;

    PageLoader(Context context, int startIndex) {
        super(context);
        mStartIndex = startIndex;
    }

    abstract SResponseModel load(int rowStart, int pageSize);

    public int getStartIndex() {
        return mStartIndex;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public SResponseModel getLoadResult() {
        return mLoadResult;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<T> loadInBackground() {
        // load() must not return null, because errorcode is read right after it.
        mLoadResult = load(mStartIndex, PAGE_SIZE);
        List<T> data = new ArrayList<T>();
        if (mLoadResult.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS && mLoadResult.list != null) {
            data.addAll(mLoadResult.list);
        }
        // Example: a page of 10 rows gives true and 7 rows gives false; a failed response yields
        // an empty list and false.
        mHasMore = data.size() >= PAGE_SIZE;
        return data;
    }

    @Override
    public void deliverResult(List<T> data) {
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
