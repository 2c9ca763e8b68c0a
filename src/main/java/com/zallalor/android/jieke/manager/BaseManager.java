/*
 * Sends the app's HTTP requests through one shared OkHttp client and turns each JSON reply into a
 * Response handed to the caller's Function. Callers fill a Param with ParamBuilder, then call get,
 * post, uploadFile or uploadIDCard on the instance from getInstance. For get and post, execute
 * drops null fields, AES-encrypts the remaining JSON into one "data" value, and sends it either as
 * a form body or as a query string. Reply text, or an exception message on failure, goes through
 * success, then parseCommonJson, then response. Shared state is the static singleton, the static
 * loading dialog and click_map of in-flight view marks.
 */
package com.zallalor.android.jieke.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.BaseModel;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.util.AESOperator;
import com.zallalor.android.jieke.util.Function;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.RealResponseBody;

/**
 * Manager基类
 * 所有manager通过该类进行网络请求等操作
 */
public class BaseManager {

    /**
     * getClass() resolves on the runtime object, so a GroupManager instance gets "GroupManager"
     * here.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Static, so every subclass shares the one instance created by getInstance, together with its
     * client, click_map and lock.
     */
    private static BaseManager manager;

    /**
     * Milliseconds; getInstance applies it to the connect, write and read timeouts, 15 seconds
     * each.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Used both as the POST form field name and as the GET query key for the encrypted request.
     */
    private String ENCRYPTDATA_NAME = "data";//密文data字段
    /**
     * parseCommonJson reads the result payload only when this key is present with a non-null
     * value.
     */
    private String DECRYPTDATA_NAME = "body";//响应数据body字段

    /**
     * getInstance replaces this default client with a copy built with the timeouts and with retry
     * disabled.
     */
    private OkHttpClient client = new OkHttpClient();

    /**
     * Stays null until getExecutorService first asks for it.
     */
    private ExecutorService executorService;

    /**
     * Static, so at most one dialog is tracked at a time; getProgressDialog dismisses the previous
     * one before creating a new one.
     */
    private static ProgressDialog progressDialog;

    /**
     * Keys are viewRemark strings of requests still in flight; only a key's presence matters, and
     * success removes it once a reply arrives.
     */
    private Map<String, Boolean> click_map = new HashMap<>();

    /**
     * Describes one request. By default there is no loading dialog, the reply body is parsed as a
     * list and decrypted, and the call is asynchronous.
     */
    public static class Param<T> {
        //请求链接
        String url;
        //请求json数据
        JSONObject jsonObject;
        //文件路径
        String[] files;
        //引用对象
        Context context;
        //回调函数
        Function<T> result;
        //view标记，用于防止重复点击
        String viewRemark;
        //解析的返回对象
        Class clazz;
        //是否加载loading对话框
        boolean showLoading = false;
        //loading对话框是否可取消
        boolean canceledOnTouchOutside = true;
        //是否解析为list
        boolean list = true;
        //是否加密
        boolean encrypt = true;
        //是否异步请求
        boolean isAsync = true;

        /**
         * Private, so a Param can only be made through ParamBuilder.
         */
        private Param() {
        }

        /**
         * Every setter writes into the single Param held here, and build returns that same object
         * rather than a copy.
         */
        public static class ParamBuilder {
            Param param = new Param<>();

            public ParamBuilder setFiles(String[] files) {
                param.files = files;
                return this;
            }

            public ParamBuilder setContext(Context context) {
                param.context = context;
                return this;
            }

            /**
             * Swaps in a whole Param, so values set earlier on this builder are discarded and
             * later setters change the passed object.
             */
            public ParamBuilder setParam(Param param) {
                this.param = param;
                return this;
            }

            public ParamBuilder setUrl(String url) {
                param.url = url;
                return this;
            }

            public ParamBuilder setJsonObject(JSONObject jsonObject) {
                param.jsonObject = jsonObject;
                return this;
            }

            /**
             * The stored function is invoked with a Response.
             */
            public ParamBuilder setHttpResult(Function<Response> result) {
                param.result = result;
                return this;
            }

