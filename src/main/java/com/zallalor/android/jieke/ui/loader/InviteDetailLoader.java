/*
 * Fetches invite statistics as a list of strings through WalletManager. The call takes no paging
 * arguments, so rowStart and pageSize are ignored and every instance gets the same data.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.walletmanager.WalletManager;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 邀请好友的统计：人数、金额、奖励三项。
 */
public class InviteDetailLoader extends PageLoader<String> {

    public InviteDetailLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return WalletManager.getInstance().findInviteDetail();
    }
}
