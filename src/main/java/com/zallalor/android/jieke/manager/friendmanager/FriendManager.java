/*
 * Wraps the server's friend endpoints for the logged-in user. Each public request method builds a
 * form map, posts it through the shared HttpUtility with HttpMethod.Post, logs the raw reply and
 * parses it into a fresh SResponseModel that it returns. Replies go either to the inherited
 * parseCommonJson or to one of the two private parsers here: one turns a "rows" array into
 * FriendModel entries, and the other flattens a single new-friend notice into a list of strings.
 * Every request method reads the current user from AccountInfo, so a user must be set there before
 * any of them runs. getContactList is the only local read, paging over contacts stored through
 * DBHelper.
 */
package com.zallalor.android.jieke.manager.friendmanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.FriendModel;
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

public class FriendManager extends BaseManager {

    /**
     * Tag passed to FileLog.d so each logged server reply can be traced back to this manager.
     */
    private final String KTAG = FriendManager.class.getSimpleName();

    private static FriendManager instance = null;
    /**
     * Lazily creates the shared instance on the first call; because the static method is
     * synchronized, two threads calling at once cannot each build one.
     */
    public synchronized static FriendManager getInstance(){
        if(instance == null){
            instance = new FriendManager();
        }
        return instance;
    }

    /**
     * Posts a new alias and status for the friend relation identified by keyId, sending the
     * current user's id as both accountId and appId, along with the token. The reply is read by
     * the inherited parseCommonJson into a result whose list starts empty.
     */
    public SResponseModel modifyFriend( String keyId, String alias, String status){
        String requestUrl = "https://api.example/friend_modifyFriend.action";
        SResponseModel result = new SResponseModel();
        result.list = new ArrayList<FriendModel>();
        try{
            Map<String, String> requestParam = new HashMap<String, String>();
            requestParam.put("accountId",AccountInfo.getInstance().getCurrentUser().id );
            requestParam.put("keyId", keyId );
            requestParam.put("alias", alias );
            requestParam.put("status", status );
            requestParam.put("token",AccountInfo.getInstance().getCurrentUser().token );
            requestParam.put("appId",AccountInfo.getInstance().getCurrentUser().id );
            String strResult = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, requestUrl, requestParam);
            FileLog.d(KTAG, "result:" + strResult);
            parseCommonJson(result, strResult);
        }
        catch (MyException ex) {
            // On MyException the stack trace is printed, and the result is returned with no error
            // code set by this method, so it keeps whatever value SResponseModel starts with.
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Creates a friend link between id1 and id2 with a remark, using the friend.-prefixed
     * parameter names. Unlike the list calls, it leaves result.list unset, so the outcome is
     * carried only by the error code and message.
     */
    public SResponseModel saveFriend( String id1, String id2, String remark){
        String requestUrl = "https://api.example/friend_saveFriend.action";
        SResponseModel result = new SResponseModel();
        try{
            Map<String, String> requestParam = new HashMap<String, String>();
            requestParam.put("friend.id1", id1 );
            requestParam.put("friend.id2", id2 );
            requestParam.put("friend.remark", remark );
            requestParam.put("token",AccountInfo.getInstance().getCurrentUser().token );
            requestParam.put("appId",AccountInfo.getInstance().getCurrentUser().id );
            String strResult = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, requestUrl, requestParam);
            FileLog.d(KTAG, "result:" + strResult);
            parseCommonJson(result, strResult);
        }
        catch (MyException ex) {
            ex.printStackTrace();
            // Copies the transport's error code into the result, so a network or server failure
            // reaches the caller instead of the model's default.
            result.setErrorcode(ex.getError_code());
        }
        return result;
    }

