/*
 * Connects CertificateActivity3's btn_1 to its onBtn1Click through a debouncing click listener and
 * detaches it in unbind. The button is kept in a field only so unbind can clear its listener; the
 * activity has no bound view fields.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class CertificateActivity3_ViewBinding implements Unbinder {
  private CertificateActivity3 target;

  private View view2131296304;

  @UiThread
  public CertificateActivity3_ViewBinding(CertificateActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity3_ViewBinding(final CertificateActivity3 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'onBtn1Click'");
    view2131296304 = view;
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
    CertificateActivity3 target = this.target;
    // A null target means unbind already ran; clearing it before touching the view makes a repeat
    // call fail rather than act twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
