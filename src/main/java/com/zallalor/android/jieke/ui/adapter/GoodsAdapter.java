/*
 * Shows MallGoodsModel entries as cells with a square image, a name, a point price and a coin
 * price. getView reuses rows through a tagged ViewHolder. It starts the image load and fills the
 * text fields from the model at the position. Empty prices show as empty text.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.MallGoodsModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsAdapter extends ArrayAdapter<MallGoodsModel> {

	private static final String TAG = GoodsAdapter.class.getSimpleName();
	
	LayoutInflater mInflater;

	public GoodsAdapter(Context context, List<MallGoodsModel> objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when none is offered for reuse. The tagged holder spares reused
		// rows the view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_goods, parent, false);
			holder = new ViewHolder(convertView);
			// Tag the view holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MallGoodsModel model = getItem(position);
		// A ratio of 1 makes the image cell as tall as it is wide.
		holder.imageView.setHeightRatio(1);
		ImageLoader.getInstance().displayImage(model.photo, holder.imageView, Constants.USER_PORTRAIT_DISPLAY_OPTIONS1);
		holder.nameTv.setText(model.name);
		// An empty pointPrice shows nothing. Otherwise the string is shown unchanged with 元
		// appended.
		holder.pointPriceTv.setText(TextUtils.isEmpty(model.pointPrice) ? "" : (model.pointPrice + "元"));
		// coinPrice is parsed as a double and truncated to an int, so "12.9" shows "12元宝". A
		// non-numeric string makes Double.parseDouble throw NumberFormatException.
		holder.coinPriceTv.setText(TextUtils.isEmpty(model.coinPrice) ? "" : ((int)Double.parseDouble(model.coinPrice) + "元宝"));
		return convertView;
	}
	
	static class ViewHolder {
		@InjectView(R.id.image1)
		DynamicHeightImageView imageView;
		@InjectView(R.id.text1)
		TextView nameTv;
		@InjectView(R.id.text2)
		TextView pointPriceTv;
		@InjectView(R.id.text3)
		TextView coinPriceTv;
		
		
		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
