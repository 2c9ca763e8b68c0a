/*
 * Binds the friend request screen's text field (edit_1) and clear icon (image_1) into its fields,
 * and routes clicks on the icon through a DebouncingOnClickListener to onImageView1Click. unbind
 * nulls those fields and removes the click listener, and calling it a second time throws
 * IllegalStateException.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class ChatFriendApplyActivity_ViewBinding implements Unbinder {
  private ChatFriendApplyActivity target;

  /**
   * Holds the clicked view so that unbind can remove its listener.
   */
  private View view2131296421;

  @UiThread
  public ChatFriendApplyActivity_ViewBinding(ChatFriendApplyActivity target) {
    // Looks views up in the window's decor view, so setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatFriendApplyActivity_ViewBinding(final ChatFriendApplyActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_1, "field 'imageView' and method 'onImageView1Click'");
    target.imageView = Utils.castView(view, R.id.image_1, "field 'imageView'", ImageView.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageView1Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFriendApplyActivity target = this.target;
    // target is nulled on the first call, which makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.imageView = null;

    view2131296421.setOnClickListener(null);
    view2131296421 = null;
  }
}
