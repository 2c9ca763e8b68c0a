/*
 * A static facade over the shared HTTP client inherited from BaseManager, covering login,
 * registration, passwords, profile, tags, stores and app-level lookups. Each method builds a
 * JSONObject of request fields and wraps it in a Param holding the server base URL plus an
 * endpoint path, the model class and whether a list or a single object is expected. It then passes
 * the Param to getInstance().post or get, and the caller's Function<Response> receives the
 * response. Passwords are turned into MD5 digests before sending in login, register,
 * changePassword and changePasswordForgot. login, getUserInfo and bindJulyCard inspect a
 * successful response to replace the current user in the AccountInfo singleton before forwarding
 * it, and logout tears that session state down again.
 */
package com.zallalor.android.jieke.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.AppVersion;
import com.zallalor.android.jieke.model.MainPop;
import com.zallalor.android.jieke.model.Picture;
import com.zallalor.android.jieke.model.ServiceIcon;
import com.zallalor.android.jieke.model.Store;
import com.zallalor.android.jieke.model.Tag;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.util.CacheUtil;
import com.zallalor.android.jieke.util.ConfigUtil;
import com.zallalor.android.jieke.util.EasemodUtil;
import com.zallalor.android.jieke.util.Function;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.MD5;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.util.baidu.BaiduLocationUtil;

import java.util.Arrays;

/**
 * All methods are static and stateless apart from the singleton client from getInstance(), the
 * executor from getExecutorService() and the AccountInfo current user they read or replace.
 * Callers pass a Context or Activity for the request and an optional callback, which is
 * null-checked only where a wrapping lambda is used.
 */
public class AccountManager extends BaseManager {

    /**
     * login
     *
     * @param activity
     * @param type
     * @param username
     * @param password
     * @param token
     * @param result
     */
    public static void login(final Activity activity, Integer type, String username, String password, String token, Function<Response> result) {
        // Password login delegates with openId and thirdToken as null. On success the stored
        // user's openId is therefore set to null, and the server-returned thirdToken is kept.
        login(activity, type, username, password, token, null, null, result);
    }

    public static void loginThird(final Activity activity, Integer type, String token, String openId, String thirdToken, Function<Response> result) {
        // Third-party login passes null username and password, so the hashing branch is skipped
        // and no "password" key is put at all.
        login(activity, type, null, null, token, openId, thirdToken, result);
    }

