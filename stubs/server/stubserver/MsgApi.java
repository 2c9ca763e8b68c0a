/*
 * Stand-in for the app's own HTTP server: friends, friend requests, blocks, groups, group notices and rewards,
 * per account, in memory and seeded from seed.json. Like the app's server, it tells the chat cloud (here the
 * in-process chat server) who is in each group, and sends its system messages ("system_message") and the
 * store admin's reward messages through it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMChatServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public class MsgApi {
    static final String[] MEMBER_KEYS = {"accountId", "nickname", "avatar", "sex", "cellphone", "zhwkAccountId",
            "registerStoreName", "lastConStoreName", "tagList"};
    final StubServer s;
    final Map<Integer, Set<Integer>> friends = new HashMap<>();
    final Map<Integer, Set<Integer>> blocked = new HashMap<>();  // accountId -> accounts it blocked
    final List<JSONObject> requests = new ArrayList<>();         // senderId, receiverId, applyRemark, status (1 open, 2 accepted)
    final Map<Integer, JSONObject> groups = new HashMap<>();
    final Map<Integer, Set<Integer>> members = new HashMap<>();
    final Map<Integer, JSONObject> rewards = new HashMap<>();   // rewardId -> accountId, coin, taken

    MsgApi(StubServer s) {
        this.s = s;
        for (JSONObject seeded : s.seed.getJSONArray("accounts").toJavaList(JSONObject.class)) {
            JSONObject a = s.account(seeded.getString("cellphone"));
            for (String key : seeded.keySet()) if (!key.equals("password")) a.put(key, seeded.get(key));
            if (a.getString("avatar") != null) a.put("avatar", s.baseUrl + a.getString("avatar"));
            a.put("lastConStoreName", a.getString("currentStoreName"));
            JSONObject card = a.getString("uniqueId") == null ? null : s.service.cards.get(a.getString("uniqueId"));
            if (card != null) s.service.bind(a, card); // a seeded card is bound as jk_account/bind_july_card binds it
        }
        for (Object pair : s.seed.getJSONArray("friends")) {
            befriend(s.account(((JSONArray) pair).getString(0)).getInteger("accountId"), s.account(((JSONArray) pair).getString(1)).getInteger("accountId"));
        }
        for (JSONObject g : s.seed.getJSONArray("groups").toJavaList(JSONObject.class)) {
            for (String key : new String[]{"avatar", "cover"}) g.put(key, s.baseUrl + g.getString(key));
            g.getJSONObject("notice").put("icon", s.baseUrl + g.getJSONObject("notice").getString("icon"));
            g.getJSONObject("notice").put("url", s.baseUrl + "web/notice/" + g.getInteger("groupId"));
            groups.put(g.getInteger("groupId"), g);
            members.put(g.getInteger("groupId"), new LinkedHashSet<>());
            for (Object phone : g.getJSONArray("members")) join(s.account((String) phone).getInteger("accountId"), g.getInteger("groupId"));
        }
    }

    synchronized StubServer.Reply handle(String path, JSONObject q) {
        Integer me = q.getInteger("accountId");
        Integer other = q.getInteger("friendId");
        Integer groupId = q.getInteger("groupId");
        switch (path) {
            case "jk_account/get_account_list": {
                List<String> ids = JSON.parseArray(q.getString("cellphoneArray"), String.class);
                JSONArray list = new JSONArray();
                for (JSONObject a : s.accounts.values()) if (ids.contains(chatId(a))) list.add(member(a));
                return ok("成功", list);
            }
            case "jk_msg_friend/get_friend_list":
                return ok("成功", members(friends(me)));
            case "jk_msg_friend/count_friend_apply": {
                int count = 0;
                for (JSONObject r : requests) if (me.equals(r.getInteger("receiverId")) && r.getIntValue("status") == 1) count++;
                JSONObject body = new JSONObject();
                body.put("count", count);
                return ok("成功", body);
            }
            case "jk_msg_friend/get_new_friend_list": {
                // requests to this account (1 to accept, 2 accepted) and from it (0 waiting, 2 accepted), newest first
                JSONArray list = new JSONArray();
                for (int i = requests.size() - 1; i >= 0; i--) {
                    JSONObject r = requests.get(i);
                    boolean received = me.equals(r.getInteger("receiverId"));
                    if (!received && !me.equals(r.getInteger("senderId"))) continue;
                    JSONObject u = member(s.accounts.get(r.getInteger(received ? "senderId" : "receiverId")));
                    u.put("applyRemark", r.getString("applyRemark"));
                    u.put("status", r.getIntValue("status") == 2 ? 2 : received ? 1 : 0);
                    list.add(u);
                }
                return ok("成功", rows(list, q));
            }
            case "jk_msg_friend/accept_friend":
                for (JSONObject r : requests) {
                    if (me.equals(r.getInteger("receiverId")) && other.equals(r.getInteger("senderId")) && r.getIntValue("status") == 1) {
                        r.put("status", 2);
                        befriend(me, other);
                        return ok("已添加为好友", null);
                    }
                }
                return fail("没有待处理的好友申请");
            case "jk_msg_friend/add_friend": {
                Integer from = q.getInteger("senderId"), to = q.getInteger("receiverId");
                if (from.equals(to) || s.accounts.get(to) == null) return fail("不能添加该用户");
                if (friends(from).contains(to)) return fail("对方已经是您的好友");
                if (blocked(to).contains(from)) return fail("对方拒绝接收您的好友申请");
                JSONObject r = null;
                for (JSONObject open : requests) if (from.equals(open.getInteger("senderId")) && to.equals(open.getInteger("receiverId")) && open.getIntValue("status") == 1) r = open;
                if (r == null) {
                    r = new JSONObject();
                    r.put("senderId", from);
                    r.put("receiverId", to);
                    r.put("status", 1);
                    requests.add(r);
                }
                r.put("applyRemark", q.getString("applyRemark"));
                system(to, "1", from, s.accounts.get(from).getString("nickname") + "请求添加您为好友");
                return ok("好友申请已发送", null);
            }
            case "jk_msg_friend/black_friend":
                blocked(me).add(other);
                unfriend(me, other);
                requests.removeIf(r -> other.equals(r.getInteger("senderId")) && me.equals(r.getInteger("receiverId")) && r.getIntValue("status") == 1);
                return ok("已加入黑名单", null);
            case "jk_msg_friend/delete_friend":
                if (!friends(me).contains(other)) return fail("对方不是您的好友");
                unfriend(me, other);
                system(other, "2", me, s.accounts.get(me).getString("nickname") + "已将您从好友中删除");
                return ok("已删除好友", null);
            case "jk_msg_friend/search_member_list": {
                String keyword = q.getString("keyword");
                Integer storeId = q.getInteger("storeId"), tagId = q.getInteger("tagId");
                int sex = q.getIntValue("sex"); // the filter's index: 0 female, 1 male, 2 either
                if ((keyword == null || keyword.isEmpty()) && storeId == null) return fail("请输入搜索内容");
                JSONArray list = new JSONArray();
                for (JSONObject a : s.accounts.values()) {
                    if (a.getInteger("accountId").equals(me) || a.getString("zhwkAccountId") != null) continue;
                    if (keyword != null && !a.getString("nickname").contains(keyword) && !a.getString("cellphone").equals(keyword)) continue;
                    if (sex != 2 && (a.getIntValue("sex") == 1) != (sex == 1)) continue;
                    if (storeId != null && !storeId.equals(a.getInteger("currentStoreId"))) continue;
                    if (tagId != null && (a.getJSONArray("tagList") == null
                            || a.getJSONArray("tagList").stream().noneMatch(t -> tagId.equals(((JSONObject) t).getInteger("id"))))) continue;
                    JSONObject u = member(a);
                    u.put("friendStatus", friendStatus(me, a.getInteger("accountId")));
                    list.add(u);
                }
                return ok("成功", rows(list, q));
            }
            case "jk_msg_friend/get_group_list": {
                JSONArray list = new JSONArray();
                for (Integer id : groups.keySet()) if (members.get(id).contains(me)) list.add(group(id, me));
                return ok("成功", list);
            }
            case "jk_msg_friend/search_group_list": {
                String keyword = q.getString("keyword");
                if (keyword == null || keyword.isEmpty()) return fail("请输入搜索内容");
                JSONArray list = new JSONArray();
                for (JSONObject g : groups.values()) if (g.getString("name").contains(keyword)) list.add(group(g.getInteger("groupId"), me));
                return ok("成功", rows(list, q));
            }
            case "jk_msg_friend/get_group_list_by_array": {
                List<String> ids = JSON.parseArray(q.getString("groupIdArray"), String.class);
                JSONArray list = new JSONArray();
                for (JSONObject g : groups.values()) if (ids.contains(g.getString("hxGroupId"))) list.add(group(g.getInteger("groupId"), me));
                return ok("成功", list);
            }
            case "jk_msg_friend/get_group_info":
                return groups.containsKey(groupId) ? ok("成功", group(groupId, me)) : fail("群不存在");
            case "jk_msg_friend/join_group":
                if (!groups.containsKey(groupId)) return fail("群不存在");
                if (members.get(groupId).contains(me)) return fail("您已在该群中");
                join(me, groupId);
                return ok("加入成功", null);
            case "jk_msg_friend/quit_group":
                if (!groups.containsKey(groupId) || !members.get(groupId).contains(me)) return fail("您不在该群中");
                leave(me, groupId);
                return ok("已退出该群", null);
            case "jk_msg_friend/get_group_member_list":
                return groups.containsKey(groupId) ? ok("成功", members(members.get(groupId))) : fail("群不存在");
            case "jk_msg/get_store_group_notice_info":
                return groups.containsKey(groupId) ? ok("成功", groups.get(groupId).getJSONObject("notice")) : fail("暂无群公告");
            case "jk_msg/get_reward_msg_reward": {
                JSONObject r = rewards.get(q.getInteger("rewardId"));
                if (r == null || !r.getInteger("accountId").equals(me)) return fail("奖励不存在");
                if (r.getBooleanValue("taken")) return fail("奖励已领取");
                r.put("taken", true);
                JSONObject a = s.accounts.get(me);
                a.put("coin", a.getIntValue("coin") + r.getIntValue("coin"));
                return ok("领取成功，获得" + r.getIntValue("coin") + "杰客币", new JSONArray());
            }
            default:
                return fail("未知接口 " + path);
        }
    }

    /** A message from the admin of the account's store group: a reward (type 3) of coin, claimed in the chat. */
    public synchronized void reward(Integer accountId, int coin) {
        JSONObject r = new JSONObject();
        r.put("accountId", accountId);
        r.put("coin", coin);
        int id = rewards.size() + 1;
        rewards.put(id, r);
        JSONObject ext = new JSONObject();
        ext.put("rewardId", id);
        send(accountId, 3, "恭喜获得" + coin + "杰客币奖励，点击领取", ext, null);
    }

    /** A message of the app's own kinds (jkData: 1 notice, 2 link, 3 reward, 4 red packet, 5 control) from the store admin. */
    public void send(Integer accountId, int type, String text, JSONObject ext, String url) {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("ext", ext);
        data.put("url", url);
        String admin = chatId(s.account(groups.values().iterator().next().getString("admin")));
        EMChatServer.get().sendText(admin, chatId(s.accounts.get(accountId)), false, text, Collections.<String, Object>singletonMap("jkData", data.toJSONString()));
    }

    /** A group notice's page. */
    String page(String path) {
        if (!path.startsWith("web/notice/")) return null;
        JSONObject notice = groups.get(Integer.valueOf(path.substring(11))).getJSONObject("notice");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + notice.getString("name")
                + "</title></head><body><p>" + notice.getString("content") + "</p></body></html>";
    }

    /** 2 for a friend, 0 otherwise; read by get_user_info too. */
    int friendStatus(Integer me, Integer other) {
        return friends(me).contains(other) ? 2 : 0;
    }

    public synchronized void join(Integer accountId, Integer groupId) {
        members.get(groupId).add(accountId);
        EMChatServer.get().joinGroup(groups.get(groupId).getString("hxGroupId"), chatId(s.accounts.get(accountId)));
    }

    public synchronized void leave(Integer accountId, Integer groupId) {
        members.get(groupId).remove(accountId);
        EMChatServer.get().leaveGroup(groups.get(groupId).getString("hxGroupId"), chatId(s.accounts.get(accountId)));
    }

    /** A system message the app reads by its jkType: 1 a friend request, 2 a friend gone (cellphone: whose contact to drop). */
    void system(Integer to, String jkType, Integer about, String text) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("jkType", jkType);
        ext.put("cellphone", chatId(s.accounts.get(about)));
        EMChatServer.get().sendText("system_message", chatId(s.accounts.get(to)), false, text, ext);
    }

    JSONObject group(Integer groupId, Integer me) {
        JSONObject g = groups.get(groupId);
        JSONObject out = new JSONObject();
        for (String key : new String[]{"groupId", "hxGroupId", "name", "avatar", "cover", "introduction"}) out.put(key, g.get(key));
        int female = 0, lively = 0, young = 0;
        for (Integer id : members.get(groupId)) {
            JSONObject a = s.accounts.get(id);
            if (a.getIntValue("sex") == 2) female++;
            if (a.getString("token") != null) lively++; // has logged in
            if (a.getInteger("age") != null && a.getIntValue("age") < 25) young++;
        }
        out.put("groupMemberCount", members.get(groupId).size());
        out.put("groupFemaleCount", female);
        out.put("groupLivelyCount", lively);
        out.put("groupYountCount", young);
        out.put("isGroupMember", members.get(groupId).contains(me) ? 1 : 0);
        JSONObject admin = s.account(g.getString("admin"));
        for (String key : new String[]{"sex", "nickname", "zhwkAccountId", "cellphone"}) out.put(key, admin.get(key));
        out.put("adminAvatar", admin.get("avatar"));
        return out;
    }

    JSONObject member(JSONObject a) {
        JSONObject u = new JSONObject();
        for (String key : MEMBER_KEYS) u.put(key, a.get(key));
        return u;
    }

    JSONArray members(Set<Integer> ids) {
        JSONArray list = new JSONArray();
        for (Integer id : ids) list.add(member(s.accounts.get(id)));
        return list;
    }

    static JSONArray rows(JSONArray list, JSONObject q) {
        int from = Math.min(q.getIntValue("rowStart"), list.size());
        return new JSONArray(list.subList(from, Math.min(from + q.getIntValue("pageSize"), list.size())));
    }

    /** The account's chat user: its admin id, or its cellphone. */
    static String chatId(JSONObject a) {
        return a.getString("zhwkAccountId") != null ? a.getString("zhwkAccountId") : a.getString("cellphone");
    }

    Set<Integer> friends(Integer id) {
        return friends.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    Set<Integer> blocked(Integer id) {
        return blocked.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    void befriend(Integer a, Integer b) {
        friends(a).add(b);
        friends(b).add(a);
    }

    void unfriend(Integer a, Integer b) {
        friends(a).remove(b);
        friends(b).remove(a);
    }
}
