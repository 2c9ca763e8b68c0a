/*
 * Connects MyProfileActivity's layout to its fields and click handlers when ButterKnife.inject
 * runs. inject looks up seven views by id, casts each to ImageView or TextView and stores it in
 * the matching field. It then attaches a debouncing click listener to six layout rows, and each
 * listener calls the matching photo or navigation method on the activity. reset nulls the seven
 * view fields and leaves the listeners in place.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class MyProfileActivity$$ViewInjector<T extends MyProfileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, and the quoted description names
    // the field in that error; castView fails with the same text if the view has another type.
    view = finder.findRequiredView(source, R.id.image1, "field 'mHeadIv'");
    target.mHeadIv = (ImageView) finder.castView(view, R.id.image1, "field 'mHeadIv'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mNicknameTv'");
    target.mNicknameTv = (TextView) finder.castView(view, R.id.text1, "field 'mNicknameTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mJiekeNumTv'");
    target.mJiekeNumTv = (TextView) finder.castView(view, R.id.text2, "field 'mJiekeNumTv'");
    view = finder.findRequiredView(source, R.id.text3, "field 'mSignTv'");
    target.mSignTv = (TextView) finder.castView(view, R.id.text3, "field 'mSignTv'");
    view = finder.findRequiredView(source, R.id.text4, "field 'mJulyCardNumTv'");
    target.mJulyCardNumTv = (TextView) finder.castView(view, R.id.text4, "field 'mJulyCardNumTv'");
    view = finder.findRequiredView(source, R.id.text5, "field 'mSexTv'");
    target.mSexTv = (TextView) finder.castView(view, R.id.text5, "field 'mSexTv'");
    view = finder.findRequiredView(source, R.id.text6, "field 'mAddressTv'");
    target.mAddressTv = (TextView) finder.castView(view, R.id.text6, "field 'mAddressTv'");
    // Rows are bound by layout id, not by order: layout1 opens the photo action sheet, and
    // layout2, 4, 5, 6 and 7 start the nickname, sign, card, sex and address screens.
    view = finder.findRequiredView(source, R.id.layout1, "method 'doModifyHeadImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.doModifyHeadImg();
        }
      });
    view = finder.findRequiredView(source, R.id.layout2, "method 'toModifyNickname'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toModifyNickname();
        }
      });
    view = finder.findRequiredView(source, R.id.layout4, "method 'toModifySign'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toModifySign();
        }
      });
    view = finder.findRequiredView(source, R.id.layout5, "method 'toChangeJulyCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toChangeJulyCard();
        }
      });
    view = finder.findRequiredView(source, R.id.layout6, "method 'toModifySex'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toModifySex();
        }
      });
    view = finder.findRequiredView(source, R.id.layout7, "method 'toMyAddressList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toMyAddressList();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mHeadIv = null;
    target.mNicknameTv = null;
    target.mJiekeNumTv = null;
    target.mSignTv = null;
    target.mJulyCardNumTv = null;
    target.mSexTv = null;
    target.mAddressTv = null;
  }
}
