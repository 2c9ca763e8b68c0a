/*
 * Lists the user's addresses in a pull-to-refresh list that pages through MallAddressLoader, and
 * lets a tap mark one address as chosen and pass it back as the activity result. A pull-down or
 * onResume reloads from index 0. A pull-up or reaching the last item loads from the current count.
 * onLoadFinished replaces or appends items to match. Every load uses loader id 0, so restartLoader
 * drops a pending load in favor of the new one. The list footer opens the address form in add
 * mode.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.MallAddressModel;
import com.zallalor.android.jieke.ui.adapter.MallAddressAdapter;
import com.zallalor.android.jieke.ui.loader.MallAddressLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MallMyAddressFrag extends BaseListFragment implements LoaderManager.LoaderCallbacks<List<MallAddressModel>> {
    public final static String TAG = "MallMyAddressFrag";

    MallAddressAdapter mAdapter;

    /**
     * The adapter shares this list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    final List<MallAddressModel> mAddresses = new ArrayList<MallAddressModel>();

    /**
     * Set from the latest load, so a refresh turns paging back on when the server has more.
     */
    boolean mHasMore = true;

    MallAddressModel mSelectedAddress;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new MallAddressAdapter(getActivity(), mAddresses);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_address, null);
        LinearLayout clickLayout = (LinearLayout) footer.findViewById(R.id.footer);
        clickLayout.setClickable(true);
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallAddModifyAddressActivity.startActivity(getActivity(), MallAddModifyAddressActivity.PARAM_TYPE_ADD, null);
            }
        });
        getListView().addFooterView(footer);

        getPullRefreshListView().setAdapter(mAdapter);
        // BOTH turns on pull-down refresh and pull-up load-more.
        getPullRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
                // While the user pulls, the label shows a no-network message when offline and is
                // cleared otherwise.
                if (Utils.isNetworkConnected(MallMyAddressFrag.this.getActivity())) {
                    pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                } else {
                    pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(MallMyAddressFrag.this.getString(R.string.error_no_network));
                }
            }
        });
        getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull-up always loads from the current count. Unlike onLastItemVisible, it does
                // not check mHasMore.
                Log.d(TAG, MallMyAddressFrag.this + " load more data");
                // load more
                Bundle b = new Bundle();
                b.putInt("start-index", mAddresses.size());
                getLoaderManager().restartLoader(0, b, MallMyAddressFrag.this);
            }

        });
        getPullRefreshListView().setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads more only when the last load reported more and the list is not empty. For
                // example, with 10 addresses shown, the next load starts at index 10.
                if (mHasMore && !mAddresses.isEmpty()) {
                    Log.d(TAG, MallMyAddressFrag.this + " load more data");
                    Bundle b = new Bundle();
                    b.putInt("start-index", mAddresses.size());
                    getLoaderManager().restartLoader(0, b, MallMyAddressFrag.this);
                }
            }
        });
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        // initLoader reuses loader 0 if it already exists. onResume then restarts it from index 0
        // anyway.
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        Log.d(TAG, this + " refresh data");
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        getLoaderManager().restartLoader(0, b, this);
    }

    public Loader<List<MallAddressModel>> onCreateLoader(int i, Bundle bundle) {
        // Every caller puts "start-index" in the bundle. getInt returns 0 if the key is missing.
        int startIndex = bundle.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + startIndex);
        return new MallAddressLoader(getActivity(), startIndex);
    }

    public void onLoadFinished(Loader<List<MallAddressModel>> listLoader, List<MallAddressModel> shopGoodsModelList) {
        Log.d(TAG, "onLoadFinished " + shopGoodsModelList);
        // The cast relies on onCreateLoader always returning a MallAddressLoader.
        mHasMore = ((MallAddressLoader) listLoader).isHasMore();
        int startIndex = ((MallAddressLoader) listLoader).getStartIndex();
        // A load from index 0 replaces the list. A later load appends to it, so 10 shown plus a
        // page of 5 from index 10 gives 15.
        if (startIndex == 0) {
            mAddresses.clear();
            mAddresses.addAll(shopGoodsModelList);
        } else {
            mAddresses.addAll(shopGoodsModelList);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (getPullRefreshListView() != null) {
            // Ends the pull indicator for both pull directions.
            getPullRefreshListView().onRefreshComplete();
        }
        setListShown(true);
    }

    public void onLoaderReset(Loader<List<MallAddressModel>> listLoader) {
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Takes the item from the ListView itself rather than indexing mAddresses, so rows the
        // list adds around the data are accounted for.
        MallAddressModel addressModel = (MallAddressModel) l.getItemAtPosition(position);
        // Clears every other address so only the tapped one stays checked.
        for (MallAddressModel m : mAddresses) {
            m.isChecked = false;
        }
        addressModel.isChecked = true;

        Intent data = new Intent();
        data.putExtra("address", addressModel);
        // Sets result code 0 with the address under the key "address". The activity is not
        // finished here.
        getActivity().setResult(0, data);

        mAdapter.notifyDataSetChanged();
    }
}
