/*
 * Sits between the app's base activity and the older screens. onCreate hides the inherited
 * toolbar. Each subclass then sets its own layout, assigns mToolbar, and passes it to
 * setSupportActionBar before calling a setToolbarContent method, which fills the title and back
 * button inside that toolbar.
 */
package com.zallalor.android.jieke.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zallalor.android.jieke.R;

/**
 * 旧版界面的基类：在 ui.base.BaseActivity 之上，标题栏由各界面自己的布局给出
 * （Toolbar toolbar，内含 actionbar_title 与 action_bar_back），基类的标题栏不显示。
 */
public class BaseActivity extends com.zallalor.android.jieke.ui.base.BaseActivity {

    protected Toolbar mToolbar;
    protected TextView mActionBarTitleTv;
    protected ImageButton mActionBarBackIb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is looked up right after super.onCreate, so the layout set there must
        // contain R.id.toolbar. Clearing its id means a subclass's later
        // findViewById(R.id.toolbar) reaches the toolbar in its own layout instead of this hidden
        // one.
        View baseToolbar = findViewById(R.id.toolbar);
        baseToolbar.setVisibility(View.GONE);
        baseToolbar.setId(View.NO_ID);
    }

    public void setToolbarContent(String title, boolean showBack) {
        // Hides the action bar's built-in title so only the actionbar_title view carries the text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mActionBarTitleTv = mToolbar.findViewById(R.id.actionbar_title);
        mActionBarBackIb = mToolbar.findViewById(R.id.action_bar_back);
        mActionBarTitleTv.setText(title);
        mActionBarBackIb.setVisibility(showBack ? View.VISIBLE : View.GONE);
        mActionBarBackIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setToolbarContentTransparent(String title, boolean showBack) {
        setToolbarContent(title, showBack);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setToolbarContentNoTranslucent(String title, boolean showBack) {
        setToolbarContent(title, showBack);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
