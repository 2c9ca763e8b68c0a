/*
 * Connects CertificateActivity4's btn_1 to onBtn1Click through a debouncing listener, using the
 * decor view as search root when only the activity is given. unbind clears the listener and the
 * stored button; it works once and throws on a second call.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class CertificateActivity4_ViewBinding implements Unbinder {
  private CertificateActivity4 target;

  private View view2131296304;

  @UiThread
  public CertificateActivity4_ViewBinding(CertificateActivity4 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity4_ViewBinding(final CertificateActivity4 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'onBtn1Click'");
    view2131296304 = view;
    // The debouncing listener lets a quick double tap reach onBtn1Click only once, so finish is
    // requested once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn1Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateActivity4 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
