/*
 * Connects JLMemberBindingActivity's annotated fields and click handlers to the views in its
 * layout, and undoes that on unbind. The constructor looks up each id under the source view,
 * assigns the three view fields, and attaches debouncing click listeners that call
 * onTextViewClick, onOkBtnClick and onCancelBtnClick. The clicked views are kept in fields so
 * unbind can remove their listeners.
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

public class JLMemberBindingActivity_ViewBinding implements Unbinder {
  private JLMemberBindingActivity target;

  private View view2131296651;

  private View view2131296312;

  private View view2131296306;

  @UiThread
  public JLMemberBindingActivity_ViewBinding(JLMemberBindingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JLMemberBindingActivity_ViewBinding(final JLMemberBindingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the string names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.text_1, "field 'textView' and method 'onTextViewClick'");
    target.textView = Utils.castView(view, R.id.text_1, "field 'textView'", TextView.class);
    view2131296651 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextViewClick();
      }
    });
    // These two views have no click handler, so only the field is assigned and no view reference
    // is kept.
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.edit_2, "field 'editText2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkBtnClick'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelBtnClick'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JLMemberBindingActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.editText1 = null;
    target.editText2 = null;

    // Removing the listeners drops the references to the activity held by the anonymous listener
    // classes.
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
  }
}
