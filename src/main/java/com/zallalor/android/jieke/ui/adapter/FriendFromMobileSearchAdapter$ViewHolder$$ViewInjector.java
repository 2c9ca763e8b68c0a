/*
 * Copies five row views out of a list_item_friend_search row into a
 * FriendFromMobileSearchAdapter.ViewHolder and clears them again. inject looks up each id with
 * findRequiredView and casts the view to the holder field's type, and reset nulls the same five
 * fields.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class FriendFromMobileSearchAdapter$ViewHolder$$ViewInjector<T extends FriendFromMobileSearchAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a row layout that lacks image1, text1, text_name, text2 or btn1
   * makes findRequiredView throw, with the quoted field name in the message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image1, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.text1, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.text1, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'name1Tv'");
    target.name1Tv = finder.castView(view, R.id.text_name, "field 'name1Tv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.text2, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.btn1, "field 'statusBtn'");
    target.statusBtn = finder.castView(view, R.id.btn1, "field 'statusBtn'");
  }

  /**
   * After this the holder keeps no references to the row's views.
   */
  @Override public void reset(T target) {
    target.imageView = null;
    target.nameTv = null;
    target.name1Tv = null;
    target.phoneTv = null;
    target.statusBtn = null;
  }
}
