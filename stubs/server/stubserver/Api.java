/* Stand-in for the app's own HTTP server: the endpoints the running app calls, doing their work in memory. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

class Api {

    static StubServer.Reply route(StubServer s, String path, JSONObject q) {
        if (ProfileApi.PATHS.contains(path)) return ProfileApi.route(s, path, q);
        String phone = q.getString("cellphone");
        switch (path) {
            case "jk_system/app_cover_list": {
                JSONObject pic = new JSONObject();
                pic.put("img", s.url(s.seed.getString("cover")));
                return ok("成功", pic);
            }
            case "jk_register/get_valid_code":
                if (s.account(phone) != null) return fail("该手机号已注册");
                s.newCode("register", phone);
                return ok("验证码已发送", null);
            case "jk_register/third_get_valid_code":
                s.newCode("third", phone);
                return ok("验证码已发送", null);
            case "jk_register/get_valid_code_forgot":
                if (s.account(phone) == null) return fail("该手机号未注册");
                s.newCode("forgot", phone);
                return ok("验证码已发送", null);
            case "jk_register/validate_code_forgot":
                if (!s.useCode("forgot", phone, q.getString("authCode"))) return fail("验证码错误或已过期");
                s.verified.put(phone, System.currentTimeMillis() + StubServer.CODE_LIFETIME);
                return ok("验证成功", null);
            case "jk_account/change_password_forgot": {
                Long until = s.verified.remove(phone);
                if (until == null || until < System.currentTimeMillis()) return fail("请先验证手机号");
                s.hashes.put(phone, q.getString("password"));
                return ok("密码已重置", null);
            }
            case "jk_register/register":
                return register(s, q);
            case "jk_login/login":
                return login(s, q);
            default:
                return ServiceApi.route(s, path, q);
        }
    }

    static StubServer.Reply register(StubServer s, JSONObject q) {
        String phone = q.getString("cellphone");
        int type = q.getIntValue("type");
        if (!s.useCode(type == 1 ? "register" : "third", phone, q.getString("authCode"))) return fail("验证码错误或已过期");
        JSONObject a = s.account(phone);
        if (type == 1) {
            if (a != null) return fail("该手机号已注册");
            a = s.newAccount(phone, q.getString("nickname"), q.getString("avatar"));
            s.hashes.put(phone, q.getString("password"));
            a.put("hasOldPassword", 1);
        } else {
            if (a == null) {
                a = s.newAccount(phone, q.getString("nickname"), q.getString("avatar"));
                a.put("hasOldPassword", 0);
            }
            s.social.put(type + ":" + q.getString("openId"), a.getInteger("accountId"));
            a.put(platform(type), q.getString("nickname"));
        }
        return ok("注册成功", new JSONArray());
    }

    static String platform(int type) {
        return type == 2 ? "qq" : type == 3 ? "wechat" : "microBlog";
    }

    static StubServer.Reply login(StubServer s, JSONObject q) {
        int type = q.getIntValue("type");
        JSONObject a;
        if (type == 1) {
            a = s.account(q.getString("username"));
            if (a == null) return fail("账号不存在");
            if (q.containsKey("password")) {
                if (!q.getString("password").equals(s.hashes.get(q.getString("username")))) return fail("密码错误");
            } else if (q.getString("token") == null || !q.getString("token").equals(a.getString("token"))) {
                return fail("登录已失效，请重新登录");
            }
        } else {
            Integer id = s.social.get(type + ":" + q.getString("openId"));
            if (id == null) return new StubServer.Reply(StubServer.EMPTY, "该账号未绑定手机号", null);
            a = s.accounts.get(id);
            if (q.getString("token") != null && !q.getString("token").equals(a.getString("token"))) {
                return fail("登录已失效，请重新登录");
            }
        }
        if (q.getString("token") == null) a.put("token", s.newToken());
        a.put("type", type);
        return ok("登录成功", a);
    }
}
