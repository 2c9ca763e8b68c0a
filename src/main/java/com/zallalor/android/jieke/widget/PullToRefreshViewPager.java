/*
 * Plugs a plain ViewPager into PullToRefreshBase as the refreshable view, created through the
 * createRefreshableView override that PullToRefreshBase requires.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新的 ViewPager（比赛页）。
 */
public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ViewPager createRefreshableView(Context context) {
        return new ViewPager(context);
    }
}
