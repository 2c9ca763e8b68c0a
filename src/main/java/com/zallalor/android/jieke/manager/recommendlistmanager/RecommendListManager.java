/*
 * Loads the home recommendation feed from the server and from a local UI cache, and reads a cached
 * list of recommended goods. findPublicityList posts to the publicity endpoint and, for the first
 * page, stores the raw reply through DBTools under the action name. getRecommendsCache reads that
 * same key back and runs the same parseJson, so cached and live results come out in the same form.
 * getGoodsRecommendsCache reads a separate key and parses it with parseGoodsJson; this class never
 * writes that key. Both cache readers start from KOPERATIONFAILED, so a missing cache reports
 * failure.
 */
package com.zallalor.android.jieke.manager.recommendlistmanager;

import android.text.TextUtils;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.MallGoodsModel;
import com.zallalor.android.jieke.model.PublicityModel;
import com.zallalor.android.jieke.model.SActivityInfo;
import com.zallalor.android.jieke.model.SHotListModel;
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

public class RecommendListManager extends BaseManager {
    private final String KTAG = RecommendListManager.class.getSimpleName();
    private static RecommendListManager instance;

    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    public static synchronized RecommendListManager getInstance() {
        if (instance == null) {
            instance = new RecommendListManager();
        }
        return instance;
    }

    /**
     * Fetches the publicity feed and returns it parsed; start decides only whether the reply is
     * cached.
     */
    public SResponseModel findPublicityList(int start, int limit) {
        // Cache key; it must match the key read in getRecommendsCache or the cache will never be
        // found.
        String type = "publicity_findPublicityList.action";
        SResponseModel mSResponseModel = new SResponseModel();
        List<SHotListModel> listSHotListModel = new ArrayList<SHotListModel>();
        mSResponseModel.list = listSHotListModel;
        String urlPath = "https://api.example/publicity_findPublicityList.action";
        try {
            Map<String, String> params = new HashMap<String, String>();
            // No parameters are sent, so the reply does not depend on the signed-in user; that is
            // why the cache is stored without an account id.
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, urlPath, params);
            // Only the first page is cached, e.g. start 0 is saved and start 20 is not, so the
            // cache always mirrors the top of the feed.
            if (start == 0) {
                // The reply is stored as received, before parsing, so a reply with "success" false
                // is cached too and later parsed the same way.
                DBTools.saveUICacheWithoutAccountid(type, result);
            }
            FileLog.d(KTAG, "result:" + result);
            parseJson(mSResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            mSResponseModel.setErrorcode(e.getError_code());
        }
        return mSResponseModel;
    }

    /**
     * Returns the feed from the cache for display before the network answers; an empty list with
     * KOPERATIONFAILED means nothing is cached.
     */
    public SResponseModel getRecommendsCache() {
        SResponseModel mSResponseModel = new SResponseModel();
        // Preset because parseJson only sets the code on success; without this an absent cache
        // would report no error.
        mSResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
        List<PublicityModel> listPublicityModel = new ArrayList<PublicityModel>();
        mSResponseModel.list = listPublicityModel;
        String type = "publicity_findPublicityList.action";
        String mCache = DBTools.queryUICacheWithoutAccountid(type);
        FileLog.d(KTAG, "result:" + mCache);
        if (mCache != null) {
            parseJson(mSResponseModel, mCache);
        }
        return mSResponseModel;
    }

