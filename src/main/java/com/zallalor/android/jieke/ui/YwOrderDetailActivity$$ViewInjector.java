/*
 * Binds YwOrderDetailActivity's view fields to the views in its content view, matching each field
 * to a layout id, and routes taps on button1 to the activity's submit method. inject fills every
 * field and attaches the click listener, and reset clears the same thirteen fields. inject needs
 * the layout already set on the source, as onCreate does by calling setContentView before
 * ButterKnife.inject.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.SegmentedGroup;

// Generated code from Butter Knife. Do not modify!
public class YwOrderDetailActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.YwOrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is bound in two steps: findRequiredView looks the id up in source and fails if it
   * is absent, then castView checks the view's type. The quoted strings only name the field in
   * that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.image1, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mNameTv'");
    target.mNameTv = (TextView) finder.castView(view, R.id.text1, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mStateTv'");
    target.mStateTv = (TextView) finder.castView(view, R.id.text2, "field 'mStateTv'");
    view = finder.findRequiredView(source, R.id.text_game, "field 'mGameTv'");
    target.mGameTv = (TextView) finder.castView(view, R.id.text_game, "field 'mGameTv'");
    view = finder.findRequiredView(source, R.id.text_store, "field 'mStoreTv'");
    target.mStoreTv = (TextView) finder.castView(view, R.id.text_store, "field 'mStoreTv'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'mTimeTv'");
    target.mTimeTv = (TextView) finder.castView(view, R.id.text_time, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.text_unit, "field 'mUnitTv'");
    target.mUnitTv = (TextView) finder.castView(view, R.id.text_unit, "field 'mUnitTv'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'mPriceTv'");
    target.mPriceTv = (TextView) finder.castView(view, R.id.text_price, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.text_total_price, "field 'mTotalPriceTv'");
    target.mTotalPriceTv = (TextView) finder.castView(view, R.id.text_total_price, "field 'mTotalPriceTv'");
    view = finder.findRequiredView(source, R.id.text_remark, "field 'mRemarkTv'");
    target.mRemarkTv = (TextView) finder.castView(view, R.id.text_remark, "field 'mRemarkTv'");
    view = finder.findRequiredView(source, R.id.radioGroup1, "field 'mRadiogroup'");
    target.mRadiogroup = (SegmentedGroup) finder.castView(view, R.id.radioGroup1, "field 'mRadiogroup'");
    // button1 is both stored in mButton and given a click handler, so its message names the field
    // and the method.
    view = finder.findRequiredView(source, R.id.button1, "field 'mButton' and method 'submit'");
    target.mButton = (Button) finder.castView(view, R.id.button1, "field 'mButton'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so submit is not opened twice from a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.image_btn1, "field 'mCallBtn'");
    target.mCallBtn = (ImageButton) finder.castView(view, R.id.image_btn1, "field 'mCallBtn'");
  }

  /**
   * Nulls exactly the fields that inject set, so the activity no longer holds its views; the click
   * listener is not removed.
   */
  @Override public void reset(T target) {
    target.mImageView = null;
    target.mNameTv = null;
    target.mStateTv = null;
    target.mGameTv = null;
    target.mStoreTv = null;
    target.mTimeTv = null;
    target.mUnitTv = null;
    target.mPriceTv = null;
    target.mTotalPriceTv = null;
    target.mRemarkTv = null;
    target.mRadiogroup = null;
    target.mButton = null;
    target.mCallBtn = null;
  }
}
