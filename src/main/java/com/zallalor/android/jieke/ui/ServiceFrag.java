/*
 * Shows a header pager of special recommendations above a fixed layout, with buttons that open the
 * mall or goods detail screens. One list, mSpecialRecommends, is shared by the loader's info
 * object and the pager adapter. onViewCreated fills that list from the recommend cache and shows
 * it at once, then starts loader 0, whose result replaces the list's contents and refreshes the
 * adapter. The root view is inflated once and reused, while the header holding the pager and
 * indicator is inflated anew each time and placed in mHeadLayout after injection.
 */
package com.zallalor.android.jieke.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.recommendlistmanager.RecommendListManager;
import com.zallalor.android.jieke.model.MallGoodsModel;
import com.zallalor.android.jieke.ui.adapter.RecommendPagerAdapter;
import com.zallalor.android.jieke.ui.loader.RecommendLoader;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.widget.HeadViewPager;
import com.zallalor.android.jieke.widget.MyCirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ServiceFrag extends BaseFragment implements LoaderManager.LoaderCallbacks<RecommendLoader.RecommendInfo> {

    private static final String TAG = "ServiceFrag";

    @InjectView(R.id.layout1)
    LinearLayout mHeadLayout;

    HeadViewPager mViewPager;
    MyCirclePageIndicator mIndicator;
    View mHeader;

    private View rootView = null;
    final List<Object> mSpecialRecommends = new ArrayList<>();
    RecommendPagerAdapter mPagerAdapter;
    boolean mHasMore = true;
    RecommendLoader.RecommendInfo mLoadInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader receives this info object, whose specialRecommends is the same list instance
        // the adapter shows later, not a copy.
        mLoadInfo = new RecommendLoader.RecommendInfo();
        mLoadInfo.specialRecommends = mSpecialRecommends;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view re-creation, so the layout is inflated only on the first call.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_service_0, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused rootView may still hang on the container from an earlier pass, and a view can
        // have only one parent, so it is detached before being returned.
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Inflated without a parent because mHeadLayout is injected only in onViewCreated, where
        // this header is added.
        mHeader = inflater.inflate(R.layout.list_header_pager, null);
        mViewPager = (HeadViewPager) mHeader.findViewById(R.id.view_pager);
        mIndicator = (MyCirclePageIndicator) mHeader.findViewById(R.id.indicator);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.inject(this, view);

        mSpecialRecommends.clear();
        mSpecialRecommends.addAll(RecommendListManager.getInstance().getRecommendsCache().list);
        mPagerAdapter = new RecommendPagerAdapter(getActivity(), mSpecialRecommends);

        mViewPager.setAdapter(mPagerAdapter);

        if (mSpecialRecommends.size() > 0) {
            // Integer division makes this the largest multiple of the list size not above half of
            // Integer.MAX_VALUE. For example, size 3 gives 1073741823 / 3 * 3 = 1073741823, so the
            // pager starts on a multiple of the size far from both ends.
            int startIndex = Integer.MAX_VALUE / 2 / mSpecialRecommends.size() * mSpecialRecommends.size();
            mViewPager.setCurrentItem(startIndex);
            mIndicator.setViewPager(mViewPager);
        } else {
            mIndicator.setViewPager(mViewPager);
        }

        // 头部布局若已有子视图，先清空再重新添加
        if (mHeadLayout.getChildCount() == 0) {
            mHeadLayout.addView(mHeader); // 加入头布局
        } else if (mHeadLayout.getChildCount() > 0) {
            mHeadLayout.removeAllViewsInLayout();
            mHeadLayout.addView(mHeader);
        }

        // Registered on every view creation; the listener removes itself once the pager has a
        // width.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        Bundle b = new Bundle();
        b.putBoolean("refreshing", true);
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, this + " init data");
    }

    /**
     * Sizes the pager to a 2:1 width-to-height ratio after layout, so a width of 1080 sets the
     * height to 540. Passes with zero width keep the listener so it tries again on the next
     * layout. The layout params are rewritten only when the height differs.
     */
    final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {
            if (mViewPager != null) {
                int width = mViewPager.getWidth();
                Log.e(TAG, "pager listener " + mViewPager.getWidth());
                if (width > 0) {
                    int height = width / 2;
                    if (height != mViewPager.getHeight()) {
                        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
                        lp.height = height;
                        mViewPager.setLayoutParams(lp);
                    }

                    // removeOnGlobalLayoutListener exists from Jelly Bean on; the older,
                    // deprecated name is used below that level.
                    if (Utils.hasJellyBean()) {
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        }
    };

    @Override
    public Loader<RecommendLoader.RecommendInfo> onCreateLoader(int id, Bundle args) {
        // Without args, or without the flag, the loader is built as a non-refreshing load.
        boolean refreshing = false;
        if (args != null) {
            refreshing = args.getBoolean("refreshing", false);
        }
        Log.d(TAG, "onCreateLoader " + refreshing);
        return new RecommendLoader(getActivity(), mLoadInfo, refreshing);
    }

    @Override
    public void onLoadFinished(Loader<RecommendLoader.RecommendInfo> loader, RecommendLoader.RecommendInfo data) {
        Log.d(TAG, "onLoadFinished " + data);

        mHasMore = ((RecommendLoader) loader).isHasMore();
        // Contents are replaced in place rather than by assigning a new list, because the adapter
        // and mLoadInfo hold this same instance.
        mSpecialRecommends.clear();
        mSpecialRecommends.addAll(data.specialRecommends);

        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<RecommendLoader.RecommendInfo> loader) {

    }

    @OnClick(R.id.btn_to_mall)
    void toMall(){
        Intent intent = new Intent(getActivity(),MallActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.to_goods_detail1)
    void toDetail1(){
        // Each of the three detail buttons opens the detail screen with a new, empty
        // MallGoodsModel and is wired through the injector's click bindings.
        GoodsDetailActivity.startActivity(getActivity(), new MallGoodsModel());
    }

    @OnClick(R.id.to_goods_detail2)
    void toDetail2(){
        GoodsDetailActivity.startActivity(getActivity(), new MallGoodsModel());
    }

    @OnClick(R.id.to_goods_detail3)
    void toDetail3(){
        GoodsDetailActivity.startActivity(getActivity(), new MallGoodsModel());
    }
}