    /**
     * Builds a mixed list: each row becomes a PublicityModel or an SActivityInfo depending on its
     * "type", so callers must check each entry's class.
     */
    private void parseJson(SResponseModel mSResponseModel, String strJson) {
        JSONObject joData = null;
        try {
            joData = new JSONObject(strJson);
            // Rows are read only when "success" is true; otherwise the error code is left as the
            // caller preset it.
            if (getJsonBoolean(joData, "success")) {
                mSResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jaDatas = getJsonArray(joData, "rows");

                if (jaDatas != null) {
                    for (int i = 0; i < jaDatas.length(); i++) {
                        JSONObject object = jaDatas.getJSONObject(i);

                        String type = getJsonString(object, "type");
                        /*
                         * type 1 => PublicityModel, 3 => SActivityInfo
                         */
                        if (!TextUtils.isEmpty(type)) {
                            // compareTo returning 0 means an exact string match; rows of any type
                            // other than "1" or "3", or with an empty type, are skipped.
                            if (type.compareTo("1") == 0) {
                                PublicityModel mPublicityModel = new PublicityModel();
                                mPublicityModel.id = getJsonString(object, "id");
                                mPublicityModel.title = getJsonString(object,
                                        "title");
                                mPublicityModel.type = getJsonString(object,
                                        "type");
                                mPublicityModel.time = getJsonString(object,
                                        "time");
                                mPublicityModel.photo = getJsonString(object,
                                        "photo");
                                mSResponseModel.list.add(mPublicityModel);
                            } else if (type.compareTo("3") == 0) {
                                SActivityInfo mSActivityInfo = new SActivityInfo();
                                mSActivityInfo.id = getJsonString(object, "id");
                                mSActivityInfo.type = getJsonString(object,
                                        "type");
                                mSActivityInfo.name = getJsonString(object,
                                        "name");
                                // Activity rows keep their picture under "photo1", unlike
                                // publicity rows, which use "photo".
                                mSActivityInfo.photo = getJsonString(object,
                                        "photo1");
                                mSResponseModel.list.add(mSActivityInfo);
                            }
                        }
                    }
                }
            }
            // Read even on failure so a server message still reaches the caller.
            String msg = getJsonString(joData, "message");
            if (PublicDefine.isStringLengthMoreThanZero(msg))
                mSResponseModel.message = msg;
        } catch (JSONException e) {
            e.printStackTrace();
            mSResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Reads the cached goods recommendations under their own key; nothing is fetched from the
     * network here.
     */
    public SResponseModel getGoodsRecommendsCache() {
        SResponseModel mSResponseModel = new SResponseModel();
        // Preset so an empty cache or a reply with "success" false reports failure instead of an
        // unset code.
        mSResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
        List<MallGoodsModel> listMallGoodsModel = new ArrayList<MallGoodsModel>();
        mSResponseModel.list = listMallGoodsModel;
        // The key must match the exact action name used when the goods list was cached, spelling
        // included, or the lookup finds nothing.
        String type = "mall_findRecommendGoddsList.action";
        String mCache = DBTools.queryUICacheWithoutAccountid(type);
        FileLog.d(KTAG, "result:" + mCache);
        if (mCache != null) {
            parseGoodsJson(mSResponseModel, mCache);
        }
        return mSResponseModel;
    }

    /**
     * Turns each row into a MallGoodsModel, keeping every value, prices and flags alike, as a
     * string.
     */
    private void parseGoodsJson(SResponseModel mSResponseModel, String strJson) {
        JSONObject joData = null;
        try {
            joData = new JSONObject(strJson);
            if (getJsonBoolean(joData, "success")) {
                mSResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jaDatas = getJsonArray(joData, "rows");
                if (jaDatas != null) {
                    for (int i = 0; i < jaDatas.length(); i++) {
                        JSONObject object = jaDatas.getJSONObject(i);
                        MallGoodsModel mMallGoodsModel = new MallGoodsModel();
                        mMallGoodsModel.id = getJsonString(object, "id");
                        mMallGoodsModel.type = getJsonString(object, "type");
                        mMallGoodsModel.name = getJsonString(object, "name");
                        mMallGoodsModel.pointPrice = getJsonString(object,
                                "pointPrice");
                        mMallGoodsModel.coinPrice = getJsonString(object,
                                "coinPrice");
                        mMallGoodsModel.photo = getJsonString(object,
                                "photo");
                        mMallGoodsModel.status = getJsonString(object, "status");
                        mMallGoodsModel.isOneself = getJsonString(object,
                                "isOneself");
                        mMallGoodsModel.isExpress = getJsonString(object,
                                "isExpress");
                        mMallGoodsModel.isNetCost = getJsonString(object,
                                "isNetCost");
                        mSResponseModel.list.add(mMallGoodsModel);
                    }
                }
            }
            String msg = getJsonString(joData, "message");
            if (PublicDefine.isStringLengthMoreThanZero(msg))
                mSResponseModel.message = msg;
        } catch (JSONException e) {
            e.printStackTrace();
            mSResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }
}
