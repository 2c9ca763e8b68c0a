/*
 * Shows a list of review models as rows with a portrait, nickname, star rating, text and date.
 * getView reuses a recycled row when the list passes one, keeping its ViewHolder in the view's
 * tag, then fills every field from the item at that position. Star and time arrive as strings and
 * are parsed through ModelUtils before display.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.SReviewsModel;
import com.zallalor.android.jieke.util.ModelUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends ArrayAdapter<SReviewsModel>{

    Context mContext;
    LayoutInflater mInflater;
    /**
     * One formatter is shared by all rows. For example, a parsed time of 86400000 milliseconds
     * formats as 1970-01-02 when the default time zone is UTC.
     */
    DateFormat mDateFormat;
    public CommentAdapter(Context context, List<SReviewsModel> objects) {
        // The layout id passed to ArrayAdapter is 0 because getView inflates its own row layout.
        super(context, 0, objects);
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated with attachToRoot false so the ListView attaches it itself. The
        // holder goes into the tag so that recycled rows skip the view lookups.
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.list_item_comment,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        SReviewsModel comment=getItem(position);
        // Every field is rewritten on each call, so a recycled row shows nothing left over from
        // its previous position.
        ImageLoader.getInstance().displayImage(comment.photo, holder.portraitImageView, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);
        holder.nameTv.setText(comment.nickName);
        holder.ratingBar.setRating(ModelUtils.parseFloat(comment.star));
        holder.contentTv.setText(comment.content);
        // The time string is read as milliseconds since the epoch, since it feeds the Date(long)
        // constructor.
        long time=ModelUtils.parseLong(comment.time);
        holder.timeTv.setText(mDateFormat.format(new Date(time)));
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.image1)
        ImageView portraitImageView;
        @InjectView(R.id.text1)
        TextView nameTv;
        @InjectView(R.id.rating_bar)
        RatingBar ratingBar;
        @InjectView(R.id.text3)
        TextView contentTv;
        @InjectView(R.id.text4)
        TextView timeTv;
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
