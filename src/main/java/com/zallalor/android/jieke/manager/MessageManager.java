/*
 * Wraps the server's "jk_msg_friend/" endpoints for friends and member search. Each method puts
 * its arguments into a fastjson JSONObject, builds a Param with the server base URL, context, body
 * and the caller's callback, and hands it to the shared BaseManager instance. The result reaches
 * the caller only through that callback. The three reads (friend list, new friend list, member
 * search) use get and pass User.class, while the four friend actions use post and set no class.
 */
package com.zallalor.android.jieke.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.util.Function;

public class MessageManager extends BaseManager {

    /**
     * 获取好友列表
     *
     * @param context
     * @param accountId
     * @param result
     */
    public static void getFriendList(final Context context, final Integer accountId, Function<Response> result) {
        // accountId is put as given, so a null id is stored as a null value rather than rejected.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);

        // The base value is joined to the path with no separator added, so any slash between them
        // has to come from the base.
        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/get_friend_list")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(User.class)
                .setHttpResult(result)
                .build();
        // This read uses get. The accept, add, black and delete actions below use post.
        getInstance().get(param);
    }

    /**
     * 获取新朋友列表
     *
     * @param context
     * @param accountId
     * @param rowStart
     * @param pageSize
     * @param result
     */
    public static void getNewFriendList(final Context context, final Integer accountId, int rowStart, int pageSize, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        // Paging values are sent unchanged, and no range check is made here.
        jsonObject.put("accountId", accountId);
        jsonObject.put("rowStart", rowStart);
        jsonObject.put("pageSize", pageSize);
        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/get_new_friend_list")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(User.class)
                .setHttpResult(result)
                .build();
        getInstance().get(param);
    }

    /**
     * 接受好友申请
     *
     * @param context
     * @param accountId
     * @param friendId
     * @param result
     */
    public static void acceptFriend(final Context context, final Integer accountId, final Integer friendId, Function<Response> result) {

        // Accept, black and delete all send the same accountId and friendId pair and differ only
        // in endpoint.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("friendId", friendId);

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/accept_friend")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .build();
        // No setClazz call is made for this write, unlike the list reads.
        getInstance().post(param);
    }

    /**
     * 申请加为好友
     *
     * @param context
     * @param senderId
     * @param receiverId
     * @param applyRemark
     * @param result
     */
    public static void addFriend(final Context context, final Integer senderId, final Integer receiverId, final String applyRemark, Function<Response> result) {

        // Unlike the other actions, this one uses senderId and receiverId keys. applyRemark is put
        // even when null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("senderId", senderId);
        jsonObject.put("receiverId", receiverId);
        jsonObject.put("applyRemark", applyRemark);

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/add_friend")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .build();
        getInstance().post(param);
    }

    /**
     * 拉黑好友
     *
     * @param context
     * @param accountId
     * @param friendId
     * @param result
     */
    public static void blackFriend(final Context context, final Integer accountId, final Integer friendId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("friendId", friendId);

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/black_friend")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .build();
        getInstance().post(param);
    }

    /**
     * 查找会员
     *
     * @param context
     * @param accountId
     * @param keyword   姓名或手机号
     * @param sex       性别 0：未知 1：男 2：女
     * @param storeId   门店
     * @param tagId     会员所拥有的标签
     * @param rowStart
     * @param pageSize
     * @param result
     */
    public static void searchMemberList(final Context context, final Integer accountId, final String keyword, Integer sex, Integer storeId, Integer tagId, int rowStart, int pageSize, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();

        // The sex, storeId and tagId filters are boxed Integers that may be null, and each is put
        // without a check.
        jsonObject.put("accountId", accountId);
        jsonObject.put("keyword", keyword);
        jsonObject.put("sex", sex);
        jsonObject.put("storeId", storeId);
        jsonObject.put("tagId", tagId);
        jsonObject.put("rowStart", rowStart);
        jsonObject.put("pageSize", pageSize);

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/search_member_list")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setClazz(User.class)
                .setHttpResult(result)
                .build();
        // The search uses get and User.class, the same as the two friend-list reads.
        getInstance().get(param);
    }

    /**
     * 删除好友
     *
     * @param context
     * @param accountId
     * @param friendId
     * @param result
     */
    public static void deleteFriend(final Context context, final Integer accountId, final Integer friendId, Function<Response> result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accountId", accountId);
        jsonObject.put("friendId", friendId);

        Param param = new Param.ParamBuilder()
                .setUrl(PublicDefine.IP.NFSERVERIP.getValue() + "jk_msg_friend/delete_friend")
                .setContext(context)
                .setJsonObject(jsonObject)
                .setHttpResult(result)
                .build();
        getInstance().post(param);
    }
}
