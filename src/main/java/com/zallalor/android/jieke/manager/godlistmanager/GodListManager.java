/*
 * Fetches a paged list of accounts from the server, stores the raw reply for the first page as a
 * UI cache, and turns either the live reply or the cached one into SAccountModel entries inside an
 * SResponseModel. getGodList and getGodListCache both pass their JSON text to the private
 * parseJson, so a live reply and a cached reply become results in the same way. The two public
 * methods share only the cache entry under one key, so getGodListCache can return rows only after
 * getGodList has stored a first page. Callers reach the class through the lazily created singleton
 * from getInstance.
 */
package com.zallalor.android.jieke.manager.godlistmanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.SAccountModel;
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

public class GodListManager extends BaseManager
{
    private final String KTAG = GodListManager.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call and then reused.
     */
    private static GodListManager instance = null;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build separate
     * managers.
     */
    public static synchronized GodListManager getInstance()
    {
        if (instance == null)
        {
            instance = new GodListManager();
        }

        return instance;
    }

    /**
     * Posts the query and returns the parsed page. Failures are not thrown but come back as an
     * error code on the result, with the list empty or partly filled. The ints are sent as decimal
     * text, so rowstart 0 with pagesize 20 goes out as rowStart "0" and pageSize "20".
     */
    public SResponseModel getGodList(String name,String type,
                                     int rowstart, int pagesize,int orderType)
    {
        SResponseModel result = new SResponseModel();

        List<SAccountModel> listSAccountModel = new ArrayList<SAccountModel>();
        // The list is attached before any request, so callers get a non-null list even when the
        // request or the parse fails.
        result.list = listSAccountModel;

        String url = "https://app-server.example/yw_findYwList.action";

        try
        {
            Map<String, String> params = new HashMap<String, String>();
            // The sex filter is fixed to "1" here, and no argument of this method changes it.
            params.put("sex", "1");
            params.put("name", name);
            params.put("type", type);
            params.put("orderType", orderType+"");
            params.put("rowStart", rowstart+"");
            params.put("pageSize", pagesize+"");
            // A transport or server failure surfaces as MyException and skips both the cache write
            // and parsing.
            String data = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);
            // only the first page is cached
            if (rowstart == 0)
            {
                // The raw text is stored before it is parsed, so whatever the server sent for page
                // one, including a reply whose success flag is false, is what getGodListCache
                // later replays. The key must stay identical to the one read there.
                DBTools.saveUICacheWithoutAccountid("Account_findManito.action",data);
            }
            FileLog.d(KTAG,"result:"+data);
            this.parseJson(result,data);
        }
        catch (MyException e1)
        {
            e1.printStackTrace();
            // The exception's error code becomes the result's code, and the list stays empty.
            result.setErrorcode(e1.getError_code());
        }
        return result;
    }

    /**
     * Rebuilds the last stored first page without the network. The code starts as
     * KOPERATIONFAILED, so when there is no cache entry, or the cached reply's success flag is
     * false, the caller gets a failure and an empty list.
     */
    public SResponseModel getGodListCache()
    {
        SResponseModel result = new SResponseModel();
        result.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
        List<SAccountModel> listSAccountModel = new ArrayList<SAccountModel>();
        result.list = listSAccountModel;

        String oldData = DBTools.queryUICacheWithoutAccountid("Account_findManito.action");
        FileLog.d(KTAG,"result:"+oldData);
        if (oldData != null)
        {
            this.parseJson(result, oldData);
        }
        return result;
    }

    /**
     * Fills result from one JSON reply. The code becomes KOPERATIONSUCCESS only when success is
     * true, and each element of rows becomes one SAccountModel appended to result.list. Invalid
     * JSON, or a rows element that is not an object, raises JSONException and sets KSERVERERROR
     * instead. Rows appended before a bad element stay in the list.
     */
    private void parseJson(SResponseModel result, String jsondata)
    {
        try
        {
            JSONObject jo = new JSONObject(jsondata);
            boolean success = getJsonBoolean(jo, "success");
            if (success)
            {
                result.setErrorcode(ErrorCodeDefine.KOPERATIONSUCCESS);
                // When getJsonArray returns null, the result stays marked successful but holds no
                // rows.
                JSONArray ja = this.getJsonArray(jo,"rows");
                if(ja != null){
                    for(int i=0; i< ja.length(); i++)
                    {
                        JSONObject joo = ja.getJSONObject(i);
                        SAccountModel accountModel = new SAccountModel();
                        // Server keys do not always match model names: id fills serverid, name
                        // fills accountid and nickName fills username.
                        accountModel.serverid=getJsonString(joo,"id");
                        accountModel.accountid=getJsonString(joo,"name");
                        accountModel.username=getJsonString(joo, "nickName");
                        accountModel.realname=getJsonString(joo, "realName");
                        accountModel.cardno=getJsonString(joo, "cardNo");
                        accountModel.mobileno=getJsonString(joo, "mobileNo");
                        accountModel.photo=getJsonString(joo, "photo");
                        accountModel.sex=getJsonString(joo, "sex");
                        accountModel.age = getJsonString(joo, "age");
                        accountModel.job = getJsonString(joo, "job");
                        accountModel.city = getJsonString(joo, "city");
                        accountModel.constellation = getJsonString(joo, "constellation");
                        accountModel.hobby = getJsonString(joo, "hobby");
                        accountModel.signature = getJsonString(joo, "signature");
                        accountModel.height = getJsonString(joo, "height");
                        accountModel.games = getJsonString(joo, "games");
                        accountModel.store = getJsonString(joo, "store");
                        accountModel.stores = getJsonString(joo, "stores");
                        accountModel.status = getJsonString(joo, "status");
                        accountModel.manito = getJsonString(joo, "manito");
                        accountModel.birthday = getJsonString(joo, "birthday");
                        accountModel.star = getJsonString(joo, "star");
                        accountModel.distance = getJsonString(joo, "distance");
                        accountModel.photo1 = getJsonString(joo, "photo1");
                        // Each photo's size comes from its key with w or h appended, so photo3w
                        // fills width3 and photo3h fills height3.
                        accountModel.width1 = getJsonString(joo, "photo1w");
                        accountModel.height1 = getJsonString(joo, "photo1h");
                        accountModel.photo2 = getJsonString(joo, "photo2");
                        accountModel.width2 = getJsonString(joo, "photo2w");
                        accountModel.height2 = getJsonString(joo, "photo2h");
                        accountModel.photo3 = getJsonString(joo, "photo3");
                        accountModel.width3 = getJsonString(joo, "photo3w");
                        accountModel.height3 = getJsonString(joo, "photo3h");
                        accountModel.photo4 = getJsonString(joo, "photo4");
                        accountModel.width4 = getJsonString(joo, "photo4w");
                        accountModel.height4 = getJsonString(joo, "photo4h");
                        accountModel.photo5 = getJsonString(joo, "photo5");
                        accountModel.width5 = getJsonString(joo, "photo5w");
                        accountModel.height5 = getJsonString(joo, "photo5h");
                        accountModel.photo6 = getJsonString(joo, "photo6");
                        accountModel.width6 = getJsonString(joo, "photo6w");
                        accountModel.height6 = getJsonString(joo, "photo6h");
                        accountModel.alipay = getJsonString(joo, "alipay");
                        accountModel.alipayName = getJsonString(joo, "alipayName");
                        accountModel.hourPrice = getJsonString(joo, "hourPrice");
                        accountModel.dayPrice = getJsonString(joo, "dayPrice");
                        accountModel.weekPrice = getJsonString(joo, "weekPrice");
                        accountModel.monthPrice = getJsonString(joo, "monthPrice");
                        accountModel.wallet = getJsonString(joo, "wallet");
                        accountModel.money = getJsonString(joo, "money");
                        accountModel.society = getJsonString(joo, "society");
                        accountModel.societyWallet = getJsonString(joo, "societyWallet");
                        accountModel.totalWallet = getJsonString(joo, "totalWallet");
                        accountModel.societyName = getJsonString(joo, "societyName");
                        accountModel.latitude = getJsonString(joo, "latitude");
                        accountModel.longitude = getJsonString(joo, "longitude");
                        accountModel.orderCount = getJsonString(joo, "orderCount");
                        accountModel.fansStatus = getJsonString(joo, "fansStatus");
                        accountModel.video1 = getJsonString(joo, "video1");
                        accountModel.video1Pre = getJsonString(joo, "video1Pre");
                        accountModel.video2 = getJsonString(joo, "video2");
                        accountModel.video2Pre = getJsonString(joo, "video2Pre");
                        accountModel.qualification = getJsonString(joo, "qualification");

                        result.list.add(accountModel);
                    }
                }
            }
            // The message is read whether or not success was true, so a failure reply can still
            // pass its text to the caller.
            String message = getJsonString(jo, "message");
            if (PublicDefine.isStringLengthMoreThanZero(message))
            {
                result.message = message;
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // This replaces a KOPERATIONSUCCESS set earlier in the same call when a later row
            // fails to parse.
            result.setErrorcode(ErrorCodeDefine.KSERVERERROR);
        }
    }
}
