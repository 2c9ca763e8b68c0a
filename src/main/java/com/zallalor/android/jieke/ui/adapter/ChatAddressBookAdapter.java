/*
 * Turns a list of MenuItem entries into address-book rows. Each row shows an optional letter
 * header, an avatar or icon, a title and an unread badge. getView builds a row once from two
 * inflated layouts joined in a SwipeItemLayout and caches their children in a ViewHolder tag. On
 * each call it rebinds that holder to the item at the position. A tap on the delete text of the
 * second layout reports the row position to the Function set through setRightViewClickListener.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.Group;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.Constants;
import com.zallalor.android.jieke.util.Function;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.widget.BadgeView;
import com.zallalor.android.jieke.widget.swipelistview.SwipeItemLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatAddressBookAdapter extends ArrayAdapter<ChatAddressBookAdapter.MenuItem> {

    /**
     * list is the same list handed to ArrayAdapter; it is read only to compare an item's
     * sortLetter with the previous item's. function may stay null, and then delete taps do
     * nothing.
     */
    LayoutInflater mInflater = null;
    Function<Integer> function = null;
    List<MenuItem> list = null;

    public ChatAddressBookAdapter(Context context, List<MenuItem> items) {
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
        list = items;
    }

    static class ViewHolder {
        @BindView(R.id.sort)
        TextView sortTv;
        @BindView(R.id.badgeview)
        BadgeView badgeView;
        @BindView(R.id.image_1)
        ImageView imageView;
        @BindView(R.id.text_1)
        TextView textView;
        TextView deleteTv;
        View deleteSortView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use of a row. view1 holds the visible content, and view2 holds the delete text and
        // the header spacer. Both go into one SwipeItemLayout, which becomes the row view and
        // carries the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            View view1 = mInflater.inflate(R.layout.adapter_chat_address_book_1, null);
            View view2 = mInflater.inflate(R.layout.adapter_chat_address_book_2, null);
            holder.sortTv = (TextView) view1.findViewById(R.id.sort);
            holder.badgeView = (BadgeView) view1.findViewById(R.id.badgeview);
            holder.imageView = (ImageView) view1.findViewById(R.id.image_1);
            holder.textView = (TextView) view1.findViewById(R.id.text_1);
            holder.deleteTv = (TextView) view2.findViewById(R.id.text_1);
            holder.deleteSortView = view2.findViewById(R.id.view_1);

            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (function != null) {
                        // The row's current position is kept in the tag, since views are recycled
                        function.apply((Integer) v.getTag());
                    }
                }
            });

            int padding = Utils.dpTopx(getContext(), 5);
            holder.badgeView.setPadding(padding, 0, padding, 0);

            convertView = new SwipeItemLayout(view1, view2, null, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItem menuItem = getItem(position);

        // 显示sort
        if (menuItem.sortLetter == null || (menuItem.sortLetter != null && position != 0 && menuItem.sortLetter.equals(list.get(position - 1).sortLetter))) {
            // The header is hidden when there is no sortLetter, or when the item is not first and
            // its letter equals the previous item's. For letters A, A, B the header shows A at 0,
            // nothing at 1 and B at 2. deleteSortView is toggled together with the header.
            holder.sortTv.setVisibility(View.GONE);
            holder.deleteSortView.setVisibility(View.GONE);
        } else {
            holder.sortTv.setText(menuItem.sortLetter);
            holder.sortTv.setVisibility(View.VISIBLE);
            holder.deleteSortView.setVisibility(View.VISIBLE);
        }

        // The delete text appears only for items that carry a value. The position is written on
        // every bind because the listener was attached only when the row was first built.
        holder.deleteTv.setVisibility(menuItem.value == null ? View.GONE : View.VISIBLE);
        holder.deleteTv.setTag(position);


        // Image choice, in order. A resUrl with a User or Group value loads through ImageLoader
        // with that type's default options; nothing is set for any other value. Next, a resId
        // other than -1 sets a local drawable. Last, a User or Group value triggers the same loads
        // while resUrl is still null.
        if (menuItem.resUrl != null) {
            if (menuItem.value != null) {
                if (menuItem.value instanceof User) {
                    ImageLoader.getInstance().displayImage(menuItem.resUrl, holder.imageView, Constants.getDefaultAvatarOption((User) menuItem.value));

                } else if (menuItem.value instanceof Group) {
                    ImageLoader.getInstance().displayImage(menuItem.resUrl, holder.imageView, Constants.DEFAULT_GROUP_AVATAR_OPTIONS);
                }
            }
        } else if (menuItem.resId != -1) {
            holder.imageView.setImageResource(menuItem.resId);
        } else if (menuItem.value != null) {
            if (menuItem.value instanceof User) {
                ImageLoader.getInstance().displayImage(menuItem.resUrl, holder.imageView, Constants.getDefaultAvatarOption((User) menuItem.value));

            } else if (menuItem.value instanceof Group) {
                ImageLoader.getInstance().displayImage(menuItem.resUrl, holder.imageView, Constants.DEFAULT_GROUP_AVATAR_OPTIONS);
            }
        }

        holder.textView.setText(menuItem.text);


        // Badge style is reapplied on every bind: text size 10, at least 16dp square and 4dp side
        // padding. This replaces the 5dp padding set when the row was built.
        holder.badgeView.setTextSize(10);
        holder.badgeView.setMinimumHeight(Utils.dpTopx(getContext(), 16));
        holder.badgeView.setMinimumWidth(Utils.dpTopx(getContext(), 16));
        int padding = Utils.dpTopx(getContext(), 4);
        holder.badgeView.setPadding(padding, 0, padding, 0);

        // Counts over 99 are capped: 150 shows "99+" and 42 shows "42". Zero or a negative count
        // hides the badge.
        if (menuItem.count > 0) {
            if (menuItem.count > 99) {
                holder.badgeView.setText("99+");
            } else {
                holder.badgeView.setText("" + menuItem.count);
            }
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The function receives the position of the row whose delete text was tapped.
     */
    public void setRightViewClickListener(Function<Integer> function) {
        this.function = function;
    }

    /**
     * One row's data. resId -1 means no local icon, value is the User or Group behind the row,
     * count drives the badge and sortLetter drives the header. order is stored but not read by
     * this adapter.
     */
    public static class MenuItem implements Cloneable {

        public int resId = -1;
        public String resUrl;
        public String text;
        public int count;
        public int order;
        public String sortLetter;
        public Object value;

        public MenuItem() {

        }

        public MenuItem(int resId, String text, int count, String sortLetter, int order) {
            this.sortLetter = sortLetter;
            this.resId = resId;
            this.text = text;
            this.count = count;
            this.order = order;
        }

        /**
         * Entry with a remote image. resId is forced to -1 so getView skips the local-icon branch,
         * and order stays 0.
         */
        public MenuItem(String resUrl, String text, int count, String sortLetter, Object value) {
            this.sortLetter = sortLetter;

            this.resId = -1;
            this.resUrl = resUrl;
            this.text = text;
            this.count = count;
            this.value = value;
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
