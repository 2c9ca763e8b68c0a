/*
 * Fills the welcome pager's view holder fields from its item layout and clears them later; the
 * constructor looks up both views in the inflated source view, and unbind() releases them.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class WelcomeActivity$ImagePagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WelcomeActivity.ImagePagerAdapter.ViewHolder target;

  @UiThread
  public WelcomeActivity$ImagePagerAdapter$ViewHolder_ViewBinding(
      WelcomeActivity.ImagePagerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.photoIv = Utils.findRequiredViewAsType(source, R.id.image1, "field 'photoIv'", ImageView.class);
    target.btn = Utils.findRequiredView(source, R.id.btn_1, "field 'btn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity.ImagePagerAdapter.ViewHolder target = this.target;
    // The stored target is set to null before the fields are cleared, so a second unbind() throws
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoIv = null;
    target.btn = null;
  }
}
