/*
 * Fills one list row per seat order, reusing inflated rows through a ViewHolder kept in the row's
 * tag. getView writes the order's times, status, store, seat, amounts and unread badge into the
 * holder's widgets, and shows a cancel button only for status "0". A cancel tap reports the order
 * id to the ActionListener, if one is set.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.SeatOrderModel;

import java.util.List;

public class SeatOrderAdapter extends ArrayAdapter<SeatOrderModel> {

    LayoutInflater mInflater;

    public interface ActionListener {
        public void onCancelBtnClick(String orderId);
    }

    /**
     * Null until setActionListener is called; cancel taps are ignored while it is null.
     */
    ActionListener mActionListener;

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public SeatOrderAdapter(Context context, List<SeatOrderModel> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row, so the layout is inflated and a holder bound once; a
        // recycled row already carries its holder in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_order_seat, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SeatOrderModel order = getItem(position);
        holder.time1Tv.setText(order.rTime);
        // status must not be null, since equals is called on it; "0" shows 进行中, "1" shows 完成, and
        // any other value shows 已取消.
        holder.statusTv.setText(order.status.equals("0") ? "进行中" : (order.status.equals("1") ? "完成" : "已取消"));
        holder.storeNameTv.setText(order.name);
        // All three parts must be present; for example floor "3", seat "A1" and machine "12" give
        // "3楼 A1 12", otherwise the row reads 已失效.
        if ((order.floor != null) & (order.seatName != null) & (order.machineId != null)) {
            holder.seatNameTv.setText(order.floor + "楼 " + order.seatName + " " + order.machineId);
        }else{
            holder.seatNameTv.setText("已失效");
        }
        // A null amount reads 未计; otherwise the string is parsed as a float, formatted with
        // R.string.float_num_2 and suffixed with 元, and a non-numeric value throws
        // NumberFormatException.
        holder.depositTv.setText(order.deposit == null ? "未计" : getContext().getString(R.string.float_num_2, Float.parseFloat(order.deposit)) + "元");
        holder.costTv.setText(order.cost == null ? "未计" : getContext().getString(R.string.float_num_2, Float.parseFloat(order.cost)) + "元");
        holder.time2Tv.setText(order.sTime);

        // Each branch sets the visibility of the cancel button and of the end-time pair
        // explicitly, because a recycled row may still show the state of the order it held before.
        if (order.status.equals("0")) {
            //进行中
            holder.cancelBtn.setVisibility(View.VISIBLE);
            holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionListener != null) {
                        mActionListener.onCancelBtnClick(order.id);
                    }
                }
            });

            holder.time3PreTv.setVisibility(View.GONE);
            holder.time3Tv.setVisibility(View.GONE);
        } else if (order.status.equals("1")) {
            //完成
            holder.cancelBtn.setVisibility(View.GONE);

            holder.time3PreTv.setVisibility(View.VISIBLE);
            holder.time3Tv.setVisibility(View.VISIBLE);
            holder.time3Tv.setText(order.eTime);
        }else{
            //已取消
            holder.cancelBtn.setVisibility(View.GONE);

            holder.time3PreTv.setVisibility(View.VISIBLE);
            holder.time3Tv.setVisibility(View.VISIBLE);
            holder.time3Tv.setText(order.eTime);
        }

        // Only an isRead of exactly "0" shows the badge; INVISIBLE keeps the badge's space in the
        // row.
        if (!TextUtils.isEmpty(order.isRead) && "0".equals(order.isRead)) {
            holder.badgeTipView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeTipView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's widgets so lookups happen once per inflated row; ButterKnife.inject fills
     * the annotated fields from the given view.
     */
    static class ViewHolder {
        @InjectView(R.id.text1)
        TextView time1Tv;
        @InjectView(R.id.text2)
        TextView statusTv;
        @InjectView(R.id.text3)
        TextView storeNameTv;
        @InjectView(R.id.text4)
        TextView seatNameTv;
        @InjectView(R.id.text5)
        TextView depositTv;
        @InjectView(R.id.text6)
        TextView costTv;
        @InjectView(R.id.text7)
        TextView time2Tv;
        @InjectView(R.id.text8)
        TextView time3Tv;
        @InjectView(R.id.text9)
        TextView time3PreTv;
        @InjectView(R.id.btn1)
        Button cancelBtn;
        @InjectView(R.id.badge)
        ImageView badgeTipView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
