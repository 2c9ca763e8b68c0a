/*
 * Shows FriendModel entries as rows of a friend search list, each with a portrait, a display name,
 * a short name badge and a phone line. getView inflates a row or reuses one, keeps the row's views
 * in a ViewHolder stored as the row's tag, and fills them from the model at that position. The
 * portrait loads asynchronously through the image loader. While it loads, the portrait gets a
 * coloured background and the badge shows part of the friend's best available name. Both are
 * cleared once a bitmap arrives, so the badge acts as a placeholder that stays if loading fails.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FriendSearchAdapter extends ArrayAdapter<FriendModel> {

   private static final String TAG = GodnessAdapter.class.getSimpleName();

   Context mContext;
   LayoutInflater mInflater;

   public FriendSearchAdapter(Context context, List objects) {
      super(context, 0, objects);
      mContext = context;
      mInflater = LayoutInflater.from(context);
   }

   /**
    * Two view types are declared, matching the values 0 and 1 that getItemViewType returns.
    */
   @Override
   public int getViewTypeCount() {
      return 2;
   }

   @Override
   public int getItemViewType(int position) {
      // Positions outside 0..getCount()-1, and items that are not FriendModel, get type 0. Every
      // in-range FriendModel gets type 1. getView inflates the same layout for both types.
      return ((position >= 0) && (position < getCount())
            && (getItem(position) instanceof FriendModel)) ? 1 : 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      final ViewHolder holder;
      // A row is inflated only when there is none to reuse. The holder saved in the tag lets a
      // reused row skip the view lookups.
      if (convertView == null) {
         convertView = mInflater.inflate(R.layout.list_item_friend_search, parent, false);
         holder = new ViewHolder(convertView);
         // Tag the view holder.
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      FriendModel friendModel = getItem(position);

      // The display name falls back from alias to nickname to contactName. For example, an empty
      // alias and a nickname of "Lily" give "Lily". contactName is used without checks, so it may
      // itself be empty.
      final String name;
      if(!TextUtils.isEmpty(friendModel.alias)) {
         name = friendModel.alias;
      } else if(!TextUtils.isEmpty(friendModel.nickname)) {
         name = friendModel.nickname;
      } else {
         name = friendModel.contactName;
      }

      // The anonymous listener reaches the row's views through this final local.
      final ViewHolder holderForListener = holder;
      ImageLoader.getInstance().displayImage(friendModel.photo, holder.imageView, Constants.USER_PORTRAIT_DISPLAY_OPTIONS1,
            new ImageLoadingListener() {
               @Override
               public void onLoadingStarted(String imageUri, View view) {
                  // The background colour comes from PublicDefine.getMyColor each time loading
                  // starts.
                  int color = PublicDefine.getMyColor();
                  view.setBackgroundColor(color);
                  // Until the portrait loads, show the last two characters of the name.
                  if (!TextUtils.isEmpty(name)) {
                     // Names longer than two characters show only their last two, so "Zhang Wei"
                     // becomes "ei". Names of one or two characters show whole, and empty names
                     // leave the badge text unchanged.
                     if (name.length() > 2) {
                        holderForListener.name1Tv.setText(name.substring(name.length() - 2));
                     } else if (name.length() > 0) {
                        holderForListener.name1Tv.setText(name);
                     }
                  }
               }

               // On failure nothing changes, so the coloured background and badge text from
               // onLoadingStarted stay visible.
               @Override
               public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
               }

               @Override
               public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                  // Only a non-null bitmap clears the placeholder, by setting a white background
                  // and empty badge text.
                  if (loadedImage != null) {
                     view.setBackgroundColor(Color.parseColor("#ffffffff"));
                     holderForListener.name1Tv.setText("");
                  }
               }

               @Override
               public void onLoadingCancelled(String imageUri, View view) {
                  // Cancelling restores the white background but leaves the badge text as it was.
                  view.setBackgroundColor(Color.parseColor("#ffffffff"));
               }
            });
      // nameTv shows the nickname, prefixed by the alias when there is one. For example, alias
      // "Bob" and nickname "Robert" give "Bob(Robert)".
      String nicknameStr = friendModel.nickname;
      String eshopNumStr = friendModel.username;
      if(!TextUtils.isEmpty(friendModel.alias)) {
         nicknameStr = friendModel.alias + "(" + nicknameStr + ")";
      }

      holder.nameTv.setText(nicknameStr);
      // phoneTv shows the username after the fixed 电话: label.
      holder.phoneTv.setText("电话:" + eshopNumStr);

      return convertView;
   }
   static class ViewHolder {
      @InjectView(R.id.image1)
      ImageView imageView;
      @InjectView(R.id.text_name)
      TextView name1Tv;
      @InjectView(R.id.text1)
      TextView nameTv;
      @InjectView(R.id.text2)
      TextView phoneTv;

      public ViewHolder(View v) {
         ButterKnife.inject(this, v);
      }
   }

}
