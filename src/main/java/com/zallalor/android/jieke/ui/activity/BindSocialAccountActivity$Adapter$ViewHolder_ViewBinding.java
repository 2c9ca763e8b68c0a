/*
 * Wires one bind-social-account row into its ViewHolder. The constructor looks up the image and
 * two text views by id and stores them in the holder's fields. unbind clears those fields and
 * drops the holder reference, so a second unbind throws IllegalStateException.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class BindSocialAccountActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private BindSocialAccountActivity.Adapter.ViewHolder target;

  @UiThread
  public BindSocialAccountActivity$Adapter$ViewHolder_ViewBinding(
      BindSocialAccountActivity.Adapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in its message.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView1'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'textView2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindSocialAccountActivity.Adapter.ViewHolder target = this.target;
    // The target is nulled before the fields so that a repeated unbind trips this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView1 = null;
    target.textView1 = null;
    target.textView2 = null;
  }
}
