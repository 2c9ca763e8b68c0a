/*
 * Wires a PhoneBindingActivity to its layout. The constructor looks up the two edit fields and the
 * text view by id and stores them in the activity's fields. It also gives the OK button a
 * debouncing click listener that calls onLoginBtnClick. unbind reverses both steps and can succeed
 * only once per binding.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class PhoneBindingActivity_ViewBinding implements Unbinder {
    private PhoneBindingActivity target;

    private View view2131296312;

    @UiThread
    public PhoneBindingActivity_ViewBinding(PhoneBindingActivity target) {
        // The one-argument form searches the whole window's decor view, so the activity's content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneBindingActivity_ViewBinding(final PhoneBindingActivity target, View source) {
        this.target = target;

        View view;
        target.editText1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'editText1'", EditText.class);
        target.editText2 = Utils.findRequiredViewAsType(source, R.id.edit_2, "field 'editText2'", EditText.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onLoginBtnClick'");
        view2131296312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBindingActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call fails
        // instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText1 = null;
        target.editText2 = null;
        target.textView1 = null;

        // The button is held in its own field only so its listener can be removed here.
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
    }
}
