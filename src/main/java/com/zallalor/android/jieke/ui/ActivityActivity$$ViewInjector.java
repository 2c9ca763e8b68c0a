/*
 * Binds ActivityActivity's two images, content text and button to its fields, and routes button
 * clicks to enrollCompetition through a debounced listener; reset nulls all four fields.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

@SuppressWarnings("unchecked")
public class ActivityActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.ActivityActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its description if the id is missing from activity_activity.
    view = finder.findRequiredView(source, R.id.image1, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image1, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.image2, "field 'mBgImageView'");
    target.mBgImageView = finder.castView(view, R.id.image2, "field 'mBgImageView'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.text1, "field 'mContentTv'");
    // button1 is both stored in mButton and wired as a click target, so the activity can change
    // its text and enabled state later.
    view = finder.findRequiredView(source, R.id.button1, "field 'mButton' and method 'enrollCompetition'");
    target.mButton = finder.castView(view, R.id.button1, "field 'mButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.enrollCompetition(
          );
        }
      });
  }

  /**
   * Only fields are cleared; the click listener stays on the button.
   */
  @Override public void reset(T target) {
    target.mImageView = null;
    target.mBgImageView = null;
    target.mContentTv = null;
    target.mButton = null;
  }
}
