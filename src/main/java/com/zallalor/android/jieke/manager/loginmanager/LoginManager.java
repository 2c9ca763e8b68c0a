/*
 * Talks to the login service and keeps the signed-in account in AccountInfo current. login picks
 * its path by network state: offline it rebuilds the account from the local AccountInfo table, and
 * online it posts the credentials and lets parseJson copy the reply into the shared account model.
 * parseJson also saves that model to the table and stores the username and token in the AUTO_LOGIN
 * preferences, which AccountInfo.init and the offline path later read back. The password methods
 * post form fields and leave parsing to the inherited parseCommonJson. Each method does its
 * database or network work before returning an SResponseModel.
 */
package com.zallalor.android.jieke.manager.loginmanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbmanager.DBManager;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.FileLog;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager extends BaseManager {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static LoginManager instance = null;

    private final String KTAG = LoginManager.class.getSimpleName();

    /**
     * Password from the latest login call. parseJson stores this value rather than anything in the
     * server reply, so login must set it before parsing.
     */
    private String passwd = null;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The result starts at KOPERATIONFAILED and keeps that code unless a branch below sets another
     * one; a model is always returned.
     */
    public SResponseModel login(String userId, String password) {
        SResponseModel sResponseModel = new SResponseModel();
        sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;

        // Saved before either branch runs so that parseJson can store the password the user typed.
        passwd = password;

        // 判断网络是否连接，未联网，则请求本地缓存数据
        if (!PublicDefine.isNetworkConnected()) {
            // 获取自动登录数据
            final ContextWrapper cw = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
            // This is the same preferences file that parseJson writes and AccountInfo.init reads.
            SharedPreferences mySharedPreferences = cw.getSharedPreferences("AUTO_LOGIN", Context.MODE_PRIVATE);
            String autousername = mySharedPreferences.getString("AUTO_USERNAME", null);
            // With no saved auto-login username, the offline path stops with KNETWORKERROR; the
            // saved name itself is never compared with userId.
            if (autousername == null) {
                sResponseModel.setErrorcode(ErrorCodeDefine.KNETWORKERROR);
            } else {
                    DBManager dbm = DBManager.getInstance();
                    dbm.openDatabaseWithoutTransaction();

                    // Both username and password must match a local row; no match leaves the code
                    // at KOPERATIONFAILED.
                    Cursor cursor = dbm.query("AccountInfo", null, "username = ? and password = ?", new String[]{userId, password}, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // A model is created only when nobody is signed in; otherwise the existing
                        // object is overwritten field by field.
                        if (AccountInfo.getInstance().getCurrentUser() == null) {
                            AccountInfo.getInstance().accountModel = new AccountModel();
                        }
                        // Every column named below must exist in the AccountInfo table, because
                        // getColumnIndex returns -1 for an unknown name.
                        AccountInfo.getInstance().getCurrentUser().id = cursor.getString(cursor.getColumnIndex("id"));
                        AccountInfo.getInstance().getCurrentUser().username = cursor.getString(cursor.getColumnIndex("username"));
                        AccountInfo.getInstance().getCurrentUser().password = cursor.getString(cursor.getColumnIndex("password"));
                        AccountInfo.getInstance().getCurrentUser().nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                        AccountInfo.getInstance().getCurrentUser().realname = cursor.getString(cursor.getColumnIndex("realname"));
                        AccountInfo.getInstance().getCurrentUser().idcard = cursor.getString(cursor.getColumnIndex("idcard"));
                        AccountInfo.getInstance().getCurrentUser().sex = cursor.getString(cursor.getColumnIndex("sex"));
                        AccountInfo.getInstance().getCurrentUser().city = cursor.getString(cursor.getColumnIndex("city"));
                        AccountInfo.getInstance().getCurrentUser().ywid = cursor.getString(cursor.getColumnIndex("ywid"));
                        AccountInfo.getInstance().getCurrentUser().julycardno = cursor.getString(cursor.getColumnIndex("julycardno"));
                        AccountInfo.getInstance().getCurrentUser().photo = cursor.getString(cursor.getColumnIndex("photo"));
                        AccountInfo.getInstance().getCurrentUser().status = cursor.getString(cursor.getColumnIndex("status"));
                        AccountInfo.getInstance().getCurrentUser().bindingStore = cursor.getString(cursor.getColumnIndex("bindingStore"));
                        // The token is not stored in the table, so it comes from the AUTO_LOGIN
                        // preferences written by the last successful online login.
                        AccountInfo.getInstance().getCurrentUser().token = mySharedPreferences.getString("AUTO_LOGIN_TOKEN", null);
                        AccountInfo.getInstance().getCurrentUser().money = cursor.getString(cursor.getColumnIndex("money"));
                        AccountInfo.getInstance().getCurrentUser().award = cursor.getString(cursor.getColumnIndex("award"));
                        AccountInfo.getInstance().getCurrentUser().coin = cursor.getString(cursor.getColumnIndex("coin"));
                        AccountInfo.getInstance().getCurrentUser().point = cursor.getString(cursor.getColumnIndex("point"));
                        AccountInfo.getInstance().getCurrentUser().vipType = cursor.getString(cursor.getColumnIndex("vipType"));
                        AccountInfo.getInstance().getCurrentUser().areaCode = cursor.getString(cursor.getColumnIndex("areaCode"));
                        AccountInfo.getInstance().getCurrentUser().sign = cursor.getString(cursor.getColumnIndex("sign"));
                        AccountInfo.getInstance().getCurrentUser().voiceNotify = cursor.getString(cursor.getColumnIndex("voiceNotify"));
                        AccountInfo.getInstance().getCurrentUser().videoNotify = cursor.getString(cursor.getColumnIndex("videoNotify"));
                        AccountInfo.getInstance().getCurrentUser().lastStoreName = cursor.getString(cursor.getColumnIndex("lastStoreName"));
                        AccountInfo.getInstance().getCurrentUser().lastStoreId = cursor.getString(cursor.getColumnIndex("lastStoreId"));
                        //审核处理数
                        AccountInfo.getInstance().getCurrentUser().applyTeamIsRead = cursor.getString(cursor.getColumnIndex("applyTeamIsRead"));
                        AccountInfo.getInstance().getCurrentUser().createTeamIsRead = cursor.getString(cursor.getColumnIndex("createTeamIsRead"));
                        AccountInfo.getInstance().getCurrentUser().shopIsRead = cursor.getString(cursor.getColumnIndex("shopIsRead"));
                        AccountInfo.getInstance().getCurrentUser().ywIsRead = cursor.getString(cursor.getColumnIndex("ywIsRead"));
                        AccountInfo.getInstance().getCurrentUser().reserveIsRead = cursor.getString(cursor.getColumnIndex("reserveIsRead"));
                        AccountInfo.getInstance().getCurrentUser().longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                        AccountInfo.getInstance().getCurrentUser().latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                        AccountInfo.getInstance().getCurrentUser().background = cursor.getString(cursor.getColumnIndex("background"));
                        AccountInfo.getInstance().getCurrentUser().inviteCode = cursor.getString(cursor.getColumnIndex("inviteCode"));

                        // The database is closed on both the match and no-match outcomes before
                        // the method returns.
                        dbm.closeDatabaseWithoutTransaction();
                        sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                    } else {
                        dbm.closeDatabaseWithoutTransaction();
                    }
                }

        } else {
            // Online path: the outcome is decided by the reply's success flag, or by a MyException
            // from the request.
            String url = "https://service.example/login_login.action";

            try {

                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("account.username", userId);
                parameters.put("account.password", password);

                // If the request throws MyException, its error code goes into the response and
                // parsing is skipped.
                String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
                FileLog.d(KTAG, "login result received");

                parseJson(sResponseModel, result);
            } catch (MyException e) {
                e.printStackTrace();
                sResponseModel.setErrorcode(e.getError_code());
            }
        }

        return sResponseModel;
    }

    /**
     * Fills sResponseModel from the login reply. Invalid JSON gives KSERVERERROR, and any fields
     * copied before the error stay on the model. A reply with success false keeps the caller's
     * code and only copies the message.
     */
    private void parseJson(SResponseModel sResponseModel, String result) {
        try {
            JSONObject jsonOject = new JSONObject(result);
            boolean res = this.getJsonBoolean(jsonOject, "success");
            if (res) {
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                // Same reuse rule as the offline path: an existing model is updated in place, so
                // other holders of that object see the new values.
                if (AccountInfo.getInstance().getCurrentUser() == null) {
                    AccountInfo.getInstance().accountModel = new AccountModel();
                }
                AccountInfo.getInstance().getCurrentUser().id = getJsonString(jsonOject, "id");
                AccountInfo.getInstance().getCurrentUser().username = getJsonString(jsonOject, "username");
                // Takes the password that was passed to login rather than any field of the reply.
                AccountInfo.getInstance().getCurrentUser().password = passwd;
                AccountInfo.getInstance().getCurrentUser().nickname = getJsonString(jsonOject, "nickname");
                // Several JSON keys differ from the field names, such as realName, idCard, ywId
                // and julyCardNo here.
                AccountInfo.getInstance().getCurrentUser().realname = getJsonString(jsonOject, "realName");
                AccountInfo.getInstance().getCurrentUser().idcard = getJsonString(jsonOject, "idCard");
                AccountInfo.getInstance().getCurrentUser().sex = getJsonString(jsonOject, "sex");
                AccountInfo.getInstance().getCurrentUser().city = getJsonString(jsonOject, "city");
                AccountInfo.getInstance().getCurrentUser().ywid = getJsonString(jsonOject, "ywId");
                AccountInfo.getInstance().getCurrentUser().julycardno = getJsonString(jsonOject, "julyCardNo");
                AccountInfo.getInstance().getCurrentUser().photo = getJsonString(jsonOject, "photo");
                AccountInfo.getInstance().getCurrentUser().status = getJsonString(jsonOject, "status");
                AccountInfo.getInstance().getCurrentUser().bindingStore = getJsonString(jsonOject, "bindingStore");
                AccountInfo.getInstance().getCurrentUser().token = getJsonString(jsonOject, "token");
                AccountInfo.getInstance().getCurrentUser().money = getJsonString(jsonOject, "money");
                // The reply's "reward" key fills the award field.
                AccountInfo.getInstance().getCurrentUser().award = getJsonString(jsonOject, "reward");
                AccountInfo.getInstance().getCurrentUser().coin = getJsonString(jsonOject, "coin");
                AccountInfo.getInstance().getCurrentUser().point = getJsonString(jsonOject, "point");
                AccountInfo.getInstance().getCurrentUser().vipType = getJsonString(jsonOject, "vipType");
                // The reply's "signature" key fills the sign field.
                AccountInfo.getInstance().getCurrentUser().sign = getJsonString(jsonOject, "signature");
                AccountInfo.getInstance().getCurrentUser().voiceNotify = getJsonString(jsonOject, "voiceNotify");
                AccountInfo.getInstance().getCurrentUser().videoNotify = getJsonString(jsonOject, "videoNotify");
                AccountInfo.getInstance().getCurrentUser().lastStoreName = getJsonString(jsonOject, "lastStoreName");
                // The "lastStore" key fills lastStoreId. areaCode is never set on this path, so it
                // keeps whatever value the model already had.
                AccountInfo.getInstance().getCurrentUser().lastStoreId = getJsonString(jsonOject, "lastStore");
                //审核处理数
                AccountInfo.getInstance().getCurrentUser().applyTeamIsRead = getJsonString(jsonOject, "applyTeamIsRead");
                AccountInfo.getInstance().getCurrentUser().createTeamIsRead = getJsonString(jsonOject, "createTeamIsRead");
                AccountInfo.getInstance().getCurrentUser().shopIsRead = getJsonString(jsonOject, "shopIsRead");
                AccountInfo.getInstance().getCurrentUser().ywIsRead = getJsonString(jsonOject, "ywIsRead");
                AccountInfo.getInstance().getCurrentUser().reserveIsRead = getJsonString(jsonOject, "reserveIsRead");
                AccountInfo.getInstance().getCurrentUser().longitude = getJsonString(jsonOject, "longitude");
                AccountInfo.getInstance().getCurrentUser().latitude = getJsonString(jsonOject, "latitude");
                AccountInfo.getInstance().getCurrentUser().background = getJsonString(jsonOject, "background");
                AccountInfo.getInstance().getCurrentUser().inviteCode = getJsonString(jsonOject, "inviteCode");


                // Saved so that a later offline login can find this account by username and
                // password.
                DBTools.saveAccountInfo(AccountInfo.getInstance().getCurrentUser());

                // 保留登陆信息（username、token）
                final ContextWrapper cw = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
                SharedPreferences mySharedPreferences = cw.getSharedPreferences("AUTO_LOGIN", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                // These two keys are the ones AccountInfo.init and the offline branch of login
                // read back.
                editor.putString("AUTO_USERNAME", AccountInfo.getInstance().getCurrentUser().username);
                editor.putString("AUTO_LOGIN_TOKEN", AccountInfo.getInstance().getCurrentUser().token);
                // commit writes synchronously, so both keys are stored before login returns.
                editor.commit();
            }

            // The message is read on both success and failure, but only a non-empty one is copied
            // into the response.
            String tip = getJsonString(jsonOject, "message");
            if (PublicDefine.isStringLengthMoreThanZero(tip)) {
                sResponseModel.message = tip;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON parsing error is reported as KSERVERERROR rather than thrown.
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * Changes the password of the signed-in user. getCurrentUser must be non-null, because its id
     * and token are read directly.
     */
    public SResponseModel modifyPassword(String oldPassword, String newPassword) {
        SResponseModel sResponseModel = new SResponseModel();

        String url = "https://service.example/login_modifyPassword.action";

        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("accountId", AccountInfo.getInstance().getCurrentUser().id);
            parameters.put("oldPwd", oldPassword);
            parameters.put("newPwd", newPassword);
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            // The account id is sent a second time as appId.
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            // The result code and message come from the inherited parseCommonJson; a MyException
            // skips it and sets its own error code.
            parseCommonJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }

    /**
     * Resets a password using a phone number and a code, and reads nothing from the signed-in
     * account.
     */
    public SResponseModel resetPassword(String phone, String newPwd, final String code) {
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://service.example/login_resetPassword.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("phone", phone);
            parameters.put("newPwd", newPwd);
            // The code is passed to the server exactly as given, with no local check.
            parameters.put("code", code);
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            parseCommonJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }

    /***
     * description : 验证验证码
     */
    public SResponseModel verifyAuthCode(String phone, String authCode) {
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://service.example/login_verifyAuthCode.action";
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("phone", phone);
            parameters.put("authCode", authCode);
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            // Uses the same parsing and error handling as the other password calls.
            parseCommonJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }
}
