/*
 * Binds the view with id text1 in the source to the activity's mPointTv field, failing with a
 * message that names the field if the view is missing; reset clears the field again.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class PointExchangeActivity$$ViewInjector<T extends PointExchangeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'mPointTv'");
    target.mPointTv = finder.castView(view, R.id.text1, "field 'mPointTv'");
  }

  @Override public void reset(T target) {
    target.mPointTv = null;
  }
}
