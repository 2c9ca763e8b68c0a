/*
 * Hosts one web page in a WebView and gives it a JavaScript bridge named "share", through which
 * the page can start Alipay or WeChat payments, return a store or a URL to the caller, open
 * further instances of this activity, set or hide the title bar's right button, share content and
 * ask for the device location. onCreate reads the title, URL and location flag from the intent,
 * sets up caching and JavaScript, installs the chrome and navigation clients, adds the bridge and
 * subscribes to the location utility. Location fixes go through the function field into the
 * location field. A page's locationClick call clears isLocated, so sendLocation posts one message
 * to the main-thread handler, which passes the coordinates to the page's getLocation. Bridge
 * methods run on the WebView's background thread, so view changes are posted to a main-looper
 * Handler or to the WebView.
 */
package com.zallalor.android.jieke.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Store;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.AESOperator;
import com.zallalor.android.jieke.util.Function;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.util.baidu.BaiduLocationUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WebViewActivity extends BaseActivity {

    /**
     * Request code used by setOptionMenu's startActivityForResult and checked in onActivityResult;
     * a child page that returns a "url" extra is then loaded here.
     */
    private static final int REQUEST = 20001;

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public static final String PARAM_TITLE = "WebViewActivity:title";

    public static final String PARAM_URL = "WebViewActivity:url";

    /**
     * When this extra is true, onCreate asks for location permissions and starts the location
     * updates; it defaults to false.
     */
    public static final String PARAM_LOCATED = "WebViewActivity:located";

    /**
     * onCreate overwrites this with the intent extra, so it is null when no title was passed, and
     * that null is what lets onReceivedTitle use the page's own title.
     */
    String title = "";

    public static void startWebViewActivity(Context context, String title, String url) {
        // Passes no PARAM_LOCATED extra, so a page opened this way never asks for location.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(PARAM_TITLE, title).putExtra(PARAM_URL, url));
    }

    /**
     * Holds the current permission grant; it is set both by checkPermissions' return value and by
     * its callback once the user answers.
     */
    boolean locatedPermission = false;

    boolean startLocated;//是否需要获取定位信息

    /**
     * Starts true so no location is pushed until the page calls locationClick, which sets it
     * false; sendLocation sets it back to true, so each click sends at most one fix.
     */
    boolean isLocated = true;

    private IWXAPI iwxapi;//微信支付

    BaiduLocationUtil.MLocation location = null;

    /**
     * Registered with the location utility in onCreate and removed in onDestroy; it only stores
     * the latest fix and never pushes it to the page.
     */
    Function<BaiduLocationUtil.MLocation> function = new Function<BaiduLocationUtil.MLocation>() {
        @Override
        public void apply(BaiduLocationUtil.MLocation location) {
            WebViewActivity.this.location = location;
        }
    };


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        //点击跳转页面传递title
        title = intent.getStringExtra(PARAM_TITLE);
        if (title != null) {
            setTitle(title);
        }
        startLocated = intent.getBooleanExtra(PARAM_LOCATED, false);
        //发起定位权限
        if (startLocated) {
            // If permission is still undecided, the lambda runs when the user answers and starts
            // location right away, because the start call at the end of onCreate has already been
            // passed by then.
            locatedPermission = checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                    aBoolean -> {
                        locatedPermission = aBoolean;
                        if (locatedPermission) {
                            BaiduLocationUtil.getInstance().start();
                        }
                    });
        }
        //获取需要请求html地址
        String url = getIntent().getStringExtra(PARAM_URL);
        mWebView.loadUrl(url);
        /**
         * 设置webview的缓存
         */
        WebSettings websettings = mWebView.getSettings();
        websettings.setDomStorageEnabled(true);//DomStorage缓存
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB limit for the application cache stored in
        // the app's cache directory.
        websettings.setAppCacheMaxSize(1024 * 1024 * 8);//设置缓存大小
        String appCachePath = mWebView.getContext().getApplicationContext()
                .getCacheDir().getAbsolutePath();
        websettings.setAppCachePath(appCachePath);
        websettings.setAllowFileAccess(true);
        websettings.setAppCacheEnabled(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later this stops an https page from loading any http subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //点击退出
        setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left title button first steps back through the WebView's history and only
                // leaves the activity when no history is left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        /**
         * 页面标题和加载进度条动画
         */
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Uses the page title only when the intent carried no title, so a passed title
                // always wins.
                if (WebViewActivity.this.title == null) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Animates the bar from its current value to the new progress instead of jumping.
                WebViewActivity.this.setAnimation(progressBar, newProgress);

            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //别的域名的网页交给系统打开，不在本页加载（js接口只给起始页所在域名）
                if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra(PARAM_URL)).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // On Android N and later, returning false lets the WebView load the URL itself; on
                // older versions it is loaded by hand and true is returned.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    return false;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error makes the load fail with no prompt to the user.
                handler.cancel(); // 证书校验失败时取消加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Exposed to the page as window.share, so scripts call share.setOrderInfo(...) and the
        // like.
        mWebView.addJavascriptInterface(new JSHook(), "share");

        // 注册百度定位
        BaiduLocationUtil.getInstance().register(this, function);
        //获取定位是否存在，如果存在则获取本次的定位信息
        location = BaiduLocationUtil.getInstance().getLocation();
        // Starts updates only when permission was already granted; otherwise the permission
        // callback above starts them.
        if (startLocated && locatedPermission) {
            BaiduLocationUtil.getInstance().start();
        }
    }


    /**
     * Runs a 500 ms animator from the bar's current value to progress. For example, from 30 to 70
     * it steps through the values in between, and when a step reaches 100 the bar is hidden.
     */
    private void setAnimation(ProgressBar view, int progress) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getProgress(), progress).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setProgress((int) valueAnimator.getAnimatedValue());
                if (view.getProgress() == 100) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();//开始上面写的动画
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop: the updates that onStop stopped start again when the activity becomes
        // visible, but only if they were asked for and allowed.
        if (startLocated && locatedPermission) {
            BaiduLocationUtil.getInstance().start();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.e("WebViewActivity", "onDestroy");
        // Unregisters so the singleton no longer holds this activity's callback after it is
        // destroyed.
        BaiduLocationUtil.getInstance().unRegister(function);
        if (startLocated) {
            BaiduLocationUtil.getInstance().stop(this);
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        LogUtil.e("WebViewActivity", "onStop");
        if (startLocated) {
            BaiduLocationUtil.getInstance().stop(this);
        }

        super.onStop();
    }

    /**
     * Synchronized because it is called from the bridge thread. It posts to the handler only when
     * a fix exists and a request is still pending.
     */
    synchronized void sendLocation(BaiduLocationUtil.MLocation location) {
        if (location != null) {
            LogUtil.e("sendLocation", location.latitude + "," + location.longitude);
        }
        if (location != null && !isLocated) {
            isLocated = true;
            LogUtil.e("sendLocation", "2");

            // The message's what value is not read; the handler uses the location field, which
            // here is the same object that locationClick passed in.
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Methods called by page JavaScript through the "share" name; each one runs on the WebView's
     * bridge thread, not on the UI thread.
     */
    public class JSHook {
        @JavascriptInterface
        public void locationClick() {
            // Marks a request as pending, then tries to send. If no fix exists yet, the flag stays
            // false until the next locationClick, because the location callback only stores fixes.
            isLocated = false;
            sendLocation(location);
        }

        @JavascriptInterface
        public void setStoreInfo(String data) {
            try {
                Intent intent = new Intent();
                // Parses the JSON into a Store, returns it to the caller as "model" and closes; a
                // parse failure only prints the stack trace, and the activity stays open.
                Store store = JSON.parseObject(data, Store.class);
                intent.putExtra("model", store);
                setResult(RESULT_OK, intent);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * js跟android支付宝支付交互
         *
         * @param orderInfo
         * @param typeStr
         * @param orderId
         */
        @JavascriptInterface
        public void setOrderInfo(String orderInfo, String typeStr, String orderId) {

            LogUtil.e("setOrderInfo", orderInfo);
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread, as the comment
            // further down says it must.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(WebViewActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    PayResult payResult = new PayResult(result);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    LogUtil.e("payResult", resultInfo);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        ToastHelper.show(WebViewActivity.this, R.string.text_pay_success);
                        Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                        User user = AccountInfo.getInstance().getCurrentUser();
                        if ("3".equals(typeStr)) {
                            intent.putExtra(WebViewActivity.PARAM_URL, "http://activity.paysite.example/activity/front/smCard/payResult.jsp?accountId=" + user.getAccountId() + "&netId=" + user.getStore().getNetId() + "&storeId=" + user.getStore().getStoreId() + "&netName=" + user.getStore().getStoreShorthand() + "&cardNo=" + user.getUniqueId() + "&phone=" + user.getCellphone());
                        } else if ("2".equals(typeStr)) {
                            intent.putExtra(WebViewActivity.PARAM_URL, PublicDefine.IP.NFWEBIP.getValue() + "/coobar/goodsResult?accountId=" + user.getAccountId() + "&orderId=" + orderId);
                        } else {
                            intent.putExtra(WebViewActivity.PARAM_URL, PublicDefine.IP.NFWEBIP.getValue() + "/recharge/payResult?accountId=" + user.getAccountId() + "&orderId=" + orderId);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastHelper.show(WebViewActivity.this, R.string.text_pay_fail);
                        // loadUrl has to run on the UI thread, so it is posted to the WebView; it
                        // calls the page's muiHide function.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:muiHide()");
                            }
                        });

                    }
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * js微信支付跟android 相应支付交互
         *
         * @param orderInfo
         * @param typeStr
         * @param orderId
         */
        @JavascriptInterface
        public void setWxOrderInfo(String orderInfo, String typeStr, String orderId) {
            LogUtil.e("setOrderInfo", orderInfo);
            String orderInfoDecrypt = "";
            try {
                // The order string arrives encrypted; if decryption fails the error is logged and
                // no payment starts.
                orderInfoDecrypt = AESOperator.decrypt(orderInfo);

            } catch (Exception e) {
                LogUtil.e("AESOperator", e.getMessage());
                return;
            }
            // The decrypted JSON must hold appid, partnerid, prepayid, noncestr, timestamp and
            // sign, which fill the PayReq; packageValue is always the fixed "Sign=WXPay".
            JSONObject orderInfoJO = JSONObject.parseObject(orderInfoDecrypt);
            iwxapi = WXAPIFactory.createWXAPI(WebViewActivity.this, null); //初始化微信api
            iwxapi.registerApp(orderInfoJO.getString("appid")); //注册appid
            Runnable payRunnable = () -> {
                PayReq request = new PayReq();
                request.appId = orderInfoJO.getString("appid");
                request.partnerId = orderInfoJO.getString("partnerid");
                request.prepayId = orderInfoJO.getString("prepayid");
                request.packageValue = "Sign=WXPay";
                request.nonceStr = orderInfoJO.getString("noncestr");
                request.timeStamp = orderInfoJO.getString("timestamp");
                request.sign = orderInfoJO.getString("sign");
                // sendReq returning true means the request was handed to WeChat. The result URL,
                // chosen by typeStr in the same way as in setOrderInfo, is then saved before this
                // activity closes. On false, nothing is saved and the activity stays open.
                boolean sendFlag = iwxapi.sendReq(request);
                if (sendFlag) {
                    //保存支付返回时跳转的页面地址
                    User user = AccountInfo.getInstance().getCurrentUser();
                    String url = "";
                    if ("3".equals(typeStr)) {
                        url = "http://activity.paysite.example/activity/front/smCard/payResult.jsp?accountId=" + user.getAccountId() + "&netId=" + user.getStore().getNetId() + "&storeId=" + user.getStore().getStoreId() + "&netName=" + user.getStore().getStoreShorthand() + "&cardNo=" + user.getUniqueId() + "&phone=" + user.getCellphone();
                    } else if ("2".equals(typeStr)) {
                        url = PublicDefine.IP.NFWEBIP.getValue() + "/coobar/goodsResult?accountId=" + user.getAccountId() + "&orderId=" + orderId;
                    } else {
                        url = PublicDefine.IP.NFWEBIP.getValue() + "/recharge/payResult?accountId=" + user.getAccountId() + "&orderId=" + orderId;
                    }
                    SharedPreferences sharedPreferences = getSharedPreferences("KWXPAY", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("KWXPAY_URL", url);
                    // commit writes synchronously, which keeps this write off the UI thread
                    // because it runs on the worker thread.
                    editor.commit();
                    finish();
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * js调用,关闭当前activity
         */
        @JavascriptInterface
        public void exitWebView() {
            finish();
        }

        /**
         * 通过webivew打开新的网页
         *
         * @param url
         */
        @JavascriptInterface
        public void openWebView(String url) {
            // Passes a null type, which takes the branch that opens a new instance.
            openWebView(url, null);
        }

        @JavascriptInterface
        public void openWebView(String url, String type) {

            // Type "3" hands the URL back to the caller, whose onActivityResult loads it when it
            // asked with REQUEST. Any other type opens a new instance with location enabled. Both
            // paths close this activity.
            if ("3".equals(type)) {
                Intent data = new Intent();
                data.putExtra("url", url);
                setResult(RESULT_OK, data);
            } else {
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_URL, url);
                intent.putExtra(WebViewActivity.PARAM_LOCATED, true);
                startActivity(intent);
            }
            finish();
        }

        /**
         * 打开红包
         *
         * @param url
         * @param type
         * @param msgId
         */
        @JavascriptInterface
        public void openRedBagView(String url, String type, String msgId) {
            //标记红包
            if (!TextUtils.isEmpty(type)) {
                // Type "1" sets the "accquired" attribute on chat message msgId and saves it; "2"
                // and any other value leave the message unchanged.
                switch (type) {
                    case "1":
                        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
                        message.setAttribute("accquired", true);
                        EMClient.getInstance().chatManager().updateMessage(message);
                        break;
                    case "2":
                        break;
                }
            }

            // Opens the URL and closes only when one is given; with an empty URL the activity
            // stays on the current page.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_URL, url);
                startActivity(intent);
                finish();
            }

        }

        @JavascriptInterface
        public void openView(String type, String finish) {

            Intent intent = null;
            // Only "1" maps to a screen (UserInfoActivity); any other type opens nothing but can
            // still close this activity.
            switch (type) {
                case "1":
                    intent = new Intent(WebViewActivity.this, UserInfoActivity.class);
                    break;
            }

            if (intent != null) {
                startActivity(intent);
            }
            // "0" means close this page after opening the view.
            if ("0".equals(finish)) {
                finish();
            }
        }


        @JavascriptInterface
        public void setOptionMenu(final String name, final String url) {
            // Posted to the main looper because title-bar views may only be changed on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setRightText(name);
                    setRightTextColor(getResources().getColor(R.color.main_color));
                    setRightViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                            intent.putExtra(WebViewActivity.PARAM_URL, url);
                            // Opens the URL as a child for REQUEST, so a URL that the child
                            // returns through openWebView type "3" is loaded back into this
                            // WebView.
                            startActivityForResult(intent, REQUEST);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void setOptionMenu(final String name, final String url, final String json) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setRightText(name);
                    setRightTextColor(getResources().getColor(R.color.main_color));
                    setRightViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject jsonObject = JSON.parseObject(json);
                                String shareImg = jsonObject.getString("shareImg");
                                String shareUrl = jsonObject.getString("shareUrl");
                                String shareName = jsonObject.getString("shareName");
                                String shareDetail = jsonObject.getString("shareDetail");
                                shareClick(shareImg, shareUrl, shareName, shareDetail);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void hideOptionMenu() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Hides the right title view; setOptionMenu sets its text and listener again.
                    showRightView(false);
                }
            });
        }

        /**
         * 事件:分享点击
         */
        @JavascriptInterface
        public void shareClick(String shareImg, String shareUrl, String shareName, String shareDetail) {
            // 一键分享
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
            oks.setTitle(shareName);
            // titleUrl是标题的网络链接，仅在Linked-in,QQ和QQ空间使用
            oks.setTitleUrl(shareUrl);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(shareDetail);
            // Sets the share image from a URL rather than from a local file.
            oks.setImageUrl(shareImg);
            // url仅在微信（包括好友和朋友圈）中使用
            oks.setUrl(shareUrl);
            // 启动分享GUI
            oks.show(WebViewActivity.this);

        }
    }

    /**
     * Overrides dispatchMessage, so every message to this handler runs the same code whatever its
     * what value. It builds an object with longitude and latitude keys and passes it as a
     * JavaScript literal to the page's getLocation.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("longitude", location.longitude);
            jsonObject.put("latitude", location.latitude);
            LogUtil.e("locationClick", jsonObject.toJSONString());
            mWebView.loadUrl("javascript:getLocation(" + jsonObject + ")");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST that carry data are handled; the child's "url" extra is loaded
        // in place of the current page.
        if (requestCode == REQUEST && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("url");
            mWebView.loadUrl(url);
        }
    }
}
