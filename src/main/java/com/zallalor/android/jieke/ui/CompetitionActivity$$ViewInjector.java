/*
 * Binds four views of CompetitionActivity's layout into its fields and clears them again. inject
 * finds each id with findRequiredView, whose message names the field if the view is missing, then
 * castView casts it to the field's type. reset nulls the same four fields.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.PullToRefreshViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class CompetitionActivity$$ViewInjector<T extends CompetitionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
    target.mLayout1 = (FrameLayout) finder.castView(view, R.id.layout1, "field 'mLayout1'");
    view = (View) finder.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
    target.mLayout2 = (FrameLayout) finder.castView(view, R.id.layout2, "field 'mLayout2'");
    view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mPullToRefreshViewPager'");
    target.mPullToRefreshViewPager = (PullToRefreshViewPager) finder.castView(view, R.id.view_pager, "field 'mPullToRefreshViewPager'");
    view = (View) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (CirclePageIndicator) finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  /**
   * Must null exactly the fields inject sets so the activity stops holding the views.
   */
  @Override public void reset(T target) {
    target.mLayout1 = null;
    target.mLayout2 = null;
    target.mPullToRefreshViewPager = null;
    target.mIndicator = null;
  }
}
