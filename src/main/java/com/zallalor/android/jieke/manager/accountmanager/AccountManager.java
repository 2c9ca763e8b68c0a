/*
 * Sends account, friend, card-binding, location and point-shop requests as HTTP POSTs with form
 * parameters, and turns each JSON reply into an SResponseModel. Each public method builds a
 * parameter map, calls HttpUtility.executeNormalTask, logs the reply or only its length, and hands
 * the text to a parse method. Most of these methods also add the current user's token and id from
 * AccountInfo to the map. The parse methods read the success flag, put models into the response
 * list or its result, set the error code and copy the server message. A MyException from the
 * request is caught rather than thrown to the caller, usually by copying its error code.
 * Refreshing the user's own account also writes the parsed model into AccountInfo and the local
 * database.
 */
package com.zallalor.android.jieke.manager.accountmanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.PointExchangeModel;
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

public class AccountManager extends BaseManager {
    /**
     * Log tag used by every FileLog call in this class.
     */
    private final String KTAG = AccountManager.class.getSimpleName();

    private static AccountManager instance = null;

    /**
     * Creates the shared manager on first use. The method is synchronized, so two threads calling
     * it first at the same time cannot both see null and each build a manager.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Looks up an account by server id without sending a token or appId, and parses the reply with
     * parseJson, so on success the response holds one AccountModel. On a MyException the
     * exception's own error code becomes the response error code, which lets callers tell a
     * request failure from a server refusal.
     */
    public SResponseModel findAccount(String serverid) {
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://api.service.example/account_findAccount.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("id", serverid);
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, url, parameters);
            // 返回数据中含有token，只记录长度
            FileLog.d(KTAG, "result length:" + (result == null ? 0 : result.length()));
            // Parsing runs only when the request returned without throwing. A JSONException inside
            // parseJson is handled there and becomes KSERVERERROR.
            parseJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }

    /**
     * Builds one FriendModel from a friend-lookup reply. Relation fields such as alias, remark and
     * invite status come from the top level, while profile fields come from the nested account
     * object. Both levels carry an id and a status: keyId and statusFriend hold the top-level
     * values, and id and status hold the account's own.
     */
    private void parseFriendJson(SResponseModel sResponseModel, String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // 从json中，解析得到我们想要的数据
            boolean success = getJsonBoolean(jsonObject, "success");
            if (success) {// 成功,解析Account数据
                // The success code is set before any field is read. If parsing throws
                // JSONException after this point, the catch below overwrites it with KSERVERERROR.
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                FriendModel friendModel = new FriendModel();
                friendModel.keyId = getJsonString(jsonObject, "id");
                friendModel.id1 = getJsonString(jsonObject, "id1");
                friendModel.alias = getJsonString(jsonObject, "alias");
                friendModel.remark = getJsonString(jsonObject, "remark");
                friendModel.statusFriend = getJsonString(jsonObject, "status");
                friendModel.inviteStatus = getJsonString(jsonObject, "inviteStatus");
                // Every profile field below is read from this nested object, not from the top
                // level of the reply.
                JSONObject jsonObjectAccount = getJsonObject(jsonObject, "account");
                friendModel.id = getJsonString(jsonObjectAccount, "id");
                friendModel.username = getJsonString(jsonObjectAccount, "username");
                friendModel.nickname = getJsonString(jsonObjectAccount, "nickname");
                friendModel.realname = getJsonString(jsonObjectAccount, "realname");
                friendModel.idcard = getJsonString(jsonObjectAccount, "idcard");
                friendModel.sex = getJsonString(jsonObjectAccount, "sex");
                friendModel.city = getJsonString(jsonObjectAccount, "city");
                friendModel.ywid = getJsonString(jsonObjectAccount, "ywid");
                friendModel.julycardno = getJsonString(jsonObjectAccount, "julycardno");
                friendModel.photo = getJsonString(jsonObjectAccount, "photo");
                friendModel.status = getJsonString(jsonObjectAccount, "status");
                friendModel.bindingStore = getJsonString(jsonObjectAccount, "bindingStore");
                friendModel.lastStoreId = getJsonString(jsonObjectAccount, "lastStore");
                friendModel.lastStoreName = getJsonString(jsonObjectAccount, "lastStoreName");
                // 将解析出来的数据，存入到本地返回数据结构中。
                sResponseModel.list.add(friendModel);

            }
            // 将消息，也存入到返回的数据中。
            String message = getJsonString(jsonObject, "message");
            // The message is read whether or not success was true, so a refused lookup still
            // carries the server's explanation. It is stored only when
            // PublicDefine.isStringLengthMoreThanZero accepts it; otherwise message keeps the
            // value SResponseModel started with.
            if (PublicDefine.isStringLengthMoreThanZero(message))
                sResponseModel.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException, for example from reply text that is not a JSON object, sets
            // KSERVERERROR in place of any success code set earlier.
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Maps a flat account reply onto one new AccountModel and touches neither AccountInfo nor the
     * database. Several JSON keys differ from the field names: realName, idCard, ywId and
     * julyCardNo fill lowercase fields, reward fills award, signature fills sign and lastStore
     * fills lastStoreId. It is used by findAccount and findByUserName.
     */
    private void parseJson(SResponseModel sResponseModel, String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // 从json中，解析得到我们想要的数据
            boolean success = getJsonBoolean(jsonObject, "success");
            if (success) {// 成功,解析Account数据
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                AccountModel accountModel = new AccountModel();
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
                // The token read here is only placed in the returned model; this method does not
                // install it as the current user's token.
                accountModel.token = getJsonString(jsonObject, "token");
                accountModel.money = getJsonString(jsonObject, "money");
                accountModel.award = getJsonString(jsonObject, "reward");
                accountModel.coin = getJsonString(jsonObject, "coin");
                accountModel.point = getJsonString(jsonObject, "point");
                accountModel.vipType = getJsonString(jsonObject, "vipType");
                accountModel.sign = getJsonString(jsonObject, "signature");
                accountModel.voiceNotify = getJsonString(jsonObject, "voiceNotify");
                accountModel.videoNotify = getJsonString(jsonObject, "videoNotify");
                accountModel.lastStoreId = getJsonString(jsonObject, "lastStore");
                accountModel.lastStoreName = getJsonString(jsonObject, "lastStoreName");
                accountModel.applyTeamIsRead = getJsonString(jsonObject, "applyTeamIsRead");
                accountModel.createTeamIsRead = getJsonString(jsonObject, "createTeamIsRead");
                accountModel.shopIsRead = getJsonString(jsonObject, "shopIsRead");
                accountModel.ywIsRead = getJsonString(jsonObject, "ywIsRead");
                accountModel.reserveIsRead = getJsonString(jsonObject, "reserveIsRead");
                accountModel.longitude = getJsonString(jsonObject, "longitude");
                accountModel.latitude = getJsonString(jsonObject, "latitude");
                accountModel.background = getJsonString(jsonObject, "background");
                accountModel.inviteCode = getJsonString(jsonObject, "inviteCode");
                // 将解析出来的数据，存入到本地返回数据结构中。
                sResponseModel.list.add(accountModel);

            }
            // 将消息，也存入到返回的数据中。
            String message = getJsonString(jsonObject, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message))
                sResponseModel.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Looks up an account by username with no token or appId. A fresh list is attached before the
     * request so that parseJson's add has a list to go into, and a failed lookup returns an empty
     * list. A MyException is only printed: its error code is not copied into the response as
     * findAccount does.
     */
    public SResponseModel findByUserName(String username) {
        SResponseModel sResponseModel = new SResponseModel();
        List<AccountModel> listSMatchInfo = new ArrayList<AccountModel>();
        sResponseModel.list = listSMatchInfo;
        String url = "https://api.service.example/account_findByUserName.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("username", username);
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, url, parameters);
            // 返回数据中含有token，只记录长度
            FileLog.d(KTAG, "result length:" + (result == null ? 0 : result.length()));
            parseJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
        }
        return sResponseModel;
    }

    /**
     * Searches the current user's friends by username. The current user's id is sent as both
     * accountId and appId, together with the token, so getCurrentUser() must return a user or the
     * dereference throws before any request. The full reply is logged and parsed by
     * parseFriendJson, which adds a FriendModel on success. A MyException is printed without
     * copying its error code.
     */
    public SResponseModel findFriendByUserName(String username) {
        SResponseModel sResponseModel = new SResponseModel();
        List<AccountModel> listSMatchInfo = new ArrayList<AccountModel>();
        sResponseModel.list = listSMatchInfo;
        String url = "https://api.service.example/friend_findByUserName.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("accountId", AccountInfo.getInstance().getCurrentUser().id);
            parameters.put("username", username);
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            parseFriendJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
        }
        return sResponseModel;
    }

    /**
     * Binds a card to the account with the given id, using the card number, id card and password.
     * The request is authenticated by the current user's token and id. The outcome is judged by
     * parseBindJson, which fills result rather than the list. A MyException's error code becomes
     * the response error code.
     */
    public SResponseModel bindJulyCard(String id, String jylyCardNo,
                                       String idCard, String password) {
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://api.service.example/account_bindingJulyCard.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("id", id);
            parameters.put("julyCardNo", jylyCardNo);
            parameters.put("idCard", idCard);
            parameters.put("password", password);
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            parseBindJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }

    /**
     * On success the historyData value is stored as a plain string in result, with no further
     * parsing, and no model is added to the list. The method is protected, so subclasses can call
     * it.
     */
    protected void parseBindJson(SResponseModel sResponseModel, String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // 从json中，解析得到我们想要的数据
            boolean success = getJsonBoolean(jsonObject, "success");
            if (success) {// 成功,解析historyData
                sResponseModel.result = getJsonString(jsonObject, "historyData");
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
            }
            // 将消息，也存入到返回的数据中。
            String message = getJsonString(jsonObject, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message))
                sResponseModel.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Reloads the signed-in user's own account from the same endpoint as findAccount, but sends
     * the current token and id. The reply goes to parseRefreshSelfAccountInfoJson, which also
     * stores the result. Because the token and appId are read from getCurrentUser() before the
     * request, a current user must already be set or a NullPointerException is thrown.
     */
    public SResponseModel refreshSelfAccountInfo(String serverid) {
        SResponseModel sResponseModel = new SResponseModel();
        List<AccountModel> listAccountInfo = new ArrayList<AccountModel>();
        sResponseModel.list = listAccountInfo;
        String url = "https://api.service.example/account_findAccount.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("id", serverid);
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, url, parameters);
            // 返回数据中含有token，只记录长度
            FileLog.d(KTAG, "result length:" + (result == null ? 0 : result.length()));
            // serverid is passed on so the parser can load the stored account from the database
            // when getCurrentUser() returns null at parse time.
            parseRefreshSelfAccountInfoJson(sResponseModel, result, serverid);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }

    /**
     * Updates an existing account in place rather than always building a new one. It prefers the
     * object returned by getCurrentUser(), falls back to the stored account for serverid, and only
     * then creates a new model. When getCurrentUser() returns an object, that object's fields are
     * overwritten directly.
     */
    private void parseRefreshSelfAccountInfoJson(SResponseModel sResponseModel,
                                                 String jsonResult, String serverid) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // 从json中，解析得到我们想要的数据
            boolean success = getJsonBoolean(jsonObject, "success");
            if (success) {// 成功,解析Account数据
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                AccountModel accountModel = null;
                if (AccountInfo.getInstance().getCurrentUser() != null) {
                    accountModel = AccountInfo.getInstance().getCurrentUser();
                } else {
                    accountModel = DBTools.queryAccountInfoByAccountid(serverid);
                }
                // Reached when neither the current user nor the database lookup yielded a model. A
                // blank model is then filled from the reply, so the refresh still succeeds.
                if (accountModel == null) {
                    accountModel = new AccountModel();
                }
                // Every field is overwritten, including id and token. A key absent from the reply
                // replaces the existing value with whatever getJsonString returns for it.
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
                // 将解析出来的数据，存入到本地返回数据结构中。
                sResponseModel.list.add(accountModel);
                // The model is set as AccountInfo's account and then saved through DBTools, and
                // both steps happen only when success is true. A reply with success false, or text
                // that fails to parse as JSON, leaves the in-memory account and the stored one
                // unchanged.
                AccountInfo.getInstance().accountModel = accountModel;
                DBTools.saveAccountInfo(accountModel);
            }
            // 将消息，也存入到返回的数据中。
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
     * Sends the coordinates as strings under the keys account.id, account.longitude and
     * account.latitude, plus the current token and id. No model is built here. Parsing is handed
     * to the inherited parseCommonJson, and a MyException's error code is copied into the
     * response.
     */
    public SResponseModel updateLongAndLat(String id, String longitude, String latitude) {
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://api.service.example/account_updateLocation.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("account.id", id);
            parameters.put("account.longitude", longitude);
            parameters.put("account.latitude", latitude);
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

    /**
     * Exchanges points for the goods with goodsId on behalf of the current user, whose id is sent
     * as both accountId and appId. The outcome is read by the inherited parseCommonJson. Nothing
     * here changes the current user's point field; refreshSelfAccountInfo is the method in this
     * class that rewrites it.
     */
    public SResponseModel exchangePoint(String goodsId) {
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://api.service.example/shop_exchange.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("accountId",
                    AccountInfo.getInstance().getCurrentUser().id);
            parameters.put("goodsId", goodsId);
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

    /**
     * Fetches the goods that can be exchanged for points, sending only the token and appId. A
     * fresh list is attached first, so parsePointExchangeJson can append one PointExchangeModel
     * per row and a failure returns an empty list.
     */
    public SResponseModel findPointExchangeList() {
        SResponseModel sResponseModel = new SResponseModel();
        List<PointExchangeModel> pointExchangeModelList = new ArrayList<PointExchangeModel>();
        sResponseModel.list = pointExchangeModelList;
        String url = "https://api.service.example/shop_findExchange.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(
                    HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            parsePointExchangeJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }

    /**
     * Reads the rows array from a successful reply and appends one model per element, in array
     * order. If getJsonArray returns null, the list stays empty while the error code is still
     * KOPERATIONSUCCESS.
     */
    private void parsePointExchangeJson(SResponseModel sResponseModel,
                                        String jsonResult) {
        try {
            JSONObject object = new JSONObject(jsonResult);
            // 从json中，解析得到我们想要的数据
            boolean success = getJsonBoolean(object, "success");
            if (success) {// 解析各个字段
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jsonArray = getJsonArray(object, "rows");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws JSONException when an element is not an object.
                        // Models already appended stay in the list while the catch switches the
                        // code to KSERVERERROR. For example, three rows whose third is a number
                        // leave two models in the list and KSERVERERROR as the code.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        PointExchangeModel pointExchangeModel = new PointExchangeModel();
                        pointExchangeModel.id = getJsonString(jsonObject, "id");
                        pointExchangeModel.type = getJsonString(jsonObject, "type");
                        pointExchangeModel.name = getJsonString(jsonObject, "name");
                        // Prices are kept as the strings sent by the server; no number conversion
                        // happens in this parser.
                        pointExchangeModel.pointPrice = getJsonString(jsonObject,
                                "pointPrice");
                        pointExchangeModel.coinPrice = getJsonString(jsonObject,
                                "coinPrice");
                        pointExchangeModel.photo = getJsonString(jsonObject,
                                "photo");
                        pointExchangeModel.status = getJsonString(jsonObject,
                                "status");
                        pointExchangeModel.isOneself = getJsonString(jsonObject,
                                "isOneself");
                        pointExchangeModel.isExpress = getJsonString(jsonObject,
                                "isExpress");
                        sResponseModel.list.add(pointExchangeModel);
                    }
                }
            }
            // 将消息，也存入到返回的数据中。
            String message = getJsonString(object, "message");
            // The message is taken from the outer reply object, not from a row, and is read even
            // when success is false.
            if (PublicDefine.isStringLengthMoreThanZero(message))
                sResponseModel.message = message;
        } catch (JSONException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

}
