/*
 * Shows a paged list of one user's reviews through a single ReviewLoader with id 0. Each load
 * carries a start-index: 0 for the first load and pull-down, mReviews.size() for pull-up or
 * reaching the last row. onLoadFinished replaces the list when the loader's index is 0 and appends
 * otherwise, records whether more pages exist and ends the refresh animation. mReviews is shared
 * with the adapter, so it is changed in place.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.model.SReviewsModel;
import com.zallalor.android.jieke.ui.adapter.CommentAdapter;
import com.zallalor.android.jieke.ui.loader.ReviewLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class GodnessCommentFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<SReviewsModel>> {

    private static final String TAG = "GodnessCommentFrag";
    private static final String PARAM_USER = "GodnessCommentActivity:user";

    SAccountModel                             mUser;

    final List<SReviewsModel> mReviews   = new ArrayList<SReviewsModel>();

    CommentAdapter mAdapter;

    /**
     * Starts true, then comes from each finished loader; only the last-row trigger checks it,
     * while pull-up loads regardless.
     */
    boolean                                              mHasMore       = true;

    public GodnessCommentFrag() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mUser == null) {
            // Falls back to the hosting activity's intent; the key matches
            // GodnessCommentActivity's extra.
            mUser = (SAccountModel) getActivity().getIntent().getSerializableExtra(PARAM_USER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化数据列表
        mAdapter = new CommentAdapter(getActivity(), mReviews);
        getPullRefreshListView().setAdapter(mAdapter);
        getPullRefreshListView().setAdapter(mAdapter);
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Only the header label changes: offline it shows a warning, online the
                // last-updated text is cleared; the pull itself is not blocked.
                if(Utils.isNetworkConnected(getActivity())) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                }else{
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.error_no_network));
                }
            }
        });

        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d(TAG, GodnessCommentFrag.this + " refresh data");
                Bundle b = new Bundle();
                b.putInt("start-index", 0 );
                // restartLoader drops the current loader and builds a new one through
                // onCreateLoader with these args.
                getLoaderManager().restartLoader(0, b, GodnessCommentFrag.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d(TAG, GodnessCommentFrag.this + " load more data");
                Bundle b = new Bundle();
                // For example, with 20 reviews shown, the next page is requested from index 20.
                b.putInt("start-index", mReviews.size());
                getLoaderManager().restartLoader(0, b, GodnessCommentFrag.this);
            }
        });
        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The empty check keeps it from asking for a next page before the first page has
                // filled the list.
                if(mHasMore && !mReviews.isEmpty()) {
                    Log.d(TAG, GodnessCommentFrag.this + " load more data");
                    Bundle b = new Bundle();
                    b.putInt("start-index", mReviews.size());
                    getLoaderManager().restartLoader(0, b, GodnessCommentFrag.this);
                }
            }
        });
        Bundle b = new Bundle();
        b.putInt("start-index", 0 );
        // initLoader reuses a surviving loader with id 0 and redelivers its data instead of
        // starting a fresh load.
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, GodnessCommentFrag.this + " init data");
        setEmptyText(getString(R.string.empty_comment));
    }



    @Override
    public Loader<List<SReviewsModel>> onCreateLoader(int id, Bundle args) {
        // Every call site passes a bundle with start-index, so args is set here.
        int index = args.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + index);
        return new ReviewLoader(getActivity(), mUser, index);
    }

    @Override
    public void onLoadFinished(Loader<List<SReviewsModel>> loader, List<SReviewsModel> reviewsModels) {
        Log.d(TAG, "onLoadFinished " + reviewsModels);
        mHasMore = ((ReviewLoader)loader).isHasMore();
        int index = ((ReviewLoader)loader).getStartIndex();
        // The index comes from the loader, not the list size, so a result for index 0 always
        // replaces the list, even after pages were appended.
        if(index == 0) {
            mReviews.clear();
            mReviews.addAll(reviewsModels);
        }else {
            mReviews.addAll(reviewsModels);
        }
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if(getPullRefreshListView() != null) {
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<SReviewsModel>> loader) {
    }
}
