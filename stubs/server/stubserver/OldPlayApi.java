/*
 * The older screens' play requests, answered for OldApi: competitions (the seed's "matches") and their teams,
 * members and applications; play partners (the seed's "partners"), their reviews and bookings. Kept in memory,
 * per account.
 */
package stubserver;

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

    OldPlayApi(OldApi old) {
        this.old = old;
    }

    /** The answer to an older play request, or null when it is not one; a is the token's account, or null. */
    JSONObject route(String path, Map<String, String> q, JSONObject a) {
        switch (path) {
            case "match_findMatchList.action":
                return page(old.s.seed.getJSONArray("matches").toJavaList(JSONObject.class), m -> true, q);
            case "match_findTeamList.action": {
                String me = q.get("accountId"), captain = q.get("captain");
                return page(teams, t -> (empty(q.get("matchId")) || t.getString("matchId").equals(q.get("matchId")))
                        && (!"1".equals(captain) || t.getString("captainId").equals(me))
                        && (!"0".equals(captain) || member(t.getString("id"), me) != null && !t.getString("captainId").equals(me)), q, t -> shown(t, me));
            }
            case "match_findTeamMemberList.action":
                return page(members, m -> m.getString("teamId").equals(q.get("teamMember.teamId"))
                        && (empty(q.get("teamMember.status")) || m.getString("status").equals(q.get("teamMember.status"))), q);
        }
        if (!path.startsWith("match_")) return null;
        if (a == null) return OldApi.fail("登录已失效");
        switch (path) {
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
        for (JSONObject m : members) if (m.getString("teamId").equals(teamId) && m.getString("accountId") != null && m.getString("accountId").equals(accountId)) return m;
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
