/*
 * Loads one page of mall goods through MallManager with PageLoader's offset and page size. The
 * first argument is always "0" here, so every instance queries the same way.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.model.MallGoodsModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 商城商品，分页。
 */
public class GoodsLoader extends PageLoader<MallGoodsModel> {

    public GoodsLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return MallManager.getInstance().getMallGoodsList("0", rowStart, pageSize);
    }
}
