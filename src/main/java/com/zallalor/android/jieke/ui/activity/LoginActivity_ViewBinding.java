/*
 * Binds LoginActivity's views and click handlers. Each required view is looked up by id under a
 * root view, stored into the activity's fields, and the clickable ones get debouncing listeners
 * that call the activity's methods. The clickable views are also kept here so unbind() can remove
 * their listeners, and unbind() clears the activity fields it filled.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.MyGridView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View forgotPwdView;

  private View text2View;

  private View loginBtnView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With only the activity given, its window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The required lookups fail when the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.text_account, "field 'accountTv'", EditText.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.text_password, "field 'passwordTv'", EditText.class);
    View view;
    // text_1 is both a field and a click target, so it is found once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.text_1, "field 'textView1' and method 'onForgotPwdClick'");
    target.textView1 = Utils.castView(view, R.id.text_1, "field 'textView1'", TextView.class);
    forgotPwdView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPwdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_2, "field 'textView2' and method 'onText2Click'");
    target.textView2 = Utils.castView(view, R.id.text_2, "field 'textView2'", TextView.class);
    text2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onText2Click();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", MyGridView.class);
    // btn_login has no field in the activity; it is held here only so unbind() can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'loginBtnClick'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag, so a second unbind() throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountTv = null;
    target.passwordTv = null;
    target.textView1 = null;
    target.textView2 = null;
    target.gridView = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    forgotPwdView.setOnClickListener(null);
    forgotPwdView = null;
    text2View.setOnClickListener(null);
    text2View = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
