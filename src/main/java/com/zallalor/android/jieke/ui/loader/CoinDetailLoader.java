/*
 * Loads one page of coin detail records through WalletManager, passing the offset and page size
 * straight through; PageLoader handles threading, failures and the more-pages flag.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.walletmanager.WalletManager;
import com.zallalor.android.jieke.model.CoinDetail;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 杰拉币明细，分页。
 */
public class CoinDetailLoader extends PageLoader<CoinDetail> {

    public CoinDetailLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return WalletManager.getInstance().getCoinDetailList(rowStart, pageSize);
    }
}
