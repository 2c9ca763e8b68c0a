/*
 * Binds the views of AdviceActivity's layout to the activity's fields and wires three click
 * handlers. inject looks up each id in the source, which ButterKnife.inject(this) passes as the
 * activity itself. It casts each view to its field's type and stores it on the target, and reset
 * clears those same fields again. Every lookup is required, so inject must run after the layout is
 * set, or the first missing id throws.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class AdviceActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.AdviceActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs top to bottom with one reused view variable. The quoted description in each lookup names
   * the field or method, so a failed lookup or cast can report which binding broke.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // text1 becomes mStoreEDV, whose tag later carries the selected store id. The nine radio
    // buttons are bound alongside their three groups so the activity can check and query each
    // button directly.
    view = finder.findRequiredView(source, R.id.text1, "field 'mStoreEDV'");
    target.mStoreEDV = finder.castView(view, R.id.text1, "field 'mStoreEDV'");
    view = finder.findRequiredView(source, R.id.radio_group1, "field 'mRadioGroup1'");
    target.mRadioGroup1 = finder.castView(view, R.id.radio_group1, "field 'mRadioGroup1'");
    view = finder.findRequiredView(source, R.id.radio_group2, "field 'mRadioGroup2'");
    target.mRadioGroup2 = finder.castView(view, R.id.radio_group2, "field 'mRadioGroup2'");
    view = finder.findRequiredView(source, R.id.radio_group3, "field 'mRadioGroup3'");
    target.mRadioGroup3 = finder.castView(view, R.id.radio_group3, "field 'mRadioGroup3'");
    view = finder.findRequiredView(source, R.id.radio_button11, "field 'mRadioBtn11'");
    target.mRadioBtn11 = finder.castView(view, R.id.radio_button11, "field 'mRadioBtn11'");
    view = finder.findRequiredView(source, R.id.radio_button12, "field 'mRadioBtn12'");
    target.mRadioBtn12 = finder.castView(view, R.id.radio_button12, "field 'mRadioBtn12'");
    view = finder.findRequiredView(source, R.id.radio_button13, "field 'mRadioBtn13'");
    target.mRadioBtn13 = finder.castView(view, R.id.radio_button13, "field 'mRadioBtn13'");
    view = finder.findRequiredView(source, R.id.radio_button21, "field 'mRadioBtn21'");
    target.mRadioBtn21 = finder.castView(view, R.id.radio_button21, "field 'mRadioBtn21'");
    view = finder.findRequiredView(source, R.id.radio_button22, "field 'mRadioBtn22'");
    target.mRadioBtn22 = finder.castView(view, R.id.radio_button22, "field 'mRadioBtn22'");
    view = finder.findRequiredView(source, R.id.radio_button23, "field 'mRadioBtn23'");
    target.mRadioBtn23 = finder.castView(view, R.id.radio_button23, "field 'mRadioBtn23'");
    view = finder.findRequiredView(source, R.id.radio_button31, "field 'mRadioBtn31'");
    target.mRadioBtn31 = finder.castView(view, R.id.radio_button31, "field 'mRadioBtn31'");
    view = finder.findRequiredView(source, R.id.radio_button32, "field 'mRadioBtn32'");
    target.mRadioBtn32 = finder.castView(view, R.id.radio_button32, "field 'mRadioBtn32'");
    view = finder.findRequiredView(source, R.id.radio_button33, "field 'mRadioBtn33'");
    target.mRadioBtn33 = finder.castView(view, R.id.radio_button33, "field 'mRadioBtn33'");
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mCommentContentEt'");
    target.mCommentContentEt = finder.castView(view, R.id.edit_text1, "field 'mCommentContentEt'");
    // image1 is both a field and a click target, so its description names both. The same found
    // view is cast for the field and then given a listener.
    view = finder.findRequiredView(source, R.id.image1, "field 'mImgIb' and method 'chooseImage'");
    target.mImgIb = finder.castView(view, R.id.image1, "field 'mImgIb'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call the
    // target method twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.chooseImage();
        }
      });
    // layout1 and btn_submit have no field; only their listeners are set, and these call
    // toSelectStore and doSubmit on the target.
    view = finder.findRequiredView(source, R.id.layout1, "method 'toSelectStore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toSelectStore();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'doSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doSubmit();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned, releasing those view references. The click
   * listeners stay on the views and still refer to the target.
   */
  @Override public void reset(T target) {
    target.mStoreEDV = null;
    target.mRadioGroup1 = null;
    target.mRadioGroup2 = null;
    target.mRadioGroup3 = null;
    target.mRadioBtn11 = null;
    target.mRadioBtn12 = null;
    target.mRadioBtn13 = null;
    target.mRadioBtn21 = null;
    target.mRadioBtn22 = null;
    target.mRadioBtn23 = null;
    target.mRadioBtn31 = null;
    target.mRadioBtn32 = null;
    target.mRadioBtn33 = null;
    target.mCommentContentEt = null;
    target.mImgIb = null;
  }
}
