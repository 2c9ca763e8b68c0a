/*
 * Connects ChatUserAddListConditionActivity's annotated fields to views looked up under a root
 * view, and routes clicks on text_2 to onTextView2Click through a debouncing listener. unbind
 * reverses this by clearing the fields and the listener, and may run only once per binding.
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
import com.zallalor.android.jieke.widget.MyGridView;

public class ChatUserAddListConditionActivity_ViewBinding implements Unbinder {
    private ChatUserAddListConditionActivity target;

    private View view2131296652;

    @UiThread
    public ChatUserAddListConditionActivity_ViewBinding(ChatUserAddListConditionActivity target) {
        // Uses the activity window's decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatUserAddListConditionActivity_ViewBinding(final ChatUserAddListConditionActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong type fails here, with the quoted text naming the
        // field in the error.
        target.gridView1 = Utils.findRequiredViewAsType(source, R.id.gridview_1, "field 'gridView1'", MyGridView.class);
        target.gridView2 = Utils.findRequiredViewAsType(source, R.id.gridview_2, "field 'gridView2'", MyGridView.class);
        target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
        view = Utils.findRequiredView(source, R.id.text_2, "field 'textView2' and method 'onTextView2Click'");
        target.textView2 = Utils.castView(view, R.id.text_2, "field 'textView2'", TextView.class);
        // The clickable view is kept so unbind can detach its listener.
        view2131296652 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextView2Click();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatUserAddListConditionActivity target = this.target;
        // A second unbind call throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView1 = null;
        target.gridView2 = null;
        target.view2 = null;
        target.textView2 = null;

        view2131296652.setOnClickListener(null);
        view2131296652 = null;
    }
}
