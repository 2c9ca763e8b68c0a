/*
 * The older screens' server: their *.action requests keep the https URLs written in the code, whose hosts the
 * test and start runs point at this machine (stubs/server/hosts, trust store stub.p12). Answered here with the
 * older envelope {success, message, ...} from the same accounts, codes and cards as the running app's; the
 * requests the code decrypts (general_ but findContactTel, yw_, wx_, and api.example's account_findAccount) are
 * encrypted with the same AESOperator. The wallet, mall, mission and seat requests go to OldShopApi.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.zallalor.android.jieke.util.MD5;

public class OldApi {
    final StubServer s;
    final Map<String, JSONObject> tokens = new HashMap<>();
    public final List<String> advice = new CopyOnWriteArrayList<>();
    public final OldFriendApi friends;
    HttpsServer https;
    public OldShopApi shop;
    public final OldPlayApi play = new OldPlayApi(this);

    OldApi(StubServer s) {
        this.s = s;
        friends = new OldFriendApi(s);
    }

    void start() throws IOException {
        shop = new OldShopApi(this);
        try {
            listen();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    void listen() throws IOException, java.security.GeneralSecurityException {
        char[] pass = "stubpass".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(StubServer.ROOT, "stubs/server/stub.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", this::handle);
        https.start();
    }

    void stop() {
        https.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String host = ex.getRequestHeaders().getFirst("Host");
        if (path.startsWith("video/")) { // the partners' videos, from the server's files
            byte[] f = s.files.get(path.substring(6));
            StubServer.send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, "video/mp4");
            return;
        }
        try {
            if (path.startsWith("jsp/") || path.startsWith("api/page/")) {
                StubServer.send(ex, 200, shop.page(path, form(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
                return;
            }
            byte[] body = StubServer.readAll(ex.getRequestBody());
            if (path.equals("fileUp.action")) { // the older photo upload: multipart, its answer not encrypted
                StubServer.send(ex, 200, play.upload(ex, body).toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            Map<String, String> q = form(new String(body, StandardCharsets.UTF_8));
            StubServer.log("old " + host + "/" + path + " " + q.keySet());
            JSONObject out = route(path, q);
            String text = out.toJSONString();
            if (path.matches("(general|yw|wx)_.*") && !path.matches("general_findContactTel\\.action|yw_(findYwList|findManito|saveOrder|updateIsRead)\\.action")
                    || (host.startsWith("api.example") && path.equals("account_findAccount.action"))) {
                text = s.encrypt(text);
            }
            StubServer.send(ex, 200, text.getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            StubServer.send(ex, 500, new byte[0], "text/plain");
        }
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String p : body == null ? new String[0] : body.split("&")) { // a page's address may have no query
            int i = p.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("success", true);
        return o;
    }

    static JSONObject fail(String message) {
        JSONObject o = new JSONObject();
        o.put("success", false);
        o.put("message", message);
        return o;
    }

    JSONObject route(String path, Map<String, String> q) throws Exception {
        JSONObject answer = shop.route(path, q);
        if (answer != null) return answer;
        switch (path) {
            case "login_login.action": {
                String phone = q.get("account.username");
                JSONObject a = s.account(phone);
                if (a == null || !hash(q.get("account.password")).equals(s.hashes.get(phone))) return fail("用户名或密码错误");
                String token = s.newToken();
                synchronized (tokens) {
                    tokens.put(token, a);
                }
                JSONObject o = acc(s, a);
                o.put("token", token);
                return o;
            }
            case "login_sendAuthCode.action":
                if (q.containsKey("resetPhone")) {
                    if (s.account(q.get("resetPhone")) == null) return fail("该手机号未注册");
                    s.newCode("old-reset", q.get("resetPhone"));
                } else {
                    if (s.account(q.get("phone")) != null) return fail("该手机号已注册");
                    s.newCode("old-register", q.get("phone"));
                }
                return ok();
            case "login_verifyAuthCode.action":
                return q.get("authCode") != null && q.get("authCode").equals(s.lastCode("old-reset", q.get("phone"))) ? ok() : fail("验证码错误");
            case "login_resetPassword.action":
                if (!s.useCode("old-reset", q.get("phone"), q.get("code"))) return fail("验证码错误");
                s.hashes.put(q.get("phone"), hash(q.get("newPwd")));
                return ok();
            case "login_register.action": {
                String phone = q.get("account.username");
                if (s.account(phone) != null) return fail("该手机号已注册");
                if (!s.useCode("old-register", phone, q.get("authCode"))) return fail("验证码错误");
                JSONObject a = s.newAccount(phone, q.get("account.nickname"), q.get("account.photo"));
                a.put("invitedBy", q.get("account.inviteCode"));
                s.hashes.put(phone, hash(q.get("account.password")));
                JSONObject o = ok();
                o.put("id", a.getString("accountId"));
                return o;
            }
            case "general_findAppVer.action": {
                JSONObject v = s.seed.getJSONArray("versions").getJSONObject(0);
                JSONObject o = ok();
                o.put("time", "2026-01-01 00:00:00");
                o.put("internalVer", v.getString("innerVer"));
                o.put("path", s.baseUrl + v.getString("apkUrl"));
                o.put("explain", v.getString("content"));
                return o;
            }
            case "publicity_findPublicityList.action":
                return OldPlayApi.page(s.seed.getJSONArray("publicity").toJavaList(JSONObject.class), p -> true, q, p -> s.linked(p, "photo"));
        }
        JSONObject a = user(q), p = play.route(path, q, a);
        if (p != null) return p;
        JSONObject f = friends.route(path, q, a);
        if (f != null) return f;
        if (a == null) return fail("登录已失效");
        switch (path) {
            case "login_modifyPassword.action":
                if (!hash(q.get("oldPwd")).equals(s.hashes.get(a.getString("cellphone")))) return fail("原密码错误");
                s.hashes.put(a.getString("cellphone"), hash(q.get("newPwd")));
                return ok();
            case "account_findAccount.action": {
                JSONObject o = acc(s, a);
                o.put("token", q.get("token"));
                return o;
            }
            case "account_update.action":
                for (String[] k : new String[][]{{"account.nickname", "nickname"}, {"account.background", "background"},
                        {"account.sex", "sex"}, {"account.signature", "signature"}, {"account.photo", "avatar"}}) {
                    if (q.get(k[0]) != null && !q.get(k[0]).isEmpty()) a.put(k[1], q.get(k[0])); // the older forms send each field, empty when unchanged
                }
                JSONObject rows = ok();
                JSONObject row = acc(s, a);
                row.put("token", q.get("token"));
                rows.put("rows", new JSONArray(java.util.Collections.singletonList(row)));
                return rows;
            case "account_bindingJulyCard.action": {
                JSONObject c = s.service.cards.get(String.valueOf(q.get("julyCardNo")));
                if (c == null || !c.getString("password").equals(q.get("password"))) return fail("卡号或密码错误");
                if (c.get("accountId") != null && !c.get("accountId").equals(a.get("accountId"))) return fail("该会员卡已被绑定");
                JSONObject before = s.service.cards.get(String.valueOf(a.get("uniqueId")));
                if (before != null) before.remove("accountId"); // the older "change card" screen: the card left is free again
                s.service.bind(a, c);
                JSONObject o = ok();
                o.put("historyData", "cardNo=" + c.getString("uniqueId") + "&storeId=" + c.getString("storeId"));
                return o;
            }
            case "advice_saveAdvise.action":
            case "advice_saveAdvice.action":
                advice.add(a.getString("cellphone") + ": " + (q.containsKey("content") ? q.get("content") : q.get("advice.comment")
                        + " [store " + q.get("advice.storeId") + ", " + q.get("advice.comment1") + q.get("advice.comment2") + q.get("advice.comment3") + ", " + q.get("advice.photo") + "]"));
                return ok();
        }
        return fail("未知请求 " + path);
    }

    JSONObject user(Map<String, String> q) {
        synchronized (tokens) {
            return tokens.get(q.get("token"));
        }
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String hash(String password) {
        return MD5.getMessageDigest(String.valueOf(password).getBytes(StandardCharsets.UTF_8));
    }

    /** The older account keys from the running app's account. */
    static JSONObject acc(StubServer s, JSONObject a) {
        JSONObject o = ok();
        o.put("id", a.getString("accountId"));
        o.put("username", a.getString("cellphone"));
        o.put("ywId", a.getString("accountId"));
        o.put("nickname", a.getString("nickname"));
        o.put("sex", a.getString("sex"));
        o.put("photo", a.getString("avatar"));
        o.put("coin", a.getString("coin"));
        o.put("money", s.service.user(a).getOrDefault("accountMonStr", "0")); // the bound card's balance
        o.put("reward", a.getOrDefault("reward", "0"));
        o.put("point", a.getIntValue("point"));
        o.put("julyCardNo", a.getString("uniqueId"));
        o.put("vipType", a.getString("levelName")); // the bound card's level
        o.put("background", a.getString("background"));
        o.put("signature", a.getString("signature"));
        o.put("lastStore", a.getString("currentStoreId"));
        o.put("lastStoreName", a.getString("currentStoreName"));
        o.put("inviteCode", a.getString("accountId"));
        return o;
    }
}
