/*
 * Wires JLMemberRegisterActivity's four view fields and its two click handlers, onView1Click and
 * onLoginBtnClick, to the views in its layout, and clears them again in unbind. Each clicked view
 * is kept in a field so its listener can be removed later.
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

public class JLMemberRegisterActivity_ViewBinding implements Unbinder {
  private JLMemberRegisterActivity target;

  private View view2131296732;

  private View view2131296312;

  @UiThread
  public JLMemberRegisterActivity_ViewBinding(JLMemberRegisterActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JLMemberRegisterActivity_ViewBinding(final JLMemberRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, naming the field in
    // the message.
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.edit_2, "field 'editText2'", EditText.class);
    target.editText3 = Utils.findRequiredViewAsType(source, R.id.edit_3, "field 'editText3'", EditText.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_1, "method 'onView1Click'");
    view2131296732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onLoginBtnClick'");
    view2131296312 = view;
    // A debouncing listener, so a rapid second tap on the submit button does not run
    // onLoginBtnClick twice.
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
    JLMemberRegisterActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText1 = null;
    target.editText2 = null;
    target.editText3 = null;
    target.textView1 = null;

    // The listeners are removed before the view fields are cleared, since the fields are the only
    // way to reach those views.
    view2131296732.setOnClickListener(null);
    view2131296732 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
  }
}
