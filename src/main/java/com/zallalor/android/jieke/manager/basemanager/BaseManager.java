/*
 * Base class for managers that turns server JSON responses into an SResponseModel and posts local
 * broadcasts. The field helpers read a value by name and return a default (false or null) when the
 * key is absent or of the wrong type, swallowing the JSONException. The parse methods build on
 * these helpers: they map the "success" flag to an error code and copy any non-empty "message"
 * into the model. A body that is not valid JSON sets the server-error code instead.
 */
package com.zallalor.android.jieke.manager.basemanager;

import android.support.v4.content.LocalBroadcastManager;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseManager {
    /**
     * Obtained at construction from the application context, so MyApplication's instance must
     * already exist when any subclass is created.
     */
    protected LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext());

    //数据解析
    protected boolean getJsonBoolean(JSONObject jsonObject, String name) {
        // Defaults to false, so a missing or non-boolean field counts as failure in the parsers
        // below.
        boolean result = false;
        if (jsonObject.has(name)) {
            try {
                result = jsonObject.getBoolean(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Returns null both when the key is missing and when getString throws, so callers must
     * null-check.
     */
    protected String getJsonString(JSONObject jsonObject, String name) {
        String result = null;
        if (jsonObject.has(name)) {
            try {
                result = jsonObject.getString(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * A non-empty value loses its first character and gets the fixed base address prepended, so
     * "/a.jpg" becomes that address plus "a.jpg"; an empty or missing value yields null.
     */
    private String getJsonPhotoString(JSONObject jsonObject, String name) {
        String result = null;
        if (jsonObject.has(name)) {
            try {
                String value = jsonObject.getString(name);
                if (PublicDefine.isStringLengthMoreThanZero(value)) {
                    value = value.substring(1);
                    result = "https://api.example/" + value;
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Null means the key is missing or its value is not an object.
     */
    protected JSONObject getJsonObject(JSONObject jsonObject, String name) {
        JSONObject result = null;
        if (jsonObject.has(name)) {
            try {
                result = jsonObject.getJSONObject(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Null means the key is missing or its value is not an array.
     */
    protected JSONArray getJsonArray(JSONObject jsonObject, String name) {
        JSONArray result = null;
        if (jsonObject.has(name)) {
            try {
                result = jsonObject.getJSONArray(name);
            } catch (JSONException e) {
            }
        }
        return result;
    }


    //处理点赞
    protected void parsePraiseJson(SResponseModel sResponseModel,
                                   String jsonResult) {
        try {
            JSONObject object = new JSONObject(jsonResult);
            // A body without "success" gets 122, because the default is false.
            boolean success = getJsonBoolean(object, "success");
            if (success) {
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
            } else {
                sResponseModel.setErrorcode(122);
            }

            // The message is copied only when non-empty, so any message already on the model is
            // kept otherwise.
            String message = getJsonString(object, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message)) {
                sResponseModel.message = message;
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON overrides the error code, but the message keeps whatever value the
            // model already had.
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }
    //处理通用返回值
    protected void parseCommonJson(SResponseModel sResponseModel,
                                   String jsonResult) {
        try {
            JSONObject object = new JSONObject(jsonResult);
            boolean success = getJsonBoolean(object, "success");
            // No else branch here: when success is false or missing, the model keeps the error
            // code the caller set before this call.
            if (success) {
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);

            }
            String message = getJsonString(object, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message)) {
                sResponseModel.message = message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    //检查账号是否存在
    protected void parseIsAccountExistJson(SResponseModel sResponseModel,
                                   String jsonResult) {
        try {
            JSONObject object = new JSONObject(jsonResult);
            boolean success = getJsonBoolean(object, "success");
            if (success) {
                // Unlike the other parsers, a true flag sets 120 rather than KOPERATIONSUCCESS, so
                // callers must compare against 120 and 122.
                sResponseModel.setErrorcode(120);
            } else {
                sResponseModel.setErrorcode(122);
            }
            String message = getJsonString(object, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message)) {
                sResponseModel.message = message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }
}
