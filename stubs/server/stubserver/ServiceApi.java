/*
 * Stand-in for the app's own HTTP server: the main screen's endpoints (stores, service icons, banners, sign-in,
 * member cards, checkout, calling staff, PC log-in, popup) and the web pages the app opens (store picker, sign-in
 * calendar, user agreement, the banners' and popup's pages). Cards come from seed.json; a card is "online" while its holder sits at a PC in a store.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public class ServiceApi {
    final StubServer s;
    final Map<String, JSONObject> cards = new ConcurrentHashMap<>();       // uniqueId -> card
    final Map<Integer, Set<LocalDate>> signs = new ConcurrentHashMap<>();  // accountId -> days signed in
    final Set<Integer> popupClicked = ConcurrentHashMap.newKeySet();       // accounts that opened the popup
    final Set<String> calls = ConcurrentHashMap.newKeySet();               // cards waiting for staff
    int nextCard = 1000;

    ServiceApi(StubServer s) {
        this.s = s;
        for (Object o : s.seed.getJSONArray("cards")) {
            JSONObject c = (JSONObject) o;
            cards.put(c.getString("uniqueId"), c);
        }
    }

    static StubServer.Reply route(StubServer s, String path, JSONObject q) {
        return s.service.handle(path, q);
    }

    synchronized StubServer.Reply handle(String path, JSONObject q) {
        JSONObject card = q.getString("uniqueId") == null ? null : cards.get(q.getString("uniqueId"));
        switch (path) {
            case "jk_system/get_new_version": {
                // The newest version first, then the installed version's own entry (its status forces the update).
                JSONObject newest = null, installed = null;
                for (Object o : s.seed.getJSONArray("versions")) {
                    JSONObject v = s.linked((JSONObject) o, "apkUrl");
                    if (newest == null || v.getIntValue("innerVer") > newest.getIntValue("innerVer")) newest = v;
                    if (v.getInteger("innerVer").equals(q.getInteger("version"))) installed = v;
                }
                JSONArray list = new JSONArray();
                list.add(newest);
                if (installed != null && installed != newest) list.add(installed);
                return ok("成功", list);
            }
            case "store/get_store_list": {
                JSONArray list = new JSONArray();
                for (Object st : s.seed.getJSONArray("stores")) {
                    if (q.get("storeId") == null || q.get("storeId").equals(((JSONObject) st).get("storeId"))) list.add(st);
                }
                return list.isEmpty() ? fail("门店不存在") : ok("成功", list);
            }
            case "jk_service/get_banner_list": {
                JSONArray list = new JSONArray();
                for (Object o : s.seed.getJSONArray("banners")) list.add(s.linked((JSONObject) o, "imgUrl", "jumpUri"));
                return ok("成功", list);
            }
            case "jk_service/get_app_icon_list": {
                JSONObject store = store(q.getInteger("storeId"));
                JSONArray list = new JSONArray();
                for (Object o : s.seed.getJSONArray("icons")) {
                    JSONObject i = s.linked((JSONObject) o, "url", "linkUrl");
                    i.put("serviceEnable", store != null && store.getBooleanValue(i.getString("needs")) ? 1 : 0);
                    i.remove("needs");
                    list.add(i);
                }
                return ok("成功", list);
            }
            case "jk_service/get_sign_in_reward": {
                Integer id = q.getInteger("accountId");
                if (s.accounts.get(id) == null) return fail("账号不存在");
                int days = streak(id, LocalDate.now().minusDays(1));
                JSONObject r = new JSONObject();
                r.put("isSignIn", signed(id).contains(LocalDate.now()) ? 1 : 0);
                r.put("coin", reward(days + 1));
                r.put("rewardStr", r.getIntValue("isSignIn") == 1 ? "已连续签到" + streak(id, LocalDate.now()) + "天"
                        : "今日签到可得" + reward(days + 1) + "杰客币");
                return ok("成功", r);
            }
            case "jk_service/sign_in": {
                Integer id = q.getInteger("accountId");
                JSONObject a = s.accounts.get(id);
                if (a == null) return fail("账号不存在");
                if (a.getIntValue("bindingStatus") != 1) return fail("请先绑定会员卡");
                if (store(q.getInteger("storeId")) == null) return fail("请先选择门店");
                if (!signed(id).add(LocalDate.now())) return fail("今天已经签到过了");
                int days = streak(id, LocalDate.now());
                a.put("coin", a.getIntValue("coin") + reward(days));
                JSONObject r = new JSONObject();
                r.put("type", days % 7 == 0 ? 1 : 2);
                r.put("tip", "连续签到" + days + "天，获得" + reward(days) + "杰客币");
                return ok("签到成功", r);
            }
            case "jk_service/get_checkout_info": {
                String refused = refuseCheckout(card, q.getInteger("storeId"));
                if (refused != null) return fail(refused);
                JSONObject r = new JSONObject();
                int minutes = card.getJSONObject("online").getIntValue("minutes");
                r.put("totalDelMon", due(card).toPlainString());
                r.put("uniqueId", card.getString("uniqueId"));
                r.put("realName", card.getString("realName"));
                r.put("accountMon", card.getString("accountMon"));
                r.put("presentMon", card.getString("presentMon"));
                r.put("timeLength", minutes / 60 + "小时" + minutes % 60 + "分钟");
                return ok("成功", r);
            }
            case "jk_service/checkout": {
                String refused = refuseCheckout(card, q.getInteger("storeId"));
                if (refused != null) return fail(refused);
                if (!q.getInteger("accountId").equals(card.getInteger("accountId"))) return fail("会员卡不属于该账号");
                BigDecimal due = due(card), present = card.getBigDecimal("presentMon"), account = card.getBigDecimal("accountMon");
                if (present.add(account).compareTo(due) < 0) return fail("余额不足，请先充值");
                BigDecimal fromPresent = present.min(due);
                card.put("presentMon", present.subtract(fromPresent).toPlainString());
                card.put("accountMon", account.subtract(due.subtract(fromPresent)).toPlainString());
                card.remove("online");
                calls.remove(card.getString("uniqueId"));
                return ok("结账成功，本次消费" + due.toPlainString() + "元", null);
            }
            case "jk_service/call_admin_confirm":
            case "jk_service/call_admin": {
                if (card == null || card.get("online") == null) return fail("您当前未上机，无法呼叫网管");
                if (!store(card.getJSONObject("online").getInteger("storeId")).getBooleanValue("appRequestHelp")) {
                    return fail("该门店暂不支持呼叫网管");
                }
                if (path.endsWith("confirm")) return ok("可以呼叫", new JSONObject());
                if (!calls.add(card.getString("uniqueId"))) return fail("已通知网管，请耐心等待");
                StubServer.log("staff called to seat " + card.getJSONObject("online").getString("seat"));
                return ok("已通知网管到" + card.getJSONObject("online").getString("seat") + "号机，请稍候", new JSONObject());
            }
            case "scan/login-PC": {
                JSONObject a = s.accounts.get(q.getInteger("accountId"));
                card = a == null || a.getString("uniqueId") == null ? null : cards.get(a.getString("uniqueId"));
                if (card == null) return fail("请先绑定会员卡");
                String[] code = String.valueOf(q.getString("scanData")).split("-");
                JSONObject store = code.length == 3 && code[0].equals("JKPC") && code[1].matches("\\d+") ? store(Integer.valueOf(code[1])) : null;
                if (store == null) return fail("无效的上机二维码");
                if (card.get("online") != null) return fail("该会员卡已在" + card.getJSONObject("online").getString("seat") + "号机上机");
                JSONObject online = new JSONObject();
                online.put("storeId", store.getInteger("storeId"));
                online.put("seat", code[2]);
                online.put("minutes", 0);
                card.put("online", online);
                return ok("上机成功", new JSONObject());
            }
            case "jk_account/bind_july_card": {
                JSONObject a = s.accounts.get(q.getInteger("accountId"));
                card = cards.get(String.valueOf(q.getString("cardNo")));
                if (a == null) return fail("账号不存在");
                if (card == null || !card.getString("password").equals(q.getString("password"))) return fail("卡号或密码错误");
                if (card.get("accountId") != null) return fail("该会员卡已被绑定");
                if (a.getIntValue("bindingStatus") == 1) return fail("您已绑定会员卡");
                bind(a, card);
                return ok("绑定成功", user(a));
            }
            case "jk_account/register_july_card": {
                String id = q.getString("certificateId"), name = q.getString("realName"), password = q.getString("password");
                if (name == null || name.trim().isEmpty()) return fail("请填写姓名");
                if (id == null || !id.matches("\\d{17}[\\dXx]")) return fail("身份证号码格式不正确");
                if (password == null || !password.matches("\\d{6}")) return fail("密码须为6位数字");
                if (store(q.getInteger("storeId")) == null) return fail("请选择门店");
                for (JSONObject c : cards.values()) {
                    if (id.equalsIgnoreCase(c.getString("certificateId"))) return fail("该身份证已办理会员卡");
                }
                JSONObject c = new JSONObject();
                c.put("uniqueId", "JK" + ++nextCard);
                c.put("password", password);
                c.put("realName", name);
                c.put("certificateId", id);
                c.put("storeId", q.getInteger("storeId"));
                c.put("levelName", "普通会员");
                c.put("accountMon", "0.00");
                c.put("presentMon", "0.00");
                cards.put(c.getString("uniqueId"), c);
                JSONObject r = new JSONObject();
                r.put("uniqueId", c.getString("uniqueId"));
                return ok("申请成功，卡号" + c.getString("uniqueId") + "，请用卡号和密码绑定", r);
            }
            case "jk_account/get_user_info": {
                Integer id = q.getInteger("friendId") != null ? q.getInteger("friendId") : q.getInteger("accountId");
                JSONObject a = s.accounts.get(id);
                if (a == null) return fail("账号不存在");
                JSONObject u = user(a);
                if (q.getInteger("friendId") != null) u.put("friendStatus", s.msg.friendStatus(q.getInteger("accountId"), id));
                return ok("成功", u);
            }
            case "jk_app_popup/get_app_popup": {
                JSONObject pop = s.seed.getJSONObject("popup");
                if (pop == null || popupClicked.contains(q.getInteger("accountId"))) return fail("暂无弹框");
                return ok("成功", s.linked(pop, "imgUrl", "linkUrl"));
            }
            case "jk_app_popup/save_app_popup_click": {
                JSONObject pop = s.seed.getJSONObject("popup");
                if (pop == null || !pop.getInteger("id").equals(q.getInteger("id"))) return fail("弹框不存在");
                popupClicked.add(q.getInteger("accountId"));
                return ok("成功", null);
            }
            default:
                return s.msg.handle(path, q);
        }
    }

    /** The reason checkout at this store is refused, or null. */
    String refuseCheckout(JSONObject card, Integer storeId) {
        if (card == null) return "请先绑定会员卡";
        JSONObject store = store(storeId);
        if (store == null) return "请先选择门店";
        if (!store.getBooleanValue("appCheckout")) return "该门店暂不支持手机买单";
        if (card.get("online") == null || !storeId.equals(card.getJSONObject("online").getInteger("storeId"))) {
            return "您当前没有在本店上机";
        }
        return null;
    }

    BigDecimal due(JSONObject card) {
        JSONObject online = card.getJSONObject("online");
        BigDecimal rate = store(online.getInteger("storeId")).getBigDecimal("hourRate");
        return rate.multiply(BigDecimal.valueOf(online.getIntValue("minutes"))).divide(BigDecimal.valueOf(60), 2, BigDecimal.ROUND_HALF_UP);
    }

    /** The card becomes the account's one card, as both generations bind it. */
    void bind(JSONObject a, JSONObject card) {
        card.put("accountId", a.getInteger("accountId"));
        a.put("bindingStatus", 1);
        a.put("uniqueId", card.getString("uniqueId"));
        a.put("certificateId", card.getString("certificateId"));
        a.put("userName", card.getString("realName"));
        a.put("levelName", card.getString("levelName"));
    }

    /** The account as the app reads it, with its card's money and month card. */
    JSONObject user(JSONObject a) {
        JSONObject u = (JSONObject) a.clone();
        JSONObject card = a.getString("uniqueId") == null ? null : cards.get(a.getString("uniqueId"));
        if (card != null) {
            u.put("accountMonStr", card.getString("accountMon"));
            u.put("presentMonStr", card.getString("presentMon"));
            u.put("totalMonStr", card.getBigDecimal("accountMon").add(card.getBigDecimal("presentMon")).toPlainString());
            JSONObject month = card.getJSONObject("monthCard");
            u.put("cardEnable", month == null ? 0 : 1);
            if (month != null) {
                u.put("cardUrl", s.baseUrl + "web/monthCard/index");
                u.put("cardStatus", month.getInteger("status"));
                u.put("cardValidTimeStr", month.getString("validTime"));
                u.put("cardHour", month.getString("hour"));
                u.put("cardMinute", month.getString("minute"));
                u.put("cardRewardMoney", month.getString("rewardMoney"));
                u.put("cardTotalMoneyStr", month.getString("totalMoney"));
            }
        }
        return u;
    }

    JSONObject store(Integer storeId) {
        for (Object st : s.seed.getJSONArray("stores")) {
            if (((JSONObject) st).getInteger("storeId").equals(storeId)) return (JSONObject) st;
        }
        return null;
    }

    Set<LocalDate> signed(Integer accountId) {
        return signs.computeIfAbsent(accountId, k -> new HashSet<>());
    }

    /** Days signed in a row, ending on the given day. */
    int streak(Integer accountId, LocalDate last) {
        int n = 0;
        while (signed(accountId).contains(last.minusDays(n))) n++;
        return n;
    }

    /** Coin for the n-th day in a row: every 7th day earns the week's reward. */
    int reward(int day) {
        JSONObject r = s.seed.getJSONObject("signIn");
        return day % 7 == 0 ? r.getIntValue("weekCoin") : r.getIntValue("coin");
    }

    /** The user agreement's words, on both generations' agreement pages. */
    static final String AGREEMENT = "<p>使用本应用即同意遵守门店的上网规定，并对账号内的操作负责。</p>";

    /** The web pages the app opens (NFWEBIP + path): the store picker, the sign-in calendar, the user agreement and the banners' and popup's pages. */
    String page(String path, String query) throws Exception {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (path.equals("web/storeChange")) {
            b.append("选择门店</title></head><body>");
            for (Object st : s.seed.getJSONArray("stores")) {
                String json = JSON.toJSONString(st).replace("\"", "&quot;");
                b.append("<p><button onclick=\"share.setStoreInfo(JSON.stringify(").append(json).append("))\">")
                        .append(((JSONObject) st).getString("storeShorthand")).append("</button></p>");
            }
        } else if (path.equals("web/calendar/index")) {
            Integer id = Integer.valueOf(StubServer.query(query, "accountId"));
            b.append("签到日历</title></head><body><ul>");
            for (LocalDate d : new TreeSet<>(signed(id))) b.append("<li>").append(d).append(" 已签到</li>");
            b.append("</ul>");
        } else if (path.startsWith("web/activity/")) {
            JSONArray linked = (JSONArray) s.seed.getJSONArray("banners").clone();
            linked.add(s.seed.getJSONObject("popup"));
            JSONObject a = linked.toJavaList(JSONObject.class).stream()
                    .filter(l -> path.equals(l.getString(l.containsKey("jumpUri") ? "jumpUri" : "linkUrl").split("\\?")[0])).findFirst().orElse(null);
            if (a == null) return null;
            b.append(a.getString("title")).append("</title></head><body><h3>").append(a.getString("title")).append("</h3>");
        } else if (path.equals("web/agreement/user")) {
            b.append("用户协议</title></head><body><h3>用户协议</h3>").append(AGREEMENT);
        } else {
            return s.msg.page(path);
        }
        return b.append("</body></html>").toString();
    }
}
