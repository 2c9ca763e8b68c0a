/*
 * Lists friends grouped under letter headers; each row shows an alias or nickname and an avatar,
 * and a tap opens FriendInfoActivity for that friend. getView recycles rows through a ViewHolder
 * kept in the view tag. A header shows only on the first row whose sortLetters starts with that
 * row's character, so groups appear as blocks only when the list is ordered by sortLetters. While
 * the avatar loads, the last two characters of the display name fill name2Tv over a background
 * colour, and they are cleared once a bitmap arrives.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.FriendInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FriendAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The list is replaced whole by updateListView, and getCount dereferences it, so it must never
     * be null.
     */
    private List<FriendModel> list = null;private Context mContext;

    public FriendAdapter(Context mContext, List<FriendModel> list) {this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<FriendModel> list){
        this.list = list;
        // Makes the ListView call getCount and getView again, this time against the new list.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they do not stay attached to a friend across updateListView.
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final FriendModel mContent = list.get(position);
        ViewHolder holder=null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_friend, null);
            // Binding happens once per inflated row; recycled rows reuse the holder from the tag.
            holder=new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder=(ViewHolder)view.getTag();
        }
        // 根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            // Example: with sortLetters "A", "A", "B", the section is 65 at positions 0 and 1 and
            // 66 at position 2. The first index for 65 is 0 and for 66 is 2, so headers show at
            // positions 0 and 2 only.
            holder.sortTv.setVisibility(View.VISIBLE);
            holder.sortTv.setText(mContent.sortLetters);
        }else{
            // A recycled row may still show a header from its old position, so the header is
            // hidden explicitly.
            holder.sortTv.setVisibility(View.GONE);
        }
        final FriendModel friend= list.get(position);
        // With an alias, the alias is the main name and the nickname goes in brackets. Otherwise
        // the nickname stands alone, and name1Tv is cleared so a recycled row keeps no bracket
        // text.
        if(!TextUtils.isEmpty(friend.alias)){
            holder.nameTv.setText(friend.alias);
            holder.name1Tv.setText("("+friend.nickname+")");
        }else {
            holder.nameTv.setText(friend.nickname);
            holder.name1Tv.setText("");
        }
        final String name=!TextUtils.isEmpty(friend.alias)?
                friend.alias:friend.nickname;
        // holder is assigned in two branches, so a single-assignment copy is needed for the
        // anonymous listener to capture.
        final ViewHolder itemHolder=holder;
        ImageLoader.getInstance().displayImage(friend.photo, holder.imageView, Constants.USER_PORTRAIT_DISPLAY_OPTIONS1,new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        view.setBackgroundColor(PublicDefine.getMyColor());
                        if(!TextUtils.isEmpty(name)){
                            // Example: the name "abcde" puts "de" in name2Tv, while a name of one
                            // or two characters is shown whole.
                            if(name.length()>2){
                                itemHolder.name2Tv.setText(name.substring(name.length()-2));
                            }else if(name.length()>0){
                                itemHolder.name2Tv.setText(name);
                            }
                        }
                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The placeholder text is cleared only when a real bitmap arrived; on
                        // failure the initials and coloured background stay.
                        if(loadedImage!=null){
                            view.setBackgroundColor(Color.parseColor("#ffffffff"));
                            itemHolder.name2Tv.setText("");
                        }
                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // On cancellation the background is reset, but name2Tv keeps whatever text
                        // it had.
                        view.setBackgroundColor(Color.parseColor("#ffffffff"));
                    }
                }
        );
        // The listener is set again on every bind, so a recycled row opens the friend it now
        // shows, not an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,FriendInfoActivity.class);
                if (friend != null) {
                    intent.putExtra(FriendInfoActivity.PARAM_FRIEND, friend);
                }
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    static final class ViewHolder {
        @InjectView(R.id.catalog)
        TextView sortTv;
        @InjectView(R.id.name)
        TextView nameTv;
        @InjectView(R.id.name1)
        TextView name1Tv;
        @InjectView(R.id.text_name)
        TextView name2Tv;
        @InjectView(R.id.image)
        ImageView imageView;
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, e.g. "B" gives 66. An empty
        // sortLetters throws StringIndexOutOfBoundsException.
        return list.get(position).sortLetters.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top; getView calls this once per row, so each bind costs time in
        // proportion to the list size.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // -1 means no row starts with that character, so getView's equality test fails and no
        // header is shown.
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Example: " bob" gives "B" and "3x" gives "#"; a string that is blank after trim throws
        // on substring.
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
