/*
 * Binds the seven view fields of a YwOrderAdapter.ViewHolder to their views in an order row and
 * clears them in reset. inject finds each id through the Finder, which fails with the quoted field
 * description when the id is missing, then casts the view to the field's type. text1 to text4
 * become TextViews, and badge, image1 and image2 become ImageViews, so the row layout must contain
 * all seven ids.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class YwOrderAdapter$ViewHolder$$ViewInjector<T extends YwOrderAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'title1Tv'");
    target.title1Tv = (TextView) finder.castView(view, R.id.text1, "field 'title1Tv'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'title2Tv'");
    target.title2Tv = (TextView) finder.castView(view, R.id.text2, "field 'title2Tv'");
    view = (View) finder.findRequiredView(source, R.id.text3, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.text3, "field 'timeTv'");
    view = (View) finder.findRequiredView(source, R.id.text4, "field 'stateTv'");
    target.stateTv = (TextView) finder.castView(view, R.id.text4, "field 'stateTv'");
    view = (View) finder.findRequiredView(source, R.id.badge, "field 'badgeView'");
    target.badgeView = (ImageView) finder.castView(view, R.id.badge, "field 'badgeView'");
    view = (View) finder.findRequiredView(source, R.id.image1, "field 'sender'");
    target.sender = (ImageView) finder.castView(view, R.id.image1, "field 'sender'");
    view = (View) finder.findRequiredView(source, R.id.image2, "field 'reciever'");
    target.reciever = (ImageView) finder.castView(view, R.id.image2, "field 'reciever'");
  }

  /**
   * Nulls the same seven fields, leaving the holder without references to the row.
   */
  @Override public void reset(T target) {
    target.title1Tv = null;
    target.title2Tv = null;
    target.timeTv = null;
    target.stateTv = null;
    target.badgeView = null;
    target.sender = null;
    target.reciever = null;
  }
}
