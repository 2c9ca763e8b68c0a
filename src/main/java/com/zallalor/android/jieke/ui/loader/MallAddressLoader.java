/*
 * Loads one page of shipping addresses through MallManager, forwarding PageLoader's offset and
 * page size unchanged; PageLoader turns failures into an empty page.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.model.MallAddressModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 收货地址，分页。
 */
public class MallAddressLoader extends PageLoader<MallAddressModel> {

    public MallAddressLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return MallManager.getInstance().getMallAddressList(rowStart, pageSize);
    }
}
