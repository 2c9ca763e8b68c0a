package com.zallalor.android.jieke.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.ToggleButton;

/**
 * Fills the text, icon and toggle fields of a ChatSettingAdapter.ViewHolder by resource id, and
 * clears them in unbind. Each found view is cast to its field's type. unbind nulls the fields and
 * drops the holder, so only the first call succeeds.
 */
public class ChatSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, and a second unbind then throws.
   */
  private ChatSettingAdapter.ViewHolder target;

  @UiThread
  public ChatSettingAdapter$ViewHolder_ViewBinding(ChatSettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used in ButterKnife's error when a required view cannot be found.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView'", ImageView.class);
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.button_1, "field 'toggleButton'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
    target.toggleButton = null;
  }
}
