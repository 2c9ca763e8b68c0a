/*
 * Shows friend search results in one of three states: a row echoing the search text, an
 * empty-result view, or the contact list with the pull list. Callers drive it by calling
 * setSearchText while typing and refreshData with a bundle holding "keyword" to search.
 * onCreateLoader builds a FriendLoader with start index 0, 2 as its third argument and that
 * keyword. onLoadFinished fills mFriends and picks the empty or list state from the result count.
 * Pull gestures are disabled, and the view starts in the list state.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.ui.adapter.FriendSearchAdapter;
import com.zallalor.android.jieke.ui.loader.FriendLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/*
* 好友下拉刷新列表
* */
public class FriendSearchListFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<FriendModel>> {
    private static final String TAG = "GodnessCommentFrag";
    private static final String PARAM_USER = "GodnessCommentActivity:user";
    /**
     * Inflated once and reused; the child views below are looked up again on the cached root on
     * each call.
     */
    private View rootView = null;

    FriendSearchAdapter mAdapter;
    final List<FriendModel> mFriends = new ArrayList<FriendModel>();

    TextView searchTV;
    View searchEmpty;
    View searchContent;
    View contactListView;

    boolean mHasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_friend_search, container, false);
        }
        searchTV=(TextView)rootView.findViewById(R.id.search_text);
        searchContent= rootView.findViewById(R.id.search_content);
        searchEmpty= rootView.findViewById(R.id.search_empty);
        contactListView= rootView.findViewById(R.id.contact_list);

        // Detached from any old container so the cached root can be attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new FriendSearchAdapter(getActivity(), mFriends);
        getPullRefreshListView().setAdapter(mAdapter);

        // DISABLED turns off both pull gestures, though the pull listeners below stay registered.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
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
                getLoaderManager().restartLoader(0, bundle, FriendSearchListFrag.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                //刷新更多(上拉)
                Bundle bundle = new Bundle();
                bundle.putInt("start-index", mFriends.size());
                getLoaderManager().restartLoader(0, bundle, FriendSearchListFrag.this);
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
                    getLoaderManager().restartLoader(0, bundle, FriendSearchListFrag.this);
                }
            }
        });

        // The fragment opens showing the contact list, not the empty or search-text state.
        setSearchContactList(true);
    }


    void refreshData(Bundle bundle) {
        // Forces a fresh search from index 0; the caller's bundle is expected to carry the
        // "keyword" string.
        bundle.putInt("start-index",0);
        getLoaderManager().restartLoader(0, bundle, this);
    }


    @Override
    public Loader<List<FriendModel>> onCreateLoader(int i, Bundle args) {
        String keyword=args.getString("keyword");
        // The loader always starts at 0, whatever start-index the bundle holds.
        return new FriendLoader(getActivity(), 0, 2, keyword);
    }

    @Override
    public void onLoadFinished(Loader<List<FriendModel>> loader, List<FriendModel> friends) {

        mHasMore = ((FriendLoader) loader).isHasMore();
        int startPos = ((FriendLoader) loader).getStartIndex();
        if (startPos == 0) {
            mFriends.clear();
            mFriends.addAll(friends);
        } else {
            mFriends.addAll(friends);
        }
        // A non-empty result shows the list; zero results switch to the empty view, hiding the
        // search row and lists.
        if (mFriends.size() > 0) {
            setSearchContactList(true);
        } else {
            setSearchEmptyView(true);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (getPullRefreshListView() != null) {
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<FriendModel>> loader) {
    }

    /**
     * Does nothing until onCreateView has looked up the views; otherwise it shows only the
     * search-text row and hides the empty view and both lists.
     */
    public void setSearchText(String text){
        if(searchTV!=null){
            searchTV.setText(text);
            searchContent.setVisibility(View.VISIBLE);
            searchEmpty.setVisibility(View.GONE);
            contactListView.setVisibility(View.GONE);
            getPullRefreshListView().setVisibility(View.GONE);
        }

    }

    /**
     * true shows only the empty view; false hides it and shows the search row, contact list and
     * pull list.
     */
    public void setSearchEmptyView(boolean visible){
        searchEmpty.setVisibility(visible?View.VISIBLE:View.GONE);
        searchContent.setVisibility(visible?View.GONE:View.VISIBLE);
        contactListView.setVisibility(visible?View.GONE:View.VISIBLE);
        getPullRefreshListView().setVisibility(visible?View.GONE:View.VISIBLE);
    }

    /**
     * true shows the contact list and pull list; false shows the empty view and search row
     * instead.
     */
    public void setSearchContactList(boolean visible){
        searchEmpty.setVisibility(visible?View.GONE:View.VISIBLE);
        searchContent.setVisibility(visible?View.GONE:View.VISIBLE);
        contactListView.setVisibility(visible?View.VISIBLE:View.GONE);
        // The pull list is made visible whatever the argument.
        getPullRefreshListView().setVisibility(View.VISIBLE);
    }

}
