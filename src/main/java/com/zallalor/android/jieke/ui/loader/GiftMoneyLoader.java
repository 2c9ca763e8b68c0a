/*
 * Loads one page of gift money records through WalletManager, passing PageLoader's offset and page
 * size unchanged; an error response simply becomes an empty page.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.walletmanager.WalletManager;
import com.zallalor.android.jieke.model.GiftMoneyModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 红包记录，分页。
 */
public class GiftMoneyLoader extends PageLoader<GiftMoneyModel> {

    public GiftMoneyLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return WalletManager.getInstance().getGiftMoneyList(rowStart, pageSize);
    }
}
