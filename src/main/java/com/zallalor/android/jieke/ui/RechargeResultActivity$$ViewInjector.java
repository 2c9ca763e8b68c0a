/*
 * Connects RechargeResultActivity to its layout: inject looks up text1 and text2 as required views
 * and casts them to TextView into mUpTv and mDownTv. reset nulls both references.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class RechargeResultActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.RechargeResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'mUpTv'");
    target.mUpTv = (TextView) finder.castView(view, R.id.text1, "field 'mUpTv'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mDownTv'");
    target.mDownTv = (TextView) finder.castView(view, R.id.text2, "field 'mDownTv'");
  }

  @Override public void reset(T target) {
    target.mUpTv = null;
    target.mDownTv = null;
  }
}
