/*
 * A province, city and district picker made of three chained wheels. onCreateDialog shows the
 * dialog, finds the views, registers this class as the wheel and button listener, and then loads
 * data. updateCities and updateAreas query DBTools whenever a higher wheel moves, caching each
 * list by its parent code and resetting the lower wheels to their first item. Confirm sends the
 * district code and the three names to the ActionListener, then dismisses.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.AreaModel;
import com.kankan.wheel.OnWheelChangedListener;
import com.kankan.wheel.WheelView;
import com.kankan.wheel.adapters.ArrayWheelAdapter;

import java.util.Arrays;
import java.util.List;

public class SelectAreaDialog extends BaseAreaDialog implements
        View.OnClickListener, OnWheelChangedListener {

    /** 省份滚轮控件 */
    private WheelView mViewProvince;
    /** 城市滚轮控件 */
    private WheelView mViewCity;
    /** 县区滚轮控件 */
    private WheelView mViewDistrict;
    /** 地区选择确定按钮 */
    private Button mBtnConfirm;
    /** 省份数据 */
    private ArrayWheelAdapter mProvinceAdapter;
    /** 城市数据 */
    private ArrayWheelAdapter mCityAdapter;
    /** 县区数据 */
    private ArrayWheelAdapter mAreaAdapter;

    /**
     * May be null; in that case confirm only dismisses, so it must be set with setActionListener
     * before the user confirms.
     */
    ActionListener mActionListener;

    public interface ActionListener {
        /**
         * 确定地区的回调
         * 
         * @param districtCode
         *            区县代码
         * @param province
         *            省份名称
         * @param city
         *            城市名称
         * @param district
         *            县区名称
         */
        void doConfirmArea(String districtCode,
                String province, String city, String district);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .create();
        // The dialog is shown first because AlertDialog installs its layout on show, which would
        // replace a content view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_select_area);
        setUpViews(dialog);
        setUpListener();
        setUpData();
        return dialog;
    }

    /**
     * 初始化控件
     */
    private void setUpViews(Dialog dialog) {
        mViewProvince = (WheelView) dialog.getWindow().findViewById(
                R.id.id_province);
        mViewCity = (WheelView) dialog.getWindow().findViewById(R.id.id_city);
        mViewDistrict = (WheelView) dialog.getWindow().findViewById(
                R.id.id_district);
        mBtnConfirm = (Button) dialog.getWindow().findViewById(R.id.btn_confirm);
    }

    /**
     * 添加事件监听
     */
    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * 初始化省份等数据
     */
    private void setUpData() {
        initProvinceDatas();
        mProvinceAdapter = new ArrayWheelAdapter<AreaModel>(
                getActivity(),
                mProvinceDatas);
        mViewProvince.setViewAdapter(mProvinceAdapter);
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already ends by calling updateAreas, so this call repeats the district
        // query for the same city.
        updateCities();
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // Uses the district list cached by updateAreas under the current city's code, so
            // newValue indexes the same array the wheel displays.
            mCurrentDistrict = mDistrictDatasMap.get(mCurrentCity.code).get(newValue);
        }
    }

    /**
     * 根据当前的市，更新县区WheelView的信息
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // Reads the city list cached under the current province's code, so updateCities must have
        // run for that province first.
        mCurrentCity = mCitisDatasMap.get(mCurrentProvice.code).get(pCurrent);
        List<AreaModel> districtList = DBTools.queryCities(mCurrentCity.code, "3");
        mDistrictDatasMap.put(mCurrentCity.code, districtList);
        AreaModel[] areas = new AreaModel[districtList.size()];
        districtList.toArray(areas);
        // An empty result becomes one blank AreaModel, cached in the same way, so the wheel always
        // has an item and get(0) works. For example, a city with no districts shows one blank row,
        // and confirm reports that row's code.
        if (areas.length == 0) {
            areas = new AreaModel[] { new AreaModel("") };
            mDistrictDatasMap.put(mCurrentCity.code, Arrays.asList(areas));
        }
        mAreaAdapter = new ArrayWheelAdapter<AreaModel>(
                getActivity(), areas);
        mViewDistrict.setViewAdapter(mAreaAdapter);
        // Every city change resets the district wheel to its first entry.
        mViewDistrict.setCurrentItem(0);
        int pCurrentDistrict = mViewDistrict.getCurrentItem();
        mCurrentDistrict = mDistrictDatasMap.get(mCurrentCity.code).get(pCurrentDistrict);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        // The wheel position indexes mProvinceDatas directly, because the province adapter was
        // built from that array.
        mCurrentProvice = mProvinceDatas[pCurrent];
        List<AreaModel> cityList = DBTools.queryCities(mCurrentProvice.code, "2");
        mCitisDatasMap.put(mCurrentProvice.code, cityList);
        AreaModel[] cities = new AreaModel[cityList.size()];
        cityList.toArray(cities);
        // Same blank-entry fallback as in updateAreas, so updateAreas always finds at least one
        // city at index 0.
        if (cities.length == 0) {
            cities = new AreaModel[] { new AreaModel("") };
            mCitisDatasMap.put(mCurrentProvice.code, Arrays.asList(cities));
        }
        mCityAdapter = new ArrayWheelAdapter<AreaModel>(
                getActivity(), cities);
        mViewCity.setViewAdapter(mCityAdapter);
        mViewCity.setCurrentItem(0);
        // Refills the district wheel for the city that is now first.
        updateAreas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_confirm:
            // By the time the button can be pressed, setUpData has filled the current province,
            // city and district.
            if (mActionListener != null) {
                mActionListener
                        .doConfirmArea(mCurrentDistrict.code, mCurrentProvice.name,
                                mCurrentCity.name, mCurrentDistrict.name);
            }
            dismiss();
            break;

        default:
            break;
        }

    }

    public void setActionListener(ActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

}