    /**
     * Requests the given account's friends filtered by status, with rowStart and pageSize sent as
     * decimal strings; for example, 20 and 10 become "20" and "10". Rows are appended to
     * result.list as FriendModel objects by parseJsonFriendList.
     */
    public SResponseModel findFriendList(String accountId, String status, int rowStart, int pageSize){
        String requestUrl = "https://api.example/friend_findFriendList.action";
        SResponseModel result = new SResponseModel();
        result.list = new ArrayList<FriendModel>();
        try{
            Map<String, String> requestParam = new HashMap<String, String>();
            requestParam.put("accountId", accountId );
            requestParam.put("status", status );
            requestParam.put("pageSize", String.valueOf(pageSize) );
            requestParam.put("rowStart", String.valueOf(rowStart) );
            requestParam.put("token",AccountInfo.getInstance().getCurrentUser().token );
            requestParam.put("appId",AccountInfo.getInstance().getCurrentUser().id );
            String strResult = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, requestUrl, requestParam);
            FileLog.d(KTAG, "result:" + strResult);
            parseJsonFriendList(result, strResult);
        }
        catch (MyException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Asks for the current user's new-friend notice. parseJsonNewFriend fills result.list with
     * five positional strings instead of FriendModel objects.
     */
    public SResponseModel findNewFriend(){
        String requestUrl = "https://api.example/friend_findNewFriend.action";
        SResponseModel result = new SResponseModel();
        result.list = new ArrayList<FriendModel>();
        try{
            Map<String, String> requestParam = new HashMap<String, String>();
            requestParam.put("accountId",AccountInfo.getInstance().getCurrentUser().id );
            requestParam.put("token",AccountInfo.getInstance().getCurrentUser().token );
            requestParam.put("appId",AccountInfo.getInstance().getCurrentUser().id );
            String strResult = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, requestUrl, requestParam);
            FileLog.d(KTAG, "result:" + strResult);
            parseJsonNewFriend(result, strResult);
        }
        catch (MyException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Encodes each given entry as an object with phone and contactName, collects them in one JSON
     * array and sends its string form under contactList; an empty itemList sends "[]". The reply
     * is parsed with the same rows reader as findFriendList.
     */
    public SResponseModel findContact(ArrayList<FriendModel> itemList) {
        String requestUrl = "https://api.example/friend_findContact.action";
        SResponseModel result = new SResponseModel();
        result.list = new ArrayList<FriendModel>();
        try{
            Map<String, String> requestParam = new HashMap<String, String>();
            requestParam.put("accountId",AccountInfo.getInstance().getCurrentUser().id );
            requestParam.put("token",AccountInfo.getInstance().getCurrentUser().token );
            requestParam.put("appId",AccountInfo.getInstance().getCurrentUser().id );

            JSONArray jaContactList = new JSONArray();
            for(FriendModel item : itemList){
                JSONObject jo = new JSONObject();
                jo.put("phone", item.phone);
                jo.put("contactName", item.contactName);
                jaContactList.put(jo);
            }

            requestParam.put("contactList", jaContactList.toString() );

            String strResult = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, requestUrl, requestParam);
            FileLog.d(KTAG, "result:" + strResult);
            parseJsonFriendList(result, strResult);
        }
        catch (MyException ex) {
            ex.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads every stored contact from DBHelper and then slices the list in memory. A pageSize of
     * -1 skips slicing and returns the queried list itself, and a startIndex at or past its size
     * yields an empty list.
     */
    public ArrayList<FriendModel> getContactList(int startIndex,int pageSize) {
        ArrayList<FriendModel> itemList = DBHelper.queryAllContactList();
        if(pageSize == -1){
            return itemList;
        }
        ArrayList<FriendModel> outputList = new ArrayList<FriendModel>();
        // pageSize is a count. startIndex 10 with pageSize 20 copies entries 10 through 29,
        // stopping early at the end of the stored list.
        for(int i=startIndex;i<startIndex+pageSize && i<itemList.size();++i){
            outputList.add(itemList.get(i));
        }
        return outputList;
    }

    /**
     * On success, appends exactly five strings to result.list in a fixed order: count, nickname,
     * time, type, photo. Any field for which getJsonString returns null becomes "", so positions
     * never shift; for example, a reply with only count 3 yields ["3", "", "", "", ""]. When
     * success is false, nothing is added and the error code is not touched.
     */
    private void parseJsonNewFriend(SResponseModel result, String strResult) {
        try {
            JSONObject json = new JSONObject(strResult);
            boolean success = getJsonBoolean(json, "success");
            if (success) {
                result.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                String count = getJsonString(json, "count");
                if (count == null) {
                    result.list.add("");
                }else{
                    result.list.add(count);
                }
                String nickname = getJsonString(json, "nickname");
                if (nickname == null) {
                    result.list.add("");
                }else{
                    result.list.add(nickname);
                }
                String time = getJsonString(json, "time");
                if (time == null) {
                    result.list.add("");
                }else{
                    result.list.add(time);
                }
                String type = getJsonString(json, "type");
                if (type == null) {
                    result.list.add("");
                }else{
                    result.list.add(type);
                }
                String photo = getJsonString(json, "photo");
                if (photo == null) {
                    result.list.add("");
                }else{
                    result.list.add(photo);
                }
            }
            // The message is read whether or not success was true, so a failure reply can still
            // carry its server text. Only a message that passes isStringLengthMoreThanZero
            // replaces result.message.
            String message = getJsonString(json, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message)) {
                result.message = message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed as a JSON object is reported as KSERVERERROR.
            result.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Turns each element of the "rows" array into a FriendModel. Relation fields (id as keyId,
     * id1, alias, remark, status, inviteStatus, phone, contactName) come from the row itself, and
     * profile fields come from its nested account object. When success is false, the list stays as
     * it was and only the message may be set.
     */
    private void parseJsonFriendList(SResponseModel result, String strResult) {
        try {
            JSONObject json = new JSONObject(strResult);
            boolean success = getJsonBoolean(json, "success");
            if (success) {
                result.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jsonArrayFriend = getJsonArray(json, "rows");
                if (jsonArrayFriend.length() > 0) {
                    for (int j = 0; j < jsonArrayFriend.length(); j++) {
                        JSONObject jsonObjectFriend = jsonArrayFriend.getJSONObject(j);
                        FriendModel item = new FriendModel();
                        item.keyId = getJsonString(jsonObjectFriend, "id");
                        item.id1 = getJsonString(jsonObjectFriend, "id1");
                        item.alias = getJsonString(jsonObjectFriend, "alias");
                        item.remark = getJsonString(jsonObjectFriend, "remark");
                        item.statusFriend = getJsonString(jsonObjectFriend, "status");
                        item.inviteStatus = getJsonString(jsonObjectFriend, "inviteStatus");
                        item.phone = getJsonString(jsonObjectFriend, "phone");
                        item.contactName = getJsonString(jsonObjectFriend, "contactName");

                        // A row without an account object still yields a FriendModel, with only
                        // the relation fields filled.
                        JSONObject jsonObject = getJsonObject(jsonArrayFriend.getJSONObject(j), "account");
                        if (jsonObject != null) {
                            item.id = getJsonString(jsonObject, "id");
                            item.username = getJsonString(jsonObject, "username");
                            item.nickname = getJsonString(jsonObject, "nickname");
                            item.realname = getJsonString(jsonObject, "realname");
                            item.idcard = getJsonString(jsonObject, "idcard");
                            item.sex = getJsonString(jsonObject, "sex");
                            item.city = getJsonString(jsonObject, "city");
                            item.ywid = getJsonString(jsonObject, "ywid");
                            item.julycardno = getJsonString(jsonObject, "julycardno");
                            item.photo = getJsonString(jsonObject, "photo");
                            // status appears at both levels: the row's value went to statusFriend
                            // above, and the account's value goes to status here.
                            item.status = getJsonString(jsonObject, "status");
                            item.bindingStore = getJsonString(jsonObject, "bindingStore");
                            item.vipType = getJsonString(jsonObject, "vipType");
                            item.areaCode = getJsonString(jsonObject, "areaCode");
                            item.lastStoreName = getJsonString(jsonObject, "lastStoreName");
                            // The account's JSON key is lastStore, but it is stored as
                            // lastStoreId.
                            item.lastStoreId = getJsonString(jsonObject, "lastStore");
                        }

                        result.list.add(item);
                    }
                }
            }
            String message = getJsonString(json, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message)) {
                result.message = message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A non-object element makes getJSONObject throw and also lands here. Rows parsed
            // before it stay in the list while the error code becomes KSERVERERROR.
            result.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Files a complaint with the current user as indicterId, the accused account as indicteeId and
     * the reason as content. This request sends no token or appId parameters, and result.list is
     * left unset.
     */
    public SResponseModel submitAccusation(String accusedAccountId,String reason){
        String requestUrl = "https://api.example/friend_saveComplain.action";
        SResponseModel result = new SResponseModel();
        try{
            Map<String, String> requestParam = new HashMap<String, String>();
            requestParam.put("complain.indicterId",AccountInfo.getInstance().getCurrentUser().id );
            requestParam.put("complain.indicteeId", accusedAccountId );
            requestParam.put("complain.content", reason );
            String strResult = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, requestUrl, requestParam);
            FileLog.d(KTAG, "result:" + strResult);
            parseCommonJson(result, strResult);
        }
        catch (MyException ex) {
            // A transport failure is printed, and the result is returned without an error code set
            // here.
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the phone number together with the current user's id under the key id instead of
     * accountId, plus token and appId. The reply is read by parseCommonJson.
     */
    public SResponseModel inviteFriend(String strPhoneNumber){
        String requestUrl = "https://api.example/friend_invite.action";
        SResponseModel result = new SResponseModel();
        try{
            Map<String, String> requestParam = new HashMap<String, String>();
            requestParam.put("id",AccountInfo.getInstance().getCurrentUser().id );
            requestParam.put("phone", strPhoneNumber);
            requestParam.put("token",AccountInfo.getInstance().getCurrentUser().token );
            requestParam.put("appId",AccountInfo.getInstance().getCurrentUser().id );
            String strResult = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, requestUrl, requestParam);
            FileLog.d(KTAG, "result:" + strResult);
            parseCommonJson(result, strResult);
        }
        catch (MyException ex) {
            // As in the other request methods, MyException is printed and the result built so far
            // is returned.
            ex.printStackTrace();
        }
        return result;
    }
}
