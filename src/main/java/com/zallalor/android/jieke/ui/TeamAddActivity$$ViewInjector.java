/*
 * Binds the seven text fields and the submit button of TeamAddActivity's layout to that activity,
 * looking each view up by id in the given source. inject has to run after the layout is set,
 * because every lookup here is required and fails when its id is absent. reset later clears the
 * field references.
 */
package com.zallalor.android.jieke.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallalor.android.jieke.R;

public class TeamAddActivity$$ViewInjector<T extends com.zallalor.android.jieke.ui.TeamAddActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // The quoted description only names the target in the error raised when the view is
        // missing. castView then casts the view to the field's EditText type.
        view = finder.findRequiredView(source, R.id.edit_text1, "field 'mNameEt'");
        target.mNameEt = finder.castView(view, R.id.edit_text1,
                "field 'mNameEt'");

        view = finder.findRequiredView(source, R.id.edit_text2, "field 'mIdCardEt'");
        target.mIdCardEt = finder.castView(view, R.id.edit_text2,
                "field 'mIdCardEt'");

        view = finder.findRequiredView(source, R.id.edit_text3, "field 'mPhoneEt'");
        target.mPhoneEt = finder.castView(view, R.id.edit_text3,
                "field 'mPhoneEt'");
        view = finder.findRequiredView(source, R.id.edit_text4, "field 'mQQEt'");
        target.mQQEt = finder.castView(view, R.id.edit_text4,
                "field 'mQQEt'");
        view = finder.findRequiredView(source, R.id.edit_text5, "field 'mAdeptEt'");
        target.mAdeptEt = finder.castView(view, R.id.edit_text5,
                "field 'mAdeptEt'");
        view = finder.findRequiredView(source, R.id.edit_text6, "field 'mRankEt'");
        target.mRankEt = finder.castView(view, R.id.edit_text6,
                "field 'mRankEt'");
        view = finder.findRequiredView(source, R.id.edit_text7, "field 'mRemarkEt'");
        target.mRemarkEt = finder.castView(view, R.id.edit_text7,
                "field 'mRemarkEt'");

        // The button is not stored in a field. It only gets a listener that calls doSubmit, and
        // the debouncing listener ignores repeat clicks that arrive before the first click has
        // been handled.
        view = finder.findRequiredView(source, R.id.button1, "method 'doSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSubmit();
            }
        });

    }

    /**
     * Only the seven field references are cleared; the click listener stays on the button view.
     */
    @Override
    public void reset(T target) {
        target.mNameEt = null;
        target.mIdCardEt = null;
        target.mPhoneEt = null;
        target.mQQEt = null;
        target.mAdeptEt = null;
        target.mRankEt = null;
        target.mRemarkEt = null;
    }


}
