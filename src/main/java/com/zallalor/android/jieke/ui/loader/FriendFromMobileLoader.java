package com.zallalor.android.jieke.ui.loader;

import android.content.Context;
import android.text.TextUtils;

import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;

import java.util.ArrayList;

/**
 * 手机通讯录里的联系人（按关键字筛名字或号码），附上服务器给出的好友状态。
 */
public class FriendFromMobileLoader extends PageLoader<FriendModel> {

    final String mKeyword;

    public FriendFromMobileLoader(Context context, String keyword, int startIndex) {
        super(context, startIndex);
        mKeyword = keyword;
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        ArrayList<FriendModel> contacts = new ArrayList<FriendModel>();
        ArrayList<FriendModel> all = FriendManager.getInstance().getContactList(0, -1);
        for (int i = rowStart; i < all.size() && contacts.size() < pageSize; i++) {
            FriendModel f = all.get(i);
            if (TextUtils.isEmpty(mKeyword) || (f.contactName != null && f.contactName.contains(mKeyword)) || (f.phone != null && f.phone.contains(mKeyword))) {
                contacts.add(f);
            }
        }
        return FriendManager.getInstance().findContact(contacts);
    }
}
