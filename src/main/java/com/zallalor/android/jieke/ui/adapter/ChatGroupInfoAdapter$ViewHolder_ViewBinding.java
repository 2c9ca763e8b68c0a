/*
 * Fills the three view fields of a ChatGroupInfoAdapter.ViewHolder from a row view, and clears
 * them again in unbind. Each child is found by resource id and cast to its field's type. unbind
 * nulls the fields and drops the holder, so a second call throws.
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
import com.github.lzyzsd.circleprogress.DonutProgress;

public class ChatGroupInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is nulled in unbind so a repeated unbind can be detected.
   */
  private ChatGroupInfoAdapter.ViewHolder target;

  @UiThread
  public ChatGroupInfoAdapter$ViewHolder_ViewBinding(ChatGroupInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string names the field for ButterKnife's error when the id is missing or the view type
    // differs.
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_pregress_1, "field 'donutProgress'", DonutProgress.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.donutProgress = null;
    target.imageView = null;
    target.textView = null;
  }
}
