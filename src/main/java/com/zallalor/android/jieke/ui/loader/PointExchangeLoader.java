/*
 * Fetches point exchange records through AccountManager in one call that takes no offset or size,
 * so every start index yields the same list.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.model.PointExchangeModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 积分兑换记录。
 */
public class PointExchangeLoader extends PageLoader<PointExchangeModel> {

    public PointExchangeLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return AccountManager.getInstance().findPointExchangeList();
    }
}
