/*
 * Loads one page of missions through MissionManger, forwarding PageLoader's offset and page size
 * unchanged; PageLoader turns failures into an empty page.
 */
package com.zallalor.android.jieke.ui.loader;

import android.content.Context;

import com.zallalor.android.jieke.manager.missionmanager.MissionManger;
import com.zallalor.android.jieke.model.MissionModel;
import com.zallalor.android.jieke.model.SResponseModel;

/**
 * 任务列表，分页。
 */
public class MissionLoader extends PageLoader<MissionModel> {

    public MissionLoader(Context context, int startIndex) {
        super(context, startIndex);
    }

    @Override
    SResponseModel load(int rowStart, int pageSize) {
        return MissionManger.getInstance().getMissionList(rowStart, pageSize);
    }
}
