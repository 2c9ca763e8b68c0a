/*
 * Lets a TabHost switch fragments in a separate container. addTab gives each spec an empty content
 * view and records a TabInfo under its tag. onTabChanged detaches the previous tab's fragment and
 * attaches the new one. On a tab's first selection it creates the fragment with its args and tag,
 * and commits the transaction at once. Fragments that already exist under a tag when addTab runs
 * are detached first, so only the selected tab's fragment stays attached. The tabs map and lastTab
 * hold the state, and a tab must be added before it can be selected.
 */
package com.zallalor.android.jieke.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

/**
 * Links a TabHost to fragments: each tab owns one fragment class, created in the container on
 * first selection and then attached/detached as tabs change.
 */
public class TabManager implements TabHost.OnTabChangeListener {

    FragmentActivity activity;
    FragmentManager fragmentManager;
    TabHost tabHost;
    int containerId;
    /**
     * Keyed by tab tag; adding a second tab with the same tag replaces the earlier entry.
     */
    Map<String, TabInfo> tabs = new HashMap<>();
    /**
     * Null until the first selection, so that first switch has nothing to detach.
     */
    TabInfo lastTab;

    static class TabInfo {
        String tag;
        Class<?> cls;
        Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> cls, Bundle args) {
            this.tag = tag;
            this.cls = cls;
            this.args = args;
        }
    }

    /**
     * The tab content itself is an empty view; the fragments live in containerId.
     */
    static class EmptyTabFactory implements TabHost.TabContentFactory {
        Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            // A zero-sized placeholder, so the TabHost's own content area takes no space and only
            // the container shows content.
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabManager(FragmentActivity activity, FragmentManager fragmentManager, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.tabHost = tabHost;
        this.containerId = containerId;
        tabHost.setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> cls, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(activity));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, cls, args);

        // 恢复状态时，已存在的Fragment先分离，选中时再挂上
        info.fragment = fragmentManager.findFragmentByTag(tag);
        // A fragment that is already detached is left as it is; it will be attached when its tab
        // is chosen.
        if (info.fragment != null && !info.fragment.isDetached()) {
            fragmentManager.beginTransaction().detach(info.fragment).commit();
        }

        // Stored before tabHost.addTab, because selecting the tab calls onTabChanged, which looks
        // the entry up here.
        tabs.put(tag, info);
        tabHost.addTab(tabSpec);
    }

    public Fragment findFragmentByTag(String tag) {
        TabInfo info = tabs.get(tag);
        if (info != null && info.fragment != null) {
            return info.fragment;
        }
        // Falls back to the FragmentManager for unknown tags and for tabs whose fragment has not
        // been created yet.
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = tabs.get(tabId);
        // Unknown ids are ignored, and reselecting the current tab changes nothing.
        if (newTab == null || lastTab == newTab) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            // Created from the class name with the tab's args and added under the tab's tag, so a
            // later addTab can find it again.
            newTab.fragment = Fragment.instantiate(activity, newTab.cls.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        lastTab = newTab;
        ft.commit();
        // Runs the queued transaction at once, so the new fragment is attached before onTabChanged
        // returns.
        fragmentManager.executePendingTransactions();
    }
}
