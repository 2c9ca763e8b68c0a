/*
 * Binds FriendInfoActivity's annotated views by id after its layout is set. Each findRequiredView
 * fails with the quoted field or method name when the view is missing. inject also wires
 * btn_accusation to toAccusation through a debouncing click listener, and reset nulls every bound
 * field.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class FriendInfoActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.FriendInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.image1, "field 'photoImage'");
    target.photoImage = (ImageView) finder.castView(view, R.id.image1, "field 'photoImage'");
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'aliasTv'");
    target.aliasTv = (TextView) finder.castView(view, R.id.text1, "field 'aliasTv'");
    view = (View) finder.findRequiredView(source, R.id.text5, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.text5, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.text_name, "field 'name1Tv'");
    target.name1Tv = (TextView) finder.castView(view, R.id.text_name, "field 'name1Tv'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'vipTypeTv'");
    target.vipTypeTv = (TextView) finder.castView(view, R.id.text2, "field 'vipTypeTv'");
    view = (View) finder.findRequiredView(source, R.id.text3, "field 'areaTv'");
    target.areaTv = (TextView) finder.castView(view, R.id.text3, "field 'areaTv'");
    view = (View) finder.findRequiredView(source, R.id.text4, "field 'storeTv'");
    target.storeTv = (TextView) finder.castView(view, R.id.text4, "field 'storeTv'");
    view = (View) finder.findRequiredView(source, R.id.send_message, "field 'mSendMessage'");
    target.mSendMessage = (TextView) finder.castView(view, R.id.send_message, "field 'mSendMessage'");
    view = (View) finder.findRequiredView(source, R.id.remark_layout, "field 'remarkView'");
    // remark_layout is stored as a plain View, so no cast is needed.
    target.remarkView = view;
    // The accusation button is not kept in a field, so reset has nothing to clear for it; its
    // listener stays attached.
    view = (View) finder.findRequiredView(source, R.id.btn_accusation, "method 'toAccusation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toAccusation();
        }
      });
  }

  @Override public void reset(T target) {
    target.photoImage = null;
    target.aliasTv = null;
    target.nameTv = null;
    target.name1Tv = null;
    target.vipTypeTv = null;
    target.areaTv = null;
    target.storeTv = null;
    target.mSendMessage = null;
    target.remarkView = null;
  }
}
