/*
 * Binds the order-submit layout's views to an OrderSubmitActivity's fields and attaches two click
 * handlers, using ButterKnife's finder. inject needs the activity's content view to be in place,
 * because every lookup is required and the activity reads these fields right after the call. reset
 * clears the same thirteen fields but leaves the listeners on their views.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class OrderSubmitActivity$$ViewInjector<T extends OrderSubmitActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required and then cast to the target field's declared type. The
   * description string names the field or method, so a failed lookup or cast reports which binding
   * broke.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image1, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.text1, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.radioGroup1, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radioGroup1, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.button2, "field 'mRadioButton1'");
    target.mRadioButton1 = finder.castView(view, R.id.button2, "field 'mRadioButton1'");
    view = finder.findRequiredView(source, R.id.button3, "field 'mRadioButton2'");
    target.mRadioButton2 = finder.castView(view, R.id.button3, "field 'mRadioButton2'");
    view = finder.findRequiredView(source, R.id.input_game, "field 'mGameEDV'");
    target.mGameEDV = finder.castView(view, R.id.input_game, "field 'mGameEDV'");
    view = finder.findRequiredView(source, R.id.input_store, "field 'mStoreEDV'");
    target.mStoreEDV = finder.castView(view, R.id.input_store, "field 'mStoreEDV'");
    // text_time is bound twice, as the mTimeTv field and as the click source for showDatePicker,
    // so the same view reference also receives the listener.
    view = finder.findRequiredView(source, R.id.text_time, "field 'mTimeTv' and method 'showDatePicker'");
    target.mTimeTv = finder.castView(view, R.id.text_time, "field 'mTimeTv'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap opens one
    // date picker.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showDatePicker();
        }
      });
    view = finder.findRequiredView(source, R.id.unit_click_area, "field 'mUnitArea'");
    target.mUnitArea = finder.castView(view, R.id.unit_click_area, "field 'mUnitArea'");
    view = finder.findRequiredView(source, R.id.text_unit, "field 'mUnitTextView'");
    target.mUnitTextView = finder.castView(view, R.id.text_unit, "field 'mUnitTextView'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.text_price, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.text_total_price, "field 'mTotalPriceTv'");
    target.mTotalPriceTv = finder.castView(view, R.id.text_total_price, "field 'mTotalPriceTv'");
    view = finder.findRequiredView(source, R.id.text_cellphone, "field 'mCellphoneEt'");
    target.mCellphoneEt = finder.castView(view, R.id.text_cellphone, "field 'mCellphoneEt'");
    // button1 gets no field, only a click binding to submit. It is debounced the same way, so a
    // double tap does not run validation twice.
    view = finder.findRequiredView(source, R.id.button1, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
  }

  /**
   * Only the fields set in inject are nulled; the click listeners on text_time and button1 stay
   * attached.
   */
  @Override public void reset(T target) {
    target.mImageView = null;
    target.mNameTv = null;
    target.mRadioGroup = null;
    target.mRadioButton1 = null;
    target.mRadioButton2 = null;
    target.mGameEDV = null;
    target.mStoreEDV = null;
    target.mTimeTv = null;
    target.mUnitArea = null;
    target.mUnitTextView = null;
    target.mPriceTv = null;
    target.mTotalPriceTv = null;
    target.mCellphoneEt = null;
  }
}
