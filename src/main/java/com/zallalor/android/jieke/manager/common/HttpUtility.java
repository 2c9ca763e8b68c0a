/*
 * Makes a blocking HTTP request with HttpURLConnection. Parameters become a UTF-8 form string,
 * sent as the body for POST or appended as a query for any other method. The body of a 200 reply
 * is returned as UTF-8 text. Failures come out only as MyException, whose code separates a failed
 * connect from other I/O errors and from non-200 replies.
 */
package com.zallalor.android.jieke.manager.common;

import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 旧版同步请求：参数以表单（UTF-8）提交，返回应答正文。
 * 连不上服务器为 KNETWORKERROR，其他失败与非 200 应答为 KSERVERERROR。
 */
public class HttpUtility {

    private static final HttpUtility instance = new HttpUtility();

    public static HttpUtility getInstance() {
        return instance;
    }

    public String executeNormalTask(HttpMethod method, String url, Map<String, String> params) throws MyException {
        StringBuilder form = new StringBuilder();
        try {
            // A null value becomes an empty value: {a=1, b=null} gives a=1&b=. The pairs follow
            // the map's iteration order.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            boolean post = method == HttpMethod.Post;
            // A non-POST request with no parameters uses the URL unchanged, with no trailing "?".
            // A POST never puts parameters in the URL.
            HttpURLConnection conn = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
            // Allows 8 s to connect and 15 s between reads. A timeout is a SocketTimeoutException,
            // which is an IOException rather than a ConnectException, so it maps to KSERVERERROR.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(15000);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // Any status other than 200, including other 2xx codes, counts as a server error, and
            // the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new MyException(ErrorCodeDefine.KSERVERERROR, "HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (ConnectException e) {
            throw new MyException(ErrorCodeDefine.KNETWORKERROR, e.getMessage());
        } catch (IOException e) {
            throw new MyException(ErrorCodeDefine.KSERVERERROR, e.getMessage());
        }
    }
}
