/*
 * Shows one row per MenuItem with a colored dot, a title and a DonutProgress ring that animates
 * from 0 to the item's progress. getView reuses a row and its ButterKnife-bound ViewHolder when
 * one is passed in. It then repaints the colors and starts a new animation on every call, so each
 * rebind replays the fill.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.util.Utils;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.text.DecimalFormat;
import java.util.List;

public class ChatGroupInfoAdapter extends ArrayAdapter<ChatGroupInfoAdapter.MenuItem> {

    LayoutInflater mInflater = null;
    List<MenuItem> list = null;
    /**
     * Shared by every row's animation listener to print the ring label with exactly one decimal
     * digit.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    public ChatGroupInfoAdapter(Context context, List<MenuItem> items) {
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
        list = items;
    }

    static class ViewHolder {
        @BindView(R.id.image_1)
        ImageView imageView;
        @BindView(R.id.text_1)
        TextView textView;
        @BindView(R.id.donut_pregress_1)
        DonutProgress donutProgress;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_chat_group_info, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MenuItem menuItem = getItem(position);

        // A new oval drawable is made per bind, filled with the item color, and used as the
        // background behind the icon.
        GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(menuItem.color);
        holder.imageView.setBackground(gradientDrawable);
        // The ring has a gray track and an arc in the item's color, both 7dp wide.
        holder.donutProgress.setUnfinishedStrokeColor(0xffcac9c9);
        holder.donutProgress.setFinishedStrokeColor(menuItem.color);
        holder.donutProgress.setFinishedStrokeWidth(Utils.dpTopx(getContext(), 7));
        holder.donutProgress.setUnfinishedStrokeWidth(Utils.dpTopx(getContext(), 7));
        holder.textView.setText(menuItem.title);
        // Animates the ring's "progress" property through its setter, from 0 up to
        // menuItem.progress.
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.donutProgress, "progress", 0F, menuItem.progress);

        final ViewHolder tag = holder;
        // Each frame writes the current value as the label; a progress of 12 ends as "12.0%". The
        // final copy of holder lets the anonymous listener capture it.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tag.donutProgress.setText(decimalFormat.format(((float) animation.getAnimatedValue()))+"%");
            }
        });
        // Decelerates over 2000 ms, so the ring fills quickly and then slows.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(2000);
        animator.start();

        return view;
    }

    public static class MenuItem implements Cloneable {

        public String title;
        public float progress;
        public int color;

        public MenuItem(String title, float progress, int color) {
            this.title = title;
            this.progress = progress;
            this.color = color;
        }

        @Override
        public MenuItem clone() {
            MenuItem searchQ = null;
            try {
                searchQ = (MenuItem) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
            return searchQ;
        }
    }

}
