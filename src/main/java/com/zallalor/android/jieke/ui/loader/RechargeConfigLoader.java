/*
 * Fetches recharge options through RechargeManager in one call without paging arguments, so the
 * options arrive in one response whatever the start index.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.rechargemanager.RechargeManager;
import com.zallalor.android.jieke.model.RechargeModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 充值选项。
 */
public class RechargeConfigLoader extends PageLoader<RechargeModel> {

    public RechargeConfigLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return RechargeManager.getInstance().findRechargeConfig();
    }
}
