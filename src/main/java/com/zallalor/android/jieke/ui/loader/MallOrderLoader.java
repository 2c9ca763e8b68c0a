/*
 * Loads one page of mall orders through MallManager, forwarding PageLoader's offset and page size
 * unchanged; PageLoader turns failures into an empty page.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.model.MallOrderModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 商城订单，分页。
 */
public class MallOrderLoader extends PageLoader<MallOrderModel> {

    public MallOrderLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return MallManager.getInstance().getMallOrderList(rowStart, pageSize);
    }
}
