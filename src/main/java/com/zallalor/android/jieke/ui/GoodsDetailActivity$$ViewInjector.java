/*
 * Connects GoodsDetailActivity's layout to the activity's fields and click handlers. inject looks
 * up each view by resource id in source, casts it to the field's type and stores it on the target.
 * Views that also have a handler get a click listener that calls the matching target method. reset
 * clears the stored view fields.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

/**
 * T is bounded by GoodsDetailActivity, so the same injector also serves subclasses that inherit
 * these package-visible fields and handler methods.
 */
public class GoodsDetailActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.GoodsDetailActivity> implements Injector<T> {
  /**
   * Runs in a fixed order, one pair of calls per id, and reuses the single local view for each
   * lookup. In this program source is the activity itself, because GoodsDetailActivity calls
   * ButterKnife.inject(this).
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that failure. castView fails the same way when the view's class does not match the
    // field type.
    view = finder.findRequiredView(source, R.id.radio_group1, "field 'mBuyTypeRg'");
    target.mBuyTypeRg = finder.castView(view, R.id.radio_group1, "field 'mBuyTypeRg'");
    view = finder.findRequiredView(source, R.id.radio_button11, "field 'mBuyType1Rb'");
    target.mBuyType1Rb = finder.castView(view, R.id.radio_button11, "field 'mBuyType1Rb'");
    view = finder.findRequiredView(source, R.id.radio_button12, "field 'mBuyType2Rb'");
    target.mBuyType2Rb = finder.castView(view, R.id.radio_button12, "field 'mBuyType2Rb'");
    view = finder.findRequiredView(source, R.id.radio_group2, "field 'mSendTypeRg'");
    target.mSendTypeRg = finder.castView(view, R.id.radio_group2, "field 'mSendTypeRg'");
    // radio_button21 is both a field and a click target, so its description names both. The view
    // found here is reused for the listener below.
    view = finder.findRequiredView(source, R.id.radio_button21, "field 'mSendType1Rb' and method 'do21Checked'");
    target.mSendType1Rb = finder.castView(view, R.id.radio_button21, "field 'mSendType1Rb'");
    // ButterKnife's DebouncingOnClickListener drops a click that comes too soon after another, so
    // a double tap does not start the store picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.do21Checked();
        }
      });
    view = finder.findRequiredView(source, R.id.radio_button22, "field 'mSendType2Rb' and method 'do22Checked'");
    target.mSendType2Rb = finder.castView(view, R.id.radio_button22, "field 'mSendType2Rb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.do22Checked();
        }
      });
    view = finder.findRequiredView(source, R.id.sendName, "field 'mSendNameTv'");
    target.mSendNameTv = finder.castView(view, R.id.sendName, "field 'mSendNameTv'");
    view = finder.findRequiredView(source, R.id.sendPhone, "field 'mSendPhoneTv'");
    target.mSendPhoneTv = finder.castView(view, R.id.sendPhone, "field 'mSendPhoneTv'");
    view = finder.findRequiredView(source, R.id.sendAddress, "field 'mSendAddressTv'");
    target.mSendAddressTv = finder.castView(view, R.id.sendAddress, "field 'mSendAddressTv'");
    view = finder.findRequiredView(source, R.id.goods_count, "field 'mGoodsCountTv'");
    target.mGoodsCountTv = finder.castView(view, R.id.goods_count, "field 'mGoodsCountTv'");
    view = finder.findRequiredView(source, R.id.goods_total, "field 'mGoodsTotalTv'");
    target.mGoodsTotalTv = finder.castView(view, R.id.goods_total, "field 'mGoodsTotalTv'");
    view = finder.findRequiredView(source, R.id.image1, "field 'mGoodsPhotoIv'");
    target.mGoodsPhotoIv = finder.castView(view, R.id.image1, "field 'mGoodsPhotoIv'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mGoodsNameTv'");
    target.mGoodsNameTv = finder.castView(view, R.id.text1, "field 'mGoodsNameTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mSendTypeNameTv'");
    target.mSendTypeNameTv = finder.castView(view, R.id.text2, "field 'mSendTypeNameTv'");
    view = finder.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
    target.mLayout1 = finder.castView(view, R.id.layout1, "field 'mLayout1'");
    // The minus, plus and confirm buttons are looked up only to attach handlers. None of them is
    // stored in a field.
    view = finder.findRequiredView(source, R.id.btn_minus, "method 'doMinus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.doMinus();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_plus, "method 'doPlus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.doPlus();
        }
      });
    view = finder.findRequiredView(source, R.id.button1, "method 'doConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.doConfirm();
        }
      });
  }

  /**
   * Sets all fifteen view fields to null so the target no longer references the views. The click
   * listeners attached in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mBuyTypeRg = null;
    target.mBuyType1Rb = null;
    target.mBuyType2Rb = null;
    target.mSendTypeRg = null;
    target.mSendType1Rb = null;
    target.mSendType2Rb = null;
    target.mSendNameTv = null;
    target.mSendPhoneTv = null;
    target.mSendAddressTv = null;
    target.mGoodsCountTv = null;
    target.mGoodsTotalTv = null;
    target.mGoodsPhotoIv = null;
    target.mGoodsNameTv = null;
    target.mSendTypeNameTv = null;
    target.mLayout1 = null;
  }
}
