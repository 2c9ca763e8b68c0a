/*
 * Base for area-picker dialogs that holds the province, city and district data read through
 * DBTools, per-parent caches of child lists, and the current selection at each level.
 * initProvinceDatas must run before a subclass reads mProvinceDatas. It also seeds the current
 * province, city and district with the first row returned at each level.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.support.v4.app.DialogFragment;

import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.AreaModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAreaDialog extends DialogFragment {

    /**
     * Keyed by the parent's code: a province code maps to its cities, a city code maps to its
     * districts. Subclasses fill these as the selection changes.
     */
    protected Map<String, List<AreaModel>> mCitisDatasMap = new HashMap<String, List<AreaModel>>();
    protected Map<String, List<AreaModel>> mDistrictDatasMap = new HashMap<String, List<AreaModel>>();
    protected Map<String, AreaModel> mZipcodeDatasMap = new HashMap<String, AreaModel>();

    protected AreaModel[] mProvinceDatas;
    protected AreaModel mCurrentProvice;
    protected AreaModel mCurrentCity;
    protected AreaModel mCurrentDistrict;
    protected String mCurrentZipCode = "";

    /**
     * 从数据库读取省市区数据
     */
    protected void initProvinceDatas() {
        try {
            // The first argument is the parent code and the second is the level; the same call
            // with the chosen parent's code fetches levels "2" and "3".
            List<AreaModel> provinceList = DBTools.queryCities("100000", "1");
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProvice = provinceList.get(0);
                List<AreaModel> cityList = DBTools.queryCities(mCurrentProvice.code, "2");
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCity = cityList.get(0);
                    List<AreaModel> districtList = DBTools.queryCities(mCurrentCity.code, "3");
                    mCurrentDistrict = districtList.get(0);
                }
            }
            // 先初始化一个长度为 provinceList.size 的AreaModel数组
            mProvinceDatas = new AreaModel[provinceList.size()];
            mProvinceDatas = provinceList.toArray(mProvinceDatas);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
