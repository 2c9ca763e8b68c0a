/*
 * Sends edits of the signed-in user's profile to the server and copies the server's reply back
 * into that user's account object. updateProfile and updateBackgroud each post a different set of
 * account fields, plus the current user's token and id, to the same update endpoint through
 * HttpUtility. Both then hand the reply to parseUpdateJson. The parser overwrites fields of the
 * current-user object that AccountInfo holds, so after a successful update every other caller sees
 * the changed account. Both methods read AccountInfo's current user before sending, so they must
 * only be called while it returns a non-null user.
 */
package com.zallalor.android.jieke.manager.profilemanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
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

public class ProfileManager extends BaseManager {
    private final String KTAG = ProfileManager.class.getSimpleName();
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static ProfileManager instance;

    /**
     * Synchronized so two threads calling this at the same moment cannot each create an instance.
     */
    public static synchronized ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /**
     * Sends nickname, sex, signature and photo for the given account and returns the parsed reply;
     * failures come back as an error code, not as an exception.
     */
    public SResponseModel updateProfile(AccountModel accountModel) {
        SResponseModel mSResponseModel = new SResponseModel();
        List<AccountModel> listAccountModel = new ArrayList<AccountModel>();
        // The list is attached before the request, so callers get an empty list, never null, when
        // the request or parsing fails.
        mSResponseModel.list = listAccountModel;
        String urlPath = "https://api.example/account_update.action";
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("account.id", accountModel.id);
            params.put("account.nickname", accountModel.nickname);
            params.put("account.sex", accountModel.sex);
            params.put("account.signature", accountModel.sign);
            params.put("account.photo", accountModel.photo);            
            // Both token and appId come from the current user; appId carries the user's id, not
            // the id of the account being edited.
            params.put("token", AccountInfo.getInstance().getCurrentUser().token);
            params.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, urlPath, params);
            // the response carries the account token, so only its size is logged
            FileLog.d(KTAG, "result length:" + (result == null ? 0 : result.length()));
            parseUpdateJson(mSResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            mSResponseModel.setErrorcode(e.getError_code());
        }
        return mSResponseModel;
    }
    
    /**
     * Same flow as updateProfile, but only the background field is sent besides the id and
     * credentials.
     */
    public SResponseModel updateBackgroud(AccountModel accountModel) {
        SResponseModel mSResponseModel = new SResponseModel();
        List<AccountModel> listAccountModel = new ArrayList<AccountModel>();
        mSResponseModel.list = listAccountModel;
        String urlPath = "https://api.example/account_update.action";
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("account.id", accountModel.id);
            params.put("account.background", accountModel.background);
            params.put("token", AccountInfo.getInstance().getCurrentUser().token);
            params.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, urlPath, params);
            // the response carries the account token, so only its size is logged
            FileLog.d(KTAG, "result length:" + (result == null ? 0 : result.length()));
            parseUpdateJson(mSResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            mSResponseModel.setErrorcode(e.getError_code());
        }
        return mSResponseModel;
    }
    
    /**
     * Sets KOPERATIONSUCCESS only when "success" is true, and copies any non-empty "message"
     * whatever the outcome.
     */
    private void parseUpdateJson(SResponseModel mSResponseModel, String strJson) {
        JSONObject joData = null;
        try {
            joData = new JSONObject(strJson);
            // When "success" is false, no rows are read and the error code is left as the response
            // already had it.
            if (getJsonBoolean(joData, "success")) {
                mSResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jaDatas = getJsonArray(joData, "rows");

                if (jaDatas != null) {
                    for (int i = 0; i < jaDatas.length(); i++) {
                        JSONObject object = jaDatas.getJSONObject(i);
                        // Every row is written into the same current-user object, so with two rows
                        // the second overwrites the first and the list holds that one object
                        // twice.
                        AccountModel mAccountModel = AccountInfo.getInstance()
                                .getCurrentUser();
                        if (mAccountModel != null) {
                            mAccountModel.id = getJsonString(object, "id");
                            mAccountModel.username = getJsonString(object,
                                    "username");
                            mAccountModel.nickname = getJsonString(object,
                                    "nickname");
                            mAccountModel.realname = getJsonString(object,
                                    "realName");
                            mAccountModel.idcard = getJsonString(object,
                                    "idCard");
                            mAccountModel.sex = getJsonString(object,
                                    "sex");
                            mAccountModel.city = getJsonString(object,
                                    "city");
                            mAccountModel.ywid = getJsonString(object,
                                    "ywId");
                            mAccountModel.julycardno = getJsonString(object,
                                    "julyCardNo");
                            mAccountModel.photo = getJsonString(object,
                                    "photo");
                            mAccountModel.status = getJsonString(object,
                                    "status");
                            mAccountModel.bindingStore = getJsonString(object,
                                    "bindingStore");
                            // The token is replaced from the reply, so later requests from any
                            // manager use the token the server just returned.
                            mAccountModel.token = getJsonString(object,
                                    "token");
                            mAccountModel.money = getJsonString(object,
                                    "money");
                            mAccountModel.award = getJsonString(object,
                                    "reward");
                            mAccountModel.coin = getJsonString(object,
                                    "coin");
                            mAccountModel.vipType = getJsonString(object,
                                    "vipType");
                            mAccountModel.sign = getJsonString(object,
                                    "signature");
                            mAccountModel.background = getJsonString(object,
                                    "background");
                        }
                        // This adds the object returned by AccountInfo, so the entry is null when
                        // no user is signed in.
                        mSResponseModel.list.add(mAccountModel);
                    }
                }
            }
            // Read outside the success branch so a failure reply's message still reaches the
            // caller.
            String msg = getJsonString(joData, "message");
            if (PublicDefine.isStringLengthMoreThanZero(msg))
                mSResponseModel.message = msg;
        } catch (JSONException e) {
            e.printStackTrace();
            mSResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }
}
