/*
 * Fills a list of friend requests, one FriendModel per row, with a portrait, nickname, remark and
 * a status button. getView reuses rows through a ViewHolder kept in the row's tag and loads the
 * portrait through the shared ImageLoader. It then maps statusFriend and id1 to an int code and
 * passes it to setStatusTv, which styles the button and stores a string tag. A click reads that
 * tag: accept starts ModifyFriendTask, which on success updates the model and restyles the button,
 * and add opens FriendVerificationActivity.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.FriendVerificationActivity;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FriendNewAdapter extends ArrayAdapter<FriendModel> {
    private static final String TAG = "GodnessAdapter";

    Context mContext;
    LayoutInflater mInflater;

    /**
     * The list becomes the adapter's backing data; resource id 0 is not used by getView, which
     * inflates its own layout.
     */
    public FriendNewAdapter(Context context, List objects) {
        super(context, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 1 for an in-range position holding a FriendModel and 0 otherwise, as for a null
        // element.
        return position >= 0 && position < getCount()  && getItem(position) instanceof FriendModel ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated; a recycled row returns its holder through getTag, so every
        // view is rebound below.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_item_friend_new, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final FriendModel item = getItem(position);
        // Only nickname feeds the portrait initials here; alias and contactName are not consulted.
        final String name = item.nickname;
        final  ViewHolder holderCopy = holder;
        ImageLoader.getInstance().displayImage(item.photo,holder.imageView,Constants.USER_PORTRAIT_DISPLAY_OPTIONS1,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        view.setBackgroundColor(PublicDefine.getMyColor());

                        // show the last two characters of the name until the portrait is loaded
                        if(!TextUtils.isEmpty(name)){
                            // A nickname such as "abcd" shows "cd" while the portrait loads; a
                            // name of one or two characters shows whole.
                            if(name.length()>2){
                                holderCopy.name1Tv.setText(name.substring(name.length() - 2));
                            }else if(name.length()>0){
                                holderCopy.name1Tv.setText(name);
                            }
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // A loaded bitmap turns the background white and clears the initials; a
                        // failed load leaves the colored placeholder and the initials.
                        if(bitmap!=null){
                            view.setBackgroundColor(Color.parseColor("#ffffffff"));
                            holderCopy.name1Tv.setText("");
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        view.setBackgroundColor(Color.parseColor("#ffffffff"));
                    }
                });

        holder.nameTv.setText(item.nickname);
        holder.remarkTv.setText(item.remark);

        // Maps the model to setStatusTv codes. statusFriend "1" gives 0 (isaccepted). "0" gives 2
        // (verificated) when the current user's id equals id1, and 1 (accept) otherwise. Any other
        // value, including null, gives 3 (add).
        if(TextUtils.equals("1",item.statusFriend)){
            setStatusTv(holder.statusTv,0);
        }else if (TextUtils.equals("0",item.statusFriend)){
            if(TextUtils.equals(AccountInfo.getInstance().getCurrentUser().id, item.id1)){
                setStatusTv(holder.statusTv,2);
            }else{
                setStatusTv(holder.statusTv,1);
            }
        }else{
            setStatusTv(holder.statusTv,3);
        }


        // The listener is replaced on each bind and reads the tag at click time. After
        // ModifyFriendTask restyles the button to isaccepted, further clicks do nothing, and
        // verificated tags are ignored too. The add branch opens the verification screen without
        // checking item.id.
        holder.statusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals("accept",holderCopy.statusTv.getTag().toString())){
                    new ModifyFriendTask(holderCopy.statusTv, item, position).execute();
                }else if(TextUtils.equals("add",holderCopy.statusTv.getTag().toString())){
                    Intent intent = new Intent(mContext, FriendVerificationActivity.class);
                    intent.putExtra(FriendVerificationActivity.FRIENDVERIFICATIONACTIVITYACCOUNT,item);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    /**
     * Styles the button for code 0, 1 or 2, and treats any other value as add. Every branch sets a
     * 30dp height and a tag, with a 55dp width for codes 0 and 2 and 47dp otherwise. The cast
     * requires the button's parent to be a RelativeLayout.
     */
    private void setStatusTv(TextView textView, int type){
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) textView.getLayoutParams());
        if(type == 1){
            params.width =  PublicDefine.dptopx(getContext(),47);
            params.height =  PublicDefine.dptopx(getContext(),30);
            textView.setLayoutParams(params);
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#006633"));
            textView.setBackgroundResource(R.drawable.bg_btn_friend_invite);
            textView.setText(getContext().getString(R.string.friend_accept));
            textView.setTag("accept");
        }else if(type == 0){
            params.width =  PublicDefine.dptopx(getContext(),55);
            params.height =  PublicDefine.dptopx(getContext(),30);
            textView.setLayoutParams(params);
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#e24c11"));
            textView.setBackgroundColor(Color.parseColor("#00ffffff"));
            textView.setText(getContext().getString(R.string.friend_isaccepted));
            textView.setTag("isaccepted");
        }else if(type == 2){
            params.width =  PublicDefine.dptopx(getContext(),55);
            params.height =  PublicDefine.dptopx(getContext(),30);
            textView.setLayoutParams(params);
            // The verificated state alone uses 12sp text.
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#e24c11"));
            textView.setBackgroundColor(Color.parseColor("#00ffffff"));
            textView.setText(getContext().getString(R.string.friend_verificated));
            textView.setTag("verificated");
        }else{
            params.width =  PublicDefine.dptopx(getContext(),47);
            params.height =  PublicDefine.dptopx(getContext(),30);
            textView.setLayoutParams(params);
            textView.setTextSize(14);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.bg_round_rect);
            textView.setText(getContext().getString(R.string.friend_add));
            textView.setTag("add");
        }
    }


    /**
     * Accepts the request off the main thread with modifyFriend(keyId, null, "1"). Only a success
     * code sets statusFriend to "1" and restyles textView to code 0. No message is shown, whatever
     * the result.
     */
    private class ModifyFriendTask extends AsyncTask<String, Void, SResponseModel> {
        int position;
        public TextView textView;
        FriendModel friend;

        public ModifyFriendTask(TextView textView, FriendModel friend, int position){
            this.textView  =  textView;
            this.position = position;
            this.friend = friend;
        }
        @Override
        protected SResponseModel doInBackground(String... params) {
            SResponseModel result = FriendManager.getInstance().modifyFriend(friend.keyId,null, "1");
            return result;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            if(result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
                friend.statusFriend = "1";
                setStatusTv(textView,0);
            }
        }
    }

    /**
     * ButterKnife.inject in the constructor fills these fields through the matching ViewInjector;
     * statusTv is declared as a Button, so btn1 must be one.
     */
    static class ViewHolder {
        @InjectView(R.id.text1)
        TextView nameTv;

        @InjectView(R.id.text_name)
        TextView name1Tv;

        @InjectView(R.id.text2)
        TextView remarkTv;

        @InjectView(R.id.image1)
        ImageView imageView;

        @InjectView(R.id.btn1)
        Button statusTv;


        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }



}
