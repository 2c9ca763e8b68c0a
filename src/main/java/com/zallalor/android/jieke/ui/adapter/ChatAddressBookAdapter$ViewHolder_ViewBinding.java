/*
 * Fills the four view fields of a ChatAddressBookAdapter.ViewHolder from a row view, and later
 * clears them. The constructor finds each child of source by resource id, casts it to the field's
 * type and stores it on the holder. unbind nulls those fields and drops the holder, so it works
 * once per binding.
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

public class ChatAddressBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind call is detected
   * and rejected.
   */
  private ChatAddressBookAdapter.ViewHolder target;

  @UiThread
  public ChatAddressBookAdapter$ViewHolder_ViewBinding(ChatAddressBookAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is the label ButterKnife uses in its error if a view is missing or of
    // the wrong type.
    target.sortTv = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sortTv'", TextView.class);
    target.badgeView = Utils.findRequiredViewAsType(source, R.id.badgeview, "field 'badgeView'", BadgeView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAddressBookAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortTv = null;
    target.badgeView = null;
    target.imageView = null;
    target.textView = null;
  }
}
