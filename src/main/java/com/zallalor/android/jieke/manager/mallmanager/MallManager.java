/*
 * Wraps the mall HTTP endpoints in one lazily created shared instance. Each public method builds a
 * form parameter map, posts it through HttpUtility, logs the raw body and passes it to a private
 * parser that fills the returned SResponseModel. Failures are reported only through the model's
 * error code: a MyException from the request copies that exception's code, and a JSONException
 * while parsing sets KSERVERERROR. The goods-list responses are also written to the DBTools UI
 * cache, so getGoodsListCache can rebuild the list without a network call. Account-bound calls
 * read the token and id from AccountInfo's current user on every request.
 */
package com.zallalor.android.jieke.manager.mallmanager;

import android.text.TextUtils;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.MallAddressModel;
import com.zallalor.android.jieke.model.MallGoodsModel;
import com.zallalor.android.jieke.model.MallOrderModel;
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

/**
 * 商城相关
 */
public class MallManager extends BaseManager {
    /**
     * Tag passed to every FileLog call in this class.
     */
    private final String KTAG = MallManager.class.getSimpleName();
    /**
     * Set only inside getInstance and never cleared, so every caller shares one instance.
     */
    private static MallManager instance;

    /**
     * Synchronized so that two threads making the first call at once cannot each create a separate
     * instance.
     */
    public static synchronized MallManager getInstance() {
        if (instance == null)
            instance = new MallManager();
        return instance;
    }


