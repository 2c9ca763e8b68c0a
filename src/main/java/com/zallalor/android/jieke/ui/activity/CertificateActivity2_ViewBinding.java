/*
 * Wires CertificateActivity2's two image views and its btn_1 to that activity's fields and click
 * methods, and removes the wiring again in unbind. Each image view is stored in a field and also
 * given a debouncing listener that calls its own handler; the button gets only a listener. All
 * three views are kept so unbind can clear their listeners after nulling the target's fields.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class CertificateActivity2_ViewBinding implements Unbinder {
  private CertificateActivity2 target;

  private View view2131296421;

  private View view2131296422;

  private View view2131296304;

  @UiThread
  public CertificateActivity2_ViewBinding(CertificateActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity2_ViewBinding(final CertificateActivity2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_1, "field 'imageView1' and method 'onImageView1Click'");
    // castView checks that the found view is an ImageView, so a layout with another widget at
    // image_1 fails here at bind time rather than on first use.
    target.imageView1 = Utils.castView(view, R.id.image_1, "field 'imageView1'", ImageView.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageView1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_2, "field 'imageView2' and method 'onImageView2Click'");
    target.imageView2 = Utils.castView(view, R.id.image_2, "field 'imageView2'", ImageView.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageView2Click();
      }
    });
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
    CertificateActivity2 target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields and listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;

    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
