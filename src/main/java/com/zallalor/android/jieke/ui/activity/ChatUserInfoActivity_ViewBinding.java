/*
 * Connects ChatUserInfoActivity's annotated fields to the views under a root view and sends clicks
 * on three of them to the activity. image_1 goes to onAvatarClick, text_4 to onTextView4Click and
 * text_5 to onTextView5Click, each through a debouncing listener. The other six fields are only
 * looked up and cast. unbind nulls every field, detaches the three listeners and drops the kept
 * views, and it may be called only once.
 */
package com.zallalor.android.jieke.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.widget.MyGridView;

public class ChatUserInfoActivity_ViewBinding implements Unbinder {
    private ChatUserInfoActivity target;

    /**
     * One field per clickable view, holding it so unbind can remove its listener after the
     * activity's fields are cleared.
     */
    private View view2131296421;
    private View view2131296658;
    private View view2131296659;

    @UiThread
    public ChatUserInfoActivity_ViewBinding(ChatUserInfoActivity target) {
        // Looks views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatUserInfoActivity_ViewBinding(final ChatUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target is found once, then cast and kept, and
        // gets its listener before the next lookup reuses the local variable.
        view = Utils.findRequiredView(source, R.id.image_1, "field 'imageView1' and method 'onAvatarClick'");
        target.imageView1 = Utils.castView(view, R.id.image_1, "field 'imageView1'", ImageView.class);
        view2131296421 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
        // Plain fields are found and type-checked in one call; a missing view or a wrong type
        // fails with the quoted field name.
        target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'imageView2'", ImageView.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'textView2'", TextView.class);
        target.textView3 = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'textView3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_4, "field 'textView4' and method 'onTextView4Click'");
        target.textView4 = Utils.castView(view, R.id.text_4, "field 'textView4'", TextView.class);
        view2131296658 = view;
        // Clicks on text_4 run the activity's type-dependent action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextView4Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.text_5, "field 'textView5' and method 'onTextView5Click'");
        target.textView5 = Utils.castView(view, R.id.text_5, "field 'textView5'", TextView.class);
        view2131296659 = view;
        // Clicks on text_5 send the activity's block request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextView5Click();
            }
        });
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", MyGridView.class);
        target.btnView = Utils.findRequiredView(source, R.id.view_btn, "field 'btnView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatUserInfoActivity target = this.target;
        // A second call fails because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView1 = null;
        target.imageView2 = null;
        target.textView1 = null;
        target.textView2 = null;
        target.textView3 = null;
        target.textView4 = null;
        target.textView5 = null;
        target.gridView = null;
        target.btnView = null;

        // Listeners are detached so the kept views no longer call into the activity.
        view2131296421.setOnClickListener(null);
        view2131296421 = null;
        view2131296658.setOnClickListener(null);
        view2131296658 = null;
        view2131296659.setOnClickListener(null);
        view2131296659 = null;
    }
}
