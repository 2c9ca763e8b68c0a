/*
 * Shows competitions as a swipeable row of images with a circle indicator. onCreate injects the
 * views and sets the toolbar, then initCacheData fills the list from the manager's cache, attaches
 * the adapter and indicator, picks layout1 when there is nothing to show or layout2 otherwise, and
 * starts a background fetch. A successful fetch replaces the list contents through refreshUI.
 * mCompetitionList is shared by reference with the adapter, and onDestroy cancels a fetch still
 * running.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.competitionmanager.CompetitionManager;
import com.zallalor.android.jieke.model.CompetitionModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.widget.PullToRefreshViewPager;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CompetitionActivity extends BaseActivity {
    @InjectView(R.id.layout1)
    FrameLayout mLayout1;
    @InjectView(R.id.layout2)
    FrameLayout mLayout2;
    @InjectView(R.id.view_pager)
    PullToRefreshViewPager mPullToRefreshViewPager;
    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;

    TextView mActionBarTitleTv;
    ImageButton mActionBarBackIb;

    /**
     * Passed by reference to ImagePagerAdapter; refreshUI rewrites it in place, so reassigning the
     * field would leave the adapter on the old list.
     */
    List<Object> mCompetitionList = new ArrayList<>();

    ImagePagerAdapter mPagerAdapter;
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
         setToolbarContent(getString(R.string.activity_competition),true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition);
        // Has to come before initCacheData, which reads mLayout1, mLayout2,
        // mPullToRefreshViewPager and mIndicator.
        ButterKnife.inject(this);
        initToolbar();
        initCacheData();
    }

    FindCompetitionListTask findCompetitionListTask;

    void initCacheData() {
        mCompetitionList.clear();
        mCompetitionList.addAll(CompetitionManager.getInstance().getCompetitionListCache().list);

        mPagerAdapter = new ImagePagerAdapter(this, mCompetitionList);
        ViewPager vp = mPullToRefreshViewPager.getRefreshableView();
        vp.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(vp);

        // An empty cache shows layout1; any cached item shows layout2 with the pager.
        if (mCompetitionList.size() == 0) {
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.GONE);
        } else {
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
        }

        findCompetitionListTask = new FindCompetitionListTask();
        findCompetitionListTask.execute();
    }

    void refreshUI(List<Object> competitionList) {
        mCompetitionList.clear();
        mCompetitionList.addAll(competitionList);

        // An empty result leaves the visibility chosen in initCacheData unchanged.
        if (mCompetitionList.size() > 0) {
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
        }

        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (findCompetitionListTask != null) {
            findCompetitionListTask.cancel(true);
            findCompetitionListTask = null;
        }
    }

    private class FindCompetitionListTask extends AsyncTask<String, Void, SResponseModel> {
        @Override
        protected SResponseModel doInBackground(String... params) {
            // Passes null, 0 and 10 to getCompetitionList on the background thread.
            return CompetitionManager.getInstance().getCompetitionList(null, 0, 10);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Cleared first so onDestroy does not cancel a task that has already finished.
            findCompetitionListTask = null;
            // Other error codes are dropped, leaving the cached pages on screen.
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                refreshUI(result.list);
            }
        }

        @Override
        protected void onCancelled() {
            findCompetitionListTask = null;
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        LayoutInflater mInflater;
        Context mContext;

        List<Object> mData;
        /**
         * Holds the page view inflated for each position, so a position seen before reuses its
         * view and destroyItem can find the view to remove.
         */
        private SparseArray<View> mViews;

        public ImagePagerAdapter(Context context, List<Object> data) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mData = data;
            mViews = new SparseArray<View>();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
            // refreshed items replace the old images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            String url = null;
            Object obj = null;

            if (mData.size() > 0) {
                // Since getCount equals the list size, the modulo returns the position itself,
                // e.g. with 3 items positions 0 to 2 map to items 0 to 2.
                obj = mData.get(position % mData.size());
            } else {
                obj = mData.get(position);
            }

            // Items that are not CompetitionModel keep a null url.
            if (obj instanceof CompetitionModel) {
                url = ((CompetitionModel) obj).photo;
            }

            View view = mViews.get(position);
            if (view == null) {
                view = mInflater.inflate(R.layout.item_competition, container, false);
                mViews.put(position, view);
            }

            ImageView imageView = (ImageView)view.findViewById(R.id.image1);
            ImageLoader.getInstance().displayImage(url, imageView);
            // The click handler reads the item back from the tag, so it opens the item bound to
            // this view when the page was last instantiated.
            imageView.setTag(obj);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object obj = view.getTag();
                    if (obj instanceof CompetitionModel) {
                        CompetitionDetailActivity.startCompetitionDetailActivity(mContext, (CompetitionModel)obj);
                    }
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view cached for the position; the view stays in mViews for reuse when
            // the position comes back.
            container.removeView(mViews.get(position));
        }
    }

}
