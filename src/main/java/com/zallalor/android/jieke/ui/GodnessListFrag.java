/*
 * Shows a paged, pull-to-refresh staggered grid of SAccountModel accounts that a GodnessLoader
 * fetches. At creation, mUsers is seeded from the GodnessListManager cache. initLoader then
 * fetches the page at index 0 using the filters kept in mSearchBundle. Pulling down reloads from
 * index 0, while pulling up or reaching the last item asks for the page starting at mUsers.size().
 * Every request reuses loader id 0 and this fragment's callbacks, so onLoadFinished uses the
 * loader's start index to decide whether to replace the list or append to it. mSearchBundle comes
 * from the hosting YuewanActivity or from saved state, and is saved again in onSaveInstanceState.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.godnesslistmanager.GodnessListManager;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.ui.adapter.GodnessAdapter;
import com.zallalor.android.jieke.ui.loader.GodnessLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class GodnessListFrag extends BaseSGVFragment implements LoaderManager.LoaderCallbacks<List<SAccountModel>> {

    private final static String TAG = "GodnessListFrag";

    /**
     * Backing list shared with GodnessAdapter; it is cleared and refilled in place, never
     * reassigned, so the adapter built in onViewCreated always sees the current data.
     */
    final List<SAccountModel> mUsers = new ArrayList<SAccountModel>();

    GodnessAdapter mAdapter;
    /**
     * Updated from the loader after each load; while false, reaching the last item starts no
     * further request, though an explicit pull-up still does.
     */
    boolean mHasMore = true;
    /**
     * Static reference to whichever instance last ran initCacheData.
     */
    public static GodnessListFrag godnessListFrag;

    /**
     * Filter and paging arguments reused by the pull listeners; onCreateLoader reads sex, game,
     * online, keyWord, searchType, start-index and ordertype from it.
     */
    Bundle mSearchBundle;
    /**
     * Gives the grid the manager's cached accounts before the first load returns; clearing first
     * avoids duplicates if this runs again.
     */
    void initCacheData() {
        mUsers.clear();
        mUsers.addAll(GodnessListManager.getInstance().getGoddessListCache().list);
        godnessListFrag = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a YuewanActivity or this cast throws; its bundle wins, and the
        // saved one is used only when the activity holds none.
        mSearchBundle = ((YuewanActivity) getActivity()).mSearchBundle;
        if (mSearchBundle == null) {
            mSearchBundle = savedInstanceState.getBundle("searchBundle");
        }
        initCacheData();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Reset for each new view so an earlier "no more" result does not block paging.
        mHasMore = true;
        mAdapter = new GodnessAdapter(getActivity(), mUsers);

        getStaggeredGridView().setAdapter(mAdapter);

        // BOTH enables pull-down refresh and pull-up load-more, which map to the two
        // OnRefreshListener2 callbacks below.
        getPullRefreshStaggerGridiew().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshStaggerGridiew().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<StaggeredGridView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<StaggeredGridView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

                // Show a no-network hint in the "Last updated" label when offline
                if (Utils.isNetworkConnected(getActivity())) {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                } else {
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.error_no_network));
                }
            }
        });
        getPullRefreshStaggerGridiew().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refereshView) {
                Log.d(TAG, GodnessListFrag.this + " refresh data");
                // Start index 0 makes onLoadFinished clear the list instead of appending.
                mSearchBundle.putInt("start-index", 0);
                getLoaderManager().restartLoader(0, mSearchBundle, GodnessListFrag.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refereshView) {
                Log.d(TAG, GodnessListFrag.this + " load more data");
                // The offset is the count already shown; for example, 20 loaded users request the
                // page starting at index 20.
                mSearchBundle.putInt("start-index", mUsers.size());
                getLoaderManager().restartLoader(0, mSearchBundle, GodnessListFrag.this);
            }
        });
        getPullRefreshStaggerGridiew().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The empty check stops an empty grid from firing a page request before any data
                // has arrived.
                if (mHasMore && !mUsers.isEmpty()) {
                    Log.d(TAG, GodnessListFrag.this + " load more data");
                    mSearchBundle.putInt("start-index", mUsers.size());
                    getLoaderManager().restartLoader(0, mSearchBundle, GodnessListFrag.this);
                }
            }
        });

        // Both flags true pause image loading during touch scrolling and during flinging.
        getStaggeredGridView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // Default filters overwrite any values the bundle arrived with, and the index is reset to
        // 0 before the first load.
        mSearchBundle.putString("game", "1");
        mSearchBundle.putString("sex", "0");
        mSearchBundle.putString("online", "1");
        mSearchBundle.putInt("start-index", 0);
        // initLoader keeps an existing loader with id 0 if one survives, for example across a
        // configuration change, and otherwise creates one through onCreateLoader.
        getLoaderManager().initLoader(0, mSearchBundle, this);
        Log.d(TAG, this + " init data");

    }

    /**
     * Uses a fresh bundle holding only refreshing=true, so onCreateLoader reads null for every
     * filter string and 0 for the index, search type and order type.
     */
    void refreshData() {
        Log.d(TAG, this + " refresh data");
        Bundle b = new Bundle();
        b.putBoolean("refreshing", true);
        getLoaderManager().restartLoader(0, b, this);
    }

    /**
     * The caller's bundle is used for this load only; it is not stored in mSearchBundle, so later
     * pulls still use the old filters.
     */
    public void restartLoadData(Bundle searchBundle) {
        Log.d(TAG, this + " restart load data");
        getLoaderManager().restartLoader(0, searchBundle, this);
    }

    @Override
    public void onListItemClick(StaggeredGridView l, View v, int position, long id) {
        // Taps on positions with no account item are ignored.
        SAccountModel user = (SAccountModel) l.getItemAtPosition(position);
        if (user != null) GodnessHomeActivity.startSellerActivity(getActivity(), user);
    }


    @Override
    public Loader<List<SAccountModel>> onCreateLoader(int id, Bundle args) {
        String sex = args.getString("sex");
        String game = args.getString("game");
        String online = args.getString("online");
        String searchWord = args.getString("keyWord");
        int searchType = args.getInt("searchType");

        int index = args.getInt("start-index");
        int ordertype = args.getInt("ordertype");
        Log.d(TAG, "onCreateLoader " + index);

        return new GodnessLoader(getActivity(), sex, game, online, searchWord, searchType, index,ordertype);
    }

    @Override
    public void onLoadFinished(Loader<List<SAccountModel>> loader, List<SAccountModel> data) {
        Log.d(TAG, "onLoadFinished " + data);

        // Paging state is read from the loader rather than from mSearchBundle, because refreshData
        // and restartLoadData pass other bundles.
        mHasMore = ((GodnessLoader) loader).isHasMore();
        int index = ((GodnessLoader) loader).getStartIndex();
        // Index 0 means a full reload that replaces the contents; any other index appends the new
        // page after the existing items.
        if (index == 0) {
            mUsers.clear();
            mUsers.addAll(data);
        } else {
            mUsers.addAll(data);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // Stops the pull indicator for either direction once data arrives.
        if (getPullRefreshStaggerGridiew() != null) {
            getPullRefreshStaggerGridiew().onRefreshComplete();
        }

        setListShown(true);

        // The toast shows only when a page after the first came back empty and the loader reports
        // no more; this check reads mSearchBundle, not the loader's index.
        if (mSearchBundle.getInt("start-index") != 0 && !mHasMore && data.size() == 0) {
            Toast.makeText(getActivity(), R.string.no_more_godness_toast, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Nothing is released here; mUsers and the adapter keep the last data.
     */
    @Override
    public void onLoaderReset(Loader<List<SAccountModel>> loader) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the filters when the activity supplies no bundle.
        outState.putBundle("searchBundle", mSearchBundle);
    }
}
