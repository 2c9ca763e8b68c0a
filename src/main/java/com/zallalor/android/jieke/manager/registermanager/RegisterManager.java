/*
 * Wraps account registration and phone verification-code requests as blocking POST calls through
 * the shared HTTP helper, each returning an SResponseModel rather than throwing. Every public
 * method builds a form parameter map, logs the raw reply and hands it to a parser, which fills in
 * the error code, message and, for registration, the returned id. A transport failure arrives as
 * MyException and is turned into that exception's error code, and malformed JSON in the
 * registration reply becomes the server-error code.
 */
package com.zallalor.android.jieke.manager.registermanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterManager extends BaseManager {
	private final String KTAG = RegisterManager.class.getSimpleName();

	/** 单例 */
	private static RegisterManager instance;

	/**
	 * Lazily creates the one shared instance; synchronized so that two threads making the first
	 * call at the same time cannot each build their own.
	 */
	public static synchronized RegisterManager getInstance() {
		if (instance == null)
			instance = new RegisterManager();
		return instance;
	}

	/** 注册 */
	public SResponseModel register(AccountModel accountInfo, String authCode,
			String inviteCode) {
		// The list is attached before the request, so callers always get a non-null list, empty on
		// failure and holding only the new account id on success.
		SResponseModel sResponseModel = new SResponseModel();
		List<String> strList = new ArrayList<>();
		sResponseModel.list = strList;

		String url = "https://service.example/login_register.action";
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("account.username", accountInfo.username);
			parameters.put("account.nickname", accountInfo.nickname);
			parameters.put("account.password", accountInfo.password);
			parameters.put("authCode", authCode);
			parameters.put("account.inviteCode", inviteCode);

			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, url, parameters);
			FileLog.d(KTAG, "result:" + result);

			parseJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			// Callers must check the error code, since the failure is recorded in the model
			// instead of being rethrown.
			sResponseModel.setErrorcode(e.getError_code());
		}

		return sResponseModel;
	}

	/**
	 * The success code is set and the id appended only when the reply's success flag is true;
	 * otherwise the code keeps the model's initial value. The server message is copied in both
	 * cases, but only when it is non-empty.
	 */
	protected void parseJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);

			if (getJsonBoolean(jsonObject, "success")) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);

				// 注册 后台返回ID
				String id = getJsonString(jsonObject, "id");
				sResponseModel.list.add(id);
			}
			String message = getJsonString(jsonObject, "message");
			if (PublicDefine.isStringLengthMoreThanZero(message)) {
				sResponseModel.message = message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
	}

	/** 获取验证码 */
	public SResponseModel authCode(String phone) {
		SResponseModel sResponseModel = new SResponseModel();

		String url = "https://service.example/login_sendAuthCode.action";
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("phone", phone);

			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, url, parameters);
			FileLog.d(KTAG, "result:" + result);

			parseCommonJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}

		return sResponseModel;
	}

	/** 获取取回密码验证码 */
	public SResponseModel authCodeForReset(String phone) {
		SResponseModel sResponseModel = new SResponseModel();

		// This uses the same endpoint as authCode; the only difference is that the phone is sent
		// as resetPhone instead of phone.
		String url = "https://service.example/login_sendAuthCode.action";
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("resetPhone", phone);

			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, url, parameters);
			FileLog.d(KTAG, "result:" + result);

			parseCommonJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}

		return sResponseModel;
	}

}