    /**
     * login
     *
     * @param activity
     * @param type
     * @param username
     * @param password
     * @param token
     * @param openId
     * @param thirdToken
     * @param result
     */
    public static void login(final Activity activity, Integer type, final String username, String password, String token, final String openId, final String thirdToken, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("username", username);
        // A null password is skipped because getBytes would throw on it, and the plain text is
        // never put into the request, only its digest.
        if (password != null) {
            jsonObject.put("password", MD5.getMessageDigest(password.getBytes()));
        }
        jsonObject.put("token", token);
        jsonObject.put("openId", openId);
        jsonObject.put("thirdToken", thirdToken);
        jsonObject.put("sysType", 1);
        // The device and location fields sit in a try with an empty catch, so any failure here
        // leaves the request with the fields added so far and the login still goes out.
        try {
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("version", "3.1.3");
            BaiduLocationUtil.MLocation location = BaiduLocationUtil.getInstance().getLocation();
            // No coordinates are sent while no location is available yet; the login proceeds
            // without them.
            if (location != null) {
                jsonObject.put("longitude", BaiduLocationUtil.getInstance().getLocation().longitude);
                jsonObject.put("latitude", BaiduLocationUtil.getInstance().getLocation().latitude);
            }
        } catch (Exception e) {
        }
        // The response info is parsed as a single User (setList(false)), which is why the success
        // branch can cast response.info directly to User.
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_login/login")
                .setContext(activity).setJsonObject(jsonObject).setClazz(User.class).setList(false).setHttpResult(response -> {
                    // Session setup runs only for the success code, but the callback below runs
                    // for every response, so failures still reach the caller unchanged.
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        User user = (User) response.info;
                        // thirdToken overwrites the server value only when one was supplied, while
                        // openId and type are always copied from the arguments, null included.
                        if (thirdToken != null) {
                            user.setThirdToken(thirdToken);
                        }
                        user.setOpenId(openId);
                        user.setType(type);
                        // The user is installed as current before the contact lists, database
                        // save, config, chat login and badge steps below run.
                        AccountInfo.getInstance().setCurrentUser(user);

                        AccountInfo.initContactList();
                        AccountInfo.initContactNoDisturbingList();
                        // The database save is handed to the executor and not awaited, so it may
                        // finish after result.apply has already run.
                        getExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                DBTools.saveAccountInfoByAccount(user);
                            }
                        });
                        // ConfigUtil is initialised with the cellphone, so configuration follows
                        // the phone number rather than the account id.
                        ConfigUtil.init(user.getCellphone());
                        // Chat login uses zhwkAccountId when present and falls back to the
                        // cellphone. For example, a user with a null zhwkAccountId and cellphone
                        // "13800000000" logs in under "13800000000".
                        if (user.getZhwkAccountId() != null) {
                            EasemodUtil.getInstance().login(user.getZhwkAccountId(), "<easemob-password>");
                        } else {
                            EasemodUtil.getInstance().login(user.getCellphone(), "<easemob-password>");
                        }
                        CacheUtil.getInstance().initBadge();
                    }
                    // The callback is optional; a null result means the login only sets up session
                    // state.
                    if (result != null) {
                        result.apply(response);
                    }
                }).build());
    }

    /**
     * 获取联系人列表
     *
     * @param context
     * @param cellphones
     * @param result
     */
    public static void getAccountList(Context context, String cellphones, Function<Response> result, boolean isAsync) {
        JSONObject jsonObject = new JSONObject();
        // cellphones must be non-null. For example, "138,139" becomes ["138","139"], and an empty
        // string yields one empty element [""].
        String[] cellphone = cellphones.split(",");
        // The list is serialized to a JSON string, so cellphoneArray is sent as a string such as
        // "[\"138\",\"139\"]" rather than as a nested array.
        jsonObject.put("cellphoneArray", JSON.toJSONString(Arrays.asList(cellphone)));
        // isAsync is passed through to the client, and the caller's result receives the User list
        // directly with no session changes.
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/get_account_list")
                .setContext(context).setJsonObject(jsonObject).setClazz(User.class).setHttpResult(result).setIsAsync(isAsync).build());
    }

    /**
     * 注册账号
     *
     * @param context
     * @param model
     * @param result
     */
    public static void register(Context context, User model, Function<Response> result) {
        // The caller's User object is modified in place: its password is replaced by the digest.
        // Passing the same object again would send a digest of the digest.
        if (model.getPassword() != null) {
            model.setPassword(MD5.getMessageDigest(model.getPassword().getBytes()));
        }
        // The model is round-tripped through a JSON string to get a JSONObject holding all of its
        // serialized properties as request fields.
        JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(model));
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_register/register")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 保存账号信息
     *
     * @param context
     * @param model
     * @param result
     */
    public static void saveUserInfo(Context context, User model, Function<Response> result) {
        // Unlike register, no field of the model is transformed here; every serialized property is
        // sent as the model holds it.
        JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(model));
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/save_user_info")
                .setContext(context).setJsonObject(jsonObject).setClazz(User.class).setHttpResult(result).build());
    }

    /**
     * 保存个人标签
     *
     * @param context
     * @param tagArray
     * @param accountId
     */
    public static void saveAccountTag(Context context, String tagArray, Integer accountId, Function<Response> result) {
        // tagArray is sent as the caller formatted it; no splitting or validation happens here.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tagArray", tagArray);
        jsonObject.put("accountId", accountId);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_tag/save_account_tag")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @param accountId
     * @param friendId
     * @param result
     */
    public static void getUserInfo(Context context, Integer accountId, Integer friendId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("friendId", friendId);
        // Coordinates are attached only when a location is available, as in login.
        BaiduLocationUtil.MLocation location = BaiduLocationUtil.getInstance().getLocation();
        if (location != null) {
            jsonObject.put("latitude", location.latitude);
            jsonObject.put("longitude", location.longitude);
        }
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/get_user_info")
                .setContext(context).setJsonObject(jsonObject).setClazz(User.class).setList(false).setHttpResult(response -> {

                    // On success the returned user replaces the current one only when the account
                    // ids match. For example, with current accountId 5, fetching friend 9 returns
                    // user 9, which is passed on but not stored.
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        User user = (User) response.info;
                        User currentUser = AccountInfo.getInstance().getCurrentUser();
                        if (user.getAccountId().equals(currentUser.getAccountId())) {
                            AccountInfo.getInstance().setCurrentUser(user);
                        }
                    }

                    if (result != null) {
                        result.apply(response);
                    }
                }).build());
    }

    /**
     * 绑定会员卡
     *
     * @param context
     * @param accountId
     * @param cardNo
     * @param password
     * @param result
     */
    public static void bindJulyCard(Context context, Integer accountId, String cardNo, String password, Function<Response> result) {
        // The card password is put as given; unlike login, no digest is applied in this method.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("cardNo", cardNo);
        jsonObject.put("password", password);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/bind_july_card")
                .setContext(context).setJsonObject(jsonObject).setClazz(User.class).setList(false).setHttpResult(response -> {
                    // On success the returned User replaces the current user unconditionally,
                    // without the account id check used in getUserInfo.
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        User user = (User) response.info;
                        // The returned user is written to the error log as JSON before it is
                        // stored.
                        LogUtil.e("bindJulyCard", JSON.toJSONString(user));
                        AccountInfo.getInstance().setCurrentUser(user);
                    }

                    if (result != null) {
                        result.apply(response);
                    }
                }).build());
    }

    public static void registerJulyCard(Context context, Integer storeId, String certificateId,
                                        String password, String realName, Function<Response> result) {
        // No model class is set and the response goes straight to the caller, so the current user
        // is left unchanged here.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("storeId", storeId);
        jsonObject.put("certificateId", certificateId);
        jsonObject.put("password", password);
        jsonObject.put("realName", realName);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/register_july_card")
                .setContext(context).setJsonObject(jsonObject).setList(false).setHttpResult(result).build());
    }

    /**
     * 更改密码
     *
     * @param context
     * @param accountId
     * @param oldPassword
     * @param newPassword
     * @param openId
     * @param result
     */
    public static void changePassword(Context context, Integer accountId, String oldPassword,
                                      String newPassword, String openId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        // oldPassword is optional and omitted when null, while newPassword must be non-null
        // because getBytes is called on it unconditionally.
        if (oldPassword != null) {
            jsonObject.put("oldPassword", MD5.getMessageDigest(oldPassword.getBytes()));
        }
        jsonObject.put("newPassword", MD5.getMessageDigest(newPassword.getBytes()));
        // openId is sent alongside the hashed passwords, null included, so one endpoint serves
        // both accounts with and without a third-party id.
        jsonObject.put("openId", openId);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/change_password")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 用户注册获取验证码
     *
     * @param context
     * @param cellphone
     * @param result
     */
    public static void getValidCode(Context context, String cellphone, Function<Response> result) {
        // Sends only the cellphone and hands the response to the caller.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cellphone", cellphone);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_register/get_valid_code")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 用户注册获取验证码(第三方登录)
     *
     * @param context
     * @param cellphone
     * @param result
     */
    public static void thirdGetValidCode(Context context, String cellphone, Function<Response> result) {
        // Same request shape as getValidCode, but it targets the third-party registration
        // endpoint.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cellphone", cellphone);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_register/third_get_valid_code")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }


    /**
     * 忘记密码获取验证码
     *
     * @param context
     * @param cellphone
     * @param result
     */
    public static void getValidCodeForgot(Context context, String cellphone, Function<Response> result) {
        // Same request shape again, for the forgotten-password endpoint.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cellphone", cellphone);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_register/get_valid_code_forgot")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 获取个人标签列表
     *
     * @param context
     * @param result
     */
    public static void getTagList(Context context, Function<Response> result) {
        // No request body is built; the response is parsed as a list of Tag.
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_tag/get_tag_list")
                .setContext(context).setClazz(Tag.class).setHttpResult(result).build());
    }

    /**
     * 保存反馈
     *
     * @param context
     * @param accountId
     * @param content
     * @param img1
     * @param img2
     * @param img3
     * @param result
     */
    public static void saveAccountFeedback(Context context, Integer accountId, String content,
                                           String img1, String img2, String img3, Function<Response> result) {
        // The three image fields are sent by position as img1 to img3, each as the caller supplied
        // it, null included.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("content", content);
        jsonObject.put("img1", img1);
        jsonObject.put("img2", img2);
        jsonObject.put("img3", img3);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_system/save_account_feedback")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 获取新版本信息
     *
     * @param context
     * @param result
     */
    public static void getNewVersion(Context context, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        // The version here comes from Utils.getAppVersionCode, unlike the fixed string that login
        // sends.
        jsonObject.put("type", 1);
        jsonObject.put("version", Utils.getAppVersionCode(context));
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_system/get_new_version")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).setClazz(AppVersion.class).build());
    }

    /**
     * 获取门店列表
     *
     * @param context
     * @param storeId
     * @param result
     */
    public static void getStoreList(Context context, Integer storeId, Function<Response> result) {
        // The response is parsed as a list of Store for the given storeId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("storeId", storeId);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "store/get_store_list")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).setClazz(Store.class).build());
    }

    /**
     * 获取APP封面
     *
     * @param context
     * @param result
     */
    public static void appCoverList(Context context, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        // accountId is sent as null when no user is logged in, so covers can be fetched before
        // login.
        User user = AccountInfo.getInstance().getCurrentUser();
        jsonObject.put("accountId", user == null ? null : user.getAccountId());
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_system/app_cover_list")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).setList(false).setClazz(Picture.class).build());
    }

    /**
     * 检查好友申请数量
     *
     * @param context
     * @param accountId
     * @param result
     */
    public static void countFriendApply(Context context, Integer accountId, Function<Response> result) {
        // The result is requested as a single object, with no model class set.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/count_friend_apply")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).setList(false).build());
    }

    /**
     * 获取奖励类消息的奖励
     *
     * @param context
     * @param accountId
     * @param rewardId
     * @param result
     */
    public static void getRewardMsgReward(Context context, Integer accountId, Integer rewardId, Function<Response> result) {
        // Pairs the account with the reward message id; the response is passed through untouched.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("rewardId", rewardId);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg/get_reward_msg_reward")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 验证手机号和验证码
     *
     * @param context
     * @param cellphone
     * @param authCode
     * @param result
     */
    public static void validateCodeForgot(Context context, String cellphone, String authCode, Function<Response> result) {
        // Sends the cellphone and code as typed; checking them is left to the server response
        // passed to the caller.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cellphone", cellphone);
        jsonObject.put("authCode", authCode);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_register/validate_code_forgot")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 修改密码
     *
     * @param context
     * @param cellphone
     * @param password
     * @param result
     */
    public static void changePasswordForgot(Context context, String cellphone, String password, Function<Response> result) {
        // password must be non-null because it is hashed unconditionally, and it goes out through
        // get rather than post.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cellphone", cellphone);
        jsonObject.put("password", MD5.getMessageDigest(password.getBytes()));
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/change_password_forgot")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 第三方账号绑定
     *
     * @param context
     * @param type
     * @param openId
     * @param accountId
     * @param result
     */
    public static void thirdBind(Context context, Integer type, String openId, Integer accountId, Function<Response> result) {
        // Binding sends the openId together with type and accountId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("openId", openId);
        jsonObject.put("accountId", accountId);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/third_bind")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 第三方账号解绑
     *
     * @param context
     * @param type
     * @param accountId
     * @param result
     */
    public static void thirdUnbind(Context context, Integer type, Integer accountId, Function<Response> result) {
        // Unbinding needs no openId: the account and the type alone are sent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("accountId", accountId);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/third_unbind")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * 获取APP图标列表
     *
     * @param context
     * @param storeId
     * @param result
     */
    public static void getAppIconList(Context context, Integer storeId, Function<Response> result) {
        // The response is parsed as a list of ServiceIcon for the store.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("storeId", storeId);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_service/get_app_icon_list")
                .setContext(context).setJsonObject(jsonObject).setClazz(ServiceIcon.class).setHttpResult(result).build());
    }

    /**
     * 获取营销页
     *
     * @param context
     * @param accountId
     * @param result
     */
    public static void getAppPopup(Context context, Integer accountId, Function<Response> result) {
        // A single MainPop is expected, not a list.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        getInstance().get(new Param.ParamBuilder().setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_app_popup/get_app_popup")
                .setContext(context).setJsonObject(jsonObject).setClazz(MainPop.class).setHttpResult(result).setList(false).build());
    }

    /**
     * 点击营销页或取消
     *
     * @param context
     * @param accountId
     * @param id
     * @param result
     */
    public static void updateAppPopup(Context context, Integer accountId, Integer id, Function<Response> result) {
        // Records the click or cancel for popup id through get; the response is passed on
        // untouched.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("id", id);
        getInstance().get(new Param.ParamBuilder().setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_app_popup/save_app_popup_click")
                .setContext(context).setJsonObject(jsonObject).setHttpResult(result).build());
    }

    /**
     * Makes no server request. A user must be logged in, because the current user's cellphone is
     * read first to clear the stored account before releaseInstance is called; the chat session is
     * logged out last.
     */
    public static void logout() {
        DBTools.clearAccountInfo(AccountInfo.getInstance().getCurrentUser().getCellphone());
        AccountInfo.releaseInstance();
        EasemodUtil.getInstance().logout();
    }

    /**
     * Unlike getUserInfo, the returned User is passed to the caller without replacing the current
     * user.
     */
    public static void userBaseInfo(Context context, Integer accountId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_account/user-base-info")
                .setContext(context).setJsonObject(jsonObject).setClazz(User.class).setList(false).setHttpResult(result).build());
    }

    /**
     * scanData is forwarded exactly as the caller supplied it, with no parsing here, and the
     * result is a single object.
     */
    public static void scanLoginPC(Context context, Integer accountId, String scanData, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("scanData", scanData);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "scan/login-PC")
                .setContext(context).setJsonObject(jsonObject).setList(false).setHttpResult(result).build());
    }
}
