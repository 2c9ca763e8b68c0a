/*
 * Fills coin-detail rows from a list of CoinDetail items and reuses recycled row views through a
 * ViewHolder kept in each view's tag. ViewHolder binds its TextViews via ButterKnife when it is
 * built.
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

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.CoinDetail;

import java.util.List;

public class CoinDetailAdapter extends ArrayAdapter<CoinDetail> {

    LayoutInflater mInflater;

    public CoinDetailAdapter(Context context, List<CoinDetail> objects) {
        // A resource id of 0 is passed because getView inflates its own layout rather than relying
        // on ArrayAdapter's default.
        super(context, 0, objects);

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_coin_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CoinDetail coinDetail = getItem(position);
        holder.titleTv.setText(coinDetail.remark);
        holder.timeTv.setText(coinDetail.time);

        // Type "1" is shown with a minus sign and "0" with a plus. The cost is parsed as a double
        // and cut to an int, so "12.9" becomes "-12" or "+12", and an empty cost shows only the
        // sign. Any other type leaves countTv's text untouched.
        if ("1".equals(coinDetail.type)) {
            holder.countTv.setText("-" + (TextUtils.isEmpty(coinDetail.cost) ? "" : String.valueOf((int) Double.parseDouble(coinDetail.cost))));
        } else if ("0".equals(coinDetail.type)) {
            holder.countTv.setText("+" + (TextUtils.isEmpty(coinDetail.cost) ? "" : String.valueOf((int) Double.parseDouble(coinDetail.cost))));
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.text1) TextView titleTv;
        @InjectView(R.id.text2) TextView timeTv;
        @InjectView(R.id.text3) TextView countTv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
