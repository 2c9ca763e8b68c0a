/*
 * Binds the order detail screen's views to MallOrderDetailActivity fields and wires its contact
 * button, and undoes the binding. inject looks up each view by id in the source, casts it and
 * stores it on the target. It then attaches a click handler to the contact button that calls
 * doCall. reset sets every field that inject filled back to null.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

/**
 * Its type parameter lets the same binder serve MallOrderDetailActivity and any subclass of it.
 */
public class MallOrderDetailActivity$$ViewInjector<T extends MallOrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call throws if the id is missing from the source, and castView throws if
   * the view has the wrong type; the quoted field name goes into that error message. So a layout
   * without one of these ids fails here, not later with a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'mStatusTopTv'");
    target.mStatusTopTv = (TextView) finder.castView(view, R.id.text1, "field 'mStatusTopTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mContactNameTv'");
    target.mContactNameTv = (TextView) finder.castView(view, R.id.text2, "field 'mContactNameTv'");
    view = finder.findRequiredView(source, R.id.text3, "field 'mContactTelTv'");
    target.mContactTelTv = (TextView) finder.castView(view, R.id.text3, "field 'mContactTelTv'");
    view = finder.findRequiredView(source, R.id.text4, "field 'mTimeTv'");
    target.mTimeTv = (TextView) finder.castView(view, R.id.text4, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.text5, "field 'mSendTypeTv'");
    target.mSendTypeTv = (TextView) finder.castView(view, R.id.text5, "field 'mSendTypeTv'");
    view = finder.findRequiredView(source, R.id.text6, "field 'mStatusTv'");
    target.mStatusTv = (TextView) finder.castView(view, R.id.text6, "field 'mStatusTv'");
    view = finder.findRequiredView(source, R.id.text7, "field 'mGoodsName'");
    target.mGoodsName = (TextView) finder.castView(view, R.id.text7, "field 'mGoodsName'");
    view = finder.findRequiredView(source, R.id.text8, "field 'mAddressDetailTv'");
    target.mAddressDetailTv = (TextView) finder.castView(view, R.id.text8, "field 'mAddressDetailTv'");
    view = finder.findRequiredView(source, R.id.text9, "field 'mGoodsPriceTv'");
    target.mGoodsPriceTv = (TextView) finder.castView(view, R.id.text9, "field 'mGoodsPriceTv'");
    view = finder.findRequiredView(source, R.id.text10, "field 'mCountTv1'");
    target.mCountTv1 = (TextView) finder.castView(view, R.id.text10, "field 'mCountTv1'");
    view = finder.findRequiredView(source, R.id.text11, "field 'mCountTv2'");
    target.mCountTv2 = (TextView) finder.castView(view, R.id.text11, "field 'mCountTv2'");
    view = finder.findRequiredView(source, R.id.text12, "field 'mTotalTv'");
    target.mTotalTv = (TextView) finder.castView(view, R.id.text12, "field 'mTotalTv'");
    view = finder.findRequiredView(source, R.id.image1, "field 'mPhotoIv'");
    target.mPhotoIv = (ImageView) finder.castView(view, R.id.image1, "field 'mPhotoIv'");
    // The contact button fills a field and also takes a click handler, so its description names
    // both for the error message.
    view = finder.findRequiredView(source, R.id.btn_contact, "field 'mContactBtn' and method 'doCall'");
    target.mContactBtn = (TextView) finder.castView(view, R.id.btn_contact, "field 'mContactBtn'");
    // DebouncingOnClickListener ignores quick repeat taps, so one burst of taps opens the dial
    // dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doCall();
      }
    });
  }

  /**
   * Dropping the references here stops the target from holding on to views after they are torn
   * down.
   */
  @Override public void reset(T target) {
    target.mStatusTopTv = null;
    target.mContactNameTv = null;
    target.mContactTelTv = null;
    target.mTimeTv = null;
    target.mSendTypeTv = null;
    target.mStatusTv = null;
    target.mGoodsName = null;
    target.mAddressDetailTv = null;
    target.mGoodsPriceTv = null;
    target.mCountTv1 = null;
    target.mCountTv2 = null;
    target.mTotalTv = null;
    target.mPhotoIv = null;
    target.mContactBtn = null;
  }
}
