/*
 * Fetches the task list, claims a task's reward and signs the current account in, by posting form
 * parameters to server endpoints through the shared HttpUtility singleton. Each public method
 * builds a fresh SResponseModel and fills it from the JSON reply. A MyException from the transport
 * becomes the response's error code instead of propagating, so callers only inspect the returned
 * model. Task-list replies go through the local row parser; the other two calls hand the reply to
 * the inherited parseCommonJson.
 */
package com.zallalor.android.jieke.manager.missionmanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.MissionModel;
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

public class MissionManger extends BaseManager {
	private final String KTAG = MissionManger.class.getSimpleName();
	
	private static MissionManger instance = null;

	/**
	 * Created lazily on the first call; synchronized so two threads calling at once cannot each
	 * build an instance.
	 */
	public static synchronized MissionManger getInstance() {
		if (instance == null)
			instance = new MissionManger();
		return instance;
	}
	
	// 查找任务列表
	public SResponseModel getMissionList(final int rowStart, final int pageSize){
		SResponseModel sResponseModel = new SResponseModel();
		// The list is attached before the request, so callers get an empty, non-null list when the
		// request or the parsing fails.
		List<MissionModel> listMissionModel = new ArrayList<MissionModel>();
		sResponseModel.list = listMissionModel;
		String url = "https://server.example/task_findTaskList.action";
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			// Requires AccountInfo to hold a current user; its id is read with no null check.
			parameters.put("accountId", AccountInfo.getInstance().getCurrentUser().id);
			// Both paging values are sent as decimal strings, e.g. rowStart 40 and pageSize 20
			// become "40" and "20".
			parameters.put("rowStart", rowStart + "");
			parameters.put("pageSize", pageSize + "");
			
			String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
			// Only the first page (rowStart 0) is written to the UI cache. The write happens
			// before parsing, so a reply whose success flag is false is stored as well.
			if (rowStart == 0) {
				DBTools.saveUICacheWithoutAccountid(
						"mission_findMissionList.action", result);
			}
			FileLog.d(KTAG, "result:"+ result);
			parseMissionJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			// The transport's own error code is passed through unchanged, so callers see whichever
			// code HttpUtility chose for the failure.
			sResponseModel.setErrorcode(e.getError_code());
		}
		return sResponseModel;
	}
	
	private void parseMissionJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			
			// The error code is set to success only when success is true. Otherwise it keeps its
			// earlier value and the rows are not read.
			if (getJsonBoolean(jsonObject, "success")) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				JSONArray RsJson = getJsonArray(jsonObject, "rows");
				if (RsJson != null) {
					// If a later entry is malformed, getJSONObject throws and the catch below
					// marks the response as a server error. Missions added before that point stay
					// in the list.
					for (int i = 0; i < RsJson.length(); i++) {
						JSONObject obj = RsJson.getJSONObject(i);
						
						MissionModel missionModel = new MissionModel();
						missionModel.id = getJsonString(obj, "id");
						missionModel.name = getJsonString(obj, "name");
						missionModel.content = getJsonString(obj, "content");
						missionModel.reward = getJsonString(obj, "reward");
						missionModel.type = getJsonString(obj, "type");
						missionModel.status = getJsonString(obj, "status");
						missionModel.accountStatus = getJsonString(obj, "accountStatus");

						sResponseModel.list.add(missionModel);
					}
				}			
			}
			// The message is read whether or not success was true, and only a non-empty one
			// replaces sResponseModel.message.
			String message = getJsonString(jsonObject, "message");
			if (PublicDefine.isStringLengthMoreThanZero(message)) {
				sResponseModel.message = message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
	}
	
	// 领取任务奖励
	public SResponseModel receiveReward(final String taskId){
		SResponseModel sResponseModel = new SResponseModel();
		String url = "https://server.example/task_receiveReward.action";
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("taskId", taskId);
			parameters.put("accountId", AccountInfo.getInstance().getCurrentUser().id);
			parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
			parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
			
			String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);

			FileLog.d(KTAG, "result:"+ result);
			// No rows are read here; the whole reply goes to the inherited parser.
			parseCommonJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}
		
		return sResponseModel;
	}
	
	// 签到
	public SResponseModel signIn(){
		// Takes no arguments; the account id and token both come from the current user in
		// AccountInfo.
		SResponseModel sResponseModel = new SResponseModel();
		String url = "https://server.example/task_signIn.action";
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("accountId", AccountInfo.getInstance().getCurrentUser().id);
			parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
			parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
			
			String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);

			FileLog.d(KTAG, "result:"+ result);
			parseCommonJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}
		
		return sResponseModel;
	}
	
}
