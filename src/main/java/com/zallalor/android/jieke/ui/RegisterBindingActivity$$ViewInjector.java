/*
 * Wires RegisterBindingActivity to its layout by looking up three EditText inputs and assigning
 * them to its fields. It also attaches click listeners to the bind and cancel buttons that call
 * doBind and toCancel. reset clears the field references.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class RegisterBindingActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.RegisterBindingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView then casts the found view to the field's EditText type.
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mJulyCardNoInput'");
    target.mJulyCardNoInput = finder.castView(view, R.id.edit_text1, "field 'mJulyCardNoInput'");
    view = finder.findRequiredView(source, R.id.edit_text2, "field 'mIdCardInput'");
    target.mIdCardInput = finder.castView(view, R.id.edit_text2, "field 'mIdCardInput'");
    view = finder.findRequiredView(source, R.id.edit_text3, "field 'mPasswordInput'");
    target.mPasswordInput = finder.castView(view, R.id.edit_text3, "field 'mPasswordInput'");
    view = finder.findRequiredView(source, R.id.btn_bind, "method 'doBind'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap is
    // unlikely to start two bind tasks.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doBind();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'toCancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toCancel();
        }
      });
  }

  /**
   * Only the three fields are nulled here; the button listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.mJulyCardNoInput = null;
    target.mIdCardInput = null;
    target.mPasswordInput = null;
  }
}
