/*
 * Binds three password EditTexts of ResetPasswordActivity from its layout to its fields. It also
 * attaches a debounced click listener to the options-menu view that calls doSubmit. reset clears
 * the three field references.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class ResetPasswordActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.ResetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing, findRequiredView fails with the quoted field name, and castView casts
    // the view to EditText.
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mPassword1'");
    target.mPassword1 = finder.castView(view, R.id.edit_text1, "field 'mPassword1'");
    view = finder.findRequiredView(source, R.id.edit_text2, "field 'mPassword2'");
    target.mPassword2 = finder.castView(view, R.id.edit_text2, "field 'mPassword2'");
    view = finder.findRequiredView(source, R.id.edit_text3, "field 'mPassword3'");
    target.mPassword3 = finder.castView(view, R.id.edit_text3, "field 'mPassword3'");
    // The submit trigger is the view with id action_bar_options_menu, so that view must already be
    // in the layout when inject runs.
    view = finder.findRequiredView(source, R.id.action_bar_options_menu, "method 'doSubmit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doSubmit();
        }
      });
  }

  @Override public void reset(T target) {
    target.mPassword1 = null;
    target.mPassword2 = null;
    target.mPassword3 = null;
  }
}
