/*
 * Looks up the ChatGroupInfoActivity views by id, assigns them to its fields, and connects the
 * btn_ok and text_5 taps to onOkBtnClick and onTextView5Click. ButterKnife's findRequired* helpers
 * throw if a view is missing or has the wrong type. DebouncingOnClickListener ignores rapid repeat
 * taps. unbind reverses all of this and may run only once.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.MyGridView;

public class ChatGroupInfoActivity_ViewBinding implements Unbinder {
  private ChatGroupInfoActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View okBtnView;

  /**
   * text_5 has no field in the activity, so this reference is the only handle for removing its
   * listener.
   */
  private View textView5View;

  @UiThread
  public ChatGroupInfoActivity_ViewBinding(ChatGroupInfoActivity target) {
    // Binds against the window's decor view, so every id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatGroupInfoActivity_ViewBinding(final ChatGroupInfoActivity target, View source) {
    this.target = target;

    View view;
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'imageView3'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.text_4, "field 'textView4'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", MyGridView.class);
    // The same btn_ok view serves as both the okBtn field and the click target.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'okBtn' and method 'onOkBtnClick'");
    target.okBtn = Utils.castView(view, R.id.btn_ok, "field 'okBtn'", TextView.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_5, "method 'onTextView5Click'");
    textView5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextView5Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupInfoActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so any later call hits the check above.
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.gridView = null;
    target.okBtn = null;

    // Removes the listeners so the views no longer call back into the activity.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    textView5View.setOnClickListener(null);
    textView5View = null;
  }
}
