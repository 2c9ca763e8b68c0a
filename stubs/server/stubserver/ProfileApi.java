/*
 * Stand-in for the app's own HTTP server: the profile's endpoints (member details, nickname and avatar, favourite
 * games, password, WeChat/QQ/Weibo binding, feedback) and the identity check, which compares the posted card number
 * and name with the account's member card (the photos are kept, not compared: no face service here).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

public class ProfileApi {
    static final List<String> PATHS = Arrays.asList("jk_account/user-base-info", "jk_account/save_user_info",
            "jk_tag/get_tag_list", "jk_tag/save_account_tag", "jk_account/change_password", "jk_account/third_bind",
            "jk_account/third_unbind", "jk_system/save_account_feedback", "identity-auth/auth-idcard-face");
    public static final List<JSONObject> feedback = new CopyOnWriteArrayList<>();

    /** A plain form (name=value&...), as the identity check posts it; other requests without `data` give {}. */
    static JSONObject form(String body) throws Exception {
        return new JSONObject(new HashMap<String, Object>(OldApi.form(body)));
    }

    static synchronized StubServer.Reply route(StubServer s, String path, JSONObject q) {
        JSONObject a = s.accounts.get(q.getIntValue("accountId"));
        if (a == null && !path.equals("jk_tag/get_tag_list")) return fail("账号不存在");
        switch (path) {
            case "jk_account/user-base-info": {
                JSONObject u = new JSONObject();
                for (String k : new String[]{"userName", "uniqueId", "certificateId", "cellphone"}) u.put(k, a.get(k));
                return ok("成功", u);
            }
            case "jk_account/save_user_info": {
                String nickname = q.getString("nickname"), avatar = q.getString("avatar");
                if (nickname == null || nickname.trim().isEmpty()) return fail("昵称不能为空");
                if (nickname.equals(a.getString("nickname")) && avatar == null) return fail("没有需要保存的修改");
                a.put("nickname", nickname);
                if (avatar != null) a.put("avatar", avatar);
                return ok("保存成功", null);
            }
            case "jk_tag/get_tag_list":
                return ok("成功", s.seed.getJSONArray("tags"));
            case "jk_tag/save_account_tag": {
                JSONArray tags = new JSONArray();
                for (String id : q.getString("tagArray") == null ? new String[0] : q.getString("tagArray").split(",")) {
                    JSONObject tag = null;
                    for (Object t : s.seed.getJSONArray("tags")) {
                        if (((JSONObject) t).getString("id").equals(id)) tag = (JSONObject) t;
                    }
                    if (tag == null) return fail("标签不存在");
                    tags.add(tag);
                }
                a.put("tagList", tags);
                return ok("保存成功", null);
            }
            case "jk_account/change_password": {
                String phone = a.getString("cellphone");
                if (a.getIntValue("hasOldPassword") == 1 && !String.valueOf(s.hashes.get(phone)).equals(q.getString("oldPassword"))) {
                    return fail("原密码错误");
                }
                s.hashes.put(phone, q.getString("newPassword"));
                a.put("hasOldPassword", 1);
                a.remove("token"); // signed in again with the new password
                return ok("密码已修改，请重新登录", null);
            }
            case "jk_account/third_bind": {
                String key = q.getInteger("type") + ":" + q.getString("openId");
                if (s.social.containsKey(key)) return fail("该账号已绑定其他会员");
                s.social.put(key, a.getInteger("accountId"));
                a.put(Api.platform(q.getIntValue("type")), q.getString("openId"));
                return ok("绑定成功", null);
            }
            case "jk_account/third_unbind": {
                if (a.remove(Api.platform(q.getIntValue("type"))) == null) return fail("未绑定该账号");
                s.social.entrySet().removeIf(e -> e.getKey().startsWith(q.getInteger("type") + ":") && e.getValue().equals(a.getInteger("accountId")));
                return ok("解绑成功", null);
            }
            case "jk_system/save_account_feedback":
                if (q.getString("content") == null || q.getString("content").trim().isEmpty()) return fail("请填写反馈内容");
                feedback.add(q);
                StubServer.log("feedback from " + a.getString("cellphone") + ": " + q.getString("content"));
                return ok("感谢您的反馈", null);
            default: { // identity-auth/auth-idcard-face: plain JSON, code 0 = passed
                boolean match = a.getString("certificateId") != null && a.getString("certificateId").equalsIgnoreCase(q.getString("idCardNo"))
                        && a.getString("userName").equals(q.getString("idCardName"));
                if (!match || q.getString("idCardFile") == null || q.getString("faceFile") == null) {
                    return new StubServer.Reply(1, "身份信息不一致", null);
                }
                a.put("idAuthStatus", 1);
                return new StubServer.Reply(0, "认证成功", null);
            }
        }
    }
}
