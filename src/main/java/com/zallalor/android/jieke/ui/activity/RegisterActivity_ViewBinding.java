/*
 * Binds RegisterActivity to its views. The four edit fields, the code-button text view, the avatar
 * image and the agreement text are looked up by id and stored in the activity. Debouncing click
 * listeners route the image, the agreement text and the OK button to onImageViewClick,
 * onTextView2Click and onLoginBtnClick. textView1 gets no listener here, since the activity sets
 * its own in onCreate. unbind clears the fields and listeners and may run only once.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View view2131296421;
    private View view2131296652;
    private View view2131296312;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the search root; RegisterActivity calls ButterKnife.bind
        // right after setContentView, so the views exist.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target is found once and then cast. The untyped
        // reference is kept so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.image_1, "field 'imageView' and method 'onImageViewClick'");
        target.imageView = Utils.castView(view, R.id.image_1, "field 'imageView'", ImageView.class);
        view2131296421 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImageViewClick();
            }
        });
        target.editText1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'editText1'", EditText.class);
        target.editText2 = Utils.findRequiredViewAsType(source, R.id.edit_2, "field 'editText2'", EditText.class);
        target.editText3 = Utils.findRequiredViewAsType(source, R.id.edit_3, "field 'editText3'", EditText.class);
        target.editText4 = Utils.findRequiredViewAsType(source, R.id.edit_4, "field 'editText4'", EditText.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_2, "field 'textView2' and method 'onTextView2Click'");
        target.textView2 = Utils.castView(view, R.id.text_2, "field 'textView2'", TextView.class);
        view2131296652 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextView2Click();
            }
        });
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
        RegisterActivity target = this.target;
        // A null target means bindings were already cleared, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.editText1 = null;
        target.editText2 = null;
        target.editText3 = null;
        target.editText4 = null;
        target.textView1 = null;
        target.textView2 = null;

        // Listeners are detached before the references are dropped so the views no longer call
        // into the activity.
        view2131296421.setOnClickListener(null);
        view2131296421 = null;
        view2131296652.setOnClickListener(null);
        view2131296652 = null;
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
    }
}
