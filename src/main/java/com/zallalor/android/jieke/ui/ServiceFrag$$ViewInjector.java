/*
 * Binds ServiceFrag to views found in source. inject looks up each required view through the
 * finder and stores the header layout in the fragment's mHeadLayout field. It also attaches
 * debounced click listeners that forward to the fragment's toMall and toDetail1 to toDetail3
 * methods. reset clears the stored field.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class ServiceFrag$$ViewInjector<T extends com.zallalor.android.jieke.ui.ServiceFrag> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a layout missing any of these five ids fails here instead of
     * leaving a null field or a dead button. The quoted string only names the member in that
     * failure message.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout1, "field 'mHeadLayout'");
        target.mHeadLayout = finder.castView(view, R.id.layout1, "field 'mHeadLayout'");
        view = finder.findRequiredView(source, R.id.btn_to_mall, "method 'toMall'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                  @Override public void doClick(View p0) {
                    target.toMall();
                  }
                });
        view = finder.findRequiredView(source, R.id.to_goods_detail1, "method 'toDetail1'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.toDetail1();
                    }
                });
        view = finder.findRequiredView(source, R.id.to_goods_detail2, "method 'toDetail2'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.toDetail2();
                    }
                });
        view = finder.findRequiredView(source, R.id.to_goods_detail3, "method 'toDetail3'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.toDetail3();
                    }
                });
    }

    /**
     * Only the field is cleared; the click listeners stay attached to the old views.
     */
    @Override public void reset(T target) {
        target.mHeadLayout = null;
    }
}
