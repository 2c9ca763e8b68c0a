/*
 * Lists gift money entries in the platform two-line row, with the store name on the first line and
 * the reward on the second, and reuses recycled rows.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallalor.android.jieke.model.GiftMoneyModel;

import java.util.List;

/**
 * 红包：门店与金额。
 */
public class GiftMoneyAdapter extends ArrayAdapter<GiftMoneyModel> {

    public GiftMoneyAdapter(Context context, List<GiftMoneyModel> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // getContext() supplies the inflater for each new row. Recycled rows skip inflation
            // and only get new text.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        GiftMoneyModel m = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(m.storeName);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(m.reward);
        return convertView;
    }
}
