/*
 * Binds CertificateActivity1's four text fields and its btn_1 click handler to views under a root
 * view, and undoes this in unbind. The constructor looks each view up by id and fails if one is
 * missing. It keeps the button so unbind can detach its listener, and routes clicks through a
 * debouncing listener to onBtn1Click. unbind works once: it clears the target first, so a second
 * call throws.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class CertificateActivity1_ViewBinding implements Unbinder {
  private CertificateActivity1 target;

  private View view2131296304;

  @UiThread
  public CertificateActivity1_ViewBinding(CertificateActivity1 target) {
    // The activity's window decor view is the search root, so setContentView must run before
    // binding, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateActivity1_ViewBinding(final CertificateActivity1 target, View source) {
    this.target = target;

    View view;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'nameTv'", TextView.class);
    target.cardIdTv = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'cardIdTv'", TextView.class);
    target.certificateIdTv = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'certificateIdTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.text_4, "field 'phoneTv'", TextView.class);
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
    CertificateActivity1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.cardIdTv = null;
    target.certificateIdTv = null;
    target.phoneTv = null;

    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
