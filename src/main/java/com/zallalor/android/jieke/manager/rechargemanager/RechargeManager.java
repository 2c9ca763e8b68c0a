/*
 * Fetches the recharge options offered to the signed-in user and turns each returned row into a
 * RechargeModel. findRechargeConfig posts the current user's id and token, logs the raw reply and
 * passes it to parseRechargeJson. The parser fills the response list and sets the error code and
 * message on the same SResponseModel.
 */
package com.zallalor.android.jieke.manager.rechargemanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.RechargeModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeManager extends BaseManager {
    private static RechargeManager instance;
    private final String KTAG = RechargeManager.class.getSimpleName();

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized RechargeManager getInstance() {
        if (instance == null) {
            instance = new RechargeManager();
        }
        return instance;
    }

    /**
     * Returns the recharge list; network failures come back as the MyException error code with an
     * empty list, not as an exception.
     */
    public SResponseModel findRechargeConfig() {
        SResponseModel mSResponseModel = new SResponseModel();
        List<RechargeModel> listCompetitionModel = new ArrayList<RechargeModel>();
        // Attached before the request so the caller gets an empty list, never null, on any
        // failure.
        mSResponseModel.list = listCompetitionModel;
        String urlPath = "https://api.example/account_findRechargeConfig.action";
        try {
            Map<String, String> params = new HashMap<String, String>();
            // accountId and appId carry the same value, the current user's id; a null current user
            // makes these lines throw.
            params.put("accountId", AccountInfo.getInstance().getCurrentUser().id);
            params.put("token", AccountInfo.getInstance().getCurrentUser().token);
            params.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, urlPath, params);
            FileLog.d(KTAG, "result:" + result);
            parseRechargeJson(mSResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            mSResponseModel.setErrorcode(e.getError_code());
        }
        return mSResponseModel;
    }
    
    private void parseRechargeJson(SResponseModel mSResponseModel,
            String strJson) {
        JSONObject joData = null;
        try {
            joData = new JSONObject(strJson);
            // Rows are read only when "success" is true; otherwise the error code keeps whatever
            // the response already held.
            if (getJsonBoolean(joData, "success")) {
                mSResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jaDatas = getJsonArray(joData, "rows");
                if (jaDatas != null) {
                    for (int i = 0; i < jaDatas.length(); i++) {
                        JSONObject object = jaDatas.getJSONObject(i);
                        // Every field is copied as a string, so callers must convert cost and
                        // reward themselves before doing arithmetic.
                        RechargeModel mRechargeModel = new RechargeModel();
                        mRechargeModel.id = getJsonString(object, "id");
                        mRechargeModel.cost = getJsonString(object, "cost");
                        mRechargeModel.reward = getJsonString(
                                object, "reward");
                        mRechargeModel.status = getJsonString(
                                object, "status");
                        mRechargeModel.storeId = getJsonString(
                                object, "storeId");
                        mRechargeModel.storeName = getJsonString(
                                object, "storeName");
                        // The server's keys start with capitals ("STime", "ETime") while the model
                        // fields start lower-case.
                        mRechargeModel.sTime = getJsonString(object, "STime");
                        mRechargeModel.eTime = getJsonString(object, "ETime");
                        mSResponseModel.list.add(mRechargeModel);
                    }
                }
            }
            // Taken even on failure so the server's reason reaches the caller.
            String msg = getJsonString(joData, "message");
            if (PublicDefine.isStringLengthMoreThanZero(msg))
                mSResponseModel.message = msg;
        } catch (JSONException e) {
            e.printStackTrace();
            mSResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }
}
