/*
 * Pages locally stored phone contacts filtered by keyword. Every load fetches the contact list
 * from FriendManager, filters it in memory and returns the requested slice with a success code.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;
import android.text.TextUtils;

import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;

/**
 * 手机通讯录里已存到本地的联系人（按关键字筛名字或号码），一页一页地取；好友状态由界面再向服务器查。
 */
public class FriendFromMobileLoader extends PageLoader<FriendModel> {

    final String mKeyword;

    public FriendFromMobileLoader(Context context, String keyword, int startIndex) {
        super(context, startIndex);
        mKeyword = keyword;
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        SResponseModel result = new SResponseModel();
        ArrayList<FriendModel> contacts = new ArrayList<FriendModel>();
        ArrayList<FriendModel> all = FriendManager.getInstance().getContactList(0, -1);
        int matched = 0;
        for (int i = 0; i < all.size() && contacts.size() < pageSize; i++) {
            FriendModel f = all.get(i);
            // A null or empty keyword matches everyone. Otherwise a contact matches when the
            // keyword appears, case-sensitively, in its name or its phone number.
            if (TextUtils.isEmpty(mKeyword) || (f.contactName != null && f.contactName.contains(mKeyword)) || (f.phone != null && f.phone.contains(mKeyword))) {
                // matched counts hits, including those before the slice. With rowStart 10 and
                // pageSize 10, hits 0–9 are skipped and hits 10–19 are kept, after which the loop
                // condition stops the scan.
                if (matched++ >= rowStart) {
                    contacts.add(f);
                }
            }
        }
        result.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
        result.list = contacts;
        return result;
    }
}
