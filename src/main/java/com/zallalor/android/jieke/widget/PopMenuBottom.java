/*
 * Builds a full-width popup of plain text rows in code. Each row carries a fixed view id and all
 * rows share one click listener, so the listener tells them apart by getId(). The package-private
 * constructor adds the layout2 row and then the layout3 row. The public constructor appends
 * layout1 below them only when isNetCost is "1". showAtLocation and dismiss pass straight through
 * to the wrapped window.
 */
package com.zallalor.android.jieke.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallalor.android.jieke.R;

/**
 * 底部弹出（PopupWindow）的支付方式：货到付款（layout1，包邮商品才有）、微信（layout2）、支付宝（layout3），点击交给调用方。
 */
public class PopMenuBottom {

    final PopupWindow mWindow;
    final LinearLayout mLayout;

    /**
     * Package-private, so outside the package only the public constructor or a subclass such as
     * PopMenuBottomForRecharge can create the two-row form.
     */
    PopMenuBottom(Activity activity, View.OnClickListener listener) {
        mWindow = new PopupWindow(activity);
        mLayout = new LinearLayout(activity);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(Color.WHITE);
        mWindow.setContentView(mLayout);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        addItem(R.id.layout2, "微信支付", listener);
        addItem(R.id.layout3, "支付宝支付", listener);
    }

    public PopMenuBottom(Activity activity, View.OnClickListener listener, String isNetCost) {
        this(activity, listener);
        // "1".equals(...) treats null like any other non-matching value, which leaves only the two
        // rows.
        if ("1".equals(isNetCost)) {
            addItem(R.id.layout1, "货到付款", listener);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    void addItem(int id, String text, View.OnClickListener listener) {
        TextView item = new TextView(mLayout.getContext());
        item.setId(id);
        item.setText(text);
        item.setTextColor(Color.BLACK);
        // Padding is in raw pixels, not dp, so rows look smaller on denser screens.
        item.setPadding(40, 30, 40, 30);
        item.setOnClickListener(listener);
        mLayout.addView(item);
    }
}
