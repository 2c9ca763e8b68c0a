/*
 * Wires the sex-choice screen to its activity. Inject looks up the two option views, failing if
 * either is absent, and gives each one a debounced click listener. Tapping layout1 calls
 * doSubmitSex1, and tapping layout2 calls doSubmitSex0.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class ProfileEditSexActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.ProfileEditSexActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout1, "method 'doSubmitSex1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doSubmitSex1();
        }
      });
    view = finder.findRequiredView(source, R.id.layout2, "method 'doSubmitSex0'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doSubmitSex0();
        }
      });
  }

  /**
   * Nothing to clear here, because only listeners were set and no field of the target holds a
   * view.
   */
  @Override public void reset(T target) {
  }
}
