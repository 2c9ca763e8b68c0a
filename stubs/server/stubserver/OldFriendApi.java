/*
 * The older screens' friend endpoints (friend_*.action, account_findByUserName), on the same friends, friend
 * requests and blocks that MsgApi keeps for the running app. A row's id (keyId) is the other account's id;
 * its status is "1" for a friend or an accepted request and "0" for an open one, sent by id1.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.OldApi.fail;
import static stubserver.OldApi.ok;

public class OldFriendApi {
    final StubServer s;
    public final Map<String, String> aliases = new ConcurrentHashMap<>();  // "me:other" -> alias
    public final Set<String> invited = ConcurrentHashMap.newKeySet();      // "me:phone"
    public final List<String> complaints = new CopyOnWriteArrayList<>();

    OldFriendApi(StubServer s) {
        this.s = s;
    }

    /** The answer to a friend request, or null for a path that isn't one. */
    JSONObject route(String path, Map<String, String> q, JSONObject user) {
        if (path.equals("account_findByUserName.action")) {
            JSONObject a = s.account(String.valueOf(q.get("username")));
            return a == null ? fail("用户不存在") : OldApi.acc(s, a);
        }
        if (path.equals("friend_saveComplain.action")) {
            complaints.add(q.get("complain.indicterId") + " -> " + q.get("complain.indicteeId") + ": " + q.get("complain.content"));
            JSONObject o = ok();
            o.put("message", "举报已提交");
            return o;
        }
        if (!path.startsWith("friend_")) return null;
        if (user == null) return fail("登录已失效");
        Integer me = user.getInteger("accountId");
        MsgApi msg = s.msg;
        synchronized (msg) {
            switch (path) {
                case "friend_findFriendList.action": {
                    JSONArray rows = new JSONArray();
                    if ("1".equals(q.get("status"))) {
                        for (Integer id : msg.friends(me)) rows.add(row(me, id, "1", null));
                    } else {
                        for (int i = msg.requests.size() - 1; i >= 0; i--) {
                            JSONObject r = msg.requests.get(i);
                            boolean received = me.equals(r.getInteger("receiverId"));
                            if (!received && !me.equals(r.getInteger("senderId"))) continue;
                            rows.add(row(me, r.getInteger(received ? "senderId" : "receiverId"), r.getIntValue("status") == 2 ? "1" : "0", r));
                        }
                    }
                    return OldShopApi.rows(rows, q);
                }
                case "friend_findContact.action": {
                    JSONArray rows = new JSONArray();
                    for (JSONObject c : JSON.parseArray(q.get("contactList"), JSONObject.class)) {
                        JSONObject a = s.account(c.getString("phone"));
                        JSONObject row = a == null ? new JSONObject() : row(me, a.getInteger("accountId"), null, null);
                        row.put("phone", c.getString("phone"));
                        row.put("contactName", c.getString("contactName"));
                        row.put("inviteStatus", invited.contains(me + ":" + c.getString("phone")) ? "1" : "0");
                        rows.add(row);
                    }
                    JSONObject o = ok();
                    o.put("rows", rows);
                    return o;
                }
                case "friend_findByUserName.action": {
                    JSONObject a = s.account(String.valueOf(q.get("username")));
                    return a == null ? fail("用户不存在") : row(me, a.getInteger("accountId"), null, null);
                }
                case "friend_findNewFriend.action": {
                    JSONObject o = ok();
                    int count = 0;
                    for (JSONObject r : msg.requests) {
                        if (!me.equals(r.getInteger("receiverId")) || r.getIntValue("status") != 1) continue;
                        JSONObject from = s.accounts.get(r.getInteger("senderId"));
                        count++;
                        o.put("nickname", from.getString("nickname"));
                        o.put("photo", from.getString("avatar"));
                        o.put("time", OldApi.now());
                        o.put("type", "1");
                    }
                    o.put("count", String.valueOf(count));
                    return o;
                }
                case "friend_saveFriend.action": {
                    Integer to = Integer.valueOf(q.get("friend.id2"));
                    for (JSONObject r : msg.requests) {
                        if (me.equals(r.getInteger("senderId")) && to.equals(r.getInteger("receiverId")) && r.getIntValue("status") == 1) return fail("已发送过好友申请，请等待对方验证");
                    }
                    return reply(msg.handle("jk_msg_friend/add_friend", json("senderId", me, "receiverId", to, "applyRemark", q.get("friend.remark"))));
                }
                case "friend_modifyFriend.action": {
                    Integer other = Integer.valueOf(q.get("keyId"));
                    if ("1".equals(q.get("status"))) {
                        JSONObject o = reply(msg.handle("jk_msg_friend/accept_friend", json("accountId", me, "friendId", other)));
                        if (!o.getBooleanValue("success")) return o;
                    }
                    if (q.get("alias") != null) aliases.put(me + ":" + other, q.get("alias"));
                    return ok();
                }
                case "friend_invite.action":
                    invited.add(me + ":" + q.get("phone"));
                    StubServer.log("SMS to " + q.get("phone") + " (invite): " + user.getString("nickname") + "邀请您加入杰客");
                    return ok();
            }
        }
        return null;
    }

    /** The older friend row: the other account, its alias, and where the two stand. */
    JSONObject row(Integer me, Integer other, String status, JSONObject request) {
        MsgApi msg = s.msg;
        if (status == null && msg.friends(me).contains(other)) status = "1";
        for (JSONObject r : msg.requests) {
            if (status == null && r.getIntValue("status") == 1 && (me.equals(r.getInteger("senderId")) && other.equals(r.getInteger("receiverId"))
                    || other.equals(r.getInteger("senderId")) && me.equals(r.getInteger("receiverId")))) request = r;
        }
        if (status == null && request != null) status = "0";
        JSONObject row = ok();
        row.put("id", String.valueOf(other));
        row.put("status", status);
        row.put("alias", aliases.get(me + ":" + other));
        if (request != null) {
            row.put("id1", request.getString("senderId"));
            row.put("remark", request.getString("applyRemark"));
        }
        JSONObject acc = OldApi.acc(s, s.accounts.get(other));
        acc.remove("success");
        row.put("account", acc);
        return row;
    }

    static JSONObject json(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return new JSONObject(m);
    }

    static JSONObject reply(StubServer.Reply r) {
        JSONObject o = r.code == StubServer.SUCCESS ? ok() : fail(r.msg);
        o.put("message", r.msg);
        return o;
    }
}
