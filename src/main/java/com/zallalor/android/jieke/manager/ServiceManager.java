/*
 * Wraps the server's "jk_service/" endpoints for sign-in, banners, checkout and calling an admin.
 * Every method packs its arguments into a fastjson JSONObject, builds a Param against the
 * NFSERVERIP base URL with the caller's context and callback, and sends it through the shared
 * BaseManager instance. Results come back only through the callback. Sign-in, banner and checkout
 * requests use post, while the two call-admin requests use get.
 */
package com.zallalor.android.jieke.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.model.Picture;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.util.Function;

public class ServiceManager extends BaseManager {

    /**
     * 获取签到奖励
     *
     * @param context
     * @param result
     */

    public static void getSignInReward(final Context context, final Integer accountId, Function<Response> result) {
        // The reward query sends only accountId and marks the request with setList(false).
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_service/get_sign_in_reward")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setList(false)
                .setHttpResult(result)
                .build();
        getInstance().post(param);
    }

    /**
     * 签到
     *
     * @param context
     */
    public static void signIn(final Context context, final Integer accountId, final Integer storeId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();

        // storeId is sent alongside accountId, and neither is checked for null.
        jsonObject.put("accountId", accountId);
        jsonObject.put("storeId", storeId);
        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_service/sign_in")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .setList(false)
                .build();
        getInstance().post(param);

    }


    public static void getBannerList(final Context context, Function<Response> result) {
        // The body is an empty JSONObject with no account or store id. Picture.class is passed as
        // the class and setList is left at the builder default.
        JSONObject jsonObject = new JSONObject();

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_service/get_banner_list")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(Picture.class)
                .setHttpResult(result)
                .build();
        getInstance().post(param);

    }

    /**
     * 获取结账信息
     *
     * @param context
     * @param uniqueId
     * @param storeId
     * @param result
     */

    public static void getCheckoutInfo(final Context context, String uniqueId, Integer storeId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        // Checkout info is keyed by uniqueId and storeId only, with no operator id.
        jsonObject.put("uniqueId", uniqueId);
        jsonObject.put("storeId", storeId);

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_service/get_checkout_info")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .setList(false)
                .build();
        getInstance().post(param);

    }

    /**
     * 点击结账
     * @param context
     * @param accountId 操作人
     * @param uniqueId
     * @param storeId
     * @param result
     */
    public static void checkout(final Context context, final Integer accountId, final String uniqueId, final Integer storeId, Function<Response> result) {
        // This is the only request here that sends accountId, uniqueId and storeId together.
        // Unlike getCheckoutInfo, it does not call setList(false), so it keeps the builder
        // default.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("uniqueId", uniqueId);
        jsonObject.put("storeId", storeId);

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_service/checkout")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .build();
        getInstance().post(param);

    }

    public static void callAdminConfirm(final Context context, String uniqueId, Function<Response> result) {
        // callAdminConfirm and callAdmin send the same single uniqueId key, differ only in
        // endpoint, and both use get.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uniqueId", uniqueId);

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_service/call_admin_confirm")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .setList(false)
                .build();
        getInstance().get(param);

    }

    public static void callAdmin(final Context context, String uniqueId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uniqueId", uniqueId);

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_service/call_admin")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .setList(false)
                .build();
        getInstance().get(param);

    }


}
