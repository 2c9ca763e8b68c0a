/*
 * Fetches lists from the server over HTTP POST, decrypts and parses the JSON replies into an
 * SResponseModel, and mirrors some lists into the local database; it also handles the welcome
 * image, the app version check and the phone contact list. Each public find method builds its own
 * DefaultHttpClient and posts UTF-8 form parameters. On an HTTP 200 reply it passes the body
 * through PublicDefine.decrypt to a private parse method that fills the same SResponseModel in
 * place. IO and JSON errors are caught and reported through errorcode, not thrown, and the find
 * methods block on network I/O. saveContactList must run before filledData, since it sets the
 * characterParser field that filledData reads.
 */
package com.zallalor.android.jieke.manager.commonmanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.AreaModel;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SAppVerModel;
import com.zallalor.android.jieke.model.SCityModel;
import com.zallalor.android.jieke.model.SGames;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.SStoreModel;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.sortlistview.CharacterParser;
import com.sortlistview.PinyinComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonManager extends BaseManager {

	/**
	 * Log tag for every FileLog call here; getSimpleName yields "CommonManager".
	 */
	private final String KTAG = CommonManager.class.getSimpleName();
	/**
	 * Lazily created single instance handed out by getInstance.
	 */
	private static CommonManager instance;
	
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	
	/**
	 * Synchronized on the class, so two threads calling at once cannot both see null and each
	 * build an instance; every later call returns the same object.
	 */
	public synchronized static CommonManager getInstance() {
		if (instance == null) {
			instance = new CommonManager();
		}
		return instance;
	}
	
	/**
	 * 赛馆信息列表
	 */
	public SResponseModel findSStoreByStart(String serverid, String matchId, String cityCode, int rowStart, int pageSize){
		// The model starts as KOPERATIONFAILED and only the parser raises it to success, so a
		// non-200 status or an IOException returns the failed code with an empty list.
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
		List<SStoreModel> listSStoreModel = new ArrayList<SStoreModel>();
		sResponseModel.list = listSStoreModel;
		
		String url = "https://api.server.example/yw_findStoreByStart.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// The id pair is sent only when serverid is non-null; matchId and cityCode below are
			// added unconditionally.
			if(serverid != null){
				parameters.add(new BasicNameValuePair("id", serverid)); 
			}
			// Numbers go out as decimal text; rowStart 0 and pageSize 20 with serverid null give
			// the pairs rowStart=0, pageSize=20, matchId, cityCode, in that order.
			parameters.add(new BasicNameValuePair("rowStart", ""+rowStart)); 
			parameters.add(new BasicNameValuePair("pageSize", ""+pageSize)); 
			parameters.add(new BasicNameValuePair("matchId", matchId)); 
			parameters.add(new BasicNameValuePair("cityCode", cityCode)); 
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			// CONNECTION_TIMEOUT is in milliseconds, so connecting gives up after 8 seconds with
			// an IOException caught below; it does not limit the time spent reading the reply.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity()) ;
				// The body is decrypted before anything else, so the log line and the JSON parser
				// both see the decrypted text.
				result = PublicDefine.decrypt(result);
				FileLog.d(KTAG, "result:"+result);
				// Fills sResponseModel in place; nothing is returned.
				parseFindStoreByStartJson(sResponseModel, result);
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sResponseModel;
	}
	
	/**
	 * Marks success as soon as "success" is true, before reading rows, so if getJsonArray gives
	 * null the reply still counts as success with an empty list. Stores parsed here are not
	 * written to the database.
	 */
	private void parseFindStoreByStartJson(SResponseModel sResponseModel,String jsonResult){
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if(getJsonBoolean(jsonObject, "success")){
				sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONSUCCESS;//解析成功
				JSONArray arrJson = getJsonArray(jsonObject, "rows");
				if(arrJson!=null){
					for (int i = 0; i < arrJson.length(); i++) {
						// jsonObject is reused for each row, since the outer object is no longer
						// needed once rows was fetched.
						jsonObject = arrJson.getJSONObject(i);
						SStoreModel sStoreModel = new SStoreModel();
						sStoreModel.id = getJsonString(jsonObject, "id");
						sStoreModel.parentId = getJsonString(jsonObject, "parentId");
						sStoreModel.name = getJsonString(jsonObject, "name");
						sStoreModel.address = getJsonString(jsonObject, "address");
						sStoreModel.wallet = getJsonString(jsonObject, "wallet");
						sStoreModel.account = getJsonString(jsonObject, "account");
						sStoreModel.city = getJsonString(jsonObject, "city");
						// A JSONException on a later row switches errorcode to KSERVERERROR but
						// keeps the rows already added.
						sResponseModel.list.add(sStoreModel);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.errorcode = ErrorCodeDefine.KSERVERERROR;//json解析异常
		}
		
	}
	
	/**
	 * 游戏类型列表
	 */
	public SResponseModel findSGamesByStart(int rowStart, int pageSize){
		// Same request and parse pattern as findSStoreByStart, posting only the paging pair to the
		// games endpoint.
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
		List<SGames> listSGames = new ArrayList<SGames>();
		sResponseModel.list = listSGames;
		
		String url = "https://api.server.example/yw_findGamesByStart.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("rowStart", ""+rowStart)); 
			parameters.add(new BasicNameValuePair("pageSize", ""+pageSize)); 
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity()) ;
				result = PublicDefine.decrypt(result);
				FileLog.d(KTAG, "result:"+result);
				parseFindSGamesByStartJson(sResponseModel, result);
			} 
		} catch (IOException e) {
			// An I/O failure leaves KOPERATIONFAILED, and because the parser never ran, the local
			// game table stays as it was.
			e.printStackTrace();
		}
		return sResponseModel;
	}
	
	/**
	 * Unlike parseFindStoreByStartJson, this parser replaces the local game table with the
	 * received rows.
	 */
	private void parseFindSGamesByStartJson(SResponseModel sResponseModel,String jsonResult){
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if(getJsonBoolean(jsonObject, "success")){
				sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONSUCCESS;//解析成功
				JSONArray arrJson = getJsonArray(jsonObject, "rows");
				if(arrJson!=null){
					// The table is cleared only once a rows array is present, so a failed or
					// rowless reply keeps the previous games; afterwards it holds only this
					// reply's rows, so loading rowStart 20 drops what rowStart 0 had saved.
					DBTools.deleteAllSGames();
					for (int i = 0; i < arrJson.length(); i++) {
						jsonObject = arrJson.getJSONObject(i);
						SGames sGames = new SGames();
						sGames.gameId = getJsonString(jsonObject, "gameId");
						sGames.name = getJsonString(jsonObject, "name");
						sResponseModel.list.add(sGames);
						// Each game is saved right after it is listed; if a later row throws, the
						// table keeps only the games saved before it.
						DBTools.saveSGames(sGames);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.errorcode = ErrorCodeDefine.KSERVERERROR;//json解析异常
		}
		
	}
	
	/**
	 * 城市列表
	 */
	public SResponseModel findSCityByStart(String matchId, int rowStart, int pageSize){
		// Posts the paging pair plus matchId to the city endpoint; the parser then rebuilds the
		// local city table.
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
		List<SCityModel> listSMatchInfo = new ArrayList<SCityModel>();
		sResponseModel.list = listSMatchInfo;
		
		String url = "https://api.server.example/yw_findCityByStart.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("rowStart", ""+rowStart)); 
			parameters.add(new BasicNameValuePair("pageSize", ""+pageSize)); 
			parameters.add(new BasicNameValuePair("matchId", matchId)); 
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity()) ;
				result = PublicDefine.decrypt(result);
				FileLog.d(KTAG, "result:"+result);
				parseFindCityByStartJson(sResponseModel, result, matchId);
			} 
		} catch (IOException e) {
			// As with the other list requests, a network failure leaves the city table untouched
			// and errorcode at KOPERATIONFAILED.
			e.printStackTrace();
		}
		return sResponseModel;
	}
	
	/**
	 * Same flow as parseFindSGamesByStartJson, but for SCityModel rows read from "code" and
	 * "name".
	 */
	private void parseFindCityByStartJson(SResponseModel sResponseModel,String jsonResult,String matchId){
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if(getJsonBoolean(jsonObject, "success")){
				sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONSUCCESS;//解析成功
				JSONArray arrJson = getJsonArray(jsonObject, "rows");
				if(arrJson!=null){
					// Clearing sits inside the null check, so the old cities survive any reply
					// without a rows array.
					DBTools.deleteAllSCitys();
					for (int i = 0; i < arrJson.length(); i++) {
						jsonObject = arrJson.getJSONObject(i);
						SCityModel sCityModel = new SCityModel();
						sCityModel.code = getJsonString(jsonObject, "code");
						sCityModel.name = getJsonString(jsonObject, "name");
						DBTools.saveSCity(sCityModel);
						sResponseModel.list.add(sCityModel);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.errorcode = ErrorCodeDefine.KSERVERERROR;//json解析异常
		}
		
	}
	
	
	/**
	 * 区域列表
	 */
	public SResponseModel findAreaList(int rowStart, int pageSize){
		// Paged request for the area list; parseAreaJson replaces the local area table with the
		// result.
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
		List<AreaModel> listArea = new ArrayList<AreaModel>();
		sResponseModel.list = listArea;
		
		String url = "https://api.server.example/general_findAllArea.action";
		try {
			// DefaultHttpClient
			HttpClient httpClient = new DefaultHttpClient();
			// HttpPost
			HttpPost httpPost = new HttpPost(url);
			// 创建一个要传输的参数的集合List<NameValuePair>，
			// NameValuePair是通过一个键值对（名=值）来使用的
			// List<NameValuePair>是HttpEntity可以理解的一个形式
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("rowStart", ""+rowStart)); 
			parameters.add(new BasicNameValuePair("pageSize", ""+pageSize)); 
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Response返回的状态码，我们可以从里面获取我们想要的信息，比如状态码200表示一切OK
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 返回结果
				String result = EntityUtils.toString(httpResponse.getEntity()) ;
				result = PublicDefine.decrypt(result);
				FileLog.d(KTAG, "result:"+result);//保存log
				parseAreaJson(sResponseModel, result);
			}
		} catch (IOException e) {
			// Reached for timeouts and refused connections alike; both leave KOPERATIONFAILED,
			// with no separate network code as in findAppWel.
			e.printStackTrace();
		}
		return sResponseModel;
	}
	
	/**
	 * 保存通讯录
	 * @param context
	 */
	public void saveContactList(Context context){
		//获取手机通讯录好友
		ArrayList<FriendModel> list = DBTools.getAddressBook(context);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		// 实例化拼音比较器
		pinyinComparator = new PinyinComparator();
		
		//填充标志数据
		filledData(list);
		
		// 根据a-z进行排序源数据
		Collections.sort(list, pinyinComparator);
		
		//保存到数据库
		DBHelper.saveContactList(list);
	}
	
	/**
	 * 填充标志数据
	 * @param list
	 */
	private ArrayList<FriendModel> filledData(ArrayList<FriendModel> list){
		// Relies on characterParser, which saveContactList sets, so calling this first throws
		// NullPointerException. Each FriendModel is changed in place, so the caller's list carries
		// the new sortLetters whether or not it uses the returned copy.
		ArrayList<FriendModel> mSortList = new ArrayList<FriendModel>();
		
		for(int i=0; i<list.size(); i++){
			FriendModel friendModel = list.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(friendModel.contactName);
			// If getSelling returns "zhangsan", sortString is "Z". An empty pinyin, or one starting
			// with a digit or symbol, such as "9abc", gives "#".
			String sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();
			
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				// Only a single letter A to Z reaches here, e.g. "L" from a pinyin starting with
				// "l".
				friendModel.sortLetters = sortString.toUpperCase();
			}else{
				// Anything else, including the empty string produced for an empty pinyin, is
				// grouped under "#".
				friendModel.sortLetters = "#";
			}
			
			mSortList.add(friendModel);
		}
		// The new list holds the same FriendModel references as the input, in the same order.
		return mSortList;
		
	}
	
	/**
	 * 查询通讯录
	 */
	public ArrayList<FriendModel> queryContactList(){
		// Reads back what saveContactList stored through DBHelper; no network call and no sorting
		// happen here.
		return DBHelper.queryAllContactList();
	}
	
	/**
	 * 国家城市列表json解析
	 */
	private void parseAreaJson(SResponseModel sResponseModel,String jsonResult){
		// Server keys differ from field names: "PCode" fills parentCode and "rank" fills level.
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if(getJsonBoolean(jsonObject, "success")){
				sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONSUCCESS;//解析成功
				JSONArray arrJson = getJsonArray(jsonObject, "rows");
				if(arrJson!=null){
					// The area table is wiped through DBTools.deleteAllCitys before any row is
					// saved, so afterwards it mirrors only the latest reply.
					DBTools.deleteAllCitys();
					for (int i = 0; i < arrJson.length(); i++) {
						jsonObject = arrJson.getJSONObject(i);
						AreaModel areaModel = new AreaModel();
						areaModel.code = getJsonString(jsonObject, "code");
						areaModel.name = getJsonString(jsonObject, "name");
						areaModel.parentCode = getJsonString(jsonObject, "PCode");
						areaModel.level = getJsonString(jsonObject, "rank");
						// Saved before being listed, so a throw on a later row leaves the earlier
						// rows both in the table and in the list.
						DBTools.saveArea(areaModel);
						sResponseModel.list.add(areaModel);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.errorcode = ErrorCodeDefine.KSERVERERROR;//json解析异常
		}
		
	}
	
	
	/**
	 * 赛馆信息列表
	 */
	public SResponseModel findStoreList(){
		// The unpaged store request; its parser, unlike parsePageStoreJson, rewrites the local
		// store table.
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
		List<StoreModel> listStore = new ArrayList<StoreModel>();
		sResponseModel.list = listStore;
		
		String url = "https://api.server.example/general_findAllStore.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// An empty parameter list still yields a form entity, so the request is a POST with an
			// empty body.
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity()) ;
				result = PublicDefine.decrypt(result);
				// 结果中含有赛馆密码，不写入日志
				FileLog.d(KTAG, "result received");
				parseStoreJson(sResponseModel, result);
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sResponseModel;
	}
	
	/**
	 * 赛馆信息列表json解析
	 */
	private void parseStoreJson(SResponseModel sResponseModel,String jsonResult){
		// Reads thirteen string fields per store, including serverid, port and password, and
		// persists each store via DBTools.saveStore.
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if(getJsonBoolean(jsonObject, "success")){
				sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONSUCCESS;//解析成功
				JSONArray arrJson = getJsonArray(jsonObject, "rows");
				if(arrJson!=null){
					// Clearing first means the table ends up holding exactly the stores of this
					// reply, provided no row throws.
					DBTools.deleteAllStore();
					for (int i = 0; i < arrJson.length(); i++) {
						jsonObject = arrJson.getJSONObject(i);
						StoreModel storeModel = new StoreModel();
						storeModel.id = getJsonString(jsonObject, "id");
						storeModel.name = getJsonString(jsonObject, "name");
						storeModel.address = getJsonString(jsonObject, "address");
						storeModel.contactName = getJsonString(jsonObject, "contactName");
						storeModel.contactTel = getJsonString(jsonObject, "contactTel");
						storeModel.longitude = getJsonString(jsonObject, "longitude");
						storeModel.latitude = getJsonString(jsonObject, "latitude");
						storeModel.serverid = getJsonString(jsonObject, "serverid");
						storeModel.port = getJsonString(jsonObject, "port");
						storeModel.city = getJsonString(jsonObject, "city");
						storeModel.password = getJsonString(jsonObject, "password");
						storeModel.floorCount = getJsonString(jsonObject, "floorCount");
						storeModel.reserveStatus = getJsonString(jsonObject, "reserveStatus");
						DBTools.saveStore(storeModel);
						sResponseModel.list.add(storeModel);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.errorcode = ErrorCodeDefine.KSERVERERROR;//json解析异常
		}
		
	}
	
	/**
	 * 分页赛馆信息列表
	 */
	public SResponseModel findStoreList(int rowStart, int pageSize){
		// Overload of findStoreList against the same endpoint with paging added; its results are
		// only returned and never written to the database.
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
		List<StoreModel> listStore = new ArrayList<StoreModel>();
		sResponseModel.list = listStore;
		
		String url = "https://api.server.example/general_findAllStore.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("rowStart", ""+rowStart)); 
			parameters.add(new BasicNameValuePair("pageSize", ""+pageSize)); 
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity()) ;
				result = PublicDefine.decrypt(result);
				// 结果中含有赛馆密码，不写入日志
				FileLog.d(KTAG, "result received");
				// parsePageStoreJson is shared with findStoreListByMatchId and
				// findStoreListByGoodsId, so all three leave the local store table untouched.
				parsePageStoreJson(sResponseModel, result);
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sResponseModel;
	}
	
	/**
	 * 分页赛馆信息列表json解析
	 */
	private void parsePageStoreJson(SResponseModel sResponseModel,String jsonResult){
		// Field mapping matches parseStoreJson exactly; the only difference is that no DBTools
		// call is made.
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if(getJsonBoolean(jsonObject, "success")){
				sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONSUCCESS;//解析成功
				JSONArray arrJson = getJsonArray(jsonObject, "rows");
				if(arrJson!=null){
					for (int i = 0; i < arrJson.length(); i++) {
						jsonObject = arrJson.getJSONObject(i);
						StoreModel storeModel = new StoreModel();
						storeModel.id = getJsonString(jsonObject, "id");
						storeModel.name = getJsonString(jsonObject, "name");
						storeModel.address = getJsonString(jsonObject, "address");
						storeModel.contactName = getJsonString(jsonObject, "contactName");
						storeModel.contactTel = getJsonString(jsonObject, "contactTel");
						storeModel.longitude = getJsonString(jsonObject, "longitude");
						storeModel.latitude = getJsonString(jsonObject, "latitude");
						storeModel.serverid = getJsonString(jsonObject, "serverid");
						storeModel.port = getJsonString(jsonObject, "port");
						storeModel.city = getJsonString(jsonObject, "city");
						storeModel.password = getJsonString(jsonObject, "password");
						storeModel.floorCount = getJsonString(jsonObject, "floorCount");
						storeModel.reserveStatus = getJsonString(jsonObject, "reserveStatus");
						sResponseModel.list.add(storeModel);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.errorcode = ErrorCodeDefine.KSERVERERROR;//json解析异常
		}
		
	}
	
	/**
	 * 根据赛事ID获取赛馆信息列表
	 */
	public SResponseModel findStoreListByMatchId(String matchId){
		// Filters by matchId on its own endpoint; no rowStart or pageSize pair is sent.
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
		List<StoreModel> listStore = new ArrayList<StoreModel>();
		sResponseModel.list = listStore;
		
		String url = "https://api.server.example/general_findStoreByMatchId.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("matchId", matchId)); 
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity()) ;
				result = PublicDefine.decrypt(result);
				// 结果中含有赛馆密码，不写入日志
				FileLog.d(KTAG, "result received");
				parsePageStoreJson(sResponseModel, result);
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sResponseModel;
	}
	
	
	/**
	 * 根据商品ID获取赛馆信息列表
	 */
	public SResponseModel findStoreListByGoodsId(String goodsId){
		// Same as findStoreListByMatchId, but sends goodsId to the goods endpoint.
		SResponseModel sResponseModel = new SResponseModel();
		sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
		List<StoreModel> listStore = new ArrayList<StoreModel>();
		sResponseModel.list = listStore;
		
		String url = "https://api.server.example/general_findStoreByGoodsId.action";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("goodsId", goodsId)); 
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity()) ;
				result = PublicDefine.decrypt(result);
				// 结果中含有赛馆密码，不写入日志
				FileLog.d(KTAG, "result received");
				parsePageStoreJson(sResponseModel, result);
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sResponseModel;
	}
	
	/**
	 * 获取应用欢迎界面
	 */
	public SResponseModel findAppWel(){
		// Unlike the list methods, errorcode is not preset to KOPERATIONFAILED, so a non-200 reply
		// returns whatever value SResponseModel starts with.
		SResponseModel sResponseModel = new SResponseModel();
		List<SAppVerModel> listSAppVerModel = new ArrayList<SAppVerModel>();
		sResponseModel.list = listSAppVerModel;
		
		String url = "https://api.server.example/general_findWelcomePicture.action";
		try {
			//DefaultHttpClient
			HttpClient httpClient = new DefaultHttpClient();
			//HttpPost
			HttpPost httpPost = new HttpPost(url);
			// 创建一个要传输的参数的集合List<NameValuePair>，
			// NameValuePair是通过一个键值对（名=值）来使用的
			// List<NameValuePair>是HttpEntity可以理解的一个形式
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity()) ;
				result = PublicDefine.decrypt(result);
				FileLog.d(KTAG, "result:"+result);//保存log
				parseFindAppWelJson(sResponseModel, result);
			}
		} catch(HttpHostConnectException e){
			// HttpHostConnectException is a subclass of IOException, so it has to be caught first;
			// a refused connection becomes KNETWORKERROR, while other I/O failures below become
			// KSERVERERROR.
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KNETWORKERROR);
		} catch (IOException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}

		return sResponseModel;
	}
	
	/**
	 * No "success" flag is checked: any reply that parses as a JSON object is marked
	 * KOPERATIONSUCCESS, even if the image step below fails.
	 */
	private void parseFindAppWelJson(SResponseModel sResponseModel,String jsonResult){
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			{//解析成功
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				// "welcome" holds the URL that downloadImage fetches, and the "MD5" value is
				// handed to PublicDefine.updateWel to decide whether to download at all.
				String serverPath = getJsonString(jsonObject, "welcome");
				String md5str = getJsonString(jsonObject, "MD5");
				if (PublicDefine.updateWel(md5str)) {
					// 服务器上有变动，要更新欢迎界面
					if (downloadImage(serverPath) == 0) {
						// 如果图片下载成功，就要更新一下存在本地的数据
						ContextWrapper cw = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
						// WELCOME_PATH stores the server URL, not the local file, and is written
						// only after downloadImage returned 0; commit writes synchronously on this
						// thread. A failed download leaves the old file and stored path as they
						// were.
						SharedPreferences settings = cw.getSharedPreferences("WELCOME",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("WELCOME_PATH", serverPath);
						editor.commit();
					}
				}
				// The message is copied only when PublicDefine.isStringLengthMoreThanZero accepts
				// it, so otherwise sResponseModel.message keeps its previous value.
				String message = getJsonString(jsonObject, "message") ;
				if (PublicDefine.isStringLengthMoreThanZero(message)) {
					sResponseModel.message = message ;
				}
				
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}
		
	}
	
	/**
	 * Returns 0 once the image was written, or -1 for a non-200 status or any exception, including
	 * a malformed URL or a failed write.
	 */
	public int downloadImage(String url) {
		try {
			URL imgUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) imgUrl.openConnection();
			// 6 * 1000 ms limits only the connect phase to 6 seconds; no read timeout is set here.
			con.setConnectTimeout(6 * 1000);
			// getResponseCode sends the request; any status other than 200, e.g. 404, gives -1
			// without touching the file.
			if (con.getResponseCode() != 200)
				return -1;
			InputStream inSream = con.getInputStream();
			// The path is built from Environment.getDataDirectory() plus a fixed app folder, and
			// FileOutputStream truncates it, so each download replaces the previous welcome.png.
			File file = new File(Environment.getDataDirectory()+ "/data/com.zallalor.android.jieke/welcome.png");
			readAsFile(inSream, file);
			con.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
	/**
	 * Copies the whole stream into file, creating missing parent folders first, then closes the
	 * output and the input; any exception propagates to the caller.
	 */
	public static void readAsFile(InputStream inSream, File file)throws Exception {
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		FileOutputStream outStream = new FileOutputStream(file);
		// Reads up to 1024 bytes at a time and writes only the len bytes actually read; a
		// 2500-byte image takes at least three reads, such as 1024, 1024 and 452, before read
		// returns -1.
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inSream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inSream.close();
	}

	/**
	 * 获取应用版本号
	 */
	public SResponseModel findAppVer() {
		// Like findAppWel, errorcode has no preset, so it keeps the model's starting value unless
		// the parser or a catch sets it.
		SResponseModel sResponseModel = new SResponseModel();
		List<SAppVerModel> listSAppVerModel = new ArrayList<SAppVerModel>();
		sResponseModel.list = listSAppVerModel;

		String url = "https://api.server.example/general_findAppVer.action";
		try {
			// DefaultHttpClient
			HttpClient httpClient = new DefaultHttpClient();
			// HttpPost
			HttpPost httpPost = new HttpPost(url);
			// 创建一个要传输的参数的集合List<NameValuePair>，
			// NameValuePair是通过一个键值对（名=值）来使用的
			// List<NameValuePair>是HttpEntity可以理解的一个形式
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
			httpPost.setEntity(formEntiry);
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				result = PublicDefine.decrypt(result);
				FileLog.d(KTAG, "result:" + result);// 保存log
				parseFindAppVerJson(sResponseModel, result);
			}
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			// Same catch order as findAppWel: a refused connection gives KNETWORKERROR, any other
			// IOException KSERVERERROR.
			sResponseModel.setErrorcode(ErrorCodeDefine.KNETWORKERROR);
		} catch (IOException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}

		return sResponseModel;
	}

	/**
	 * Adds at most one SAppVerModel, and only when "success" is true; the list stays empty
	 * otherwise.
	 */
	private void parseFindAppVerJson(SResponseModel sResponseModel, String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if (getJsonBoolean(jsonObject, "success")) {
				// 解析成功
				sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
				SAppVerModel sAppVerModel = new SAppVerModel();
				// The "time" string is passed through PublicDefine.getCurrentMilisecondStr before
				// it is stored, while internalVer, path and explain are copied as received.
				sAppVerModel.time = PublicDefine.getCurrentMilisecondStr(getJsonString(jsonObject, "time"));
				sAppVerModel.internalVer = getJsonString(jsonObject, "internalVer");
				sAppVerModel.path = getJsonString(jsonObject, "path");
				sAppVerModel.explain = getJsonString(jsonObject, "explain");
				sResponseModel.list.add(sAppVerModel);
			}
			// message is read whether or not success was true, so a failed reply can still carry
			// the server's message back to the caller.
			String message = getJsonString(jsonObject, "message") ;
			if (PublicDefine.isStringLengthMoreThanZero(message)) {
				sResponseModel.message = message ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
		}

	}
	
}
