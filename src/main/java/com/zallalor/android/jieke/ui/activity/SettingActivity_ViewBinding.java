/*
 * Binds SettingActivity. The toggle and the cache-size text view are looked up by id and stored in
 * the activity. The logout button and four row views get debouncing listeners that call
 * onLogoutBtnClick, onView1Click, onView2Click, onView3Click and onViewPolicyClick. Each clickable
 * view is kept in a field here so unbind can detach its listener. The toggle is bound only as a
 * field; its click listener comes from the activity's onCreate.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.ToggleButton;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View view2131296310;
    private View view2131296732;
    private View view2131296733;
    private View view2131296737;
    private View view2131296751;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searches the window's decor view; SettingActivity binds after setContentView, so the ids
        // resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails on a missing or mistyped view rather than leaving the field
        // null.
        target.toggleButton1 = Utils.findRequiredViewAsType(source, R.id.toggle_btn_1, "field 'toggleButton1'", ToggleButton.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onLogoutBtnClick'");
        view2131296310 = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable is posted back to
        // the main thread, so a quick double tap on logout opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_1, "method 'onView1Click'");
        view2131296732 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onView1Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_2, "method 'onView2Click'");
        view2131296733 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onView2Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_3, "method 'onView3Click'");
        view2131296737 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onView3Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_policy, "method 'onViewPolicyClick'");
        view2131296751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewPolicyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A null target means unbind already ran; throwing keeps the view fields below from being
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toggleButton1 = null;
        target.textView = null;

        // Each stored view loses its listener before its reference is dropped, so no click reaches
        // the activity after unbinding.
        view2131296310.setOnClickListener(null);
        view2131296310 = null;
        view2131296732.setOnClickListener(null);
        view2131296732 = null;
        view2131296733.setOnClickListener(null);
        view2131296733 = null;
        view2131296737.setOnClickListener(null);
        view2131296737 = null;
        view2131296751.setOnClickListener(null);
        view2131296751 = null;
    }
}
