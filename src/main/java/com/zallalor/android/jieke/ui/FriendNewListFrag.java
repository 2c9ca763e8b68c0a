/*
 * Shows a paged pull-to-refresh list of friends loaded by a FriendLoader built with 0 as its third
 * argument. Pulling down reloads from index 0. Pulling up, or reaching the last visible item while
 * more data exists, asks for the next page from mFriends.size(). onLoadFinished replaces the list
 * when the load started at 0 and appends to it otherwise. It then records whether more pages exist
 * and ends the refresh indicator. Every request uses loader id 0, so a new request drops the one
 * still running.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.ui.adapter.FriendNewAdapter;
import com.zallalor.android.jieke.ui.loader.FriendLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/*
* 好友下拉刷新列表
* */
public class FriendNewListFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<FriendModel>> {
    private static final String TAG = "GodnessCommentFrag";
    private static final String PARAM_USER = "GodnessCommentActivity:user";

    FriendNewAdapter mAdapter;
    /**
     * The adapter holds this same list, which is only changed in place, so notifyDataSetChanged is
     * enough to show new data.
     */
    final List<FriendModel> mFriends = new ArrayList<FriendModel>();

    /**
     * Starts true so the first page can be followed by more; each finished load replaces it with
     * the loader's answer.
     */
    boolean mHasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new FriendNewAdapter(getActivity(), mFriends);
        getPullRefreshListView().setAdapter(mAdapter);
        // BOTH turns on both gestures, pull down and pull up, each handled by the
        // OnRefreshListener2 below.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
                // While offline, the pull header's last-updated label shows the no-network
                // message; when online it is cleared.
                if (Utils.isNetworkConnected(getActivity())) {
                    pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                } else {
                    pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.error_no_network));
                }
            }
        });
        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                //刷新最新数据(下拉)
                Bundle bundle = new Bundle();
                bundle.putInt("start-index", 0);
                getLoaderManager().restartLoader(0, bundle, FriendNewListFrag.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                //刷新更多(上拉)
                Bundle bundle = new Bundle();
                // The next page starts after the items already held, e.g. 20 loaded friends means
                // a request from index 20.
                bundle.putInt("start-index", mFriends.size());
                getLoaderManager().restartLoader(0, bundle, FriendNewListFrag.this);
            }
        });

        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                //加载下一页
                if (mHasMore && !mFriends.isEmpty()) {
                    //刷新更多(上拉)
                    Bundle bundle = new Bundle();
                    bundle.putInt("start-index", mFriends.size());
                    getLoaderManager().restartLoader(0, bundle, FriendNewListFrag.this);
                }
            }
        });
        //刷新最新数据
        Bundle bundle = new Bundle();
        bundle.putInt("start-index", 0);
        // The first page, from index 0, is requested when the view is created.
        getLoaderManager().initLoader(0, bundle, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        //重新restart Loader，即使参数没变，onLoadFinished也会被触发
        getLoaderManager().restartLoader(0, new Bundle(), FriendNewListFrag.this);
    }


    @Override
    public Loader<List<FriendModel>> onCreateLoader(int i, Bundle args) {
        int startIndex = args.getInt("start-index");
        return new FriendLoader(getActivity(), startIndex, 0, null);
    }

    @Override
    public void onLoadFinished(Loader<List<FriendModel>> loader, List<FriendModel> friends) {

        // The casts hold because onCreateLoader only ever returns a FriendLoader.
        mHasMore = ((FriendLoader) loader).isHasMore();
        int startPos = ((FriendLoader) loader).getStartIndex();
        // Example: a load that started at 0 with 15 friends leaves 15 in the list; a following
        // load from 15 that returns 10 leaves 25.
        if (startPos == 0) {
            mFriends.clear();
            mFriends.addAll(friends);
        } else {
            mFriends.addAll(friends);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (getPullRefreshListView() != null) {
            // Ends the pull indicator, whichever gesture or listener started the load.
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<FriendModel>> loader) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
