/*
 * Shows mall goods in a pull-to-refresh staggered grid, starting from the list cached by
 * MallManager and then paging through loader 0, which onCreateLoader builds as a GoodsLoader for
 * one start index. Pulling down reloads from index 0. Pulling up, or reaching the last item, loads
 * from the current list size. onLoadFinished replaces the list for index 0 and appends for any
 * other index, then updates mHasMore and the refresh indicator. The goods list is changed in place
 * and followed by notifyDataSetChanged. Tapping an item opens its detail screen when a user is
 * signed in, or a sign-in dialog when none is.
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
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.MallGoodsModel;
import com.zallalor.android.jieke.ui.adapter.GoodsAdapter;
import com.zallalor.android.jieke.ui.dialog.NoUserDialogFrag;
import com.zallalor.android.jieke.ui.loader.GoodsLoader;
import com.zallalor.android.jieke.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFrag extends BaseSGVFragment implements
        LoaderManager.LoaderCallbacks<List<MallGoodsModel>> {
	private static final String TAG = "GoodsListFrag";

	/**
	 * Holds the instance that last ran initCacheData; each new fragment overwrites it.
	 */
	public static GoodsListFrag goodsListFrag = null;

	GoodsAdapter mAdapter;

	/**
	 * Handed to GoodsAdapter and never reassigned; every load clears or appends to this same list,
	 * then notifies the adapter.
	 */
	final List<MallGoodsModel> mGoods = new ArrayList<MallGoodsModel>();

	Bundle mSearchBundle;

	/**
	 * Set from each finished GoodsLoader; while false, reaching the last item no longer starts
	 * another page.
	 */
	boolean mHasMore = true;

	void initCacheData() {
		mGoods.clear();
		// Shows cached goods right away, before the first network page arrives in onLoadFinished.
		mGoods.addAll(MallManager.getInstance().getGoodsListCache().list);
		goodsListFrag = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSearchBundle = new Bundle();
		initCacheData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reset for each new view so that last-item paging works again after the view is
		// recreated.
		mHasMore = true;

		mAdapter = new GoodsAdapter(getActivity(), mGoods);
		getStaggeredGridView().setAdapter(mAdapter);

		// BOTH enables pull-down (reload) and pull-up (next page), which map to the two
		// OnRefreshListener2 callbacks.
		getPullRefreshStaggerGridiew().setMode(PullToRefreshBase.Mode.BOTH);
		getPullRefreshStaggerGridiew().setOnPullEventListener(
				new PullToRefreshBase.OnPullEventListener<StaggeredGridView>() {
					@Override
					public void onPullEvent(PullToRefreshBase refreshView,
							PullToRefreshBase.State state,
							PullToRefreshBase.Mode direction) {
						// The loading header shows a no-network message only while offline;
						// otherwise its last-updated label is cleared.
						if (Utils.isNetworkConnected(getActivity()))
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(null);
						else
							refreshView
									.getLoadingLayoutProxy()
									.setLastUpdatedLabel(
											getString(R.string.error_no_network));
					}
				});
		getPullRefreshStaggerGridiew()
				.setOnRefreshListener(
						new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase refreshView) {
								Log.d(TAG, GoodsListFrag.this
										+ " refresh data");
								// Index 0 makes onLoadFinished clear the list before adding the
								// page, so a pull-down replaces the goods rather than appending to
								// them.
								mSearchBundle.putInt("start-index", 0);
								getLoaderManager().restartLoader(0,
										mSearchBundle, GoodsListFrag.this);
							}

							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase refreshView) {
								Log.d(TAG, GoodsListFrag.this
										+ " load more data");
								// With 20 goods shown, the next page is requested from index 20
								// and appended after them.
								mSearchBundle.putInt("start-index",
										mGoods.size());
								getLoaderManager().restartLoader(0,
										mSearchBundle, GoodsListFrag.this);
							}
						});
		getPullRefreshStaggerGridiew().setOnLastItemVisibleListener(
				new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// An empty list is skipped because index 0 would repeat the first load,
						// and mHasMore false means the last page was already reached.
						if (mHasMore && !mGoods.isEmpty()) {
							Log.d(TAG, GoodsListFrag.this + " load more data");
							mSearchBundle.putInt("start-index", mGoods.size());
							getLoaderManager().restartLoader(0, mSearchBundle,
									GoodsListFrag.this);
						}

					}
				});
		// Pauses image loading while the grid scrolls or flings, so decoding does not compete with
		// scrolling.
		getStaggeredGridView().setOnScrollListener(
				new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		// initLoader reuses an existing loader 0, so this bundle only matters when none exists
		// yet. A kept loader holding a later page is restarted from the first page instead, so
		// its redelivered page is not appended twice.
		mSearchBundle.putInt("start-index", 0);
		Loader<List<MallGoodsModel>> existing = getLoaderManager().getLoader(0);
		if (existing != null && ((GoodsLoader) existing).getStartIndex() != 0) {
			getLoaderManager().restartLoader(0, mSearchBundle, this);
		} else {
			getLoaderManager().initLoader(0, mSearchBundle, this);
		}
		Log.d(TAG, this + " init data");

		setEmptyText(R.string.loading);

	}

	void refreshData() {
		Log.d(TAG, this + " refresh data");
		// This bundle has no start-index, so onCreateLoader reads the Bundle default of 0 and the
		// first page reloads.
		Bundle b = new Bundle();
		b.putBoolean("refreshing", true);
		getLoaderManager().restartLoader(0, b, this);
	}

	@Override
	public void onListItemClick(StaggeredGridView l, View v, int position,
			long id) {
		AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
		// Goods details need a signed-in user; without one, only the no-user dialog is shown.
		if (mAccount == null) {
			NoUserDialogFrag noUserDialogFrag = NoUserDialogFrag.newInstance();
			noUserDialogFrag.show(getFragmentManager(), "no-user");
		} else {
			Object obj = l.getItemAtPosition(position);
			// Positions that return no item are ignored.
			if (obj == null)
				return;
			MallGoodsModel goods = (MallGoodsModel) obj;
			GoodsDetailActivity.startActivity(getActivity(), goods);
		}
	}

	@Override
	public Loader<List<MallGoodsModel>> onCreateLoader(int id, Bundle args) {
		// A missing key yields 0, which means the first page.
		int index = args.getInt("start-index");
		Log.d(TAG, "onCreateLoader " + index);
		return new GoodsLoader(this.getActivity(), index);
	}

	@Override
	public void onLoadFinished(Loader<List<MallGoodsModel>> loader,
			List<MallGoodsModel> data) {
		Log.d(TAG, "onLoadFinished " + data);
		GoodsLoader gloader = (GoodsLoader) loader;
		// Updated even when the page is empty, so an empty final page still stops further paging.
		mHasMore = gloader.isHasMore();
		if (!data.isEmpty()) {
			int index = gloader.getStartIndex();
			// The loader's own start index decides replace or append; for example, a page fetched
			// from 0 discards the cached goods.
			if (index == 0) {
				mGoods.clear();
				mGoods.addAll(0, data);
			} else {
				mGoods.addAll(data);
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}

		} else {
			// With searchType 2, an empty result still runs the replace/append step, so an empty
			// first page clears the grid.
			if (mSearchBundle.getInt("searchType") == 2) {
				int index = gloader.getStartIndex();
				if (index == 0) {
					mGoods.clear();
					mGoods.addAll(0, data);
				} else {
					mGoods.addAll(data);
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		if (getPullRefreshStaggerGridiew() != null)
			getPullRefreshStaggerGridiew().onRefreshComplete();

		setListShown(true);

		// Uses the index last requested through mSearchBundle, so the toast appears only after an
		// empty follow-up page when no more goods remain.
		if (mSearchBundle.getInt("start-index") != 0 && !mHasMore
				&& data.size() == 0) {
			Toast.makeText(getActivity(), R.string.no_more_godness_toast,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void onLoaderReset(Loader<List<MallGoodsModel>> loader) {

	}

}
