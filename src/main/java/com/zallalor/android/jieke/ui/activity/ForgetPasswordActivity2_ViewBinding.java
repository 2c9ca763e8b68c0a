/*
 * Binds ForgetPasswordActivity2's two password fields from the layout and clears them again in
 * unbind. The completion button is wired in the activity, so no click listener is held here.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class ForgetPasswordActivity2_ViewBinding implements Unbinder {
  private ForgetPasswordActivity2 target;

  @UiThread
  public ForgetPasswordActivity2_ViewBinding(ForgetPasswordActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity2_ViewBinding(ForgetPasswordActivity2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an EditText.
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.edit_2, "field 'editText2'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity2 target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText1 = null;
    target.editText2 = null;
  }
}