    /**
     * 获取礼包list
     */
    public SResponseModel getMallGoodsList(String isRecommend, int rowStart, int pageSize) {
        // The list is attached before the request, so a caller gets an empty list rather than null
        // when the request or parsing fails.
        SResponseModel sResponseModel = new SResponseModel();
        List<MallGoodsModel> listGoodsModel = new ArrayList<>();
        sResponseModel.list = listGoodsModel;
        try {
            String url = "https://shop.example/shop_findGoods.action";
            Map<String, String> parameters = new HashMap<>();
            parameters.put("isRecommend", isRecommend);
            parameters.put("rowStart", rowStart + "");
            parameters.put("pageSize", pageSize + "");
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            // Only some pages are cached, chosen by isRecommend and rowStart. For example, ("0",
            // 0, 10) stores the body under the plain goods key, ("0", 20, 10) stores nothing so
            // the first page stays cached, and ("1", 20, 10) stores under the recommended key
            // whatever rowStart is. Any other isRecommend value skips caching. The raw body is
            // stored before it is parsed, so a reply whose success flag is false is cached as
            // well.
            if ("0".equals(isRecommend)) {
                if (rowStart == 0) {
                    DBTools.saveUICacheWithoutAccountid("mall_findGoddsList.action", result);
                }
            } else if ("1".equals(isRecommend)) {
                DBTools.saveUICacheWithoutAccountid("mall_findRecommendGoddsList.action", result);
            }
            FileLog.d(KTAG, "result:" + result);
            // Parsing runs after caching, so a body that later fails JSON parsing has already been
            // written to the cache.
            parseGoodsJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }


    /**
     * 获取礼包list缓存数据
     */
    public SResponseModel getGoodsListCache() {
        SResponseModel sResponseModel = new SResponseModel();
        // Preset to failure so that a missing cache entry, or a cached body whose success is
        // false, is reported as failed. parseGoodsJson replaces this code only when success is
        // true, or with KSERVERERROR on bad JSON.
        sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
        List<MallGoodsModel> listSAccountModel = new ArrayList<>();
        sResponseModel.list = listSAccountModel;
        // Reads the key that getMallGoodsList writes for the first non-recommended page, so this
        // returns that page as it was last fetched.
        String result = DBTools.queryUICacheWithoutAccountid("mall_findGoddsList.action");
        FileLog.d(KTAG, "result:" + result);
        // With no cached body, the result keeps the failed code and an empty list.
        if (result != null) {
            parseGoodsJson(sResponseModel, result);
        }
        return sResponseModel;
    }

    /**
     * Shared by the live and cached goods paths. It appends to the list already attached to the
     * model rather than replacing it, and maps each element of the "rows" array to a
     * MallGoodsModel with every field kept as a string.
     */
    private void parseGoodsJson(SResponseModel sResponseModel, String jsonResult) {
        try {
            JSONObject object = new JSONObject(jsonResult);
            // Only a true success flag sets the success code and reads rows. Otherwise the model
            // keeps whatever code it already had.
            Boolean success = getJsonBoolean(object, "success");
            if (success) {
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jsonArray = getJsonArray(object, "rows");
                // A success reply with no "rows" array still counts as success, with an empty
                // list.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MallGoodsModel goodsModel = new MallGoodsModel();
                        goodsModel.id = getJsonString(jsonObject, "id");
                        goodsModel.type = getJsonString(jsonObject, "type");
                        goodsModel.name = getJsonString(jsonObject, "name");
                        goodsModel.content = getJsonString(jsonObject, "content");
                        goodsModel.pointPrice = getJsonString(jsonObject, "pointPrice");
                        goodsModel.coinPrice = getJsonString(jsonObject, "coinPrice");
                        goodsModel.photo = getJsonString(jsonObject, "photo");
                        goodsModel.status = getJsonString(jsonObject, "status");
                        goodsModel.isOneself = getJsonString(jsonObject, "isOneself");
                        goodsModel.isExpress = getJsonString(jsonObject, "isExpress");
                        goodsModel.isNetCost = getJsonString(jsonObject, "isNetCost");
                        sResponseModel.list.add(goodsModel);
                    }
                }
            }
            // The message is read whether or not success was true, so the server's text for a
            // failed reply still reaches the caller. An empty message leaves the model's message
            // as it was.
            String message = getJsonString(object, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message)) {
                sResponseModel.message = message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * 获取保存的地址信息list
     */
    public SResponseModel getMallAddressList(int rowStart, int pageSize) {
        SResponseModel sResponseModel = new SResponseModel();
        List<MallAddressModel> listAddressModel = new ArrayList<>();
        sResponseModel.list = listAddressModel;
        String url = "https://shop.example/shop_findAddress.action";
        try {
            // The current user's id is sent both as accountId and as appId, and the token comes
            // from the same user.
            AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("accountId", mAccount.id);
            parameters.put("rowStart", rowStart + "");
            parameters.put("pageSize", pageSize + "");
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            parseAddressJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }


    /**
     * Same flow as parseGoodsJson: success gate, optional "rows", then message. Each row becomes a
     * MallAddressModel holding only the seven address fields read here.
     */
    private void parseAddressJson(SResponseModel sResponseModel, String jsonResult) {
        try {
            JSONObject object = new JSONObject(jsonResult);
            Boolean success = getJsonBoolean(object, "success");
            if (success) {
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jsonArray = getJsonArray(object, "rows");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MallAddressModel addressModel = new MallAddressModel();
                        addressModel.id = getJsonString(jsonObject, "id");
                        addressModel.accountId = getJsonString(jsonObject, "accountId");
                        addressModel.contactName = getJsonString(jsonObject, "contactName");
                        addressModel.contactTel = getJsonString(jsonObject, "contactTel");
                        addressModel.areaCode = getJsonString(jsonObject, "areaCode");
                        addressModel.detail = getJsonString(jsonObject, "detail");
                        addressModel.zipCode = getJsonString(jsonObject, "zipCode");
                        sResponseModel.list.add(addressModel);
                    }
                }
            }
            String message = getJsonString(object, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message)) {
                sResponseModel.message = message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }


    /**
     * 保存 添加、修改 地址信息
     */
    public SResponseModel saveAddress(MallAddressModel addressModel) {
        // No list is attached here. The outcome is whatever parseCommonJson from the base class
        // writes into the model.
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://shop.example/shop_saveAddress.action";
        try {
            Map<String, String> parameters = new HashMap<>();
            // The fields are sent with an "address." prefix, one parameter per MallAddressModel
            // field. The id is passed through as given for both adding and editing.
            parameters.put("address.id", addressModel.id);
            parameters.put("address.accountId", addressModel.accountId);
            parameters.put("address.contactName", addressModel.contactName);
            parameters.put("address.contactTel", addressModel.contactTel);
            parameters.put("address.areaCode", addressModel.areaCode);
            parameters.put("address.detail", addressModel.detail);
            parameters.put("address.zipCode", addressModel.zipCode);
            // The token and appId come from the current user at call time, not from the address's
            // own accountId.
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            // The early return yields the same model as the fall-through return below. On
            // MyException the model carries only the exception's code.
            parseCommonJson(sResponseModel, result);
            return sResponseModel;
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }


    /**
     * deliveryType 1:门店自提 2:送货上门
     * 购买   保存订单信息
     */
    public SResponseModel saveOrder(MallOrderModel orderModel) {
        // The buy call attaches a list because its reply goes through the same order parser as the
        // order list, so any rows in the reply become MallOrderModel entries.
        SResponseModel sResponseModel = new SResponseModel();

        List<MallOrderModel> listMallOrderModel = new ArrayList<>();
        sResponseModel.list = listMallOrderModel;
        String url = "https://shop.example/shop_buy.action";

        try {
            Map<String, String> parameters = new HashMap<>();
            // Fields are sent with a "shopRecord." prefix straight from the model's string fields,
            // including count and status, with no checks made here.
            parameters.put("shopRecord.accountId", orderModel.accountId);
            parameters.put("shopRecord.goodsId", orderModel.goodsId);
            parameters.put("shopRecord.addressId", orderModel.addressId);
            parameters.put("shopRecord.count", orderModel.count);
            parameters.put("shopRecord.deliveryType", orderModel.deliveryType);
            parameters.put("shopRecord.exchangeType", orderModel.exchangeType);
            parameters.put("shopRecord.storeId", orderModel.storeId);
            parameters.put("shopRecord.status", orderModel.status);
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            // The parser decides success from the reply's own success flag.
            parseMallOrderJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }

    /**
     * 兑换记录
     * deliveryType 1:门店自提 2:送货上门
     */
    public SResponseModel getMallOrderList(int rowStart, int pageSize) {
        // Pages through the current account's records with rowStart and pageSize. The reply is
        // parsed into MallOrderModel items by parseMallOrderJson.
        SResponseModel sResponseModel = new SResponseModel();
        List<MallOrderModel> listMallOrderModel = new ArrayList<>();
        sResponseModel.list = listMallOrderModel;
        String url = "https://shop.example/shop_findRecordList.action";
        try {
            AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
            Map<String, String> parameters = new HashMap<>();
            // As with addresses, the user id is sent both as accountId and as appId.
            parameters.put("accountId", mAccount.id);
            parameters.put("rowStart", rowStart + "");
            parameters.put("pageSize", pageSize + "");
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            parseMallOrderJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }


    /**
     * Shared by saveOrder and getMallOrderList. Each row carries the record's own fields plus a
     * nested "goods" object, and the delivery type picks which address fields are read.
     */
    private void parseMallOrderJson(SResponseModel sResponseModel, String jsonResult) {
        try {
            JSONObject object = new JSONObject(jsonResult);
            Boolean success = getJsonBoolean(object, "success");
            if (success) {
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                JSONArray jsonArray = getJsonArray(object, "rows");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MallOrderModel mallOrderModel = new MallOrderModel();
                        mallOrderModel.id = getJsonString(jsonObject, "id");
                        mallOrderModel.accountId = getJsonString(jsonObject, "accountId");
                        mallOrderModel.goodsId = getJsonString(jsonObject, "goodsId");
                        mallOrderModel.time = getJsonString(jsonObject, "time");
                        mallOrderModel.count = getJsonString(jsonObject, "count");
                        mallOrderModel.deliveryType = getJsonString(jsonObject, "deliveryType");
                        mallOrderModel.exchangeType = getJsonString(jsonObject, "exchangeType");
                        mallOrderModel.cost = getJsonString(jsonObject, "cost");
                        mallOrderModel.status = getJsonString(jsonObject, "status");
                        mallOrderModel.isRead = getJsonString(jsonObject, "isRead");

                        // Only name, content, the two prices and photo are copied from the nested
                        // goods object, so the other MallGoodsModel fields stay unset on order
                        // items.
                        JSONObject jsonGoodsObject = getJsonObject(jsonObject, "goods");
                        MallGoodsModel goodsModel = new MallGoodsModel();
                        goodsModel.name = getJsonString(jsonGoodsObject, "name");
                        goodsModel.content = getJsonString(jsonGoodsObject, "content");
                        goodsModel.pointPrice = getJsonString(jsonGoodsObject, "pointPrice");
                        goodsModel.coinPrice = getJsonString(jsonGoodsObject, "coinPrice");
                        goodsModel.photo = getJsonString(jsonGoodsObject, "photo");
                        mallOrderModel.goods = goodsModel;
                        // The delivery type selects the address fields. For example, "1" fills
                        // storeId and storeName, and "2" fills contact name, phone, detail and
                        // area code. Any other value leaves both groups unset.
                        if ("1".equals(mallOrderModel.deliveryType)) {
                            //门店自提,保存 门店id、门店名称
                            mallOrderModel.storeId = getJsonString(jsonObject, "storeId");
                            mallOrderModel.storeName = getJsonString(jsonObject, "storeName");
                        } else if ("2".equals(mallOrderModel.deliveryType)) {
                            //送货上门，保存 收件人、联系号码、详细地址、地区码
                            mallOrderModel.contactName = getJsonString(jsonObject, "contactName");
                            mallOrderModel.contactTel = getJsonString(jsonObject, "contactTel");
                            mallOrderModel.detail = getJsonString(jsonObject, "detail");
                            mallOrderModel.areaCode = getJsonString(jsonObject, "areaCode");
                        }
                        // The item is added only after all of its fields are read, so a
                        // JSONException part-way through a row leaves that row out but keeps the
                        // earlier ones.
                        sResponseModel.list.add(mallOrderModel);
                    }
                }
            }
            String message = getJsonString(object, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message)) {
                sResponseModel.message = message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * 商城联系电话
     */
    public SResponseModel getContactTel() {
        // The list holds at most one entry, the phone number as a plain String.
        SResponseModel sResponseModel = new SResponseModel();
        List<String> listStringModel = new ArrayList<>();
        sResponseModel.list = listStringModel;
        String url = "https://shop.example/general_findContactTel.action";
        try {
            Map<String, String> parameters = new HashMap<>();
            // Sent with an empty parameter map and no token or appId, so the current user is not
            // read at all.
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            parseContactTelJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }


    private void parseContactTelJson(SResponseModel sResponseModel, String jsonResult) {
        try {
            JSONObject object = new JSONObject(jsonResult);
            Boolean success = getJsonBoolean(object, "success");
            if (success) {
                sResponseModel.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                // The number is read from the top-level "tel" field, not from a "rows" array.
                String contactTel = getJsonString(object, "tel");
                // A success reply with an empty or missing number still counts as success, with an
                // empty list.
                if (!TextUtils.isEmpty(contactTel)) {
                    sResponseModel.list.add(contactTel);
                }
            }
            String message = getJsonString(object, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message)) {
                sResponseModel.message = message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }

    /**
     * 修改isRead状态
     */
    public SResponseModel updateIsRead(String orderid) {
        // Marks one order record as read by its id. The reply goes through parseCommonJson, as in
        // saveAddress, and no list is attached.
        SResponseModel sResponseModel = new SResponseModel();
        String url = "https://shop.example/shop_updateIsRead.action";
        try {
            Map<String, String> parameters = new HashMap<>();
            // The order id is sent as given under the key "id", next to the current user's token
            // and appId.
            parameters.put("id", orderid);
            parameters.put("token", AccountInfo.getInstance().getCurrentUser().token);
            parameters.put("appId", AccountInfo.getInstance().getCurrentUser().id);
            String result = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters);
            FileLog.d(KTAG, "result:" + result);
            parseCommonJson(sResponseModel, result);
        } catch (MyException e) {
            e.printStackTrace();
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }
}
