/*
 * Binds TeamAppliedActivity's bottom button by id into its mBottomBtn field, failing if the layout
 * lacks that id. reset then clears the reference so the view is no longer held.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

public class TeamAppliedActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.TeamAppliedActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.button1, "field 'mBottomBtn'");
        target.mBottomBtn = finder.castView(view, R.id.button1,
                "field 'mBottomBtn'");

    }

    @Override
    public void reset(T target) {
        target.mBottomBtn = null;
    }


}
