/*
 * The older screens' play requests, answered for OldApi: competitions (the seed's "matches") and their teams,
 * members and applications; play partners (the seed's "partners"), their reviews and bookings. Kept in memory,
 * per account.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class OldPlayApi {
    final OldApi old;
    final AtomicInteger ids = new AtomicInteger(100);
    public final List<JSONObject> teams = new CopyOnWriteArrayList<>(), members = new CopyOnWriteArrayList<>();
    public final List<JSONObject> orders = new CopyOnWriteArrayList<>(), reviews = new CopyOnWriteArrayList<>();

    OldPlayApi(OldApi old) {
        this.old = old;
    }

    /** The answer to an older play request, or null when it is not one; a is the token's account, or null. */
    JSONObject route(String path, Map<String, String> q, JSONObject a) {
        switch (path) {
            case "match_findMatchList.action":
                return page(old.s.seed.getJSONArray("matches").toJavaList(JSONObject.class), m -> true, q, m -> old.s.linked(m, "photo"));
            case "match_findTeamList.action": {
                String me = q.get("accountId"), captain = q.get("captain");
                return page(teams, t -> (empty(q.get("matchId")) || t.getString("matchId").equals(q.get("matchId")))
                        && (!"1".equals(captain) || t.getString("captainId").equals(me))
                        && (!"0".equals(captain) || member(t.getString("id"), me) != null && !t.getString("captainId").equals(me)), q, t -> shown(t, me));
            }
            case "match_findTeamMemberList.action":
                return page(members, m -> m.getString("teamId").equals(q.get("teamMember.teamId"))
                        && (empty(q.get("teamMember.status")) || m.getString("status").equals(q.get("teamMember.status"))), q);
            case "yw_findYwList.action":
                return page(partners(), p -> (empty(q.get("sex")) || q.get("sex").equals(p.getString("sex")))
                        && (empty(q.get("game")) || ("," + p.getString("games") + ",").contains("," + q.get("game") + ","))
                        && (empty(q.get("outLine")) || q.get("outLine").equals(p.getString("outLine")))
                        && (empty(q.get("name")) || p.getString("nickName").contains(q.get("name"))), q);
            case "yw_findReviewsByStart.action":
                return page(reviews, r -> r.getString("id1").equals(q.get("id")), q);
        }
        if (path.equals("yw_findManito.action") || path.equals("account_findAccount.action") && q.containsKey("aId")) {
            JSONObject p = partner(q.get("id"));
            return p == null ? OldApi.fail("用户不存在") : p;
        }
        if (!path.startsWith("match_") && !path.startsWith("yw_")) return null;
        if (a == null) return OldApi.fail("登录已失效");
        switch (path) {
            case "yw_saveOrder.action": {
                JSONObject p = partner(q.get("id2"));
                if (p == null) return OldApi.fail("用户不存在");
                JSONObject o = fields(q, "", "id2", "type", "duration", "price", "cost", "store", "contact");
                o.put("id1", a.getString("accountId"));
                o.put("name1", a.getString("cellphone"));
                o.put("nickName1", a.getString("nickname"));
                o.put("photo1", a.getString("avatar"));
                o.put("name2", p.getString("name"));
                o.put("nickName2", p.getString("nickName"));
                o.put("photo2", p.getString("photo"));
                o.put("game", q.get("gameId"));
                for (JSONObject t : old.s.seed.getJSONArray("tags").toJavaList(JSONObject.class)) if (t.getString("id").equals(q.get("gameId"))) o.put("gameName", t.getString("name"));
                JSONObject st = old.shop.store(q.get("store"));
                o.put("storeName", st == null ? "" : st.getString("name")); // "" marks an online booking (store "0")
                o.put("time", OldApi.now());
                o.put("sTime", q.get("time"));
                o.put("status", "0");
                o.put("payStatus", "0");
                o.put("reviewed", "0");
                o.put("isRead", "0");
                orders.add(o);
                JSONObject r = OldApi.ok();
                r.put("time", o.getString("time"));
                return r;
            }
            case "yw_findOrdersByStart.action":
                return page(orders, o -> o.getString("id1").equals(q.get("id")) || o.getString("id2").equals(q.get("id")), q);
            case "yw_updateIsRead.action":
                for (JSONObject o : orders) if (o.getString("id2").equals(q.get("ywId"))) o.put("isRead", "1");
                return OldApi.ok();
            case "yw_updateOrderStatus.action": {
                JSONObject o = order(q.get("id"), q.get("id2"), q.get("time"));
                if (o == null) return OldApi.fail("订单不存在");
                String me = a.getString("accountId"), to = q.get("status");
                // the partner confirms a new order; the one who booked cancels it or completes it
                boolean allowed = "1".equals(to) ? me.equals(o.getString("id2")) && "0".equals(o.getString("status"))
                        : me.equals(o.getString("id1")) && ("3".equals(to) && "01".contains(o.getString("status")) || "2".equals(to) && "1".equals(o.getString("status")));
                if (!allowed) return OldApi.fail("订单状态不允许此操作");
                o.put("status", to);
                if ("3".equals(to)) o.put("refund", "1".equals(o.getString("payStatus")) ? "0" : null);
                return OldApi.ok();
            }
            case "yw_saveReviews.action": {
                JSONObject o = order(q.get("id2"), q.get("id"), q.get("time"));
                if (o == null || !"2".equals(o.getString("status")) || "1".equals(o.getString("reviewed"))) return OldApi.fail("订单不能评价");
                o.put("reviewed", "1");
                JSONObject r = fields(q, "", "content", "star");
                r.put("id1", q.get("id"));
                r.put("id2", a.getString("accountId"));
                r.put("nickName", a.getString("nickname"));
                r.put("photo", a.getString("avatar"));
                r.put("time", OldApi.now());
                reviews.add(r);
                return OldApi.ok();
            }
            case "match_saveTeam.action": {
                JSONObject t = fields(q, "team.", "matchId", "captainId", "storeId", "status", "maxNum", "notice", "name");
                t.put("id", String.valueOf(ids.incrementAndGet()));
                t.put("captainName", a.getString("nickname"));
                t.put("captainPhoto", a.getString("avatar"));
                t.put("captaionUsername", a.getString("cellphone"));
                t.put("captainUsername", a.getString("cellphone"));
                t.put("time", OldApi.now());
                for (JSONObject m : old.s.seed.getJSONArray("matches").toJavaList(JSONObject.class)) {
                    if (m.getString("id").equals(t.getString("matchId"))) {
                        t.put("matchName", m.getString("name"));
                        t.put("matchSTime", m.getString("sTime"));
                    }
                }
                teams.add(t);
                q.put("teamMember.accountId", a.getString("accountId"));
                q.put("teamMember.teamId", t.getString("id"));
                q.put("teamMember.status", "1");
                addMember(q, a);
                JSONObject o = OldApi.ok();
                o.put("rows", new JSONArray(java.util.Collections.singletonList(shown(t, a.getString("accountId")))));
                return o;
            }
            case "match_saveTeamMember.action": {
                JSONObject t = team(q.get("teamMember.teamId"));
                if (t == null) return OldApi.fail("战队不存在");
                if (member(t.getString("id"), q.get("teamMember.accountId")) != null) return OldApi.fail("已在战队中或已申请");
                boolean captain = t.getString("captainId").equals(a.getString("accountId"));
                if (!captain && !a.getString("accountId").equals(q.get("teamMember.accountId"))) return OldApi.fail("只有队长可以添加队员");
                addMember(q, a);
                return OldApi.ok();
            }
            case "match_modifyTeamMember.action":
                for (JSONObject m : members) {
                    if (m.getString("id").equals(q.get("teamMember.id"))) {
                        if (!team(m.getString("teamId")).getString("captainId").equals(a.getString("accountId"))) return OldApi.fail("只有队长可以审核");
                        m.put("status", q.get("teamMember.status"));
                        return OldApi.ok();
                    }
                }
                return OldApi.fail("申请不存在");
            case "match_modifyTeam.action": {
                JSONObject t = team(q.get("team.Id"));
                if (t == null || !t.getString("captainId").equals(a.getString("accountId"))) return OldApi.fail("只有队长可以修改公告");
                t.put("notice", q.get("team.notice"));
                return OldApi.ok();
            }
            case "match_deleteTeamMember.action": {
                JSONObject m = member(q.get("teamId"), a.getString("accountId"));
                if (m == null) return OldApi.fail("没有申请");
                members.remove(m);
                return OldApi.ok();
            }
        }
        return null;
    }

    /** A team as listed to the given account: its status in it, and the count of members and of applications. */
    JSONObject shown(JSONObject t, String me) {
        JSONObject o = (JSONObject) t.clone();
        JSONObject m = member(t.getString("id"), me);
        o.put("accountStatus", m == null ? null : m.getString("status"));
        o.put("existNum", String.valueOf(members.stream().filter(x -> x.getString("teamId").equals(t.getString("id")) && "1".equals(x.getString("status"))).count()));
        o.put("applyNum", String.valueOf(members.stream().filter(x -> x.getString("teamId").equals(t.getString("id")) && "0".equals(x.getString("status"))).count()));
        return o;
    }

    /** fileUp.action: the uploaded photo, kept among the server's files, and its address. */
    JSONObject upload(com.sun.net.httpserver.HttpExchange ex, byte[] body) {
        JSONArray urls = JSON.parseObject(old.s.upload(ex, body)).getJSONArray("body");
        return urls.isEmpty() ? OldApi.fail("没有文件") : OldApi.ok().fluentPut("path", urls.getString(0));
    }

    /** The seed's play partners, with their counts of reviews and completed bookings; one with a cellphone is that account, under its id. */
    List<JSONObject> partners() {
        List<JSONObject> all = new java.util.ArrayList<>();
        for (Object seeded : old.s.seed.getJSONArray("partners")) {
            JSONObject p = (JSONObject) ((JSONObject) seeded).clone();
            if (p.containsKey("cellphone")) p.put("id", old.s.account(p.getString("cellphone")).getString("accountId"));
            p.put("reviewCount", String.valueOf(reviews.stream().filter(r -> r.getString("id1").equals(p.getString("id"))).count()));
            p.put("orderCount", String.valueOf(orders.stream().filter(o -> o.getString("id2").equals(p.getString("id")) && "2".equals(o.getString("status"))).count()));
            if (p.containsKey("video1")) p.put("video1", "https://app-server.example/video/" + p.getString("video1"));
            if (p.containsKey("video1Pre")) p.put("video1Pre", old.s.url(p.getString("video1Pre")));
            all.add(p);
        }
        return all;
    }

    JSONObject partner(String id) {
        for (JSONObject p : partners()) if (p.getString("id").equals(id)) return OldApi.ok().fluentPutAll(p);
        return null;
    }

    JSONObject order(String id1, String id2, String time) {
        for (JSONObject o : orders) {
            if (o.getString("id1").equals(id1) && o.getString("id2").equals(id2) && o.getString("time").equals(time)) return o;
        }
        return null;
    }

    void addMember(Map<String, String> q, JSONObject a) {
        JSONObject m = fields(q, "teamMember.", "accountId", "teamId", "name", "idCard", "adept", "rank", "qq", "phone", "status");
        JSONObject who = empty(m.getString("accountId")) ? null : old.s.accounts.get(Integer.valueOf(m.getString("accountId")));
        m.put("id", String.valueOf(ids.incrementAndGet()));
        m.put("time", OldApi.now());
        if (who != null) {
            m.put("photo", who.getString("avatar"));
            m.put("username", who.getString("cellphone"));
        }
        members.add(m);
    }

    JSONObject team(String id) {
        for (JSONObject t : teams) if (t.getString("id").equals(id)) return t;
        return null;
    }

    JSONObject member(String teamId, String accountId) {
        for (JSONObject m : members) if (m.getString("teamId").equals(teamId) && !empty(m.getString("accountId")) && m.getString("accountId").equals(accountId)) return m;
        return null;
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    static JSONObject fields(Map<String, String> q, String prefix, String... names) {
        JSONObject o = new JSONObject();
        for (String n : names) o.put(n, q.get(prefix + n));
        return o;
    }

    static JSONObject page(List<JSONObject> all, Predicate<JSONObject> which, Map<String, String> q) {
        return page(all, which, q, o -> o);
    }

    /** One page (rowStart, pageSize) of the rows that match, each as shown. */
    static JSONObject page(List<JSONObject> all, Predicate<JSONObject> which, Map<String, String> q, java.util.function.Function<JSONObject, JSONObject> shown) {
        int start = Integer.parseInt(q.getOrDefault("rowStart", "0")), size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
        JSONArray rows = new JSONArray();
        all.stream().filter(which).skip(start).limit(size).map(shown).forEach(rows::add);
        JSONObject o = OldApi.ok();
        o.put("rows", rows);
        return o;
    }
}
