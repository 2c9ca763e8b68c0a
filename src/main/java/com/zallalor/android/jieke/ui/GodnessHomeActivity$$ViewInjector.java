/*
 * Wires the order button: inject finds button1, failing if it is absent, and sends clicks through
 * a debouncing listener to saveOrder; reset has nothing to clear.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class GodnessHomeActivity$$ViewInjector<T extends GodnessHomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button1, "method 'saveOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveOrder();
      }
    });
  }

  @Override public void reset(T target) {
  }
}
