/*
 * Lists feedback attachments as image cells and can append one extra placeholder cell, drawn as a
 * new-photo icon. enableEmpty turns the placeholder on and caps the total cell count. getCount and
 * getItem make the placeholder appear as a trailing item. getView tells it apart from real items
 * by identity with the shared EMPTY_ATTACHMENT instance.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.Attachment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeedBackAddAdapter extends ArrayAdapter<Attachment> {
    /**
     * getView compares this sentinel by reference, so a real attachment with an empty url still
     * loads as an image.
     */
    static public final Attachment EMPTY_ATTACHMENT = new Attachment("");
    LayoutInflater mInflater;
    boolean mShowEmpty;
    /**
     * Only set by enableEmpty; it is read only while the placeholder is enabled.
     */
    int mMaxSize;

    public FeedBackAddAdapter(Context context, List<Attachment> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    public void disableEmpty() {
        mShowEmpty = false;
    }

    public void enableEmpty(int maxSize) {
        mShowEmpty = true;

        mMaxSize = maxSize;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        if (mShowEmpty) {
            count++;
            // With 3 attachments and a maxSize of 4, the count is 4 and the last cell is the
            // placeholder. With 4 attachments it stays 4, so the placeholder drops out. With 5
            // attachments it is also 4, which hides a real item.
            count = Math.min(count, mMaxSize);
        }
        return count;
    }

    @Override
    public Attachment getItem(int position) {
        // Any position at or past the real count maps to the placeholder.
        return position < super.getCount() ? super.getItem(position) : EMPTY_ATTACHMENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Attachment attachment = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_feedback_add, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image1);
        if (attachment == EMPTY_ATTACHMENT) {
            // Cancelling the pending load keeps a recycled cell's earlier image request from
            // replacing the placeholder icon when it completes.
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageResource(R.mipmap.ic_new_photo);
        } else {
            ImageLoader.getInstance().displayImage(attachment.getUrl(), image);
        }

        return convertView;
    }
}
