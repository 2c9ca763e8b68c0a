/*
 * Loads one page of reviews for a given account through YwAccountManager, looking them up by that
 * account's serverid.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.ywaccountmanager.YwAccountManager;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.model.SReviewsModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 陪玩的评价，分页。
 */
public class ReviewLoader extends PageLoader<SReviewsModel> {

    final SAccountModel mUser;

    public ReviewLoader(Context context, SAccountModel user, int startIndex) {
        super(context, startIndex);
        mUser = user;
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        // mUser must be non-null when the background load runs, because serverid is read only
        // here.
        return YwAccountManager.getInstance().findReviewsByStart(mUser.serverid, rowStart, pageSize);
    }
}
