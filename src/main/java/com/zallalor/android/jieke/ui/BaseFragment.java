package com.zallalor.android.jieke.ui;

import android.support.v4.app.Fragment;

/**
 * 旧版页面的基类（各页只用 Fragment 自身的成员）。
 */
public class BaseFragment extends Fragment {
}
