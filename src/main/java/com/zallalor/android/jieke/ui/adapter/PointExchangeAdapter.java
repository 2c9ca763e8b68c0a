/*
 * Lists items that can be exchanged for points, one row per PointExchangeModel showing its name,
 * its point value and an exchange button. getView reuses rows through a tagged ViewHolder. On
 * every bind it attaches a fresh click handler that passes the item's id to the ActionListener, if
 * one has been set.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.PointExchangeModel;

import java.util.List;

public class PointExchangeAdapter extends ArrayAdapter<PointExchangeModel> {

    public interface ActionListener {
        void onExchangeAdapterClick(String pointId);
    }

    ActionListener mActionListener;

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    LayoutInflater mInflater;

    public PointExchangeAdapter(Context context, List<PointExchangeModel> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.list_item_point_exchange, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PointExchangeModel exchange = getItem(position);

        viewHolder.mCoinTv.setText(exchange.name);
        // pointPrice is a numeric string cut down to an int, so "120.7" shows as 价值120积分. A null
        // or non-numeric value makes getView throw.
        viewHolder.mPointTv.setText("价值" + (int) Double.parseDouble(exchange.pointPrice) + "积分");
        // Setting a new listener on each bind replaces the one from the row's previous item, so a
        // tap reports this position's exchange.id.
        viewHolder.mExchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onExchangeAdapterClick(exchange.id);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.text1)
        TextView mCoinTv;
        @InjectView(R.id.text2)
        TextView mPointTv;
        @InjectView(R.id.btn1)
        Button mExchangeBtn;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
