/* Stand-in for the EaseUI kit (EaseTitleBar): the chat screen's title line. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only a centred title, padded by 12 dp turned into pixels.
 */
public class EaseTitleBar extends LinearLayout {
    private final TextView titleView;

    public EaseTitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
