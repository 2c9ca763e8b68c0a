/*
 * Binds ForgetPasswordActivity1's two edit fields and textView1 from the layout, and sends
 * debounced btn_ok clicks to onLoginBtnClick. unbind clears those fields and the listener, and
 * throws on a second call. textView1's own click listener is set in the activity, not here.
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

public class ForgetPasswordActivity1_ViewBinding implements Unbinder {
  private ForgetPasswordActivity1 target;

  /**
   * Held only so unbind can remove the btn_ok listener and drop the view.
   */
  private View view2131296312;

  @UiThread
  public ForgetPasswordActivity1_ViewBinding(ForgetPasswordActivity1 target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity1_ViewBinding(final ForgetPasswordActivity1 target, View source) {
    this.target = target;

    View view;
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.edit_2, "field 'editText2'", EditText.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onLoginBtnClick'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity1 target = this.target;
    // target is set to null right after this, so the check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText1 = null;
    target.editText2 = null;
    target.textView1 = null;

    view2131296312.setOnClickListener(null);
    view2131296312 = null;
  }
}
