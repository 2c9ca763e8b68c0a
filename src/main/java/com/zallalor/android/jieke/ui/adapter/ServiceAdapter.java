/*
 * Shows service entries as cells with a name, an icon loaded from a url, and a mark image shown
 * only for marked entries. getView inflates a cell once and keeps its bound holder in the view
 * tag. When the cell is reused, getView rewrites the text, icon and mark visibility from the item
 * at that position.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.ServiceIcon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<ServiceIcon> {

    LayoutInflater inflater;

    public ServiceAdapter(Context context, List<ServiceIcon> list) {
        super(context, 0, list);
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the XML layout params of the cell root are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_service, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ServiceIcon icon = getItem(position);
        // Visibility is set in both branches, so a reused cell never keeps the mark of its
        // previous entry.
        if (icon.getMarked()) {
            holder.imageView2.setVisibility(View.VISIBLE);
        } else {
            holder.imageView2.setVisibility(View.GONE);
        }
        holder.textView1.setText(icon.getName());
        // A load starts on every bind, so a reused cell's icon is replaced with this entry's
        // image.
        ImageLoader.getInstance().displayImage(icon.getUrl(), holder.imageView1);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.image_1)
        ImageView imageView1;
        @BindView(R.id.text_1)
        TextView textView1;
        @BindView(R.id.image_2)
        ImageView imageView2;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
