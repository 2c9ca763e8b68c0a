/*
 * Binds ResetPasswordActivity0's views to its fields and click handlers. inject looks up each
 * required view by id in the source and casts it into the target's field. It then attaches
 * debounced click listeners that call getAuthCode and doNext. reset clears the three view fields
 * so the target stops referencing those views.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class ResetPasswordActivity0$$ViewInjector<T extends com.zallalor.android.jieke.ui.ResetPasswordActivity0> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mUsernameInput'");
    target.mUsernameInput = finder.castView(view, R.id.edit_text1, "field 'mUsernameInput'");
    view = finder.findRequiredView(source, R.id.edit_text2, "field 'mAuthCodeInput'");
    target.mAuthCodeInput = finder.castView(view, R.id.edit_text2, "field 'mAuthCodeInput'");
    // One lookup of btn_verify_code serves both the mGetAuthCodeButton field and the getAuthCode
    // listener. btn_next below has no field and only receives the doNext listener.
    view = finder.findRequiredView(source, R.id.btn_verify_code, "field 'mGetAuthCodeButton' and method 'getAuthCode'");
    target.mGetAuthCodeButton = finder.castView(view, R.id.btn_verify_code, "field 'mGetAuthCodeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getAuthCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'doNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doNext();
        }
      });
  }

  /**
   * Only fields are cleared here; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.mUsernameInput = null;
    target.mAuthCodeInput = null;
    target.mGetAuthCodeButton = null;
  }
}
