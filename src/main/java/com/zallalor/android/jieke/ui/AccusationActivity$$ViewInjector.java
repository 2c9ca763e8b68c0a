/*
 * Binds AccusationActivity's text field to mContentEt and connects the submit button to doSubmit
 * through a debounced listener; reset nulls the field.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

@SuppressWarnings("unchecked")
public class AccusationActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.AccusationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if edit_text1 is missing from the layout.
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.edit_text1, "field 'mContentEt'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'doSubmit'");
    // The debounced listener drops rapid repeat taps, so one quick double tap sends one report.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doSubmit(
          );
        }
      });
  }

  @Override public void reset(T target) {
    target.mContentEt = null;
  }
}
