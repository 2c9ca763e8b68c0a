/*
 * Shows MallAddressModel entries as address rows with contact name, phone, full address, a modify
 * button and a check mark. getView reuses rows through a tagged ViewHolder and fills them from the
 * address at the position. The modify button opens MallAddModifyAddressActivity for that address.
 * The check mark shows only for the address marked as checked.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.MallAddressModel;
import com.zallalor.android.jieke.ui.MallAddModifyAddressActivity;
import com.zallalor.android.jieke.util.Utils;

import java.util.List;

public class MallAddressAdapter extends ArrayAdapter<MallAddressModel> {

    LayoutInflater mInflater;

    public MallAddressAdapter(Context context, List<MallAddressModel> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when none can be reused. The holder kept in the tag spares reused
        // rows the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_address, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MallAddressModel address = getItem(position);
        holder.contactNameTv.setText(address.contactName);
        holder.contactTelTv.setText(address.contactTel);
        // The address line joins the area name from Utils.getCompleteAreaName(areaCode) and the
        // detail, separated by one space.
        holder.contactAddressDetailTv.setText(Utils.getCompleteAreaName(address.areaCode) + " " + address.detail);

        holder.toModifyBtn.setClickable(true);
        // Each bind installs a new listener that replaces the old one, so a reused row's button
        // opens the address now at its position.
        holder.toModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is passed with the "GoodsDetailActivity:type_modify" type string,
                // using the adapter's context.
                MallAddModifyAddressActivity.startActivity(getContext(), "GoodsDetailActivity:type_modify", address);
            }
        });

        // Visibility is set in both branches because a reused row would otherwise keep the
        // previous address's check mark.
        if(address.isChecked) {
            holder.checkedIv.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIv.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.btn_to_modify)
        TextView toModifyBtn;
        @InjectView(R.id.image_checked)
        ImageView checkedIv;
        @InjectView(R.id.text1)
        TextView contactNameTv;
        @InjectView(R.id.text2)
        TextView contactTelTv;
        @InjectView(R.id.text3)
        TextView contactAddressDetailTv;


        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
