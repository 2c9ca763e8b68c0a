/*
 * Wires the banner pager's view holder to its layout: the constructor looks up the required image
 * view in the inflated page and stores it on the holder, and unbind clears that field.
 */
package com.zallalor.android.jieke.ui.frag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class ServiceFrag$ImagePagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceFrag.ImagePagerAdapter.ViewHolder target;

  @UiThread
  public ServiceFrag$ImagePagerAdapter$ViewHolder_ViewBinding(
      ServiceFrag.ImagePagerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.photoIv = Utils.findRequiredViewAsType(source, R.id.image1, "field 'photoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFrag.ImagePagerAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoIv = null;
  }
}