            public ParamBuilder setViewRemark(String viewRemark) {
                param.viewRemark = viewRemark;
                return this;
            }

            public ParamBuilder setClazz(Class clazz) {
                param.clazz = clazz;
                return this;
            }

            public ParamBuilder setShowLoading(boolean showLoading) {
                param.showLoading = showLoading;
                return this;
            }

            public ParamBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
                param.canceledOnTouchOutside = canceledOnTouchOutside;
                return this;
            }

            /**
             * Callers that expect one object rather than an array must pass false, since the
             * default is true.
             */
            public ParamBuilder setList(boolean list) {
                param.list = list;
                return this;
            }

            /**
             * Only controls whether parseCommonJson decrypts the reply body; execute encrypts the
             * request whenever the filtered JSON is non-empty, whatever this flag says.
             */
            public ParamBuilder setEncrypt(boolean encrypt) {
                param.encrypt = encrypt;
                return this;
            }

            /**
             * With false, execute runs the call on the calling thread and blocks it until the
             * reply or a timeout.
             */
            public ParamBuilder setIsAsync(boolean isAsync) {
                param.isAsync = isAsync;
                return this;
            }

            public Param build() {
                return param;
            }
        }
    }

    /**
     * Builds the singleton on first use. newBuilder keeps the default client's settings and adds
     * the 15-second timeouts and no retry on connection failure.
     */
    protected static BaseManager getInstance() {
        if (manager == null) {
            manager = new BaseManager();

            OkHttpClient.Builder okHttpBuilder = manager.client.newBuilder();
            okHttpBuilder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
            okHttpBuilder.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
            okHttpBuilder.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
            okHttpBuilder.retryOnConnectionFailure(false); // 失败不重试

            manager.client = okHttpBuilder.build();
        }
        return manager;
    }

    /**
     * 获取加载框对象
     */
    private static void getProgressDialog(final Activity activity, final boolean canceledOnTouchOutside) {
        // Any earlier dialog is dismissed first, so a second loading request replaces the first
        // dialog instead of stacking on it.
        if (progressDialog != null) {
            releaseProgressDialog();
        }
        // The dialog is created and shown on the main looper, so it may be called from any thread;
        // it appears only after work already queued there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                progressDialog.setMessage(activity.getString(R.string.text_loading)); //loading文字
                progressDialog.show();
            }
        });
    }

    /**
     * Dismisses and clears the reference only if the dialog is currently showing.
     */
    private static void releaseProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Thin wrapper; the method string chooses the request form inside execute.
     */
    public void get(final Param param) {
        execute("get", param);
    }

    public void post(final Param param) {
        execute("post", param);
    }

    /**
     * Steps run in a fixed order: network check, optional dialog, duplicate-click guard, null
     * filtering, encryption, request building, then sending.
     */
    private void execute(String requestType, final Param param) {
        // When offline, ENETWORKERROR goes straight to the callback on the calling thread, and no
        // dialog or click mark is set.
        if (!PublicDefine.isNetworkConnected()) {
            Response response = new Response();
            response.setErrorCode(PublicDefine.ERRORCODE.ENETWORKERROR.getCode());
            postResult(param.result, response);
            return;
        }

        if (param.showLoading && param.context != null) {
            getProgressDialog((Activity) param.context, param.canceledOnTouchOutside);
        }

        // A second call with the same remark while the first is still pending gets ENORMAL with
        // the error_click text; both branches read that text from the application.
        if (param.viewRemark != null) {
            if (click_map.containsKey(param.viewRemark)) {
                Response response = new Response();
                response.setErrorCode(PublicDefine.ERRORCODE.ENORMAL.getCode());
                if (param.context == null) {
                    response.setMessage(MyApplication.getInstance().getString(R.string.error_click));
                } else {
                    response.setMessage(MyApplication.getInstance().getResources().getString(R.string.error_click));
                }
                postResult(param.result, response);
                return;
            } else {
                click_map.put(param.viewRemark, true);
            }
        }
        Request request = null;
        //用于过滤null字段不让后台处理
        JSONObject jsonObject = new JSONObject();
        // Copies only non-null values, so {"a":1,"b":null} becomes {"a":1}.
        if (param.jsonObject != null) {
            for (final String key : param.jsonObject.keySet()) {
                if (param.jsonObject.containsKey(key) && param.jsonObject.get(key) != null) {
                    jsonObject.put(key, param.jsonObject.get(key));
                }
            }
        }
        LogUtil.e("Url", param.url);
        LogUtil.e("Request", JSON.toJSONString(jsonObject));

        // Stays null when nothing survives filtering; then GET leaves the URL bare and POST sends
        // an empty form.
        String encryptData = null;
        try {
            if (jsonObject.size() > 0) {
                encryptData = AESOperator.encrypt(JSON.toJSONString(jsonObject));
            }
        } catch (Exception e) {
            // Encryption errors end the call here with ENORMAL and a fixed message, before any
            // network work.
            e.printStackTrace();
            Response response = new Response();
            response.setErrorCode(PublicDefine.ERRORCODE.ENORMAL.getCode());
            response.setMessage("解析数据出错");
            postResult(param.result, response);
            return;
        }
        // Compared in lower case; only "get" and "post" build a request.
        if ("post".equals(requestType.toLowerCase())) {
            FormBody.Builder builder = new FormBody.Builder();
            if (encryptData != null) {
                builder.add(ENCRYPTDATA_NAME, encryptData);
            }
            // FORCE_NETWORK skips OkHttp's cache, and "Connection: close" asks that the connection
            // not be kept alive.
            request = new Request.Builder().url(param.url)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .post(builder.build())
                    .addHeader("Connection", "close")
                    .build();
        } else if ("get".equals(requestType.toLowerCase())) {
            try {
                String url = param.url;
                if (encryptData != null) {
                    // The ciphertext is URL-encoded so characters reserved in query strings
                    // survive, giving url?data=<encoded ciphertext>.
                    url += "?" + ENCRYPTDATA_NAME + "=" + URLEncoder.encode(encryptData, "utf-8");
                }
                request = new Request.Builder()
                        .url(url)
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .addHeader("Connection", "close")
                        .build();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // In async mode both callbacks run on an OkHttp thread. A failure's message is passed to
        // success like a body, and text that is not JSON ends as ESERVERERROR in parseCommonJson.
        if (param.isAsync) {
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    String string = e.getMessage();
                    success(string, param);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    String result = response.body().string();
                    success(result, param);
                }
            });
        } else {
            // The lock lets only one synchronous call at a time run through this shared instance;
            // other callers wait here.
            synchronized (lock) {
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    RealResponseBody body = (RealResponseBody) response.body();
                    String string = body.string();
                    success(string, param);
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    success(message, param);
                }
            }
        }


    }

    /**
     * Monitor for the synchronous branch of execute; it is an instance field, so it is shared
     * through the singleton.
     */
    Object lock = new Object();

    /**
     * Multipart upload to RESOURCEIP under the form field "upload". No loading dialog is shown,
     * and jsonObject and encryption are not used.
     */
    public void uploadFile(final Param param) {
        if (!PublicDefine.isNetworkConnected()) {
            Response response = new Response();
            response.setErrorCode(PublicDefine.ERRORCODE.ENETWORKERROR.getCode());
            postResult(param.result, response);
            return;
        }

        if (param.viewRemark != null) {
            if (click_map.containsKey(param.viewRemark)) {
                Response response = new Response();
                response.setErrorCode(PublicDefine.ERRORCODE.ENORMAL.getCode());
                if (param.context == null) {
                    response.setMessage(MyApplication.getInstance().getString(R.string.error_click));
                } else {
                    response.setMessage(MyApplication.getInstance().getResources().getString(R.string.error_click));
                }
                postResult(param.result, response);
                return;
            } else {
                click_map.put(param.viewRemark, true);
            }
        }

        MultipartBody.Builder mbody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        List<File> fileList = new ArrayList<>();
        // param.files must be non-null. A file larger than 1024 * 1000 = 1,024,000 bytes is
        // replaced by the path ImageCompressManager returns for it.
        for (String filepath : param.files) {
            if (Utils.getFileSize(new File(filepath)) > 1024 * 1000) { //压缩图片
                filepath = ImageCompressManager.compressBitmap(MyApplication.getInstance().getApplicationContext(), filepath, 480, 800, true);
            }
            File file = new File(filepath);
            fileList.add(file);
        }
        for (File file : fileList) {
            // Paths that do not exist, including those returned by compression, are left out of
            // the body.
            if (file.exists()) {
                mbody.addFormDataPart("upload", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }

        RequestBody requestBody = mbody.build();
        Request request = new Request.Builder()
                .url(PublicDefine.IP.RESOURCEIP.getValue())
                .post(requestBody)
                .build();

        // Both outcomes reach success, which clears the click mark and delivers the parsed
        // Response.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                click_map.remove(param.viewRemark);
                success(e.getMessage(), param);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String result = response.body().string();
                success(result, param);
            }
        });
    }

    /**
     * Same flow as uploadFile, but it also shows the loading dialog when requested. It compresses
     * above 1024 * 1500 = 1,536,000 bytes, names the part "photo" and posts to IDCARDIP.
     */
    public void uploadIDCard(final Param param) {
        if (!PublicDefine.isNetworkConnected()) {
            Response response = new Response();
            response.setErrorCode(PublicDefine.ERRORCODE.ENETWORKERROR.getCode());
            postResult(param.result, response);
            return;
        }
        if (param.showLoading && param.context != null) {
            getProgressDialog((Activity) param.context, param.canceledOnTouchOutside);
        }
        if (param.viewRemark != null) {
            if (click_map.containsKey(param.viewRemark)) {
                Response response = new Response();
                response.setErrorCode(PublicDefine.ERRORCODE.ENORMAL.getCode());
                if (param.context == null) {
                    response.setMessage(MyApplication.getInstance().getString(R.string.error_click));
                } else {
                    response.setMessage(MyApplication.getInstance().getResources().getString(R.string.error_click));
                }
                postResult(param.result, response);
                return;
            } else {
                click_map.put(param.viewRemark, true);
            }
        }

        MultipartBody.Builder mbody = new MultipartBody.Builder().setType(MultipartBody.FORM);

        List<File> fileList = new ArrayList<>();
        for (String filepath : param.files) {
            if (Utils.getFileSize(new File(filepath)) > 1024 * 1500) { //压缩图片
                filepath = ImageCompressManager.compressBitmap(MyApplication.getInstance().getApplicationContext(), filepath, 480, 800, true);
            }
            File file = new File(filepath);
            fileList.add(file);
        }
        for (File file : fileList) {
            if (file.exists()) {
                mbody.addFormDataPart("photo", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }

        RequestBody requestBody = mbody.build();
        Request request = new Request.Builder()
                .url(PublicDefine.IP.IDCARDIP.getValue())
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                success(e.getMessage(), param);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response okHttpResponse) throws IOException {
                final String result = okHttpResponse.body().string();
                success(result, param);
            }
        });
    }

    /**
     * 回调响应数据
     *
     * @param string 数据
     * @param param  请求参数对象
     */
    protected void success(final String string, final Param param) {
        // The click mark is cleared first, so the same view can fire again even when parsing later
        // throws.
        try {
            click_map.remove(param.viewRemark);
            Response response = parseCommonJson(string, param);
            // Any exception here falls through to an ESERVERERROR response. A non-Activity
            // context is delivered without an Activity.
            response(param.context instanceof Activity ? (Activity) param.context : null, param.result, response);
        } catch (Exception e) {
            e.printStackTrace();

            Response response = new Response();
            LogUtil.e("Response", string);
            response.setErrorCode(PublicDefine.ERRORCODE.ESERVERERROR.getCode());
            response(param.context instanceof Activity ? (Activity) param.context : null, param.result, response);
        }
    }

    /**
     * When the Activity is finishing, nothing is delivered. Otherwise the callback and dialog
     * release run on the main thread, and without an Activity they run on the current thread,
     * which is an OkHttp thread for async calls.
     */
    void response(final Activity activity, final Function<Response> result, final Response response) {
        if (activity != null) {
            if (activity.isFinishing()) return;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    postResult(result, response);
                    releaseProgressDialog();
                }
            });
        } else {
            postResult(result, response);
            releaseProgressDialog();
        }
    }

    <T> void postResult(Function<T> result, final T response) {
        if (result != null) {
            try {
                result.apply(response);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("postResult", e.getMessage());
            }
        }
    }

    /**
     * Expects {"code","msg","extra","body"}. A non-empty array "extra" keeps its first element,
     * and if reading it as an array throws, the raw value is kept. "body" is decrypted when
     * param.encrypt is true, then parsed as a list or as one object.
     */
    protected Response parseCommonJson(final String info, final Param param) {
        Response result = new Response();
        try {
            JSONObject jsonObject = JSONObject.parseObject(info);
            Integer code = jsonObject.getInteger("code");
            String message = jsonObject.getString("msg");
            result.setErrorCode(code);
            result.setMessage(message);

            if (jsonObject.containsKey("extra")) {
                try {
                    JSONArray extra = jsonObject.getJSONArray("extra");
                    if (extra != null && extra.size() > 0) {
                        result.extra = extra.getJSONObject(0);
                    }
                } catch (Exception e) {
                    Object extra = jsonObject.get("extra");
                    result.extra = extra;
                }
            }

            if (jsonObject.containsKey(DECRYPTDATA_NAME) && jsonObject.get(DECRYPTDATA_NAME) != null) {
                String response;
                if (param.encrypt) {
                    response = AESOperator.decrypt(jsonObject.getString(DECRYPTDATA_NAME));
                } else {
                    response = jsonObject.getString(DECRYPTDATA_NAME);
                }
                LogUtil.e("Response", "code:" + code + ",msg:" + message + ",response:" + response);
                // Typed parsing applies only when clazz is BaseModel or a direct subclass, for
                // example Group with list=false giving one Group. A deeper subclass, or no clazz,
                // falls back to untyped JSONArray or JSONObject.
                if (param.clazz != null && (param.clazz == BaseModel.class || param.clazz.getSuperclass() == BaseModel.class)) {
                    if (param.list) {
                        result.info = JSON.parseArray(response, param.clazz);
                    } else {
                        result.info = JSON.parseObject(response, param.clazz);
                    }
                } else {
                    if (param.list) {
                        result.info = JSON.parseArray(response);
                    } else {
                        result.info = JSON.parseObject(response);
                    }
                }
            } else {
                LogUtil.e("Response", "code:" + code + ",msg:" + message);
            }
        } catch (Exception e) {
            // Any failure, such as a reply that is not JSON or a body that cannot be decrypted,
            // replaces the code with ESERVERERROR but keeps a message that was already set.
            e.printStackTrace();

            result.setErrorCode(PublicDefine.ERRORCODE.ESERVERERROR.getCode());
        }
        return result;
    }

    /**
     * Returns true when the key is missing or cannot be read as a boolean.
     */
    protected boolean getJsonBoolean(JSONObject jsonObject, String name) {
        if (!jsonObject.containsKey(name)) {
            return true;
        } else {
            try {
                return jsonObject.getBoolean(name);
            } catch (JSONException e) {
                return true;
            }
        }
    }

    /**
     * Returns null when the key is missing or cannot be read as a string.
     */
    protected String getJsonString(JSONObject jsonObject, String name) {
        if (!jsonObject.containsKey(name)) {
            return null;
        } else {
            try {
                return jsonObject.getString(name);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * A single-thread executor is created lazily on the singleton, so submitted tasks run one at a
     * time in submission order.
     */
    public static ExecutorService getExecutorService() {
        if (BaseManager.getInstance().executorService == null) {
            BaseManager.getInstance().executorService = Executors.newSingleThreadExecutor();//单线程执行，多余任务排队等待
        }
        return BaseManager.getInstance().executorService;
    }
}
