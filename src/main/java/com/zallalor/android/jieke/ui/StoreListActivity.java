/*
 * Lets the user pick stores from a list filled by SStoreLoader and returns the choice to the
 * caller. Stores named in the PARAM_STORES extra as comma-separated ids are looked up in the local
 * database and start out selected. Loaded stores go into mStores. mSearchResult, the list instance
 * the adapter wraps, holds what is shown, and both the loader callback and filterResult refill it
 * in place and notify the adapter. In multi-select mode a tap toggles a store and its checkmark;
 * otherwise the tapped store is returned at once.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.model.SStoreModel;
import com.zallalor.android.jieke.ui.loader.SStoreLoader;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<List<SStoreModel>> {

    private static final String TAG = "StoreListActivity";

    public static final String RESULT_STORES = "stores";
    public static final String PARAM_MULTI_SELECT = "StoreListActivity:multi-select";
    public static final String PARAM_STORES = "StoreListActivity:stores";

    StoreAdapter mAdapter;
    boolean mMultiSelect;
    /**
     * Membership is tested with contains and remove, so matching database rows against loaded rows
     * depends on SStoreModel's equals.
     */
    List<SStoreModel> mSeleectStores = new ArrayList<>();
    List<SStoreModel> mStores = new ArrayList<>();
    final List<SStoreModel> mSearchResult = new ArrayList<>();
    boolean mHasMore = true;

    /**
     * 初始化actionBar
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_order_select_sstore), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        // Multi-select is the default when the extra is absent.
        mMultiSelect = getIntent().getBooleanExtra(PARAM_MULTI_SELECT, true);
        String stores = getIntent().getStringExtra(PARAM_STORES);
        Log.d(TAG, "onCreate " + stores);

        if (!TextUtils.isEmpty(stores)) {
            // "a,,b" splits into "a", "" and "b". Empty ids are skipped, and ids with no database
            // row are dropped.
            String[] storeIds = TextUtils.split(stores, ",");
            for (String id : storeIds) {
                if (!TextUtils.isEmpty(id)) {
                    SStoreModel store = DBHelper.querySStore(id);
                    if (store != null) {
                        mSeleectStores.add(store);
                    }
                }
            }
        }

        getListView().setBackgroundColor(getResources().getColor(R.color.list_item_normal));
        // The adapter wraps mSearchResult itself, so later changes to that list appear after
        // notifyDataSetChanged.
        mAdapter = new StoreAdapter(this, mSearchResult);
        getListView().setAdapter(mAdapter);

        Bundle b = new Bundle();
        b.putBoolean("refreshing", true);
        getSupportLoaderManager().initLoader(0, b, StoreListActivity.this);
        Log.d(TAG, this + " init data");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        SStoreModel store = (SStoreModel) l.getItemAtPosition(position);
        if (store != null) {
            if (mMultiSelect) {
                if (mSeleectStores.contains(store)) {
                    mSeleectStores.remove(store);
                } else {
                    mSeleectStores.add(store);
                }

                mAdapter.notifyDataSetChanged();

                // 如果指定为单选，并且是在选择后退出，点击后提交
                // mMultiSelect 为false表示是单选模式
                if (!mMultiSelect && mSeleectStores.size() == 1) {
                    Intent data = new Intent();
                    data.putExtra(RESULT_STORES, mSeleectStores.get(0).id);
                    setResult(RESULT_OK, data);
                    finish();
                }
            } else {
                // In single-select mode the store object itself, not its id, goes under
                // RESULT_STORES, and the activity finishes with RESULT_CANCELED.
                Intent data = new Intent();
                data.putExtra(RESULT_STORES, store);
                setResult(RESULT_CANCELED, data);
                finish();
            }
        }
    }

    @Override
    public Loader<List<SStoreModel>> onCreateLoader(int id, Bundle args) {
        // The bundle from onCreate holds only "refreshing", so getInt returns its default 0 here.
        // The loader is built with start 0 in either case.
        int startIndex = args.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + startIndex);
        return new SStoreLoader(this, 0);
    }

    @Override
    public void onLoadFinished(Loader<List<SStoreModel>> loader, List<SStoreModel> data) {
        Log.d(TAG, "onLoadFinished " + data);

        mHasMore = ((SStoreLoader) loader).isHasMore();
        int startIndex = ((SStoreLoader) loader).getStartIndex();
        // Start 0 is a fresh first page that replaces both lists; any other start is a further
        // page appended to both.
        if (startIndex == 0) {
            mStores.clear();
            mStores.addAll(data);
            mSearchResult.clear();
            mSearchResult.addAll(mStores);
        } else {
            mStores.addAll(data);
            mSearchResult.addAll(data);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // Tells the pull-refresh list the refresh is complete, then marks the list as shown.
        if (getPullRefreshListView() != null) {
            getPullRefreshListView().onRefreshComplete();
        }

        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<SStoreModel>> loader) {
    }

    /**
     * Case-sensitive substring match on the name: the filter "Park" keeps "North Park" but not
     * "north park". An empty or null filter restores every loaded store.
     */
    void filterResult(String filter) {
        mSearchResult.clear();

        if (!TextUtils.isEmpty(filter)) {
            for (SStoreModel store : mStores) {
                if (store.name.contains(filter)) {
                    mSearchResult.add(store);
                }
            }
        } else {
            mSearchResult.addAll(mStores);
        }

        mAdapter.notifyDataSetChanged();
    }

    private class StoreAdapter extends ArrayAdapter<SStoreModel> {
        public StoreAdapter(Context context, List<SStoreModel> objects) {
            super(context, R.layout.list_item_select, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_select, parent, false);
            }

            ImageView checkmark = (ImageView) convertView.findViewById(R.id.image1);
            TextView text = (TextView) convertView.findViewById(R.id.text1);

            SStoreModel store = getItem(position);
            text.setText(store.name);
            // INVISIBLE rather than GONE keeps the checkmark's space, so names stay aligned
            // whether or not a row is selected.
            checkmark.setVisibility(mSeleectStores.contains(store) ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    }
}
