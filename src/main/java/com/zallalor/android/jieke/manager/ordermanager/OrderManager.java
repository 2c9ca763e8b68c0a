/*
 * Places orders, pages through orders and updates an order's status or read flag by posting form
 * data with the current account's token to the order endpoints. saveOrder and updateIsRead go
 * through the shared HttpUtility singleton and turn its MyException into an error code.
 * findOrdersByStart and updateStatus build their own Apache HttpClient POST, run the body through
 * PublicDefine.decrypt, and map connection and I/O failures to network or server errors. Replies
 * are parsed by parseJson, parseFindByAccountJson or the inherited parseCommonJson into a fresh
 * SResponseModel per call.
 */
package com.zallalor.android.jieke.manager.ordermanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.model.SOrderModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager extends BaseManager {
	private final String KTAG = OrderManager.class.getSimpleName();
	
	private static OrderManager instance = null;
	
	/**
	 * Lazily created on the first call; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized OrderManager getInstance() {
		if (instance == null) {
			instance = new OrderManager();
		}
		return instance;
	}
	
	//下订单
	public SResponseModel saveOrder(SOrderModel sOrderModel) {
		SResponseModel sResponseModel = new SResponseModel();
		// Holds plain strings: on success parseJson appends the time value from the reply.
		List<String> strList = new ArrayList<String>();
		sResponseModel.list = strList;
		String url = "https://server.example/yw_saveOrder.action";
		try {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("id", sOrderModel.id1);
			parameters.put("id2", sOrderModel.id2);
			parameters.put("gameId", sOrderModel.game);
			parameters.put("type", sOrderModel.type);
			parameters.put("duration", sOrderModel.duration);
			parameters.put("price", sOrderModel.price);			
			// Cost is parsed as a float and multiplied by 100, e.g. "12.5" becomes 1250.0 and is
			// sent as "1250.0". A non-numeric cost throws NumberFormatException, which this method
			// does not catch, so it reaches the caller.
			parameters.put("cost", String.valueOf(Float.parseFloat(sOrderModel.cost)*100));
			parameters.put("store", sOrderModel.store);
			// Both dates are converted with PublicDefine.getDateStr before sending;
			// findOrdersByStart, updateStatus and updateIsRead convert their date arguments the
			// same way.
			parameters.put("orderTime", PublicDefine.getDateStr(sOrderModel.orderTime));
			parameters.put("time", PublicDefine.getDateStr(sOrderModel.time));
			parameters.put("contact", sOrderModel.contact);
			
			parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
			parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
			
			
			// Transport failures arrive as MyException and are mapped to its error code in the
			// catch below.
			String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);

			FileLog.d(KTAG, "result:"+ result);
			parseJson(sResponseModel, result);
		} catch (MyException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(e.getError_code());
		}
		
		if (sResponseModel.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
			SAccountModel accountModel = new SAccountModel();
			accountModel.accountid = sOrderModel.name2;
		}
		return sResponseModel;
	}
	
	protected void parseJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			
			// On success the reply's time value is appended, so the list holds at most one
			// element; otherwise it stays empty and the error code is left as it was.
			if (getJsonBoolean(jsonObject, "success")){
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				String time = getJsonString(jsonObject, "time");
				sResponseModel.list.add(time);		
			}
			// Read regardless of success; only a non-empty message replaces the model's message.
			String message = getJsonString(jsonObject, "message");
			if (PublicDefine.isStringLengthMoreThanZero(message)) {
				sResponseModel.message = message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
	}
	
	//查找订单列表
	public SResponseModel findOrdersByStart(String id, String sDate, String eDate, final int rowStart, final int pageSize){
		SResponseModel sResponseModel = new SResponseModel();
		// Attached before the request so a failed call still returns an empty, non-null list.
		List<SOrderModel> listSMatchInfo = new ArrayList<SOrderModel>();
		sResponseModel.list = listSMatchInfo;
		String url = "https://server.example/yw_findOrdersByStart.action";
		
		try {
			// A new client is created on every call, so the timeout set below applies only to this
			// request.
			HttpClient httpClient = new DefaultHttpClient();	
			HttpPost httpPost = new HttpPost(url);
			
			List<NameValuePair> parameters= new ArrayList<NameValuePair>();	
			parameters.add(new BasicNameValuePair("id", id));
			parameters.add(new BasicNameValuePair("sDate", PublicDefine.getDateStr(sDate)));
			parameters.add(new BasicNameValuePair("eDate", PublicDefine.getDateStr(eDate)));
			parameters.add(new BasicNameValuePair("id", id));
			parameters.add(new BasicNameValuePair("rowStart", rowStart + ""));
			parameters.add(new BasicNameValuePair("pageSize", pageSize + ""));
			
			parameters.add(new BasicNameValuePair("token", AccountInfo.getInstance().getCurrentUser().token));
			parameters.add(new BasicNameValuePair("appId", AccountInfo.getInstance().getCurrentUser().id));

			
			// The form body is encoded as UTF-8, so non-ASCII values are sent as UTF-8 bytes.
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			
			//连接超时
			httpClient.getParams().setParameter("http.connection.timeout", 8000);
						
			// Blocks until a response arrives. The 8000 ms setting above limits only establishing
			// the connection, not reading the reply.
			HttpResponse httpResponse = httpClient.execute(httpPost);
				
			// Only HTTP 200 is parsed. Any other status sets no error code here, so the response
			// keeps the code SResponseModel starts with and an empty list.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				
				// The body is decrypted before logging and parsing, since the JSON parser below
				// works on the decrypted text.
				result = PublicDefine.decrypt(result);
			
				FileLog.d(KTAG, "result:"+ result);
				parseFindByAccountJson(sResponseModel, result);
			}
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KNETWORKERROR);
		} catch (IOException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
		
		return sResponseModel;
		
	}
	
	private void parseFindByAccountJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			
			// Rows are read only when success is true; otherwise the list stays empty and the
			// error code keeps its earlier value.
			if (getJsonBoolean(jsonObject, "success"))
			{
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				
				JSONArray RsJson = getJsonArray(jsonObject, "rows");
				if (RsJson != null) {
					// Each row becomes one SOrderModel appended in server order. If a later row is
					// malformed, getJSONObject throws and the catch marks the response as a server
					// error. Orders already added stay in the list.
					for (int i = 0; i < RsJson.length(); i++) {
						JSONObject obj = RsJson.getJSONObject(i);
						SOrderModel sOrderModel = new SOrderModel();
						sOrderModel.type = getJsonString(obj, "type");
						sOrderModel.store = getJsonString(obj, "store");
						sOrderModel.storeName = getJsonString(obj, "storeName");
						sOrderModel.game = getJsonString(obj, "game");
						sOrderModel.gameName = getJsonString(obj, "gameName");
						sOrderModel.duration = getJsonString(obj, "duration");
						sOrderModel.price = getJsonString(obj, "price");						
						sOrderModel.cost = getJsonString(obj, "cost");
						
						sOrderModel.status = getJsonString(obj, "status");
						sOrderModel.payStatus = getJsonString(obj, "payStatus");
						
						sOrderModel.id1 = getJsonString(obj, "id1");
						sOrderModel.name1 = getJsonString(obj, "name1");
						sOrderModel.nickName1 = getJsonString(obj, "nickName1");
						sOrderModel.photo1 = getJsonString(obj, "photo1");
						
						sOrderModel.id2 = getJsonString(obj, "id2");
						sOrderModel.name2 = getJsonString(obj, "name2");
						sOrderModel.nickName2 = getJsonString(obj, "nickName2");
						sOrderModel.photo2 = getJsonString(obj, "photo2");
						
						sOrderModel.sTime = PublicDefine.getCurrentMilisecondStr(getJsonString(obj, "time"));
						sOrderModel.time = PublicDefine.getCurrentMilisecondStr(getJsonString(obj, "sTime"));
						
						sOrderModel.reviewed = getJsonString(obj, "reviewed");
						sOrderModel.range = getJsonString(obj, "range");
						sOrderModel.remark = getJsonString(obj, "remark");
						
						sOrderModel.ocStatus = getJsonString(obj, "ocStatus");
						sOrderModel.isRead = getJsonString(obj, "isRead");
						sOrderModel.refund = getJsonString(obj, "refund");
						
						sOrderModel.contact = getJsonString(obj, "contact");
						
						sResponseModel.list.add(sOrderModel);
					}
				}
			}
			// Copied whether or not success was true, and only when non-empty.
			String message = getJsonString(jsonObject, "message");
			if (PublicDefine.isStringLengthMoreThanZero(message)) {
				sResponseModel.message = message;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
	}
	
	//修改订单状态
	public SResponseModel updateStatus(String id, String id2, String time, String status) {
		// Unlike saveOrder, this call fills no list; only the error code and message are set.
		SResponseModel sResponseModel = new SResponseModel();
		String url = "https://server.example/yw_updateOrderStatus.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();	
			HttpPost httpPost = new HttpPost(url);
			
			List<NameValuePair> parameters= new ArrayList<NameValuePair>();	
			parameters.add(new BasicNameValuePair("id", id));
			parameters.add(new BasicNameValuePair("id2", id2));
			parameters.add(new BasicNameValuePair("status", status));
			// The time is converted with getDateStr, the same way the order was sent in saveOrder.
			parameters.add(new BasicNameValuePair("time", PublicDefine.getDateStr(time)));
			
			parameters.add(new BasicNameValuePair("token", AccountInfo.getInstance().getCurrentUser().token));
			parameters.add(new BasicNameValuePair("appId", AccountInfo.getInstance().getCurrentUser().id));
			
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			
			//连接超时
			httpClient.getParams().setParameter("http.connection.timeout", 8000);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
				
			// Only HTTP 200 is parsed. Other statuses return the model without an error code being
			// set here.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				
				String result = EntityUtils.toString(httpResponse.getEntity());
				result = PublicDefine.decrypt(result);
				FileLog.d(KTAG, "result:"+ result);
				// The decrypted reply is handed to the inherited common parser.
				parseCommonJson(sResponseModel, result);
			}
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KNETWORKERROR);
		} catch (IOException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
		
		return sResponseModel;
	}
	
	//修改订单 未读-->已读状态
	public SResponseModel updateIsRead(String time) {
		SResponseModel sResponseModel = new SResponseModel();
		String url = "https://server.example/yw_updateIsRead.action";
		try {
			// The target is chosen by the current account's ywid together with the converted time,
			// not by an order id.
			AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("ywId", mAccount.ywid);
			parameters.put("time", PublicDefine.getDateStr(time));
			
			parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
			parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
			
			
			// Uses the shared HttpUtility path, so unlike updateStatus no decryption or HTTP
			// status check appears here.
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
