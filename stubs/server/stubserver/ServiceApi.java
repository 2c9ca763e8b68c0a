/* Stand-in for the app's own HTTP server: the main screen's endpoints (stores, services, sign-in, card). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;

class ServiceApi {

    static StubServer.Reply route(StubServer s, String path, JSONObject q) {
        switch (path) {
            default:
                return fail("未知接口 " + path);
        }
    }
}
