/*
 * Supplies image pages to a ViewPager from a mixed list of publicity, account, match and activity
 * objects, and makes the pages loop. getCount reports an effectively endless count, and
 * instantiateItem maps a pager position back to a list index by modulo. It then picks the photo
 * field for the object's type, loads the image, and wires a tap that opens a web page or the
 * activity screen depending on that type. Pages are cached by pager position in a SparseArray that
 * instantiateItem fills and destroyItem empties.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.PublicityModel;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.model.SActivityInfo;
import com.zallalor.android.jieke.model.SMatchInfo;
import com.zallalor.android.jieke.ui.ActivityActivity;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mInflater;
    private SparseArray<View> mViews;

    List<Object> mData;

    public RecommendPagerAdapter(Context context, List<Object> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        mViews = new SparseArray<View>();
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages. Otherwise Integer.MAX_VALUE lets the pager keep scrolling
        // while positions wrap onto the list, and getDataCount still gives the real size.
        return mData.size() == 0 ? mData.size() : Integer.MAX_VALUE;
    }

    public int getDataCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Object object = null;
        if (mData.size() > 0) {
            // With 3 items, position 7 maps to index 7 % 3 = 1.
            object = mData.get(position % mData.size());
        } else {
            object = mData.get(position);
        }

        String photo = null;
        // Only account models get the portrait options; the other types pass null options. An
        // object of none of these types leaves photo null.
        DisplayImageOptions options = null;
        if (object instanceof PublicityModel) {
            photo = ((PublicityModel)object).photo;
        } else if (object instanceof SAccountModel) {
            photo = ((SAccountModel)object).photo6;
            options = Constants.USER_PORTRAIT_DISPLAY_OPTIONS;
        } else if (object instanceof SMatchInfo) {
            photo = ((SMatchInfo)object).photo;
        } else if (object instanceof SActivityInfo){
            photo = ((SActivityInfo)object).photo;
        }

        // The cache is keyed by pager position, not list index, so the same item at positions 1
        // and 4 of a 3-item list gets two separate views.
        View view = mViews.get(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.item_image, null);
            mViews.put(position, view);
        }

        ImageView imageView = (ImageView)view.findViewById(R.id.image1);
        ImageLoader.getInstance().displayImage(photo, imageView, options);
        // The tag carries the object so that the click handler reads the item from the clicked
        // view.
        imageView.setTag(object);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object data = view.getTag();
                if (data instanceof PublicityModel) {
                    PublicityModel model = (PublicityModel)data;
                    // Publicity items open a web view titled with model.title, for a page chosen
                    // by model.id.
                    WebViewActivity.startWebViewActivity(mContext, model.title, "https://promo.example/jsp/app/publicityInfo.jsp?id=" + model.id);
                } else if (data instanceof SAccountModel) {
                    // 账户类推荐不做跳转
                } else if (data instanceof SMatchInfo) {
                    ActivityActivity.startActivity(mContext, (SMatchInfo)data);
                } else if (data instanceof SActivityInfo){
                    // ActivityActivity shows an SMatchInfo, so the activity's id, name and photo
                    // are carried over; flag is left unset, as 1 there means already enrolled.
                    SActivityInfo info = (SActivityInfo)data;
                    SMatchInfo match = new SMatchInfo();
                    match.matchId = info.id;
                    match.name = info.name;
                    match.photo = info.photo;
                    ActivityActivity.startActivity(mContext, match);
                }
            }
        });
        // The view itself is returned as the page key, which matches the identity test in
        // isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the cache entry means that returning to this position later inflates a new
        // view.
        container.removeView(mViews.get(position));
        mViews.remove(position);
    }
}
