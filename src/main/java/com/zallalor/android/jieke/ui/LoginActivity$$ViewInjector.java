/*
 * Binds LoginActivity to its views: the two input fields are found by id in source and assigned,
 * and the login, register and password-reset buttons get click handlers that call the matching
 * methods. inject must run before the target's fields are used, and reset clears the field
 * references.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class LoginActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from source.
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mUserInput'");
    target.mUserInput = finder.castView(view, R.id.edit_text1, "field 'mUserInput'");
    view = finder.findRequiredView(source, R.id.edit_text2, "field 'mPasswordInput'");
    target.mPasswordInput = finder.castView(view, R.id.edit_text2, "field 'mPasswordInput'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    // Debounced listeners collapse rapid repeat taps, so one burst of taps calls login once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'gotoRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoRegister();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_forget_pwd, "method 'retrievePassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.retrievePassword();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mUserInput = null;
    target.mPasswordInput = null;
  }
}
