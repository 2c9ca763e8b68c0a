/*
 * Sends the older feedback requests: a store review with three comment fields, free text and a
 * photo, and a one-line suggestion. Both methods build a form map and pass it to post. post adds
 * the current user's credentials, makes a synchronous HTTP POST through HttpUtility and parses the
 * reply into an SResponseModel. The call blocks until the server answers, and Android forbids
 * network access on the main thread, so callers must run it on a background thread.
 */
package com.zallalor.android.jieke.manager.advicemanager;

import com.zallalor.android.jieke.manager.basemanager.BaseManager;
import com.zallalor.android.jieke.manager.common.HttpMethod;
import com.zallalor.android.jieke.manager.common.HttpUtility;
import com.zallalor.android.jieke.manager.common.MyException;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版意见：给门店的评价与意见（附图片），以及一句建议。
 */
public class AdviceManager extends BaseManager {

    private static final AdviceManager instance = new AdviceManager();

    public static AdviceManager getInstance() {
        return instance;
    }

    public SResponseModel submitAdvice(String storeId, String comment1, String comment2, String comment3, String comment, String photo) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("advice.storeId", storeId);
        parameters.put("advice.comment1", comment1);
        parameters.put("advice.comment2", comment2);
        parameters.put("advice.comment3", comment3);
        parameters.put("advice.comment", comment);
        parameters.put("advice.photo", photo);
        return post("https://api.example/advice_saveAdvice.action", parameters);
    }

    public SResponseModel submitAdvise(String content) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("content", content);
        return post("https://api.example/advice_saveAdvise.action", parameters);
    }

    /**
     * The result starts as KOPERATIONFAILED and stays a failure unless parsePraiseJson sets
     * another code. A MyException replaces the code with the request's own, for example
     * KNETWORKERROR when the connection is refused.
     */
    private SResponseModel post(String url, Map<String, String> parameters) {
        SResponseModel sResponseModel = new SResponseModel();
        sResponseModel.errorcode = ErrorCodeDefine.KOPERATIONFAILED;
        AccountModel user = AccountInfo.getInstance().getCurrentUser();
        // The current user is dereferenced directly, so a user must be set before calling.
        // accountId and appId both carry the user's id. These keys go into the caller's map and
        // overwrite any entries with the same names.
        parameters.put("accountId", user.id);
        parameters.put("token", user.token);
        parameters.put("appId", user.id);
        try {
            parsePraiseJson(sResponseModel, HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, parameters));
        } catch (MyException e) {
            sResponseModel.setErrorcode(e.getError_code());
        }
        return sResponseModel;
    }
}
