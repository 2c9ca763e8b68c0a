/*
 * Fetches account profiles and reviews from a remote service and posts new reviews, turning each
 * JSON reply into an SResponseModel that callers read for an error code, an optional server
 * message and a list of parsed models. Each public method builds a POST form, sends it, and hands
 * the reply text to a private parser, or to parseCommonJson from BaseManager, which fills that
 * same response object. The one-argument findAccount goes through HttpUtility and takes its error
 * code from MyException. The other methods open their own DefaultHttpClient, decrypt the body with
 * PublicDefine.decrypt, and map connection failures to KNETWORKERROR and other I/O failures to
 * KSERVERERROR. Only the first page of reviews is written to the local UI cache.
 */
package com.zallalor.android.jieke.manager.ywaccountmanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.SReviewsModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers share one instance through getInstance; it holds no per-request state besides the log
 * tag, so every call builds and returns its own response object.
 */
public class YwAccountManager extends BaseManager {
    /**
     * Log tag for FileLog, taken from the class's simple name.
     */
    private final String KTAG = YwAccountManager.class.getSimpleName();
    private static YwAccountManager instance;
    /**
     * Synchronized so that two threads making the first call at the same moment cannot each create
     * an instance.
     */
    public static synchronized YwAccountManager getInstance()
    {
        if(instance == null)
        {
            instance = new YwAccountManager();
        }

        return instance;
    }

    /**
     * 查找某个账号信息，不会缓存
     */
    public SResponseModel findAccount(String serverid)
    {
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://api.example/yw_findManito.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("id", serverid);
            // HttpUtility sends the single id parameter; a failure there arrives as MyException,
            // whose code is copied into the response, so parseJson runs only when reply text came
            // back.
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            parseJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }

