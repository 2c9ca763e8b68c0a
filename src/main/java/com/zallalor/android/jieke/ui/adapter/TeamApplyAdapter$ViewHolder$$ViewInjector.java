/*
 * Binds each TextView and ImageView field of a TeamApplyAdapter.ViewHolder to its view in an
 * inflated row, and clears those fields again. inject looks up each id through the Finder, casts
 * the view to the field's type and assigns it. reset nulls the same twelve fields. The holder's
 * constructor calls ButterKnife.inject, so every field is set before getView reads it.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class TeamApplyAdapter$ViewHolder$$ViewInjector<T extends TeamApplyAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every id is required. findRequiredView fails with the quoted field description when the id is
   * absent from source, and castView fails when the view found is not the field's type. The row
   * layout must therefore contain all of text1 to text10, image1 and ib_reply.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'nicknameTv'");
    target.nicknameTv = (TextView) finder.castView(view, R.id.text1, "field 'nicknameTv'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'idCardTv'");
    target.idCardTv = (TextView) finder.castView(view, R.id.text2, "field 'idCardTv'");
    view = (View) finder.findRequiredView(source, R.id.text3, "field 'phoneTv'");
    target.phoneTv = (TextView) finder.castView(view, R.id.text3, "field 'phoneTv'");
    view = (View) finder.findRequiredView(source, R.id.text4, "field 'qqTv'");
    target.qqTv = (TextView) finder.castView(view, R.id.text4, "field 'qqTv'");
    view = (View) finder.findRequiredView(source, R.id.text5, "field 'adeptTv'");
    target.adeptTv = (TextView) finder.castView(view, R.id.text5, "field 'adeptTv'");
    view = (View) finder.findRequiredView(source, R.id.text6, "field 'rankTv'");
    target.rankTv = (TextView) finder.castView(view, R.id.text6, "field 'rankTv'");
    view = (View) finder.findRequiredView(source, R.id.text7, "field 'remarkTv'");
    target.remarkTv = (TextView) finder.castView(view, R.id.text7, "field 'remarkTv'");
    // rejectIb and agreeIb are cast to TextView, matching their declared type in the holder.
    view = (View) finder.findRequiredView(source, R.id.text8, "field 'rejectIb'");
    target.rejectIb = (TextView) finder.castView(view, R.id.text8, "field 'rejectIb'");
    view = (View) finder.findRequiredView(source, R.id.text9, "field 'agreeIb'");
    target.agreeIb = (TextView) finder.castView(view, R.id.text9, "field 'agreeIb'");
    view = (View) finder.findRequiredView(source, R.id.text10, "field 'applyTimeTv'");
    target.applyTimeTv = (TextView) finder.castView(view, R.id.text10, "field 'applyTimeTv'");
    view = (View) finder.findRequiredView(source, R.id.image1, "field 'headimgIv'");
    target.headimgIv = (ImageView) finder.castView(view, R.id.image1, "field 'headimgIv'");
    view = (View) finder.findRequiredView(source, R.id.ib_reply, "field 'replyBtn'");
    target.replyBtn = (TextView) finder.castView(view, R.id.ib_reply, "field 'replyBtn'");
  }

  /**
   * Sets the same twelve fields back to null so the holder keeps no references to the row's views.
   */
  @Override public void reset(T target) {
    target.nicknameTv = null;
    target.idCardTv = null;
    target.phoneTv = null;
    target.qqTv = null;
    target.adeptTv = null;
    target.rankTv = null;
    target.remarkTv = null;
    target.rejectIb = null;
    target.agreeIb = null;
    target.applyTimeTv = null;
    target.headimgIv = null;
    target.replyBtn = null;
  }
}
