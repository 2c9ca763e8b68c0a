/*
 * Looks up the service cell's text view and two image views into a ServiceAdapter holder, and
 * clears them on unbind. A missing or mistyped id fails at lookup. unbind works once and then
 * throws, because the target is already null.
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

public class ServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceAdapter.ViewHolder target;

  @UiThread
  public ServiceAdapter$ViewHolder_ViewBinding(ServiceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'imageView2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied before the field is cleared, so its views can still be nulled below.
    ServiceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView1 = null;
    target.imageView1 = null;
    target.imageView2 = null;
  }
}
