/*
 * Binds the six views of a message row into a MessageAdapter holder: a badge, a tip marker, an
 * image and three text views. unbind clears them again. Each lookup fails if its id is missing or
 * the view has another type, so the row layout must contain all six. unbind can run only once;
 * after it the target is null and another call throws.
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
import com.zallalor.android.jieke.widget.BadgeView;
import com.zallalor.android.jieke.widget.TipView;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as already cleared.
   */
  private MessageAdapter.ViewHolder target;

  @UiThread
  public MessageAdapter$ViewHolder_ViewBinding(MessageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.badgeView = Utils.findRequiredViewAsType(source, R.id.badgeview, "field 'badgeView'", BadgeView.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tipview, "field 'tipView'", TipView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'textView3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is reset, so the views can still be nulled
    // afterwards.
    MessageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badgeView = null;
    target.tipView = null;
    target.imageView = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
  }
}
