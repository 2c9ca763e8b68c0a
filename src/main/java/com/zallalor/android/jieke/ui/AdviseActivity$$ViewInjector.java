/*
 * Binds edit_text1 to AdviseActivity.mContentEt and routes btn_submit clicks, debounced, to
 * doSubmit; reset clears that one field. Both lookups are required, so the layout must contain
 * both ids.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class AdviseActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.AdviseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.edit_text1, "field 'mContentEt'");
    // The submit button gets only a listener and no field.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'doSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doSubmit();
        }
      });
  }

  @Override public void reset(T target) {
    target.mContentEt = null;
  }
}
