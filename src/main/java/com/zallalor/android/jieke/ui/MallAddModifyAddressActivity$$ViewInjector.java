/*
 * Binds the add/modify address screen's views to the activity's fields and attaches its two click
 * handlers, using ButterKnife's Finder to look each view up by id. inject runs the lookups one
 * after another and reuses a single local view variable. Each lookup is a required one, so the
 * layout must contain every id used here. reset clears only the five view fields. The click
 * listeners stay attached to the views.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class MallAddModifyAddressActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.MallAddModifyAddressActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.edit_text1, "field 'mAddressName'");
        target.mAddressName = (EditText)finder.castView(view, R.id.edit_text1, "field 'mAddressName'");
        view = (View)finder.findRequiredView(source, R.id.edit_text2, "field 'mAddressPhone'");
        target.mAddressPhone = (EditText)finder.castView(view, R.id.edit_text2, "field 'mAddressPhone'");
        // The area view does two jobs: it fills mAreaEt and it also receives a click listener that
        // opens area selection.
        view = (View)finder.findRequiredView(source, R.id.edit_text3, "field 'mAreaEt' and method 'toSelectArea'");
        target.mAreaEt = (TextView)finder.castView(view, R.id.edit_text3, "field 'mAreaEt'");
        // DebouncingOnClickListener ignores a second click that arrives in quick succession, so
        // one tap opens one area dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void
            doClick(
                    View view) {
                target.toSelectArea();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.edit_text4, "field 'mAddressDetail'");
        target.mAddressDetail = (EditText)finder.castView(view, R.id.edit_text4, "field 'mAddressDetail'");
        view = (View)finder.findRequiredView(source, R.id.edit_text5, "field 'mAddressZipCode'");
        target.mAddressZipCode = (EditText)finder.castView(view, R.id.edit_text5, "field 'mAddressZipCode'");
        // The toolbar options view is not kept in a field. It is looked up only to attach the save
        // handler.
        view = (View)finder.findRequiredView(source, R.id.action_bar_options_menu, "method 'doSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void
            doClick(
                    View view) {
                target.doSave();
            }
        });
    }

    /**
     * Only fields are cleared here. Listeners set in inject are left on the views.
     */
    @Override public void reset(T target) {
        target.mAddressName = null;
        target.mAddressPhone = null;
        target.mAreaEt = null;
        target.mAddressDetail = null;
        target.mAddressZipCode = null;
    }
}
