/*
 * Connects RechargeBindingActivity to its layout. inject looks up each view by id as required and
 * casts the three text inputs to EditText into the activity's fields. It also attaches click
 * listeners that forward taps on the bind and cancel buttons to doBind and toCancel. reset clears
 * only the three field references.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class RechargeBindingActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.RechargeBindingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the error ButterKnife raises when a
    // required view is missing from the layout.
    view = finder.findRequiredView(source, R.id.edit_text1, "field 'mJulyCardNoInput'");
    target.mJulyCardNoInput = (EditText) finder.castView(view, R.id.edit_text1, "field 'mJulyCardNoInput'");
    view = finder.findRequiredView(source, R.id.edit_text2, "field 'mIdCardInput'");
    target.mIdCardInput = (EditText) finder.castView(view, R.id.edit_text2, "field 'mIdCardInput'");
    view = finder.findRequiredView(source, R.id.edit_text3, "field 'mPasswordInput'");
    target.mPasswordInput = (EditText) finder.castView(view, R.id.edit_text3, "field 'mPasswordInput'");
    // The button is looked up only to attach its listener and is not stored on the target.
    view = finder.findRequiredView(source, R.id.btn_bind, "method 'doBind'");
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap calls doBind once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.doBind();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'toCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toCancel();
      }
    });
  }

  /**
   * The button listeners stay on their views; only the stored EditText references are nulled.
   */
  @Override public void reset(T target) {
    target.mJulyCardNoInput = null;
    target.mIdCardInput = null;
    target.mPasswordInput = null;
  }
}
