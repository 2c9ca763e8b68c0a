/*
 * Copies five row views out of a list_item_friend_new row into a FriendNewAdapter.ViewHolder and
 * clears them again. inject finds each id with findRequiredView and casts the view to its field's
 * type, and reset nulls the same five fields.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class FriendNewAdapter$ViewHolder$$ViewInjector<T extends FriendNewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * castView casts btn1 to the declared field type, which is Button for statusTv, so the layout's
   * btn1 must be a Button; a missing id makes findRequiredView throw.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image1, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.text1, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.text1, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'name1Tv'");
    target.name1Tv = finder.castView(view, R.id.text_name, "field 'name1Tv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'remarkTv'");
    target.remarkTv = finder.castView(view, R.id.text2, "field 'remarkTv'");
    view = finder.findRequiredView(source, R.id.btn1, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.btn1, "field 'statusTv'");
  }

  /**
   * After this the holder keeps no references to the row's views.
   */
  @Override public void reset(T target) {
    target.imageView = null;
    target.nameTv = null;
    target.name1Tv = null;
    target.remarkTv = null;
    target.statusTv = null;
  }
}
