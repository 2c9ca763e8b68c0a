/*
 * Shows a list of stores for the user to pick from, and returns the choice to the caller. Store
 * ids passed in as a comma-separated extra are looked up through DBHelper to seed mSeleectStores.
 * A StoreLoader built from the start index, type and id supplies the stores; each result goes into
 * mStores (full list, shown while view1 is visible) or mSearchResult (search list, shown in
 * view2). Searching filters the loaded mStores by name on the device without reloading. Both
 * adapters read mSeleectStores to draw their checkmarks, so any change to the selection must be
 * followed by notifying both.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.ui.loader.StoreLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class JielaStoreListActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<List<StoreModel>> {


	private static final String TAG = "JielaStoreListActivity";
	/**
	 * Read with a default of true, so a caller that omits it gets multi-select.
	 */
	public static final String PARAM_MULTI_SELECT = "JielaStoreListActivity:multi-select";
	/**
	 * Comma-separated store ids, used to pre-check rows when the screen opens.
	 */
	public static final String PARAM_STORES = "JielaStoreListActivity:stores";
	public static final String PARAM_TYPE = "JielaStoreListActivity:type";
	public static final String PARAM_ID = "JielaStoreListActivity:id";
	public static final String RESULT_STORES = "stores";
	boolean mMultiSelect;
	/**
	 * Shared by both adapters; membership is tested with List.contains, so it depends on
	 * StoreModel.equals.
	 */
	List<StoreModel> mSeleectStores = new ArrayList<StoreModel>();
	StoreAdapter mAdapter;
	StoreSearchAdapter mAdapter1;
	EditText mSearchView;
	View mTitleArea;
	View mSearchArea;
	/**
	 * Each ArrayAdapter holds a reference to the list it was built with, so these lists are
	 * changed in place and never reassigned.
	 */
	List<StoreModel> mStores = new ArrayList<StoreModel>();
	List<StoreModel> mSearchResult = new ArrayList<StoreModel>();
	/**
	 * view1 being visible means the full list is active; onLoadFinished uses this to decide which
	 * list receives the loader result.
	 */
	View view1,view2;
	boolean mHasMore = true;
	String type;
	String id;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_jiela_store_list);
	}

	private void initToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		setToolbarContent(getString(R.string.activity_order_select_sstore), true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbar();
		mMultiSelect = getIntent().getBooleanExtra(PARAM_MULTI_SELECT,true);
		String stores = getIntent().getStringExtra(PARAM_STORES);
		type = getIntent().getStringExtra(PARAM_TYPE);
		id = getIntent().getStringExtra(PARAM_ID);
		Log.d(TAG,"onCreate "+stores);
		// Empty segments and ids not found in the database are skipped; for example "3,,7" queries
		// only 3 and 7.
		if (!TextUtils.isEmpty(stores)){
			String[] ids = TextUtils.split(stores,",");
			for (String storeId : ids){
				if (!TextUtils.isEmpty(storeId)){
					StoreModel store = DBHelper.queryStore(storeId);
					if (null!=store)
						mSeleectStores.add(store);
				}
			}
		}

		getListView().setBackgroundColor(getResources().getColor(R.color.list_item_normal));
		mTitleArea = findViewById(R.id.actionbar_title_area);
		mSearchArea = findViewById(R.id.actionbar_title_area_search);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		mSearchView = (EditText) findViewById(R.id.search_view);
		// Leaving search restores the title bar and the full list, and clears the query text.
		findViewById(R.id.action_bar_back_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTitleArea.setVisibility(View.VISIBLE);
				mSearchArea.setVisibility(View.GONE);
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
				mSearchView.setText("");
			}
		});

		// Opening the search bar does not switch to view2; that happens only when a query is
		// submitted.
		findViewById(R.id.action_bar_options_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTitleArea.setVisibility(View.GONE);
				mSearchArea.setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.action_bar_search_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSearchView.setText("");
			}
		});

		((Button) findViewById(R.id.action_bar_options_menu)).setBackgroundResource(R.drawable.ic_search);

		// Runs on any editor action; a non-empty query switches to the search list, an empty one
		// goes back to the full list.
		mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				Bundle b = new Bundle();
				if (!TextUtils.isEmpty(textView.getText())) {
					b.putString("keyword", textView.getText().toString());
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
				}else{
					b.putString("keyword","");
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);

				}
				// Filtering uses only stores already loaded into mStores; no loader is restarted.
				filterResult(b.getString("keyword"));
				// Returning false lets the keyboard's default handling for the action still run.
				return false;
			}
		});

		mAdapter = new StoreAdapter(this, mStores);

		getPullRefreshListView().setAdapter(mAdapter);
		// With the mode set to DISABLED, pull gestures are off, so the pull and refresh listeners
		// below act only if the mode is changed.
		getPullRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);

		getPullRefreshListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(final PullToRefreshBase<ListView> refreshView,
			                        PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

				if (Utils.isNetworkConnected(JielaStoreListActivity.this)){
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
				}else{
					// When offline, the pull header's last-updated label shows a no-network
					// message instead.
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.error_no_network));
				}
			}
		});

		getPullRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Bundle b = new Bundle();
				// The number of stores already loaded becomes the next start index; for example,
				// 20 loaded rows give start-index 20.
				b.putInt("start-index",mStores.size());
				getSupportLoaderManager().restartLoader(0, b, JielaStoreListActivity.this);
			}
		});


		// A separate plain ListView that holds the search results, apart from the pull-to-refresh
		// list.
		listView = (ListView) findViewById(R.id.list);

		mAdapter1 = new StoreSearchAdapter(this, mSearchResult);
		listView.setAdapter(mAdapter1);
		listView.setOnItemClickListener(mOnClickListener1);

		Bundle b = new Bundle();
		// A keyword is added only if the field has text, but onCreateLoader reads only start-index
		// from the bundle.
		if (!TextUtils.isEmpty(mSearchView.getText().toString())){
			b.putString("keyword",mSearchView.getText().toString());
		}
		b.putInt("start-index", 0);
		// initLoader reuses an existing loader with id 0, for example after a rotation, and its
		// arguments are then ignored.
		getSupportLoaderManager().initLoader(0, b, this);
		Log.d(TAG,this+" init data");
	}

	private ListView listView;

	/**
	 * Sends taps on the search list through the same selection logic as the main list.
	 */
	private final AdapterView.OnItemClickListener mOnClickListener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			onListItemClick((ListView) parent, v, position, id);
		}
	};

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		StoreModel item = (StoreModel) l.getItemAtPosition(position);
		if (null!=item){
			// In multi-select mode a tap toggles the store; both adapters are refreshed because
			// each draws checkmarks from mSeleectStores.
			if (mMultiSelect){
				if (mSeleectStores.contains(item)){
					mSeleectStores.remove(item);
				}else{
					mSeleectStores.add(item);
				}
				mAdapter.notifyDataSetChanged();
				mAdapter1.notifyDataSetChanged();
				if (!mMultiSelect && 1== mSeleectStores.size()){
					Intent data = new Intent();
					data.putExtra(RESULT_STORES, mSeleectStores.get(0).id);
					setResult(RESULT_OK, data);
					finish();
				}
			}else{
				// In single mode the tapped StoreModel object itself is put in the result extra,
				// which compiles only because StoreModel is Serializable or Parcelable.
				Intent data = new Intent();
				data.putExtra(RESULT_STORES, item);
				setResult(RESULT_CANCELED, data);
				finish();
			}
		}
	}

	void filterResult(String keyWords){

		mSearchResult.clear();
		// Matching is a case-sensitive substring test on the name; for example, "Mall" matches
		// "City Mall" but not "city mall". An empty keyword copies every loaded store.
		if (!TextUtils.isEmpty(keyWords)){
			for (StoreModel store : mStores){
				if (store.name.contains(keyWords)){
					mSearchResult.add(store);
				}
			}
		}else{
			mSearchResult.addAll(mStores);
		}

		mAdapter1.notifyDataSetChanged();
	}

	public void refreshData(){
		Log.d(TAG,this+" refresh data");
		Bundle b = new Bundle();
		b.putInt("start-index", 0);
		// restartLoader drops any loader with id 0 and builds a new one starting at index 0.
		getSupportLoaderManager().restartLoader(0, b, JielaStoreListActivity.this);
	}

	/**
	 * The caller's bundle should carry "start-index"; without it, getInt gives 0.
	 */
	void refreshData(Bundle b){
		getSupportLoaderManager().restartLoader(0, b, JielaStoreListActivity.this);
	}

	@Override
	public Loader<List<StoreModel>> onCreateLoader(int i, Bundle bundle) {
		int index = bundle.getInt("start-index");
		Log.d(TAG, "onCreateLoader " + index);

		// type and id come from the launching intent and are passed unchanged to each loader.
		return new StoreLoader(this,index,type,id);
	}

	@Override
	public void onLoadFinished(Loader<List<StoreModel>> listLoader, List<StoreModel> stores) {
		Log.d("JielaStoreListActivity","onLoadFinished "+stores);
		// isShown also checks ancestors, so the full list is chosen only while view1 is actually
		// on screen; the chosen list is cleared and refilled with the result.
		if (view1.isShown()){
			mStores.clear();
			mStores.addAll(stores);
		}else{
			mSearchResult.clear();
			mSearchResult.addAll(stores);
		}

		if (view1.isShown()){
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter1.notifyDataSetChanged();
		}

		if (null!=getPullRefreshListView()){
			// Stops the pull-to-refresh indicator once data arrives.
			getPullRefreshListView().onRefreshComplete();
		}

		setListShown(true);
	}

	@Override
	public void onLoaderReset(Loader<List<StoreModel>> listLoader) {

	}

	/**
	 * Renders the full list: the store name, plus a checkmark when the store is selected.
	 * INVISIBLE rather than GONE keeps the row layout the same either way.
	 */
	private class StoreAdapter extends ArrayAdapter<StoreModel>{



		public StoreAdapter(Context context,List<StoreModel> stores) {
			super(context, R.layout.list_item_select,stores);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null==convertView){
				// Recycled row views are reused; a new row is inflated only when none is supplied.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_select,parent,false);
			}

			ImageView checkmark = (ImageView) convertView.findViewById(R.id.image1);
			TextView textView = (TextView) convertView.findViewById(R.id.text1);

			StoreModel item = getItem(position);
			textView.setText(item.name);
			checkmark.setVisibility(mSeleectStores.contains(item)?View.VISIBLE:View.INVISIBLE);
			

			return convertView;
		}
	}

	/**
	 * Renders the search list with the same row layout and the same checkmark rule as
	 * StoreAdapter.
	 */
	private class StoreSearchAdapter extends ArrayAdapter<StoreModel>{



		public StoreSearchAdapter(Context context,List<StoreModel> stores) {
			super(context, R.layout.list_item_select1,stores);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null==convertView){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_select,parent,false);
			}

			ImageView checkmark = (ImageView) convertView.findViewById(R.id.image1);
			TextView textView = (TextView) convertView.findViewById(R.id.text1);

			StoreModel item = getItem(position);
			textView.setText(item.name);
			checkmark.setVisibility(mSeleectStores.contains(item)?View.VISIBLE:View.INVISIBLE);


			return convertView;
		}
	}
}
