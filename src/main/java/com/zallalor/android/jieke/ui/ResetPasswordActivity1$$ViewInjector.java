/*
 * Binds ResetPasswordActivity1's two password fields by id and attaches a debounced click listener
 * on btn_confirm that calls doNext. reset clears the two field references.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class ResetPasswordActivity1$$ViewInjector<T extends com.zallalor.android.jieke.ui.ResetPasswordActivity1> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mPassword1Input'");
    target.mPassword1Input = finder.castView(view, R.id.edit_text1, "field 'mPassword1Input'");
    view = finder.findRequiredView(source, R.id.edit_text2, "field 'mPassword2Input'");
    target.mPassword2Input = finder.castView(view, R.id.edit_text2, "field 'mPassword2Input'");
    // btn_confirm gets no field, only the doNext listener, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'doNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doNext();
        }
      });
  }

  @Override public void reset(T target) {
    target.mPassword1Input = null;
    target.mPassword2Input = null;
  }
}
