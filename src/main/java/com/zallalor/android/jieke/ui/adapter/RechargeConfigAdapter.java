/*
 * Lists recharge options in the platform two-line row, with the cost on the first line and the
 * reward on the second, inflating only when no recycled row is given.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallalor.android.jieke.model.RechargeModel;

import java.util.List;

/**
 * 充值选项：金额与赠送。
 */
public class RechargeConfigAdapter extends ArrayAdapter<RechargeModel> {

    public RechargeConfigAdapter(Context context, List<RechargeModel> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row already has both TextViews, so only their text is replaced for the
            // new position.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        RechargeModel m = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(m.cost);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(m.reward);
        return convertView;
    }
}
