/*
 * Binds OperationDialogFrag's comment views for ButterKnife. inject finds each required view by id
 * in the source and casts it into the target field, and reset clears both fields. The quoted names
 * appear in the error raised when a view is missing.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;

/**
 * View injector for OperationDialogFrag
 */
public class OperationDialogFrag$$ViewInjector<T extends OperationDialogFrag> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.edit_text1, "field 'mEditText'");
        target.mEditText = (EditText) finder.castView(view, R.id.edit_text1, "field 'mEditText'");

        view = (View) finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
        target.mRatingBar = (RatingBar) finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    }

    @Override
    public void reset(T target) {
        // Called through ButterKnife.reset from the fragment's onDestroyView.
        target.mEditText = null;
        target.mRatingBar = null;
    }
}
