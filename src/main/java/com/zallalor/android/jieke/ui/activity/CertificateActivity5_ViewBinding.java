/*
 * Binds CertificateActivity5's two buttons both as fields and as click sources: btn_1 to
 * reCheckBtn and onBtn1Click, btn_2 to submitBtn and onBtn2Click. The fields must be set here
 * because onBtn2Click and the request callbacks change the buttons' state. unbind nulls the
 * fields, then clears and drops each stored view's listener, and throws if called twice.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class CertificateActivity5_ViewBinding implements Unbinder {
  private CertificateActivity5 target;

  private View view2131296304;

  private View view2131296305;

  @UiThread
  public CertificateActivity5_ViewBinding(CertificateActivity5 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity5_ViewBinding(final CertificateActivity5 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'reCheckBtn' and method 'onBtn1Click'");
    target.reCheckBtn = Utils.castView(view, R.id.btn_1, "field 'reCheckBtn'", Button.class);
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'submitBtn' and method 'onBtn2Click'");
    target.submitBtn = Utils.castView(view, R.id.btn_2, "field 'submitBtn'", Button.class);
    view2131296305 = view;
    // A quick double tap reaches onBtn2Click once; later taps stop arriving once onBtn2Click makes
    // the button unclickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtn2Click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateActivity5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reCheckBtn = null;
    target.submitBtn = null;

    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
  }
}
