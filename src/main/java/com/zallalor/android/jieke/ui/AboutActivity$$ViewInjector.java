/*
 * Binds AboutActivity's views and click handlers. Each required view is looked up by id in source,
 * cast into a target field where the activity keeps one, and given a debounced listener that calls
 * the matching activity method. text1 is both a field and a click target, while the layout rows
 * and the contact button only get handlers. reset nulls the two stored fields.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

@SuppressWarnings("unchecked")
public class AboutActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description if the id is absent from the
    // layout, so every bound id must exist in activity_about_0.
    view = finder.findRequiredView(source, R.id.text1, "field 'mProtocolTv' and method 'toScan'");
    target.mProtocolTv = finder.castView(view, R.id.text1, "field 'mProtocolTv'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the agreement link opens one page.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toScan(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.text3, "field 'mVersionCodeTv'");
    target.mVersionCodeTv = finder.castView(view, R.id.text3, "field 'mVersionCodeTv'");
    // The layout rows keep no field on the activity; the looked-up view is used only to attach the
    // listener and is then overwritten by the next lookup.
    view = finder.findRequiredView(source, R.id.layout1, "method 'toComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toComment(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout2, "method 'toContact'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toContact(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout3, "method 'toAdvise'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toAdvise(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout4, "method 'toUpgrade'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toUpgrade(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_contact, "method 'doCall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doCall(
          );
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mProtocolTv = null;
    target.mVersionCodeTv = null;
  }
}
