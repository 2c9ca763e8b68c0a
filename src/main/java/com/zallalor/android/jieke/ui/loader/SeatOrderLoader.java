/*
 * Loads one page of seat orders through SeatManager, forwarding PageLoader's offset and page size
 * unchanged; PageLoader turns failures into an empty page.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.seatmanager.SeatManager;
import com.zallalor.android.jieke.model.SeatOrderModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 订座记录，分页。
 */
public class SeatOrderLoader extends PageLoader<SeatOrderModel> {

    public SeatOrderLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return SeatManager.getInstance().getSeatOrderList(rowStart, pageSize);
    }
}
