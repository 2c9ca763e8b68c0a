/*
 * Shows SAccountModel entries as cards. Each card has a photo sized to its aspect ratio, a sex
 * icon, a name, an order count, an age, a distance, a star rating and a not-receiving marker.
 * getView reuses rows through a tagged ViewHolder, and it fills them only when the item is an
 * SAccountModel. Any other item leaves the row as it was inflated or last filled. Parsing, ratios
 * and distance come from ModelUtils, and text formats come from string resources.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.util.ModelUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The adapter is raw, so getItem returns Object; this is why getView and getItemViewType test the
 * type with instanceof.
 */
public class GodnessAdapter extends ArrayAdapter {
	
	private static final String TAG = GodnessAdapter.class.getSimpleName();
	
	Context mContext;
	LayoutInflater mInflater;

	public GodnessAdapter(Context context, List objects) {
		super(context, 0, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// An in-range SAccountModel gets type 1, and anything else gets type 0. Both types use the
		// same layout.
		return ((position >= 0) && (position < getCount())
				&& (getItem(position) instanceof SAccountModel)) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_godness, parent, false);
			holder = new ViewHolder(convertView);
			// Tag the view holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object obj = getItem(position);
		if(obj instanceof SAccountModel) {
			SAccountModel accountModel = (SAccountModel)obj;
			// The height ratio comes from ModelUtils.getImageRatio(width1, height1) and is set
			// before the image loads, so the cell takes its height up front.
			holder.imageView.setHeightRatio(ModelUtils.getImageRatio(accountModel.width1, accountModel.height1));
			ImageLoader.getInstance().displayImage(accountModel.photo1, holder.imageView, Constants.USER_PORTRAIT_DISPLAY_OPTIONS1);
			boolean isFemale = ModelUtils.isFemale(accountModel.sex);
			holder.image3.setImageResource(isFemale ? R.drawable.female_none : R.drawable.male_none);
			String nameString = (accountModel.username.length() > 5)?
					accountModel.username : accountModel.username;
			holder.nameTv.setText(nameString);
			// Order count and age are parsed by ModelUtils.parseInteger and then placed into the
			// order_num and age_num string resources.
			holder.orderNumTv.setText(mContext.getString(R.string.order_num, ModelUtils.parseInteger(accountModel.orderCount)));
			holder.ageTv.setText(mContext.getString(R.string.age_num, ModelUtils.parseInteger(accountModel.age)));
			float distance = ModelUtils.getDistance(accountModel);
			// A negative distance hides the field. A distance of 10 or more shows whole
			// kilometres, truncated, so 12.7 shows "12km". Anything below 10 is formatted with the
			// distance_x resource.
			if(distance < 0) {
				holder.distanceTv.setVisibility(View.GONE);
			} else {
				holder.distanceTv.setVisibility(View.VISIBLE);
				if (distance >= 10) {
					holder.distanceTv.setText(String.valueOf((int)distance )+ "km");
				} else {
					holder.distanceTv.setText(mContext.getString(R.string.distance_x, distance));
				}
			}
			holder.ratingBar.setRating(ModelUtils.parseFloat(accountModel.star));
			// For female accounts, the ic_not_receiving marker is visible only when onlineOrder
			// and outlineOrder both equal "0". Any other value, including null, hides it, and so
			// does a non-female account.
			if(ModelUtils.isFemale(((SAccountModel) obj).sex)) {
				holder.image2.setImageResource(R.drawable.ic_not_receiving);
				if(TextUtils.equals(((SAccountModel) obj).onlineOrder, "0")
						&& TextUtils.equals(((SAccountModel) obj).outlineOrder, "0")) {
					holder.image2.setVisibility(View.VISIBLE);
				} else {
					holder.image2.setVisibility(View.GONE);
				}
			} else {
				holder.image2.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		@InjectView(R.id.image1)
		DynamicHeightImageView imageView;
		@InjectView(R.id.image2)
		ImageView image2;
		@InjectView(R.id.image3)
		ImageView image3;
		@InjectView(R.id.text1)
		TextView nameTv;
		@InjectView(R.id.text2)
		TextView orderNumTv;
		@InjectView(R.id.text3)
		TextView ageTv;
		@InjectView(R.id.text4)
		TextView distanceTv;
        @InjectView(R.id.rating_bar)
        RatingBar ratingBar;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
