/*
 * Shows the phone's contacts in an alphabetical list with a letter side bar, plus a separate
 * search-result list. Both lists are fed by one loader with id 0, whose argument bundle may carry
 * a "keyword" and a "start-index". onLoadFinished sends each result to whichever panel is visible,
 * then passes the same data to FriendManager.findContact on an AsyncTask. Entries that match by
 * phone are replaced with the returned models, keeping their local sortLetters. A static
 * background thread saves and queries the contact list through CommonManager, and onDestroy
 * interrupts and clears it.
 */
package com.zallalor.android.jieke.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.commonmanager.CommonManager;
import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.ui.adapter.FriendFromMobileAdapter;
import com.zallalor.android.jieke.ui.adapter.FriendFromMobileSearchAdapter;
import com.zallalor.android.jieke.ui.loader.FriendFromMobileLoader;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.List;

public class FriendFromMobileActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<List<FriendModel>> {

    /**
     * Static, so shared by every instance. While it is non-null, refreshContactList starts
     * nothing, so after the first run contacts are not saved again until onDestroy sets it back to
     * null.
     */
    public static Thread mRefreshTask;
    private SideBar sideBar;
    private ListView sortListView;
    private ListView listView;
    private FriendFromMobileAdapter mAdapter;
    private FriendFromMobileSearchAdapter mAdapter1;
    /**
     * friends backs mAdapter and friendsSearch backs mAdapter1; both lists are changed in place so
     * the adapters keep the same list objects.
     */
    private List<FriendModel> friends = new ArrayList<>();
    private List<FriendModel> friendsSearch = new ArrayList<>();
    View mTitleArea;
    View mSearchArea;
    EditText mSearchView;
    /**
     * view1 holds the main list and view2 the search results; onLoadFinished and refresh use
     * view1's visibility to choose which list receives data.
     */
    View view1, view2;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_friend_from_mobile), true);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_friend_from_mobile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //数据初始化
        initToolbar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //把联系人放于缓存中

        refreshContactList(this);

        // While search results are shown, the current keyword is reloaded; otherwise the bundle
        // is empty, so this reloads from index 0 with a null keyword.
        Bundle b = new Bundle();
        if (view2.getVisibility() == View.VISIBLE) {
            b.putString("keyword", mSearchView.getText().toString());
        }
        refreshData(b);
    }

    private void initViews() {
        mTitleArea = findViewById(R.id.actionbar_title_area);
        mSearchArea = findViewById(R.id.actionbar_title_area_search);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        mSearchView = (EditText) findViewById(R.id.search_view);

        //取消
        findViewById(R.id.action_bar_back_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleArea.setVisibility(View.VISIBLE);
                mSearchArea.setVisibility(View.GONE);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                // Clearing the text only resets the field; the search list keeps its old contents
                // until the next search load.
                mSearchView.setText("");
            }
        });

        //搜索
        findViewById(R.id.action_bar_options_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleArea.setVisibility(View.GONE);
                mSearchArea.setVisibility(View.VISIBLE);
            }
        });

        //清空
        findViewById(R.id.action_bar_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.setText("");
            }
        });
        ((Button) findViewById(R.id.action_bar_options_menu)).setBackgroundResource(R.drawable.ic_search);

        // The panel switch happens before refreshData, because onLoadFinished checks
        // view1.isShown() to route the result. An empty keyword goes back to the main list; the
        // missing start index reads as 0, so the main list is replaced. Returning false leaves the
        // editor's default action in place.
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Bundle b = new Bundle();
                if (!TextUtils.isEmpty(v.getText())) {
                    b.putString("keyword", v.getText().toString());

                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.VISIBLE);
                } else {
                    b.putString("keyword", "");
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.GONE);
                }
                refreshData(b);
                return false;
            }
        });

        //根据字母跳转到列表中对应的位置
        sideBar = (SideBar) findViewById(R.id.siderbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is looked up; -1 means no contact
                // is filed under it, so the list does not move.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    getListView().setSelection(position);
                }
            }
        });

        mAdapter = new FriendFromMobileAdapter(this, friends);
        getPullRefreshListView().setAdapter(mAdapter);
        // With the mode DISABLED, pulling is off, so the pull listeners registered below only
        // matter if the mode is changed elsewhere.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                if (Utils.isNetworkConnected(FriendFromMobileActivity.this)) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                } else {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.error_no_network));
                }
            }
        });
        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Bundle b = new Bundle();
                // These bundles carry no keyword, so onCreateLoader receives null and loads the
                // unfiltered main list.
                b.putInt("start-index", 0);
                getSupportLoaderManager().restartLoader(0, b, FriendFromMobileActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Bundle b = new Bundle();
                // The next page starts at the current size. For example, with 40 rows loaded the
                // loader starts at 40, and onLoadFinished appends because the index is not 0.
                b.putInt("start-index", friends.size());
                getSupportLoaderManager().restartLoader(0, b, FriendFromMobileActivity.this);
            }
        });

        listView = (ListView) findViewById(R.id.list);
        mAdapter1 = new FriendFromMobileSearchAdapter(this, friendsSearch);
        listView.setAdapter(mAdapter1);

        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(mSearchView.getText().toString())) {
            b.putString("keyword", mSearchView.getText().toString());
        }
        b.putInt("start-index", 0);
        // initLoader reuses an existing loader 0 with its old arguments if one exists; only a
        // fresh loader sees this bundle.
        getSupportLoaderManager().initLoader(0, b, this);
    }

    /**
     * An empty bundle means a null keyword and start index 0, i.e. a full reload of the main list.
     */
    public void refreshData() {
        Bundle b = new Bundle();
        refreshData(b);
    }

    void refreshData(Bundle b) {
        // restartLoader drops any running loader 0 and starts a new one with these arguments, so
        // only the latest request delivers results.
        getSupportLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<List<FriendModel>> onCreateLoader(int id, Bundle args) {
        String keyword = args.getString("keyword");
        int start = args.getInt("start-index");
        return new FriendFromMobileLoader(this, keyword, start);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mRefreshTask) {
            mRefreshTask.interrupt();
            mRefreshTask = null;
        }
    }

    @Override
    public void onLoadFinished(Loader<List<FriendModel>> loader, List<FriendModel> data) {
        // flag records which list received this data (1 main, 2 search), so the lookup task
        // patches that list even if the panel changes before it returns.
        int flag;
        if (view1.isShown()) {
            flag = 1;
            if (((FriendFromMobileLoader) loader).getStartIndex() == 0) {
                friends.clear();
                friends.addAll(data);
            } else {
                friends.addAll(data);
            }
        } else {
            flag = 2;
            friendsSearch.clear();
            friendsSearch.addAll(data);
        }

        // refresh() runs now to show the local data at once; the lookup task refreshes again when
        // it succeeds.
        new FriendFromMobileActivity.GetContactList(flag).execute((ArrayList) data);
        refresh();
        if (getPullRefreshListView() != null) {
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<FriendModel>> loader) {

    }

    /**
     * 把联系人保存到本地
     *
     * @param activity
     */
    public static void refreshContactList(final Activity activity) {
        // The two manager calls run in order on one thread: save first, then query.
        if (mRefreshTask == null) {
            mRefreshTask = new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonManager.getInstance().saveContactList(activity);

                    CommonManager.getInstance().queryContactList();
                }
            });

            mRefreshTask.start();
        }
    }

    /**
     * 得到好友在列表中的位置，找不到时返回-1
     */
    private synchronized int getIndexByFriend(List<FriendModel> list, FriendModel friend) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).phone, friend.phone)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Sends a loaded batch to FriendManager.findContact off the main thread, then merges the
     * returned models into the list chosen by flag.
     */
    private class GetContactList extends AsyncTask<ArrayList, Void, SResponseModel> {
        int flag;

        public GetContactList(int flag) {
            this.flag = flag;
        }

        @Override
        protected SResponseModel doInBackground(ArrayList... params) {
            return FriendManager.getInstance().findContact(params[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Only a successful response with a non-empty list changes anything; any other result
            // leaves both lists and the adapters untouched.
            if (result != null && result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS && result.list != null && result.list.size() > 0) {
                for (int i = 0; i < result.list.size(); i++) {
                    if (flag == 1) {
                        FriendModel model = (FriendModel) result.list.get(i);
                        int temp = getIndexByFriend(friends, model);

                        if (temp != -1) {
                            // The returned model replaces the local one but takes over its
                            // sortLetters, which the side bar and the sections depend on. Returned
                            // models with no phone match are dropped.
                            String str = friends.get(temp).sortLetters;
                            friends.set(temp, model);
                            friends.get(temp).sortLetters = str;
                        }
                    } else if (flag == 2) {
                        FriendModel model = (FriendModel) result.list.get(i);
                        int temp = getIndexByFriend(friendsSearch, model);

                        if (temp != -1) {
                            String str = friendsSearch.get(temp).sortLetters;
                            friendsSearch.set(temp, model);
                            friendsSearch.get(temp).sortLetters = str;
                        }
                    }

                }
                refresh();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Does nothing once the activity is finishing. mAdapter gets the list through updateListView,
     * while mAdapter1 was built on friendsSearch and only needs a change notification.
     */
    private void refresh() {
        if (isFinishing()) {
            return;
        }

        if (view1.isShown()) {
            mAdapter.updateListView(friends);
        } else {
            mAdapter1.notifyDataSetChanged();
        }
    }
}
