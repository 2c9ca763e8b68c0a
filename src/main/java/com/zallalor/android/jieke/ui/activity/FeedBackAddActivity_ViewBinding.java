/*
 * Connects FeedBackAddActivity's fields and its commit click to views found in the layout, and
 * undoes that in unbind. The one-argument constructor searches the window's decor view. The commit
 * button gets a debouncing listener that calls onCommitBtnClick. unbind can run only once; a
 * second call throws IllegalStateException.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.MyGridView;

public class FeedBackAddActivity_ViewBinding implements Unbinder {
  private FeedBackAddActivity target;

  /**
   * Kept only so unbind can remove the click listener set below and drop the view.
   */
  private View view2131296307;

  @UiThread
  public FeedBackAddActivity_ViewBinding(FeedBackAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackAddActivity_ViewBinding(final FeedBackAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'editText1'", EditText.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onCommitBtnClick'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the null check above and throw.
    this.target = null;

    target.editText1 = null;
    target.gridView = null;

    view2131296307.setOnClickListener(null);
    view2131296307 = null;
  }
}
