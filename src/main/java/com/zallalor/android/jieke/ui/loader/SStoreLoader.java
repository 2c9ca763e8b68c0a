/*
 * Loads one page of stores through CommonManager. The three leading arguments are always null
 * here, so only the offset and page size differ between instances.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.commonmanager.CommonManager;
import com.zallalor.android.jieke.model.SStoreModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 约玩门店，分页。
 */
public class SStoreLoader extends PageLoader<SStoreModel> {

    public SStoreLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return CommonManager.getInstance().findSStoreByStart(null, null, null, rowStart, pageSize);
    }
}
