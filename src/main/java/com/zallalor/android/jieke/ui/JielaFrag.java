/*
 * Shows a fragment with a paging header of special recommendations, three goods slots from the
 * normal recommendations, and entry buttons guarded by login and card-binding checks. onCreate
 * wires the two recommendation lists into mLoadInfo. onCreateView inflates or reuses the root and
 * inflates a fresh header, and onViewCreated fills both lists from RecommendListManager's caches,
 * sets up the pager and starts loader 0. onResume restarts that loader, and onLoadFinished copies
 * its result into the same lists, refreshes the pager adapter and rebinds the goods slots through
 * updateGoodsViews.
 */
package com.zallalor.android.jieke.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.recommendlistmanager.RecommendListManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.MallGoodsModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.RecommendPagerAdapter;
import com.zallalor.android.jieke.ui.dialog.NoBindDialogFrag;
import com.zallalor.android.jieke.ui.dialog.NoUserDialogFrag;
import com.zallalor.android.jieke.ui.loader.RecommendLoader;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.widget.HeadViewPager;
import com.zallalor.android.jieke.widget.MyCirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class JielaFrag extends BaseFragment implements LoaderManager.LoaderCallbacks<RecommendLoader.RecommendInfo> {
    private static final String TAG = "JielaFrag";
    @InjectView(R.id.layout1)
    LinearLayout mHeadLayout;

    @InjectView(R.id.to_goods_detail1)
    LinearLayout mGoodsLayout1;
    @InjectView(R.id.to_goods_detail2)
    LinearLayout mGoodsLayout2;
    @InjectView(R.id.to_goods_detail3)
    LinearLayout mGoodsLayout3;
    @InjectView(R.id.image_btn_sc_1)
    ImageView mGoodsPhoto1;
    @InjectView(R.id.image_btn_sc_2)
    ImageView mGoodsPhoto2;
    @InjectView(R.id.image_btn_sc_3)
    ImageView mGoodsPhoto3;
    /**
     * Kept across view recreation so the inflated layout is reused; onCreateView detaches it from
     * any old parent before returning it.
     */
    private View rootView = null;

    RecommendPagerAdapter mPagerAdapter;

    HeadViewPager mViewPager;
    MyCirclePageIndicator mIndicator;
    View mHeader;
    /**
     * Both lists are final and shared by reference with mLoadInfo, and the special list also with
     * the pager adapter, so they are cleared and refilled in place rather than replaced, keeping
     * every holder on the same contents.
     */
    final List<Object> mSpecialRecommends = new ArrayList<>();
    final List<Object> mNormalRecommends = new ArrayList<>();
    RecommendLoader.RecommendInfo mLoadInfo;
    /**
     * Set from the loader on each finished load; nothing else in this class reads it.
     */
    boolean mHasMore = true;

    /**
     * Waits for the first layout pass that gives the pager a nonzero width, then unregisters
     * itself; until then each layout pass calls it again and it only logs the width.
     */
    final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onGlobalLayout() {

            if (mViewPager != null) {
                int width = mViewPager.getWidth();
                Log.e(TAG, "pager listener " + mViewPager.getWidth());
                if (width > 0) {

                    // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older
                    // devices take the older removeGlobalOnLayoutListener.
                    if (Utils.hasJellyBean()) {
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else {
                        mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists, so the loader created later works on lists that are the
        // fragment's own.
        mLoadInfo = new RecommendLoader.RecommendInfo();
        mLoadInfo.specialRecommends = mSpecialRecommends;
        mLoadInfo.normalRecommends = mNormalRecommends;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls return the same root.
        if (rootView == null){
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_jiela, container, false);
        }
        // A reused root may still sit in the container of the previous view, and adding a view
        // that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // The header is inflated anew on every call, without a parent; onViewCreated then adds it
        // to mHeadLayout.
        mHeader = inflater.inflate(R.layout.list_header_pager, null);
        mViewPager = (HeadViewPager) mHeader.findViewById(R.id.view_pager);
        mIndicator = (MyCirclePageIndicator) mHeader.findViewById(R.id.indicator);

        return rootView;
    }





    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come first, since the header handling below uses mHeadLayout and
        // updateGoodsViews later uses the goods views.
        ButterKnife.inject(this, view);

        // Seeds both lists from the caches so the screen has data before the loader finishes.
        mSpecialRecommends.clear();
        mSpecialRecommends.addAll(RecommendListManager.getInstance().getRecommendsCache().list);
        mNormalRecommends.clear();
        mNormalRecommends.addAll(RecommendListManager.getInstance().getGoodsRecommendsCache().list);

        mPagerAdapter = new RecommendPagerAdapter(getActivity(), mSpecialRecommends);
        mViewPager.setAdapter(mPagerAdapter);
        if(mSpecialRecommends.size()>0) {
            // start in the middle of the pager, aligned to the first item, so it can scroll both ways
            int startIndex = Integer.MAX_VALUE / 2 / mSpecialRecommends.size() * mSpecialRecommends.size();

            mViewPager.setCurrentItem(startIndex);
            mIndicator.setViewPager(mViewPager);
        }
        else{
            mIndicator.setViewPager(mViewPager);
        }
        // A header from an earlier view is removed before the new one is added, so the layout ends
        // up holding exactly one header.
        if(mHeadLayout.getChildCount()==0) {
            mHeadLayout.addView(mHeader);
        }else if (mHeadLayout.getChildCount()>0){
            mHeadLayout.removeAllViewsInLayout();
            mHeadLayout.addView(mHeader);
        }
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        Bundle b = new Bundle();
        b.putBoolean("refreshing", true);
        // initLoader reuses an existing loader with id 0 if one is there; the refreshing flag in
        // the bundle is read only by onCreateLoader.
        getLoaderManager().initLoader(0, b, this);
        Log.d(TAG, this + " init data");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts loader 0 so recommendations are fetched again, which also happens
        // right after onViewCreated has started it.
        refreshUI();
    }

    void refreshUI(){
        Log.d(TAG, this + " refresh data");
        Bundle b = new Bundle();
        b.putInt("start-index", 0);
        // restartLoader drops the current loader 0 and calls onCreateLoader with these args;
        // start-index is not read there.
        getLoaderManager().restartLoader(0, b, this);
    }

    @Override
    public Loader<RecommendLoader.RecommendInfo> onCreateLoader(int id, Bundle args) {
        // The flag feeds only the log; the loader is always built with the shared mLoadInfo and
        // true.
        boolean refreshing = (args!=null && args.getBoolean("refreshing", false));
        Log.d(TAG, "onCreateLoader "+refreshing);
        return new RecommendLoader(getActivity(), mLoadInfo, true
        );
    }

    @Override
    public void onLoadFinished(Loader<RecommendLoader.RecommendInfo> loader, RecommendLoader.RecommendInfo data) {
        Log.d(TAG, "onLoadFinished "+data);
        // The cast assumes every loader behind this callback is a RecommendLoader, which holds
        // because onCreateLoader builds only that type.
        RecommendLoader rLoader = (RecommendLoader) loader;
        mHasMore = rLoader.isHasMore();
        mSpecialRecommends.clear();
        mSpecialRecommends.addAll(data.specialRecommends);
        // mPagerAdapter is still null if a load finishes before the first onViewCreated; the lists
        // are filled regardless and shown once the adapter exists.
        if(mPagerAdapter!=null){
            mPagerAdapter.notifyDataSetChanged();
        }
        mNormalRecommends.clear();
        mNormalRecommends.addAll(data.normalRecommends);
        updateGoodsViews();
    }

    /**
     * The loaded data was copied into the fragment's own lists, so nothing here needs releasing.
     */
    @Override
    public void onLoaderReset(Loader<RecommendLoader.RecommendInfo> loader) {

    }

    @OnClick(R.id.layout2)
    void toZhanzuo(View view){
        // Checks run in order: no signed-in user shows the no-user dialog, a user with an empty
        // julycardno shows the no-bind dialog, and only a bound user goes on.
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        if (mAccount == null) {
            NoUserDialogFrag noUserDialogFrag = NoUserDialogFrag.newInstance();
            noUserDialogFrag.show(getFragmentManager(), "no-user");
        }else if(TextUtils.isEmpty(mAccount.julycardno)){
            NoBindDialogFrag dialogFrag = NoBindDialogFrag.newInstance();
            dialogFrag.show(getFragmentManager(), "no-bind");
        }else {
            // Builds by string concatenation a JSON object of the form
            // {"id":<id>,"token":"<token>"}, with the id unquoted and the token quoted.
            String  sentData = "{"+"\"id\""+":"+
                    AccountInfo.getInstance().getCurrentUser().id
                    +","+"\"token\""+":"+"\""+
                    AccountInfo.getInstance().getCurrentUser().token+"\""+"}";

            // The encrypted text is URL-encoded so it can be passed as the sentData query
            // parameter of the page SeatActivity opens.
            String encryptResult = PublicDefine.encrypt(sentData);
            SeatActivity.startActivity(getActivity(), getString(R.string.activity_seat), "https://seat.example/jsp/app/reserve/index.jsp?sentData=" +URLEncoder.encode(encryptResult));
        }
    }


    @OnClick(R.id.layout3)
    void toRecharge(){
        // Same user and binding checks as toZhanzuo before the recharge screen opens.
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        if (mAccount == null) {
            NoUserDialogFrag noUserDialogFrag = NoUserDialogFrag.newInstance();
            noUserDialogFrag.show(getFragmentManager(), "no-user");
        }else if(TextUtils.isEmpty(mAccount.julycardno)){
            NoBindDialogFrag dialogFrag = NoBindDialogFrag.newInstance();
            dialogFrag.show(getFragmentManager(), "no-bind");
        }else {
            startActivity(new Intent(getActivity(), RechargeActivity.class));
        }
    }

    @OnClick(R.id.layout4)
    void toCompetition(){
        // Opens without any login check, unlike toZhanzuo and toRecharge.
        startActivity(new Intent(getActivity(), CompetitionActivity.class));
    }

    @OnClick(R.id.layout5)
    void toYuewanGodness(){
        YuewanActivity.startYuewanActivity(getActivity(), "0");
    }


    /**
     * Fills up to three slots in list order: slot n is set only when the list holds more than n
     * items, so with 2 items the third slot keeps whatever image and listener it had before. Each
     * element is cast to MallGoodsModel, so anything else in the list throws here.
     */
    void updateGoodsViews(){
        // Always true, since the list is final and created with the fragment.
        if(mNormalRecommends!=null) {

            if (mNormalRecommends.size() > 0) {
                final MallGoodsModel goods1 = (MallGoodsModel) mNormalRecommends.get(0);
                ImageLoader.getInstance().displayImage(goods1.photo, mGoodsPhoto1, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);
                // The listener captures goods1 when bound, so a click opens the item now shown;
                // the next load sets a new listener. Only a signed-in user is required here, with
                // no binding check.
                mGoodsLayout1.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
                        if (mAccount == null) {
                            NoUserDialogFrag noUserDialogFrag = NoUserDialogFrag.newInstance();
                            noUserDialogFrag.show(getFragmentManager(), "no-user");
                        }else {
                            GoodsDetailActivity.startActivity(getActivity(), goods1);
                        }
                    }
                });
            }
            if (mNormalRecommends.size() > 1) {
                final MallGoodsModel goods2 = (MallGoodsModel) mNormalRecommends.get(1);
                ImageLoader.getInstance().displayImage(goods2.photo, mGoodsPhoto2, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);
                // Same pattern as slot one, for the second item.
                mGoodsLayout2.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
                        if (mAccount == null) {
                            NoUserDialogFrag noUserDialogFrag = NoUserDialogFrag.newInstance();
                            noUserDialogFrag.show(getFragmentManager(), "no-user");
                        }else {
                            GoodsDetailActivity.startActivity(getActivity(), goods2);
                        }
                    }
                });
            }
            if (mNormalRecommends.size() > 2) {
                final MallGoodsModel goods3 = (MallGoodsModel) mNormalRecommends.get(2);
                ImageLoader.getInstance().displayImage(goods3.photo, mGoodsPhoto3, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);
                // Same pattern for the third item; slots past the third list element are never
                // shown.
                mGoodsLayout3.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
                        if (mAccount == null) {
                            NoUserDialogFrag noUserDialogFrag = NoUserDialogFrag.newInstance();
                            noUserDialogFrag.show(getFragmentManager(), "no-user");
                        }else {
                            GoodsDetailActivity.startActivity(getActivity(), goods3);
                        }
                    }
                });
            }
        }
    }

    @OnClick(R.id.btn_to_mall)
    void toMall(){
        // Opens the mall with no login check.
        startActivity(new Intent(getActivity(), MallActivity.class));
    }
}
