/*
 * Fills the four view fields of a ChatNewFriendAdapter.ViewHolder from a row view by resource id,
 * and clears them in unbind. Each lookup casts the found view to its field's type. unbind nulls
 * the fields and forgets the holder, so it may run only once.
 */
package com.zallalor.android.jieke.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class ChatNewFriendAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and a later unbind then throws.
   */
  private ChatNewFriendAdapter.ViewHolder target;

  @UiThread
  public ChatNewFriendAdapter$ViewHolder_ViewBinding(ChatNewFriendAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name labels ButterKnife's error when a required view is absent or mistyped.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'textView3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatNewFriendAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
  }
}
