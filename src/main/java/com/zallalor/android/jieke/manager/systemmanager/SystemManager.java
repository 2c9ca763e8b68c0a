/*
 * Requests the system settings with an empty POST and keeps the WXPayAble flag from the reply in
 * the app's private SharedPreferences file SYS_INFO, under the key WXPAY_ENABLE. findSysInfo sends
 * the request and passes the text to parseSysInfoJson. That parser writes the preference only when
 * the reply is successful and the value is non-empty, so a value stored earlier survives replies
 * that leave it out. Errors are reported through the returned model's error code.
 */
package com.zallalor.android.jieke.manager.systemmanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemManager extends BaseManager {
	/** 单例 */
	private static SystemManager instance;
	private final String TAG = "SystemManager";

	/**
	 * Lazily creates the one shared instance; synchronized so concurrent first calls cannot create
	 * two instances.
	 */
	public static synchronized SystemManager getInstance() {
		if (instance == null)
			instance = new SystemManager();
		return instance;
	}

	/** 获取系统信息 */
	public SResponseModel findSysInfo() {
		SResponseModel sResponseModel = new SResponseModel();

		String url = "https://service.example/general_findSysInfo.action";
		try {
			// The map stays empty, so the request carries no form parameters.
			Map<String, String> parameters = new HashMap<String, String>();

			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, url, parameters);
			FileLog.d(TAG, "result:" + result);

			parseSysInfoJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}

		return sResponseModel;
	}

	private void parseSysInfoJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);

			if (getJsonBoolean(jsonObject, "success")) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				String wxpayEnable = getJsonString(jsonObject, "WXPayAble");
				// An empty or missing flag skips the write, keeping whatever value was stored
				// before.
				if (!TextUtils.isEmpty(wxpayEnable)) {
					// Preferences are opened through the application context, so the write does
					// not depend on any screen's lifetime.
					Context context = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
					SharedPreferences sp = context.getSharedPreferences("SYS_INFO", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("WXPAY_ENABLE", wxpayEnable);
					// commit writes synchronously on the calling thread, and its boolean result is
					// not checked.
					edit.commit();
				}
			}

			// As in the other parsers, a non-empty server message is copied even when success is
			// false.
			String message = getJsonString(jsonObject, "message");
			if (PublicDefine.isStringLengthMoreThanZero(message)) {
				sResponseModel.message = message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
	}
}
