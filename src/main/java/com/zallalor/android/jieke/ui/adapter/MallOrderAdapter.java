/*
 * Fills each row of a list of mall orders from a MallOrderModel. getView inflates
 * list_item_order_mall only when the list offers no recycled row, and keeps a ViewHolder in the
 * row's tag so later binds skip the view lookups. It then writes time, goods, counts, delivery,
 * price and status into the holder. String codes on the model choose the branches: deliveryType
 * picks store or address text, exchangeType picks point or coin pricing, status picks the status
 * label and isRead controls the unread badge.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.MallOrderModel;
import com.zallalor.android.jieke.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MallOrderAdapter extends ArrayAdapter<MallOrderModel> {


    LayoutInflater mInflater;

    /**
     * Resource id 0 goes to ArrayAdapter because getView is overridden and inflates its own
     * layout. The list passed here is what getItem reads.
     */
    public MallOrderAdapter(Context context, List<MallOrderModel> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflating with parent but attachToRoot false lets the row take layout params from the
        // ListView without being added to it, since the ListView adds the row itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_order_mall, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MallOrderModel model = getItem(position);

        viewHolder.timeTv.setText(model.time);
        viewHolder.goodsNameTv.setText(model.goods.name);
        ImageLoader.getInstance().displayImage(model.goods.photo, viewHolder.photoIv, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);

        // For a count of 3 the first view reads X3, while the second formats the same 3 through
        // the mall_order_count string.
        viewHolder.countTv1.setText("X" + model.count);
        viewHolder.countTv2.setText(getContext().getString(R.string.mall_order_count, model.count));

        // Only "1" and "2" are handled: 1 shows the store name as the address, and 2 shows the
        // full area name for areaCode followed by detail. Any other code writes to neither view.
        if ("1".equals(model.deliveryType)) {
            viewHolder.deliveryTypeTv.setText("(" + getContext().getString(R.string.mall_order_send_type_1) + ")");
            viewHolder.addressDetailTv.setText(model.storeName);
        } else if ("2".equals(model.deliveryType)) {
            viewHolder.deliveryTypeTv.setText("(" + getContext().getString(R.string.mall_order_send_type_2) + ")");
            viewHolder.addressDetailTv.setText(Utils.getCompleteAreaName(model.areaCode) + " " + model.detail);
        }

        // "2" switches to the coin strings and goods.coinPrice. "1", null and any other code use
        // the point strings with goods.pointPrice, so the else branch matches the first case.
        if ("1".equals(model.exchangeType)) {
            viewHolder.totalTv.setText(getContext().getString(R.string.mall_order_total_type_point, model.cost));
            viewHolder.priceTv.setText(getContext().getString(R.string.mall_order_type_point, model.goods.pointPrice));
        } else if ("2".equals(model.exchangeType)) {
            viewHolder.totalTv.setText(getContext().getString(R.string.mall_order_total_type_coin, model.cost));
            viewHolder.priceTv.setText(getContext().getString(R.string.mall_order_type_coin, model.goods.coinPrice));
        } else {
            viewHolder.totalTv.setText(getContext().getString(R.string.mall_order_total_type_point, model.cost));
            viewHolder.priceTv.setText(getContext().getString(R.string.mall_order_type_point, model.goods.pointPrice));
        }

        // Only the code "0" gives the in-progress label; any other status, null included, shows
        // the completed label.
        viewHolder.statusTv.setText("0".equals(model.status) ? "交易进行中" : "交易完成");

        // The badge shows only when isRead is exactly "0". INVISIBLE rather than GONE keeps the
        // badge's space, so rows line up whether or not the order is unread.
        if (!TextUtils.isEmpty(model.isRead) && "0".equals(model.isRead)) {
            viewHolder.badgeTipView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badgeTipView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * The fields are package-private because MallOrderAdapter$ViewHolder$$ViewInjector assigns
     * them directly. The constructor fills every one of them from the row before getView reads
     * them.
     */
    static class ViewHolder {
        @InjectView(R.id.text1)
        TextView timeTv;
        @InjectView(R.id.text2)
        TextView deliveryTypeTv;
        @InjectView(R.id.text3)
        TextView statusTv;
        @InjectView(R.id.text4)
        TextView goodsNameTv;
        @InjectView(R.id.text5)
        TextView addressDetailTv;
        @InjectView(R.id.text6)
        TextView priceTv;
        @InjectView(R.id.text7)
        TextView countTv1;
        @InjectView(R.id.text8)
        TextView countTv2;
        @InjectView(R.id.text9)
        TextView totalTv;
        @InjectView(R.id.image1)
        ImageView photoIv;
        @InjectView(R.id.badge)
        ImageView badgeTipView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
