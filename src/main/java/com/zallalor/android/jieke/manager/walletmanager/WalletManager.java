/*
 * Fetches wallet data from the server and maps each JSON reply into an SResponseModel. The data is
 * paged reward rows, paged coin transactions, invite totals and the full account record. Each
 * public method builds a parameter map from AccountInfo's current user and posts it through
 * HttpUtility. The user's id is also sent as appId, alongside the token. Each method then logs the
 * raw reply and hands it to a matching private parser. The parsers share one shape: success sets
 * the success code and fills list, message is copied whenever non-empty, and bad JSON becomes a
 * server error. refreshSelfAccountInfo additionally writes the parsed account back into
 * AccountInfo and the database.
 */
package com.zallalor.android.jieke.manager.walletmanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.CoinDetail;
import com.zallalor.android.jieke.model.GiftMoneyModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletManager extends BaseManager {

	private static WalletManager instance;
	/**
	 * Tag passed to FileLog for this class's log lines.
	 */
	private final String KTAG = WalletManager.class.getSimpleName();

	public synchronized static WalletManager getInstance() {
		if(instance == null) {
			instance = new WalletManager();
		}
		return instance;
	}
	
	/**
	 * Requests one page of reward rows, with rowStart and pageSize sent as decimal strings and the
	 * user id sent under the key accountId. A current user must be set, since its id and token are
	 * read directly.
	 */
	public SResponseModel getGiftMoneyList(int rowStart, int pageSize) {
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.list = new ArrayList<GiftMoneyModel>();
		String url = "https://app-server.example/account_findReward.action";
		try {
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("accountId", AccountInfo.getInstance().getCurrentUser().id);
			reqParams.put("rowStart", rowStart + "");
			reqParams.put("pageSize", pageSize + "");
			reqParams.put("token", AccountInfo.getInstance().getCurrentUser().token);
			reqParams.put("appId", AccountInfo.getInstance().getCurrentUser().id);
			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, url, reqParams);
			FileLog.d(KTAG, "result:" + result);
			parseGiftMoneyJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}
		return sResponseModel;
	}
	
	/**
	 * On success, sum goes to result and each rows entry becomes a GiftMoneyModel with id,
	 * storeName and reward. A missing rows array leaves list empty while the code is still
	 * success.
	 */
	private void parseGiftMoneyJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			Boolean success = getJsonBoolean(jsonObject, "success");
			if (success) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				sResponseModel.result = getJsonString(jsonObject, "sum");
				JSONArray jsonArray = getJsonArray(jsonObject, "rows");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// A row that isn't an object throws JSONException, and the catch then
						// turns the code into a server error; rows added before it stay in list.
						JSONObject jsonGiftMoneyObject = jsonArray.getJSONObject(i);
						GiftMoneyModel giftMoneyModel = new GiftMoneyModel();
						giftMoneyModel.id = getJsonString(jsonGiftMoneyObject, "id");
						giftMoneyModel.storeName = getJsonString(jsonGiftMoneyObject, "storeName");
						giftMoneyModel.reward = getJsonString(jsonGiftMoneyObject, "reward");
						sResponseModel.list.add(giftMoneyModel);
					}
				}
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
	
	/**
	 * Same paging parameters as getGiftMoneyList, but here the user id is sent under the key id.
	 */
	public SResponseModel getCoinDetailList(int rowStart, int pageSize) {
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.list = new ArrayList<CoinDetail>();
		String url = "https://app-server.example/account_findCoinDetail.action";
		try {
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("id", AccountInfo.getInstance().getCurrentUser().id);
			reqParams.put("rowStart", rowStart + "");
			reqParams.put("pageSize", pageSize + "");
			reqParams.put("token", AccountInfo.getInstance().getCurrentUser().token);
			reqParams.put("appId", AccountInfo.getInstance().getCurrentUser().id);
			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, url, reqParams);
			FileLog.d(KTAG, "result:" + result);
			parseCoinDetailJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}
		return sResponseModel;
	}
	
	/**
	 * Copies ten string fields of each rows entry into a CoinDetail, in array order; unlike the
	 * reward parser, no sum is read.
	 */
	private void parseCoinDetailJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			Boolean success = getJsonBoolean(jsonObject, "success");
			if (success) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				JSONArray jsonArray = getJsonArray(jsonObject, "rows");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonCoinDetailObject = jsonArray.getJSONObject(i);
						CoinDetail coinDetail = new CoinDetail();
						coinDetail.id = getJsonString(jsonCoinDetailObject, "id");
						coinDetail.accountId = getJsonString(jsonCoinDetailObject, "accountId");
						coinDetail.time = getJsonString(jsonCoinDetailObject, "time");
						coinDetail.type = getJsonString(jsonCoinDetailObject, "type");
						coinDetail.payType = getJsonString(jsonCoinDetailObject, "payType");
						coinDetail.service = getJsonString(jsonCoinDetailObject, "service");
						coinDetail.cost = getJsonString(jsonCoinDetailObject, "cost");
						coinDetail.remark = getJsonString(jsonCoinDetailObject, "remark");
						coinDetail.consumeId = getJsonString(jsonCoinDetailObject, "consumeId");
						coinDetail.receipt = getJsonString(jsonCoinDetailObject, "receipt");
						sResponseModel.list.add(coinDetail);
					}
				}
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
	
	/**
	 * Sends no paging parameters, since the reply carries fixed totals rather than rows.
	 */
	public SResponseModel findInviteDetail() {
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.list = new ArrayList<String>();
		String url = "https://app-server.example/account_findInviteDetail.action";
		try {
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("id", AccountInfo.getInstance().getCurrentUser().id);
			reqParams.put("token", AccountInfo.getInstance().getCurrentUser().token);
			reqParams.put("appId", AccountInfo.getInstance().getCurrentUser().id);
			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, url, reqParams);
			FileLog.d(KTAG, "result:" + result);
			parseDetailJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}
		return sResponseModel;
	}
	
	/**
	 * On success, list always gets three strings in the fixed order count, sum, reward. A null
	 * value becomes "" so the positions stay stable; e.g. count "5", no sum and reward "20" give
	 * ["5", "", "20"].
	 */
	private void parseDetailJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			Boolean success = getJsonBoolean(jsonObject, "success");
			if (success) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				String count = getJsonString(jsonObject, "count");
				sResponseModel.list.add(count == null ? "" : count);
				String sum = getJsonString(jsonObject, "sum");
				sResponseModel.list.add(sum == null ? "" : sum);
				String reward = getJsonString(jsonObject, "reward");
				sResponseModel.list.add(reward == null ? "" : reward);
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

	/**
	 * serverid picks the account to fetch, while the token and appId still come from the current
	 * user.
	 */
	public SResponseModel refreshSelfAccountInfo(String serverid) {
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.list = new ArrayList<AccountModel>();
		String url = "https://app-server.example/account_findAccount.action";
		try {
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("id", serverid);
			reqParams.put("token", AccountInfo.getInstance().getCurrentUser().token);
			reqParams.put("appId", AccountInfo.getInstance().getCurrentUser().id);
			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, url, reqParams);
			FileLog.d(KTAG, "result:" + result);
			parseRefreshSelfAccountInfoJson(sResponseModel, result, serverid);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}
		return sResponseModel;
	}

	/**
	 * The target model is the current user if one exists, else the database record for serverid,
	 * else a new AccountModel; every listed field is then overwritten in place.
	 */
	private void parseRefreshSelfAccountInfoJson(SResponseModel sResponseModel, String jsonResult, String serverid) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			Boolean success = getJsonBoolean(jsonObject, "success");
			if (success) {
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				AccountModel accountModel = null;
				// The current user is picked without comparing its id to serverid. Because that
				// same object is mutated, every holder of the reference sees the new values at
				// once.
				if (AccountInfo.getInstance().getCurrentUser() != null) {
					accountModel = AccountInfo.getInstance().getCurrentUser();
				} else {
					accountModel = DBTools.queryAccountInfoByAccountid(serverid);
				}
				if (accountModel == null) {
					accountModel = new AccountModel();
				}
				
				// Several JSON keys differ from the field names: realName, idCard, ywId and
				// julyCardNo change case, reward fills award, signature fills sign and lastStore
				// fills lastStoreId. A change on either side has to keep this mapping in step.
				accountModel.id = getJsonString(jsonObject, "id");
				accountModel.username = getJsonString(jsonObject, "username");
				accountModel.nickname = getJsonString(jsonObject, "nickname");
				accountModel.realname = getJsonString(jsonObject, "realName");
				accountModel.idcard = getJsonString(jsonObject, "idCard");
				accountModel.sex = getJsonString(jsonObject, "sex");
				accountModel.city = getJsonString(jsonObject, "city");
				accountModel.ywid = getJsonString(jsonObject, "ywId");
				accountModel.julycardno = getJsonString(jsonObject, "julyCardNo");
				accountModel.photo = getJsonString(jsonObject, "photo");
				accountModel.status = getJsonString(jsonObject, "status");
				accountModel.bindingStore = getJsonString(jsonObject, "bindingStore");
				accountModel.token = getJsonString(jsonObject, "token");
				accountModel.money = getJsonString(jsonObject, "money");
				accountModel.award = getJsonString(jsonObject, "reward");
				accountModel.coin = getJsonString(jsonObject, "coin");
				accountModel.point = getJsonString(jsonObject, "point");
				accountModel.vipType = getJsonString(jsonObject, "vipType");
				accountModel.sign = getJsonString(jsonObject, "signature");
				accountModel.voiceNotify = getJsonString(jsonObject, "voiceNotify");
				accountModel.videoNotify = getJsonString(jsonObject, "videoNotify");
				accountModel.lastStoreName = getJsonString(jsonObject, "lastStoreName");
				accountModel.lastStoreId = getJsonString(jsonObject, "lastStore");
				accountModel.applyTeamIsRead = getJsonString(jsonObject, "applyTeamIsRead");
				accountModel.createTeamIsRead = getJsonString(jsonObject, "createTeamIsRead");
				accountModel.shopIsRead = getJsonString(jsonObject, "shopIsRead");
				accountModel.ywIsRead = getJsonString(jsonObject, "ywIsRead");
				accountModel.reserveIsRead = getJsonString(jsonObject, "reserveIsRead");
				accountModel.longitude = getJsonString(jsonObject, "longitude");
				accountModel.latitude = getJsonString(jsonObject, "latitude");
				accountModel.background = getJsonString(jsonObject, "background");
				accountModel.inviteCode = getJsonString(jsonObject, "inviteCode");
				
				// The model goes into list, becomes AccountInfo's accountModel and is saved
				// through DBTools, in that order.
				sResponseModel.list.add(accountModel);
				AccountInfo.getInstance().accountModel = accountModel;
				DBTools.saveAccountInfo(accountModel);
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
}
