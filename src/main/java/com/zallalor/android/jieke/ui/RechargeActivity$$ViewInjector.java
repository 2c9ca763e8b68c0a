/*
 * Binds the recharge screen's views to fields of a RechargeActivity and wires the recharge
 * button's click to the activity's toRecharge method. Butter Knife calls inject when the activity
 * runs ButterKnife.inject(this). For each field it finds the view by id in the source, casts it to
 * the field's declared type and stores it on the target. reset nulls every field that inject set.
 * The price buttons get only their fields here; the activity attaches their click listener itself.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class RechargeActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.RechargeActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through the finder, so the same code serves any source the finder can search.
   * The description string names the field, and for the recharge button also the method, so a
   * failure message points at the binding that failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the source, so the
    // layout must contain every id listed below.
    view = finder.findRequiredView(source, R.id.layout_main, "field 'mLayoutMain'");
    target.mLayoutMain = finder.castView(view, R.id.layout_main, "field 'mLayoutMain'");
    view = finder.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
    target.mLayout1 = finder.castView(view, R.id.layout1, "field 'mLayout1'");
    view = finder.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
    target.mLayout2 = finder.castView(view, R.id.layout2, "field 'mLayout2'");
    view = finder.findRequiredView(source, R.id.layout3, "field 'mLayout3'");
    target.mLayout3 = finder.castView(view, R.id.layout3, "field 'mLayout3'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mJulyCardNoTv'");
    target.mJulyCardNoTv = finder.castView(view, R.id.text1, "field 'mJulyCardNoTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mJulyCardTypeTv'");
    target.mJulyCardTypeTv = finder.castView(view, R.id.text2, "field 'mJulyCardTypeTv'");
    view = finder.findRequiredView(source, R.id.text3, "field 'mLastStoreTv'");
    target.mLastStoreTv = finder.castView(view, R.id.text3, "field 'mLastStoreTv'");
    view = finder.findRequiredView(source, R.id.text31, "field 'mLastStoreFollowTv'");
    target.mLastStoreFollowTv = finder.castView(view, R.id.text31, "field 'mLastStoreFollowTv'");
    view = finder.findRequiredView(source, R.id.text4, "field 'mRechargeMoneyTv'");
    target.mRechargeMoneyTv = finder.castView(view, R.id.text4, "field 'mRechargeMoneyTv'");
    view = finder.findRequiredView(source, R.id.text5, "field 'mGiftMoneyTv'");
    target.mGiftMoneyTv = finder.castView(view, R.id.text5, "field 'mGiftMoneyTv'");
    view = finder.findRequiredView(source, R.id.text6, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.text6, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.price_1, "field 'mPrice30'");
    target.mPrice30 = finder.castView(view, R.id.price_1, "field 'mPrice30'");
    view = finder.findRequiredView(source, R.id.price_2, "field 'mPrice50'");
    target.mPrice50 = finder.castView(view, R.id.price_2, "field 'mPrice50'");
    view = finder.findRequiredView(source, R.id.price_3, "field 'mPrice100'");
    target.mPrice100 = finder.castView(view, R.id.price_3, "field 'mPrice100'");
    view = finder.findRequiredView(source, R.id.price_4, "field 'mPrice4'");
    target.mPrice4 = finder.castView(view, R.id.price_4, "field 'mPrice4'");
    view = finder.findRequiredView(source, R.id.price_5, "field 'mPrice5'");
    target.mPrice5 = finder.castView(view, R.id.price_5, "field 'mPrice5'");
    view = finder.findRequiredView(source, R.id.price_6, "field 'mPrice6'");
    target.mPrice6 = finder.castView(view, R.id.price_6, "field 'mPrice6'");
    view = finder.findRequiredView(source, R.id.price_7, "field 'mPrice7'");
    target.mPrice7 = finder.castView(view, R.id.price_7, "field 'mPrice7'");
    view = finder.findRequiredView(source, R.id.price_8, "field 'mPrice8'");
    target.mPrice8 = finder.castView(view, R.id.price_8, "field 'mPrice8'");
    view = finder.findRequiredView(source, R.id.price_9, "field 'mPrice9'");
    target.mPrice9 = finder.castView(view, R.id.price_9, "field 'mPrice9'");
    view = finder.findRequiredView(source, R.id.price_other, "field 'mPriceOther'");
    target.mPriceOther = finder.castView(view, R.id.price_other, "field 'mPriceOther'");
    // This id is bound twice: once as the mToRechargeBtn field and once as the click target for
    // toRecharge. That is why its description names both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'mToRechargeBtn' and method 'toRecharge'");
    target.mToRechargeBtn = finder.castView(view, R.id.btn_recharge, "field 'mToRechargeBtn'");
    // The listener is set on the looked-up view, which is the same object just stored in
    // mToRechargeBtn. DebouncingOnClickListener drops rapid repeat clicks before forwarding a
    // click to doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toRecharge();
        }
      });
  }

  /**
   * Clears exactly the fields that inject assigned, so the target no longer holds references to
   * the views. The click listener on the button is left in place.
   */
  @Override public void reset(T target) {
    target.mLayoutMain = null;
    target.mLayout1 = null;
    target.mLayout2 = null;
    target.mLayout3 = null;
    target.mJulyCardNoTv = null;
    target.mJulyCardTypeTv = null;
    target.mLastStoreTv = null;
    target.mLastStoreFollowTv = null;
    target.mRechargeMoneyTv = null;
    target.mGiftMoneyTv = null;
    target.mTitleTv = null;
    target.mPrice30 = null;
    target.mPrice50 = null;
    target.mPrice100 = null;
    target.mPrice4 = null;
    target.mPrice5 = null;
    target.mPrice6 = null;
    target.mPrice7 = null;
    target.mPrice8 = null;
    target.mPrice9 = null;
    target.mPriceOther = null;
    target.mToRechargeBtn = null;
  }
}
