/*
 * Loads the signed-in user's seat reservation records page by page and ends a reservation, both as
 * blocking POSTs through the shared HTTP helper. Each request reads the user's id and token from
 * AccountInfo, so a user must be logged in before these methods run. The first page of the list is
 * also written to the UI cache under a fixed key before parsing. Each record is turned into a
 * SeatOrderModel that merges fields from the record, its seat and its store. Failures come back as
 * error codes in the returned SResponseModel, not as exceptions.
 */
package com.zallalor.android.jieke.manager.seatmanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.SeatOrderModel;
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

public class SeatManager extends BaseManager {
	private final String KTAG = SeatManager.class.getSimpleName();

	/** 单例 */
	private static SeatManager instance;

	/**
	 * Lazily creates the one shared instance; synchronized so concurrent first calls cannot create
	 * two instances.
	 */
	public static synchronized SeatManager getInstance() {
		if (instance == null)
			instance = new SeatManager();
		return instance;
	}

	/** 座位预定词厅列表 */
	public SResponseModel getSeatOrderList(int rowStart, int pageSize) {
		SResponseModel sResponseModel = new SResponseModel();
		// The list is attached up front so callers get an empty, non-null list when the request or
		// parsing fails.
		List<SeatOrderModel> listSeatOrderModel = new ArrayList<>();
		sResponseModel.list = listSeatOrderModel;

		String url = "https://service.example/reserve_findReserveRecordList.action";
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			// The user id is sent twice, as accountId and as appId, together with the token.
			parameters.put("accountId", AccountInfo.getInstance().getCurrentUser().id);
			parameters.put("rowStart", "" + rowStart);
			parameters.put("pageSize", "" + pageSize);
			parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
			parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);

			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, url, parameters);

			// 缓存数据
			if (rowStart == 0) {
				DBTools.saveUICacheWithoutAccountid(
						"seat_findSeatOrderList.action", result);
			}
			FileLog.d(KTAG, "result:" + result);

			parseSeatOrderJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}

		return sResponseModel;
	}

	// 解析预定词厅数据
	private void parseSeatOrderJson(SResponseModel sResponseModel,
									String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);

			if (getJsonBoolean(jsonObject, "success")) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				// A reply without a rows array still counts as success and leaves the list empty.
				JSONArray jsonArray = getJsonArray(jsonObject, "rows");
				if (jsonArray != null) {
					// getJSONObject throws JSONException when an element is not an object. That
					// exits to the catch, so records already added stay in the list but the code
					// becomes the server error.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjSeatOrder = jsonArray
								.getJSONObject(i);
						SeatOrderModel seatOrderModel = new SeatOrderModel();
						seatOrderModel.id = getJsonString(jsonObjSeatOrder, "id");
						seatOrderModel.storeId = getJsonString(jsonObjSeatOrder, "storeId");
						seatOrderModel.seatId = getJsonString(jsonObjSeatOrder, "seatId");
						seatOrderModel.accountId = getJsonString(jsonObjSeatOrder, "accountId");
						// The server's keys start with an uppercase letter (RTime, STime, ETime)
						// while the model fields start in lowercase.
						seatOrderModel.rTime = getJsonString(jsonObjSeatOrder, "RTime");
						seatOrderModel.sTime = getJsonString(jsonObjSeatOrder, "STime");
						seatOrderModel.eTime = getJsonString(jsonObjSeatOrder, "ETime");
						seatOrderModel.status = getJsonString(jsonObjSeatOrder, "status");
						seatOrderModel.deposit = getJsonString(jsonObjSeatOrder, "deposit");
						seatOrderModel.cost = getJsonString(jsonObjSeatOrder, "cost");
						seatOrderModel.refund = getJsonString(jsonObjSeatOrder, "refund");
						seatOrderModel.isRead = getJsonString(jsonObjSeatOrder, "isRead");

						// The nested seat object is optional; without it, floor, machineId and
						// seatName keep their default values.
						JSONObject jsonObjectSeat = getJsonObject(jsonObjSeatOrder, "seat");
						if (jsonObjectSeat != null) {
							seatOrderModel.floor = getJsonString(jsonObjectSeat, "floor");
							seatOrderModel.machineId = getJsonString(jsonObjectSeat, "machineId");
							seatOrderModel.seatName = getJsonString(jsonObjectSeat, "seatName");
						}

						JSONObject jsonObjectStore = getJsonObject(jsonObjSeatOrder, "store");
						seatOrderModel.name = getJsonString(jsonObjectStore, "name");
						seatOrderModel.address = getJsonString(jsonObjectStore, "address");
						seatOrderModel.floorCount = getJsonString(jsonObjectStore, "floorCount");
						sResponseModel.list.add(seatOrderModel);
					}
				}
			}
			// The message is read whether or not success was true, and replaces the model's
			// message only when non-empty.
			String message = getJsonString(jsonObject, "message");
			if (PublicDefine.isStringLengthMoreThanZero(message)) {
				sResponseModel.message = message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
	}

	/** 结束预定 */
	public SResponseModel endReserve(String recordId) {
		SResponseModel sResponseModel = new SResponseModel();
		// An empty list is attached even though the common parser is used, so callers can still
		// read list without a null check.
		List<SeatOrderModel> listSeatOrderModel = new ArrayList<>();
		sResponseModel.list = listSeatOrderModel;

		String url = "https://service.example/reserve_endReserve.action";
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("recordId", recordId);
			parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
			parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);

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
