/*
 * The older screens' wallet, mall, points, missions, seats and store data, answered for OldApi per account:
 * points, coin and gift money, delivery addresses, mall orders, pending WeChat trades (unpaid until paid, which
 * no one here does), missions and sign-ins, seat reservations (made on the seat page, served here too). Goods,
 * exchange offers, recharge options, missions and areas come from seed.json's "mall".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.OldApi.fail;
import static stubserver.OldApi.now;
import static stubserver.OldApi.ok;

public class OldShopApi {
    final OldApi old;
    final StubServer s;
    final JSONObject mall;
    final AtomicInteger ids = new AtomicInteger(100);

    OldShopApi(OldApi old) {
        this.old = old;
        this.s = old.s;
        mall = s.seed.getJSONObject("mall");
        for (String list : new String[] {"goods", "exchange"}) // their pictures at the server's address, as the app shows them
            for (Object g : mall.getJSONArray(list)) ((JSONObject) g).put("photo", s.baseUrl + ((JSONObject) g).getString("photo"));
        for (JSONObject seed : s.seed.getJSONArray("accounts").toJavaList(JSONObject.class)) {
            JSONObject a = s.account(seed.getString("cellphone"));
            a.put("point", seed.getIntValue("point"));
            if (!seed.containsKey("giftMoney")) continue;
            for (JSONObject g : seed.getJSONArray("giftMoney").toJavaList(JSONObject.class)) {
                JSONObject row = new JSONObject();
                row.put("id", ids.incrementAndGet());
                row.put("storeName", store(g.getString("storeId")).getString("name"));
                row.put("reward", g.getString("reward"));
                list(a, "gifts").add(row);
                a.put("reward", String.format("%.2f", a.getDoubleValue("reward") + g.getDoubleValue("reward")));
            }
        }
    }

    /** The answer to one of these requests, or null when the path is not one of them. */
    JSONObject route(String path, Map<String, String> q) {
        switch (path) {
            case "shop_findGoods.action":
                return rows(filter(mall.getJSONArray("goods"), "isRecommend", "1".equals(q.get("isRecommend")) ? "1" : null), q);
            case "general_findContactTel.action": {
                JSONObject o = ok();
                o.put("tel", mall.getString("tel"));
                return o;
            }
            case "general_findAllStore.action":
            case "general_findStoreByMatchId.action":
            case "general_findStoreByGoodsId.action":
            case "yw_findStoreByStart.action": {
                JSONArray stores = new JSONArray();
                for (Object st : s.seed.getJSONArray("stores")) stores.add(store(((JSONObject) st).getString("storeId")));
                return q.containsKey("rowStart") ? rows(stores, q) : rows(stores, null);
            }
            case "yw_findGamesByStart.action": {
                JSONArray games = new JSONArray();
                for (JSONObject t : s.seed.getJSONArray("tags").toJavaList(JSONObject.class)) {
                    JSONObject g = new JSONObject();
                    g.put("gameId", t.getString("id"));
                    g.put("name", t.getString("name"));
                    games.add(g);
                }
                return rows(games, null);
            }
            case "general_findAllArea.action":
                return rows(mall.getJSONArray("areas"), null);
            case "task_findTaskList.action": {
                JSONObject a = s.accounts.get(Integer.valueOf(q.get("accountId")));
                JSONArray tasks = new JSONArray();
                for (JSONObject t : mall.getJSONArray("tasks").toJavaList(JSONObject.class)) {
                    JSONObject row = (JSONObject) t.clone();
                    row.put("accountStatus", taskStatus(a, t));
                    tasks.add(row);
                }
                return rows(tasks, q);
            }
        }
        JSONObject a = old.user(q);
        if (a == null) return null;
        synchronized (a) {
            return route(path, q, a);
        }
    }

    public JSONObject route(String path, Map<String, String> q, JSONObject a) {
        switch (path) {
            case "shop_findAddress.action":
                return rows(list(a, "addresses"), q);
            case "shop_saveAddress.action": {
                JSONObject ad = find(list(a, "addresses"), q.get("address.id"));
                if (ad == null) {
                    ad = new JSONObject();
                    ad.put("id", String.valueOf(ids.incrementAndGet()));
                    ad.put("accountId", a.getString("accountId"));
                    list(a, "addresses").add(ad);
                }
                for (String k : new String[]{"contactName", "contactTel", "areaCode", "detail", "zipCode"}) ad.put(k, q.get("address." + k));
                return ok();
            }
            case "shop_buy.action": {
                JSONObject g = find(mall.getJSONArray("goods"), q.get("shopRecord.goodsId"));
                if (g == null) return fail("商品不存在");
                int count = Integer.parseInt(q.get("shopRecord.count"));
                boolean points = "1".equals(q.get("shopRecord.exchangeType"));
                String price = g.getString(points ? "pointPrice" : "coinPrice");
                if (price == null || price.isEmpty()) return fail("该商品不能这样购买");
                int cost = count * (int) Double.parseDouble(price);
                JSONObject r = new JSONObject();
                if ("2".equals(q.get("shopRecord.deliveryType"))) {
                    JSONObject ad = find(list(a, "addresses"), q.get("shopRecord.addressId"));
                    if (ad == null) return fail("请选择收货地址");
                    for (String k : new String[]{"contactName", "contactTel", "detail", "areaCode"}) r.put(k, ad.getString(k));
                } else if ("1".equals(q.get("shopRecord.deliveryType"))) {
                    JSONObject st = store(q.get("shopRecord.storeId"));
                    if (st == null) return fail("请选择门店");
                    r.put("storeId", st.getString("id"));
                    r.put("storeName", st.getString("name"));
                }
                if (points ? a.getIntValue("point") < cost : a.getIntValue("coin") < cost) return fail(points ? "积分不足" : "杰拉币不足");
                if (points) a.put("point", a.getIntValue("point") - cost);
                else coin(a, -cost, "商城购物：" + g.getString("name"));
                r.put("id", String.valueOf(ids.incrementAndGet()));
                r.put("accountId", a.getString("accountId"));
                r.put("goodsId", g.getString("id"));
                r.put("time", now());
                r.put("count", String.valueOf(count));
                r.put("deliveryType", q.get("shopRecord.deliveryType"));
                r.put("exchangeType", q.get("shopRecord.exchangeType"));
                r.put("cost", String.valueOf(cost));
                r.put("status", "1");
                r.put("isRead", "0");
                r.put("goods", g.clone()); // its own copy: fastjson writes a shared one as $ref
                list(a, "orders").add(0, r);
                return rows(new JSONArray(java.util.Collections.singletonList(r)), null);
            }
            case "shop_findRecordList.action":
                return rows(list(a, "orders"), q);
            case "shop_updateIsRead.action": {
                JSONObject r = find(list(a, "orders"), q.get("id"));
                if (r == null) return fail("订单不存在");
                r.put("isRead", "1");
                return ok();
            }
            case "shop_findExchange.action":
                return rows(mall.getJSONArray("exchange"), null);
            case "shop_exchange.action": {
                JSONObject g = find(mall.getJSONArray("exchange"), q.get("goodsId"));
                if (g == null) return fail("兑换项不存在");
                if (a.getIntValue("point") < g.getIntValue("pointPrice")) return fail("积分不足");
                a.put("point", a.getIntValue("point") - g.getIntValue("pointPrice"));
                coin(a, g.getIntValue("coinPrice"), "积分兑换：" + g.getString("name"));
                return ok();
            }
            case "account_findRechargeConfig.action":
                return rows(mall.getJSONArray("recharge"), null);
            case "wx_savePreRechargeTrade.action":
            case "wx_savePreShopTrade.action": {
                JSONObject t = new JSONObject();
                t.put("outTradeNo", "T" + ids.incrementAndGet());
                t.put("prepayId", "wx" + t.getString("outTradeNo"));
                t.put("nonceStr", Long.toHexString(System.nanoTime()));
                t.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                t.put("sign", OldApi.hash(t.getString("prepayId") + t.getString("nonceStr")));
                t.put(q.containsKey("cost") ? "cost" : "goodsId", q.containsKey("cost") ? q.get("cost") : q.get("shopRecord.goodsId"));
                t.put("paid", false);
                list(a, "trades").add(t);
                JSONObject o = ok();
                o.putAll(t);
                return o;
            }
            case "wx_verifyTrade.action": {
                for (Object t : list(a, "trades")) {
                    if (((JSONObject) t).getString("outTradeNo").equals(q.get("outTradeNo"))) {
                        JSONObject o = ((JSONObject) t).getBooleanValue("paid") ? ok() : fail("未支付");
                        o.putAll((JSONObject) t);
                        return o;
                    }
                }
                return fail("订单不存在");
            }
            case "account_findReward.action": {
                JSONObject o = rows(list(a, "gifts"), q);
                double sum = 0;
                for (Object g : list(a, "gifts")) sum += ((JSONObject) g).getDoubleValue("reward");
                o.put("sum", String.format("%.2f", sum));
                return o;
            }
            case "account_findCoinDetail.action":
                return rows(list(a, "coin"), q);
            case "account_findInviteDetail.action": {
                int count = 0;
                for (JSONObject other : s.accounts.values()) if (a.getString("accountId").equals(other.getString("invitedBy"))) count++;
                JSONObject o = ok();
                o.put("count", String.valueOf(count));
                o.put("sum", String.valueOf(count * 10));
                o.put("reward", "10");
                return o;
            }
            case "task_receiveReward.action": {
                JSONObject t = find(mall.getJSONArray("tasks"), q.get("taskId"));
                if (t == null) return fail("任务不存在");
                String st = taskStatus(a, t);
                if (!"1".equals(st)) return fail("0".equals(st) ? "任务未完成" : "奖励已领取");
                list(a, "claimed").add(t.getString("id") + "@" + day(t));
                coin(a, t.getIntValue("reward"), "任务奖励：" + t.getString("name")); // 元宝, as the list says: the coin
                return ok();
            }
            case "task_signIn.action":
                if (list(a, "signIns").contains(LocalDate.now().toString())) return fail("今天已签到");
                list(a, "signIns").add(LocalDate.now().toString());
                a.put("point", a.getIntValue("point") + mall.getIntValue("signIn"));
                return ok().fluentPut("message", "签到成功"); // the screen's only word on a sign-in
            case "reserve_findReserveRecordList.action":
                return rows(list(a, "reserves"), q);
            case "reserve_endReserve.action": {
                JSONObject r = find(list(a, "reserves"), q.get("recordId"));
                if (r == null || !"0".equals(r.getString("status"))) return fail("预订已结束");
                r.put("status", "2");
                r.put("ETime", now());
                return ok();
            }
        }
        return null;
    }

    /**
     * The pages: the help and service agreement (jsp/app/help.html, agreement.html), the card's data page after binding
     * (h5.service.example or h5.example/jsp/h5page/h5data.jsp?cardNo&storeId), and the seat page
     * (seat.example/jsp/app/reserve/): index.jsp lists the stores, reserve.jsp books a seat for the user that sentData
     * names.
     */
    String page(String path, Map<String, String> q) throws Exception {
        if (path.endsWith("help.html")) return "<h3>功能介绍</h3><p>订座、充值、商城、任务、约玩、赛事和战队，在门店和手机上都能用。</p>";
        if (path.endsWith("agreement.html")) return "<h3>服务使用协议</h3>" + ServiceApi.AGREEMENT;
        if (path.endsWith("privacy_policy")) return "<h3>隐私政策</h3><p>我们只为提供服务收集手机号、昵称、头像和会员卡信息，不向第三方出售。</p>";
        if (path.endsWith("publicityInfo.jsp")) {
            JSONObject p = find(s.seed.getJSONArray("publicity"), q.get("id"));
            return p == null ? "<p>活动不存在</p>" : "<h3>" + p.getString("title") + "</h3>";
        }
        if (path.endsWith("h5data.jsp")) {
            JSONObject c = s.service.cards.get(String.valueOf(q.get("cardNo")));
            return c == null ? "<p>没有这张会员卡</p>" : "<p>" + c.getString("realName") + " " + c.getString("levelName") + " "
                    + store(c.getString("storeId")).getString("name") + " 余额 " + c.getString("accountMon") + "元</p>";
        }
        JSONObject user = JSONObject.parseObject(s.decrypt(q.get("sentData")));
        JSONObject a = old.user(java.util.Collections.singletonMap("token", user.getString("token")));
        if (a == null || !a.getString("accountId").equals(user.getString("id"))) return "<p>登录已失效</p>";
        if (path.endsWith("reserve.jsp")) {
            JSONObject st = store(q.get("storeId"));
            if (st == null || q.get("seatName") == null || q.get("seatName").isEmpty()) return "<p>请选择门店和座位</p>";
            JSONObject r = new JSONObject();
            r.put("id", String.valueOf(ids.incrementAndGet()));
            r.put("storeId", st.getString("id"));
            r.put("accountId", a.getString("accountId"));
            r.put("RTime", now());
            r.put("STime", now());
            r.put("status", "0");
            r.put("deposit", "0");
            r.put("cost", "0");
            r.put("isRead", "0");
            JSONObject seat = new JSONObject();
            seat.put("floor", "1");
            seat.put("seatName", q.get("seatName"));
            seat.put("machineId", "PC-" + q.get("seatName"));
            r.put("seat", seat);
            r.put("store", st);
            synchronized (a) {
                list(a, "reserves").add(0, r);
            }
            return "<p>已预订 " + st.getString("name") + " " + q.get("seatName") + "</p>";
        }
        StringBuilder html = new StringBuilder("<form action=\"reserve.jsp\"><input type=\"hidden\" name=\"sentData\" value=\"")
                .append(q.get("sentData").replace("\"", "&quot;")).append("\"><select name=\"storeId\">");
        for (Object st : s.seed.getJSONArray("stores")) {
            JSONObject store = store(((JSONObject) st).getString("storeId"));
            html.append("<option value=\"").append(store.getString("id")).append("\">").append(store.getString("name")).append("</option>");
        }
        return html.append("</select><input name=\"seatName\"><button>预订</button></form>").toString();
    }

    static String taskStatus(JSONObject a, JSONObject t) {
        if (list(a, "claimed").contains(t.getString("id") + "@" + day(t))) return "2";
        boolean signIn = "1".equals(t.getString("type")); // type 1 a sign-in, the others a mall order
        return list(a, signIn ? "signIns" : "orders").stream().anyMatch(o -> (signIn ? o : ((JSONObject) o).getString("time")).toString().startsWith(day(t))) ? "1" : "0";
    }

    /** Today for a daily mission (status "1", the model's repeat period), whose sign-in, order and claim count that day; else "", ever. */
    static String day(JSONObject t) {
        return "1".equals(t.getString("status")) ? LocalDate.now().toString() : "";
    }

    public void coin(JSONObject a, int amount, String remark) {
        a.put("coin", a.getIntValue("coin") + amount);
        JSONObject d = new JSONObject();
        d.put("id", String.valueOf(ids.incrementAndGet()));
        d.put("accountId", a.getString("accountId"));
        d.put("time", now());
        d.put("type", amount >= 0 ? "0" : "1");
        d.put("cost", String.valueOf(Math.abs(amount)));
        d.put("remark", remark);
        list(a, "coin").add(0, d);
    }

    /** The older STORE keys of a store of the seed, or null. */
    JSONObject store(String id) {
        for (JSONObject st : s.seed.getJSONArray("stores").toJavaList(JSONObject.class)) {
            if (st.getString("storeId").equals(id)) {
                JSONObject o = new JSONObject();
                o.put("id", id);
                o.put("name", st.getString("storeShorthand"));
                o.put("address", st.getString("storeShorthand"));
                o.put("contactTel", mall.getString("tel"));
                o.put("floorCount", "1");
                o.put("reserveStatus", "1");
                return o;
            }
        }
        return null;
    }

    public static JSONArray list(JSONObject a, String kind) {
        return (JSONArray) a.computeIfAbsent("old." + kind, k -> new JSONArray());
    }

    static JSONObject find(JSONArray rows, String id) {
        for (Object o : rows) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    static JSONArray filter(JSONArray rows, String key, String value) {
        JSONArray out = new JSONArray();
        for (Object o : rows) if (value == null || value.equals(((JSONObject) o).getString(key))) out.add(o);
        return out;
    }

    /** {success, rows}: one page (rowStart, pageSize) of the rows when q is given, else all. */
    static JSONObject rows(JSONArray all, Map<String, String> q) {
        List<Object> page = all;
        if (q != null && q.containsKey("rowStart")) {
            int from = Math.min(all.size(), Integer.parseInt(q.get("rowStart")));
            page = all.subList(from, Math.min(all.size(), from + Integer.parseInt(q.get("pageSize"))));
        }
        JSONObject o = ok();
        o.put("rows", new JSONArray(new ArrayList<>(page)));
        return o;
    }
}
