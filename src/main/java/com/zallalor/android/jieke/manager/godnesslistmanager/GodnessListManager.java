/*
 * Fetches a filtered, paged list of accounts from the server, stores the raw first page as a UI
 * cache, and parses the live or cached JSON into SAccountModel entries held in an SResponseModel.
 * getGoddessList and getGoddessListCache both hand their text to the private parseJson, so a fresh
 * reply and a stored one become results in the same way. The two public methods share only one
 * cache entry, which holds data only once a live request with rowstart 0 has stored it. The class
 * is reached through the lazily built singleton from getInstance.
 */
package com.zallalor.android.jieke.manager.godnesslistmanager;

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

public class GodnessListManager extends BaseManager
{
    private final String KTAG = GodnessListManager.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call and then reused.
     */
    private static GodnessListManager instance = null;

    /**
     * Synchronized so that concurrent first calls cannot each build their own manager.
     */
    public static synchronized GodnessListManager getInstance()
    {
        if (instance == null)
        {
            instance = new GodnessListManager();
        }

        return instance;
    }

    /**
     * Every filter comes from the caller and is sent as given. The three ints are turned into
     * decimal text, so orderType 1 goes out as "1". Failures come back as an error code on the
     * result rather than as an exception.
     */
    public SResponseModel getGoddessList(String sex,String game, String online,
                                         String name,String type,
                                     int rowstart, int pagesize,int orderType)
    {
        SResponseModel result = new SResponseModel();
        // Starting at KOPERATIONFAILED means a reply without a true success flag still reads as a
        // failure, because parseJson sets a code only on success or on a parse error.
        result.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
        List<SAccountModel> listSAccountModel = new ArrayList<SAccountModel>();
        // The list is attached first, so callers get a non-null list on every path.
        result.list = listSAccountModel;

        String url = "https://app-server.example/yw_findYwList.action";
        try
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sex", sex);
            params.put("game",game);
            // The online argument is sent under the server key outLine.
            params.put("outLine",online);
            params.put("name",name);
            params.put("type",type);
            params.put("orderType",orderType+"");
            params.put("rowStart", rowstart+"");
            params.put("pageSize",pagesize+"");
            // A MyException here skips both the cache write and parsing.
            String data = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, params);
            // only the first page is cached
            if(rowstart == 0)
            {
                // The unparsed reply is stored before it is checked, so a first page the server
                // marked unsuccessful is cached too. This key keeps these results apart from the
                // entry GodListManager stores for the same URL, and it must match the one read in
                // getGoddessListCache.
                DBTools.saveUICacheWithoutAccountid("Account_findGoddess.action", data);
            }
            FileLog.d(KTAG, "result:" + data);
            this.parseJson(result, data);
        }
        catch (MyException e1)
        {
            e1.printStackTrace();
            // The exception's code replaces KOPERATIONFAILED, and the list stays empty.
            result.setErrorcode(e1.getError_code());
        }

        return result;
    }

    /**
     * Replays the stored first page without the network. When nothing is stored, the result stays
     * KOPERATIONFAILED with an empty list.
     */
    public SResponseModel getGoddessListCache()
    {
        SResponseModel result = new SResponseModel();
        result.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
        List<SAccountModel> listSAccountModel = new ArrayList<SAccountModel>();
        result.list = listSAccountModel;

        String oldData =  DBTools.queryUICacheWithoutAccountid("Account_findGoddess.action");
        FileLog.d(KTAG, "result:" + oldData);
        if (oldData != null)
        {
            this.parseJson(result, oldData);
        }

        return result;
    }

    /**
     * Fills result from one JSON reply. The code becomes KOPERATIONSUCCESS only when success is
     * true, and each rows element becomes one SAccountModel appended to result.list. Invalid JSON,
     * or a rows element that is not an object, raises JSONException and sets KSERVERERROR. Any
     * rows appended before the bad element remain in the list.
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
                // When getJsonArray returns null, a successful result simply holds no rows.
                JSONArray ja = this.getJsonArray(jo,"rows");
                if(ja != null)
                {
                    for(int i=0; i< ja.length(); i++)
                    {
                        JSONObject joo = ja.getJSONObject(i);
                        SAccountModel accountModel = new SAccountModel();
                        // Server keys and model names differ in places: id fills serverid, name
                        // fills accountid and nickName fills username.
                        accountModel.serverid=getJsonString(joo,"id");
                        accountModel.accountid=getJsonString(joo, "name");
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
                        // Photo sizes use the photo key with w or h appended, so photo2w fills
                        // width2 and photo2h fills height2.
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
                        // These three keys, and background and reviewCount below, are read here
                        // but not by GodListManager's parser.
                        accountModel.onlinePrice = getJsonString(joo,"onlinePrice");
                        accountModel.onlineOrder = getJsonString(joo,"onlineOrder");
                        accountModel.outlineOrder = getJsonString(joo,"outlineOrder");
                        accountModel.fansStatus = getJsonString(joo, "fansStatus");
                        accountModel.video1 = getJsonString(joo, "video1");
                        accountModel.video1Pre = getJsonString(joo, "video1Pre");
                        accountModel.video2 = getJsonString(joo, "video2");
                        accountModel.video2Pre = getJsonString(joo, "video2Pre");
                        accountModel.qualification = getJsonString(joo, "qualification");
                        accountModel.background = getJsonString(joo,"background");
                        accountModel.reviewCount = getJsonString(joo, "reviewCount");
                        result.list.add(accountModel);
                    }
                }
            }
            // The message is read even when success is false, so a failure reply can still carry
            // its text to the caller.
            String message = getJsonString(jo, "message");
            // Only a value this helper accepts replaces result.message. Otherwise the message the
            // result already held is kept.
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
