/*
 * Static helpers for group endpoints under NFSERVERIP. Each packs ids and filters into a
 * JSONObject and sends it through the shared BaseManager instance. Results come back through the
 * caller's Function as a Response whose info is a Group, GroupNotice, User or list, depending on
 * clazz and the list flag. None sets viewRemark or showLoading, so these calls have no
 * duplicate-click guard and no dialog.
 */
package com.zallalor.android.jieke.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.model.Group;
import com.zallalor.android.jieke.model.GroupNotice;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.util.Function;

import java.util.Arrays;

public class GroupManager extends BaseManager {

    /**
     * POST with setList(false), so info is one Group rather than a list.
     */
    public static void getGroupInfo(Context context, final Integer accountId, Integer groupId, final Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("groupId", groupId);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/get_group_info")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(Group.class)
                .setList(false)
                .setHttpResult(result)
                .build());
    }

    /**
     * GET, parsed as a single GroupNotice because list is false.
     */
    public static void getStoreGroupNoticeInfo(Context context, Integer groupId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg/get_store_group_notice_info")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(GroupNotice.class)
                .setHttpResult(result)
                .setList(false)
                .build());
    }

    /**
     * list keeps its default of true, so info is a list of Group.
     */
    public static void getGroupList(Context context, Integer accountId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/get_group_list")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(Group.class)
                .setHttpResult(result)
                .build());
    }

    //account集合
    public static void getGroupMemberList(Context context, Integer groupId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", groupId);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/get_group_member_list")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(User.class)
                .setHttpResult(result)
                .build());
    }

    /**
     * No clazz is set, so with list defaulting to true info is an untyped JSONArray.
     */
    public static void joinGroup(Context context, Integer accountId, Integer groupId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("groupId", groupId);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/join_group")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .build());
    }

    //group集合
    public static void getGroupListByArray(Context context, String groupIdArray, Function<Response> result, boolean isAsync) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupIdArray", JSON.toJSONString(Arrays.asList(groupIdArray.split(","))));
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/get_group_list_by_array")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(Group.class)
                .setHttpResult(result)
                .setIsAsync(isAsync)
                .build());
    }

    /**
     * rowStart and pageSize are passed through unchanged for paging, together with keyword.
     */
    public static void searchGroupList(Context context, Integer accountId, String keyword, int rowStart, int pageSize, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("keyword", keyword);
        jsonObject.put("rowStart", rowStart);
        jsonObject.put("pageSize", pageSize);
        getInstance().get(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/search_group_list")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(Group.class)
                .setHttpResult(result)
                .build());
    }

    /**
     * POST without clazz; the caller mainly reads the code and message, and any body parses
     * untyped as a list.
     */
    public static void quitGroup(Context context, final Integer accountId, final Integer groupId, final Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("groupId", groupId);
        getInstance().post(new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/quit_group")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .build());
    }
}
