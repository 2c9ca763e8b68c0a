/*
 * Binds WalletActivity's views. inject looks up two required views, casts them to TextView and
 * stores them in mMoneyTv and mCommonTv. It then gives a third view a debouncing click listener
 * that calls toRecharge(). reset clears the two fields.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WalletActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.WalletActivity> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, 2131492952, "field 'mMoneyTv'");
        target.mMoneyTv = (android.widget.TextView)finder.castView(view, 2131492952, "field 'mMoneyTv'");
        view = (View)finder.findRequiredView(source, 2131492953, "field 'mCommonTv'");
        target.mCommonTv = (android.widget.TextView)finder.castView(view, 2131492953, "field 'mCommonTv'");
        view = (View)finder.findRequiredView(source, 2131492951, "method 'toRecharge'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0) {
                        target.toRecharge();
                    }
                });
    }

    /**
     * Only the field references are cleared; the click listener set in inject stays on its view.
     */
    public void reset(T target) {
        target.mMoneyTv = null;
        target.mCommonTv = null;
    }
}
