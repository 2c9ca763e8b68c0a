/*
 * Binds the two address-list containers to MallMyAddressActivity and wires the footer view to its
 * doAdd method through ButterKnife's Finder. Both container lookups are required ones, so the
 * layout must contain them. reset clears only the two container fields.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class MallMyAddressActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.MallMyAddressActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.container3, "field 'mLayout3'");
        target.mLayout3 = (LinearLayout)finder.castView(view, R.id.container3, "field 'mLayout3'");
        view = (View)finder.findRequiredView(source, R.id.container2, "field 'mLayout2'");
        target.mLayout2 = (LinearLayout)finder.castView(view, R.id.container2, "field 'mLayout2'");
        // The footer is not kept in a field. It is looked up only to attach the add handler.
        view = (View)finder.findRequiredView(source, R.id.footer, "method 'doAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void
            doClick(
                    View view) {
                target.doAdd();
            }
        });
    }

    /**
     * The footer listener is left in place.
     */
    @Override public void reset(T target) {
        target.mLayout3 = null;
        target.mLayout2 = null;
    }
}
