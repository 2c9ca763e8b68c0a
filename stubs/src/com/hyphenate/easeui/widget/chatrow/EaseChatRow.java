/* Stand-in for the EaseUI kit (EaseChatRow): base of a custom message row; the subclass builds and fills its views. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected EMMessage message;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        onInflateView();
        onFindViewById();
        // The row is filled once, here in the constructor; the kit's row is filled again through
        // setUpView each time it is shown.
        onSetUpView();
    }

    /** Builds or inflates the row's views into this layout. */
    protected abstract void onInflateView();

    /** Looks up the views to fill. */
    protected abstract void onFindViewById();

    /** Fills the views from message. */
    protected abstract void onSetUpView();
}