    /**
     * When success is true, sets KOPERATIONSUCCESS and appends one SAccountModel read from the
     * top-level object; when it is false, no code is set here and the list gets nothing. A
     * non-empty message is copied in both cases, and a JSONException sets KSERVERERROR.
     */
    private void parseJson(SResponseModel sResponseModel, String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            if(getJsonBoolean(jsonObject, "success"))
            {
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                SAccountModel sAccountModel = new SAccountModel();
                {
                    // JSON keys differ from field names: "id" becomes serverid, "name" becomes
                    // accountid and "nickName" becomes username, so renaming either side must keep
                    // this mapping.
                    sAccountModel.serverid = getJsonString(jsonObject, "id");
                    sAccountModel.accountid = getJsonString(jsonObject, "name");
                    sAccountModel.username = getJsonString(jsonObject, "nickName");
                    sAccountModel.realname = getJsonString(jsonObject, "realName");
                    sAccountModel.cardno = getJsonString(jsonObject, "cardNo");
                    sAccountModel.mobileno = getJsonString(jsonObject, "mobileNo");
                    sAccountModel.photo = getJsonString(jsonObject, "photo");
                    sAccountModel.sex = getJsonString(jsonObject, "sex");
                    sAccountModel.age = getJsonString(jsonObject, "age");
                    sAccountModel.job = getJsonString(jsonObject, "job");
                    sAccountModel.city = getJsonString(jsonObject, "city");
                    sAccountModel.constellation = getJsonString(jsonObject, "constellation");
                    sAccountModel.hobby = getJsonString(jsonObject, "hobby");
                    sAccountModel.signature = getJsonString(jsonObject, "signature");
                    sAccountModel.height = getJsonString(jsonObject, "height");
                    sAccountModel.games = getJsonString(jsonObject, "games");
                    sAccountModel.store = getJsonString(jsonObject, "store");
                    sAccountModel.stores = getJsonString(jsonObject, "stores");
                    sAccountModel.status = getJsonString(jsonObject, "status");
                    sAccountModel.manito = getJsonString(jsonObject, "manito");
                    sAccountModel.birthday = getJsonString(jsonObject, "birthday");
                    sAccountModel.star = getJsonString(jsonObject, "star");
                    sAccountModel.distance = getJsonString(jsonObject, "distance");

                    // Six photo slots each carry a URL plus size, read from keys like "photo1w"
                    // and "photo1h" into width1 and height1, all kept as strings.
                    sAccountModel.photo1 = getJsonString(jsonObject, "photo1");
                    sAccountModel.width1 = getJsonString(jsonObject, "photo1w");
                    sAccountModel.height1 = getJsonString(jsonObject, "photo1h");
                    sAccountModel.photo2 = getJsonString(jsonObject, "photo2");
                    sAccountModel.width2 = getJsonString(jsonObject, "photo2w");
                    sAccountModel.height2 = getJsonString(jsonObject, "photo2h");
                    sAccountModel.photo3 = getJsonString(jsonObject, "photo3");
                    sAccountModel.width3 = getJsonString(jsonObject, "photo3w");
                    sAccountModel.height3 = getJsonString(jsonObject, "photo3h");
                    sAccountModel.photo4 = getJsonString(jsonObject, "photo4");
                    sAccountModel.width4 = getJsonString(jsonObject, "photo4w");
                    sAccountModel.height4 = getJsonString(jsonObject, "photo4h");
                    sAccountModel.photo5 = getJsonString(jsonObject, "photo5");
                    sAccountModel.width5 = getJsonString(jsonObject, "photo5w");
                    sAccountModel.height5 = getJsonString(jsonObject, "photo5h");
                    sAccountModel.photo6 = getJsonString(jsonObject, "photo6");
                    sAccountModel.width6 = getJsonString(jsonObject, "photo6w");
                    sAccountModel.height6 = getJsonString(jsonObject, "photo6h");
                    sAccountModel.alipay = getJsonString(jsonObject, "alipay");
                    sAccountModel.alipayName = getJsonString(jsonObject, "alipayName");
                    sAccountModel.hourPrice = getJsonString(jsonObject, "hourPrice");
                    sAccountModel.dayPrice = getJsonString(jsonObject, "dayPrice");
                    sAccountModel.weekPrice = getJsonString(jsonObject, "weekPrice");
                    sAccountModel.monthPrice = getJsonString(jsonObject, "monthPrice");
                    sAccountModel.orderWallet = getJsonString(jsonObject, "orderWallet");
                    sAccountModel.wallet = getJsonString(jsonObject, "wallet");
                    sAccountModel.money = getJsonString(jsonObject, "money");
                    sAccountModel.society = getJsonString(jsonObject, "society");
                    sAccountModel.societyWallet = getJsonString(jsonObject, "societyWallet");
                    sAccountModel.totalWallet = getJsonString(jsonObject, "totalWallet");
                    sAccountModel.societyName = getJsonString(jsonObject, "societyName");
                    sAccountModel.longitude = getJsonString(jsonObject, "longitude");
                    sAccountModel.latitude = getJsonString(jsonObject, "latitude");
                    sAccountModel.orderCount = getJsonString(jsonObject, "orderCount");
                    sAccountModel.onlinePrice = getJsonString(jsonObject, "onlinePrice");
                    sAccountModel.onlineOrder = getJsonString(jsonObject, "onlineOrder");
                    sAccountModel.outlineOrder = getJsonString(jsonObject, "outlineOrder");
                    sAccountModel.fansStatus = getJsonString(jsonObject, "fansStatus");
                    sAccountModel.voiceNotify = getJsonString(jsonObject, "voiceNotify");
                    sAccountModel.videoNotify = getJsonString(jsonObject, "videoNotify");
                    sAccountModel.video1 = getJsonString(jsonObject, "video1");
                    sAccountModel.video1Pre = getJsonString(jsonObject, "video1Pre");
                    sAccountModel.video2 = getJsonString(jsonObject, "video2");
                    sAccountModel.video2Pre = getJsonString(jsonObject, "video2Pre");
                    sAccountModel.qualification = getJsonString(jsonObject, "qualification");
                    // The two-argument findAccount assigns a fresh ArrayList before parsing, but
                    // the one-argument overload does not, so that path appends to whatever list
                    // the new SResponseModel holds.
                    sResponseModel.list.add(sAccountModel);
                }
            }

            // Read even when success is false, so a server-supplied reason reaches the caller
            // alongside the unchanged error code.
            String message = getJsonString(jsonObject, "message");
            if(PublicDefine.isStringLengthMoreThanZero(message))
            {
                sResponseModel.message = message;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * 查找某个账号信息，不会缓存
     */
    public SResponseModel findAccount(String serverid, String aid)
    {
        SResponseModel sResponseModel = new SResponseModel();
        // A fresh list is assigned first, so parseJson appends the single account to an empty list
        // and callers never see a null list.
        List<SAccountModel> listSMatchInfo = new ArrayList<SAccountModel>();
        sResponseModel.list = listSMatchInfo;
        // Unlike the one-argument lookup, this endpoint also receives aId and the reply comes back
        // encrypted.
        String url = "https://api.example/account_findAccount.action";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("id", serverid));
            parameters.add(new BasicNameValuePair("aId", aid));
            // Form fields are URL-encoded as UTF-8 so non-ASCII values reach the server intact.
            UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, "UTF-8");
            httpPost.setEntity(formEntiry);
            // Limits only how long establishing the connection may take, 8000 ms; waiting for the
            // reply itself is not bounded by this setting.
            httpClient.getParams().setParameter("http.connection.timeout", 8000);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Any other status leaves the response untouched, with no error code set and an empty
            // list, so callers cannot tell it apart from an unanswered request by the list alone.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // The body is decrypted before logging and parsing; parseJson expects the plain
                // JSON text.
                String result = PublicDefine.decrypt(EntityUtils.toString(httpResponse.getEntity()));
                FileLog.d(KTAG, "result:" + result);
                parseJson(sResponseModel, result);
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

    /**
     * 获取评价
     */
    public SResponseModel findReviewsByStart(String id, int rowStart, int pageSize)
    {
        SResponseModel sResponseModel = new SResponseModel();
        List<SReviewsModel> listSMatchInfo = new ArrayList<SReviewsModel>();
        // An empty list is set up front so a reply without rows still yields a usable, empty
        // result.
        sResponseModel.list = listSMatchInfo;
        String url = "https://api.example/yw_findReviewsByStart.action";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("id", id));
            // Paging values go out as decimal strings, e.g. rowStart 20 and pageSize 10 send "20"
            // and "10".
            parameters.add(new BasicNameValuePair("rowStart", "" + rowStart));
            parameters.add(new BasicNameValuePair("pageSize", "" + pageSize));
            UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, "UTF-8");
            httpPost.setEntity(formEntiry);
            httpClient.getParams().setParameter("http.connection.timeout", 8000);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = PublicDefine.decrypt(EntityUtils.toString(httpResponse.getEntity()));
                // only the first page is cached
                if(rowStart == 0)
                {
                    // The decrypted text is stored before parsing, keyed by id and this fixed
                    // name, so it is saved whatever its success flag says or even if it later
                    // fails to parse.
                    DBTools.saveUICacheWithAccountid(id, "Account_findReviewsByStart.action", result);
                }
                FileLog.d(KTAG, "result:" + result);
                parseFindReviewsByStartJson(sResponseModel, result);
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

    /**
     * Turns the "rows" array into SReviewsModel entries, one per row, in the order the server sent
     * them.
     */
    private void parseFindReviewsByStartJson(SResponseModel sResponseModel, String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            if(getJsonBoolean(jsonObject, "success"))
            {
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jsonArray = getJsonArray(jsonObject, "rows");
                // If getJsonArray yields null, the loop is skipped and the response reports
                // success with an empty list.
                if(jsonArray != null)
                {
                    for(int i=0; i<jsonArray.length(); i++)
                    {
                        // A row that is not a JSON object throws here and jumps to the catch;
                        // reviews appended before it remain in the list next to the error code.
                        JSONObject subJsonObject = jsonArray.getJSONObject(i);
                        SReviewsModel sReviewsModel = new SReviewsModel();
                        sReviewsModel.serverid = getJsonString(subJsonObject, "id1");
                        sReviewsModel.serverid2 = getJsonString(subJsonObject, "id2");
                        // The server's time string is passed through
                        // PublicDefine.getCurrentMilisecondStr before storing, so the model keeps
                        // its converted form, not the raw text.
                        sReviewsModel.time = PublicDefine.getCurrentMilisecondStr(getJsonString(subJsonObject, "time"));
                        sReviewsModel.content = getJsonString(subJsonObject, "content");
                        sReviewsModel.star = getJsonString(subJsonObject, "star");
                        sReviewsModel.nickName = getJsonString(subJsonObject, "nickName");
                        sReviewsModel.photo = getJsonString(subJsonObject, "photo");
                        sResponseModel.list.add(sReviewsModel);
                    }
                }
            }

            // As in parseJson, a non-empty message is kept whether or not the request succeeded.
            String message = getJsonString(jsonObject, "message");
            if(PublicDefine.isStringLengthMoreThanZero(message))
            {
                sResponseModel.message = message;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Unlike parseJson, this sets the field directly and also replaces the message with a
            // fixed server-error text.
            sResponseModel.errorcode = ErrorCodeDefine.KSERVERERROR;
            sResponseModel.message = "服务器错误";
        }
    }

    /**
     * Posts one review for the given ids, with content, star rating and time, authenticated by the
     * current user's token and id, and reports the outcome through parseCommonJson.
     */
    public SResponseModel saveReviews(String serverid, String serverid2, String content, String star, String time)
    {
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://api.example/yw_saveReviews.action";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("id", serverid));
            parameters.add(new BasicNameValuePair("id2", serverid2));
            parameters.add(new BasicNameValuePair("content", content));
            parameters.add(new BasicNameValuePair("star", star));
            // The caller's time value is converted with PublicDefine.getDateStr before sending, so
            // the server receives that formatted form rather than the raw argument.
            parameters.add(new BasicNameValuePair("time", PublicDefine.getDateStr(time)));
            // A current user must be signed in: if getCurrentUser returns null, the field access
            // throws NullPointerException, which neither catch below handles.
            parameters.add(new BasicNameValuePair("token", AccountInfo.getInstance().getCurrentUser().token));
            parameters.add(new BasicNameValuePair("appId", AccountInfo.getInstance().getCurrentUser().id));
            UrlEncodedFormEntity formEntiry = new UrlEncodedFormEntity(parameters, "UTF-8");
            httpPost.setEntity(formEntiry);
            httpClient.getParams().setParameter("http.connection.timeout", 8000);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = PublicDefine.decrypt(EntityUtils.toString(httpResponse.getEntity()));
                FileLog.d(KTAG, "result:" + result);
                // Only the common success, code and message fields are read here; no models are
                // added to the list.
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
}
