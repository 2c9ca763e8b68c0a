/*
 * Drives WebViewActivity's JavaScript bridge from Robolectric tests the way a loaded page would,
 * after logging in and opening the recharge page from the first service icon on the main screen.
 * Each test gets the bridge object registered under "share" and the WebView's last loaded URL. It
 * then checks toasts, started intents, finishing state, dialogs and preferences. The location
 * helper keeps a static instance between tests, so the @After method clears it by reflection.
 * installWeChat registers a fake WeChat package so the SDK's send can succeed, and the pay test
 * then replays WeChat's answer into WXPayEntryActivity.
 */
package com.zallalor.android.jieke;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zallalor.android.jieke.ui.activity.MainActivity;
import com.zallalor.android.jieke.ui.activity.UserInfoActivity;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.util.AESOperator;
import com.zallalor.android.jieke.util.baidu.BaiduLocationUtil;
import com.zallalor.android.jieke.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 pages' bridge (WebViewActivity's "share" object), called as a page calls it: payment, sharing,
 * location, and the pages and screens it opens. The served pay SDKs answer unpaid: no wallet app is on the device,
 * unless a test puts WeChat there.
 */
public class WebViewTest extends LoggedInTest {

    /**
     * A WeChat pay order in plain JSON; tests encrypt it with AESOperator before handing it to the
     * bridge, and its prepayid "wx2026" is what the send test expects in the outgoing intent
     * extra.
     */
    static final String ORDER = "{\"appid\":\"wx01\",\"partnerid\":\"1900\",\"prepayid\":\"wx2026\",\"noncestr\":\"n1\",\"timestamp\":\"1765789200\",\"sign\":\"s1\"}";

    @After
    public void forgetLocation() throws Exception {
        // The location helper is a singleton held in the static field "instance"; nulling it makes
        // the next test build a fresh one, so each test starts without the location state of the
        // one before.
        java.lang.reflect.Field f = BaiduLocationUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The recharge page of the Service tab, opened with location allowed. */
    ActivityController<WebViewActivity> rechargePage() {
        // Permissions are granted before login so the screens opened below find them already held
        // rather than asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = login(CARD, CARD_PASSWORD);
        GridView grid = main.findViewById(R.id.gridview);
        // The service grid fills asynchronously; waiting for its four items guarantees position 0
        // exists before the click.
        waitFor("service icons", () -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 0, 0);
        idle();
        // The click only records the started intent; setup() builds it into a real activity and
        // runs create, start and resume.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    static WebViewActivity.JSHook bridge(WebViewActivity web) {
        // The cast fails if anything other than a JSHook is registered under the name the page
        // scripts call.
        return (WebViewActivity.JSHook) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("share");
    }

    static String loaded(Activity web) {
        // Page loads and calls back into the page both go through loadUrl, so this returns either
        // a page URL or a "javascript:" string such as "javascript:muiHide()".
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void alipayUnpaidStaysOnThePage() {
        WebViewActivity web = rechargePage().get();
        // Reset so the toast asserted below is the one raised by this payment, not one left over
        // from login.
        ShadowToast.reset();
        bridge(web).setOrderInfo("app_id=2026&biz_content=%7B%22out_trade_no%22%3A%229%22%7D", "1", "9");
        // The SDK answers off the main thread; waitFor polls until the activity's last load is the
        // muiHide call.
        waitFor("Alipay's answer", () -> "javascript:muiHide()".equals(loaded(web)));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void weChatOrderUnreadableOrUnsentStaysOnThePage() throws Exception {
        WebViewActivity web = rechargePage().get();
        // An undecryptable order comes first; the test only needs the activity to stay open, so a
        // bad order must neither throw nor finish the page.
        bridge(web).setWxOrderInfo("not an order", "1", "9");
        bridge(web).setWxOrderInfo(AESOperator.encrypt(ORDER), "1", "9");
        // Without WeChat installed, the SDK logs a "sendReq failed" line under a MicroMsg.SDK tag;
        // that log is the only sign the send was attempted.
        waitFor("WeChat's answer", () -> {
            for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
                if (l.tag.startsWith("MicroMsg.SDK") && l.msg.startsWith("sendReq failed")) {
                    return true;
                }
            }
            return false;
        });
        assertFalse(web.isFinishing());
        // A failed send leaves no result-page URL in the KWXPAY preferences.
        assertNull(web.getSharedPreferences("KWXPAY", Context.MODE_PRIVATE).getString("KWXPAY_URL", null));
    }

    @Test
    public void weChatOrderSentKeepsTheResultPage() throws Exception {
        WebViewActivity web = rechargePage().get();
        // With the package installed, the SDK's signature and pay-entry checks pass, so the
        // request goes to com.tencent.mm.PayEntry and the page finishes.
        installWeChat();
        bridge(web).setWxOrderInfo(AESOperator.encrypt(ORDER), "3", "9");
        waitFor("sent to WeChat", web::isFinishing);
        Intent toWeChat = shadowOf(web).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.PayEntry"), toWeChat.getComponent());
        assertEquals("wx2026", toWeChat.getStringExtra("_wxapi_payreq_prepayid"));

        // WeChat answers unpaid to the app's pay entry, which opens the result page kept.
        PayResp resp = new PayResp();
        // ERR_USER_CANCEL makes this an unpaid answer, yet the entry must still open the result
        // page.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = web.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = answer;
        // MMessageActV2.send builds the intent WeChat would send back, addressed to this app's
        // WXPayEntryActivity; Robolectric records it as a started activity instead of delivering
        // it.
        MMessageActV2.send(web, args);
        // The token extra is added as WeChat would supply it before the entry activity is built
        // from the intent.
        Intent back = shadowOf(web).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
        assertTrue(entry.isFinishing());
        // The expected URL joins the pay-result page with the logged-in account id, store fields,
        // card number and phone. This shows that what was saved when the order was sent survives
        // the round trip into the entry.
        assertEquals("http://activity.paysite.example/activity/front/smCard/payResult.jsp?accountId=" + account.get("accountId")
                + "&netId=101&storeId=1&netName=杰客网咖·中心店&cardNo=JK0001&phone=" + PHONE, page(entry));
    }

    /** WeChat on the device: signed as the WeChat SDK checks, with the pay entry it names. */
    static void installWeChat() {
        // A fake PackageInfo goes into the shadow package manager; the metaData key names the
        // activity the SDK sends pay requests to.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Certificate bytes in hex, used as WeChat's package signature; they must match what the
     * WeChat SDK expects, or the installed package does not count as WeChat.
     */
    static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    @Test
    public void shareFromTheOptionMenu() {
        WebViewActivity web = rechargePage().get();
        // The first two arguments set the right-hand menu label and its target; the third is share
        // JSON with image, link, title and description.
        bridge(web).setOptionMenu("分享", url("web/recharge/index"), "{\"shareImg\":\"" + url("files/cover.png")
                + "\",\"shareUrl\":\"" + url("web/invite?id=7") + "\",\"shareName\":\"充值有礼\",\"shareDetail\":\"充100送20\"}");
        idle();
        assertEquals("分享", ((TextView) web.findViewById(R.id.text_right)).getText().toString());
        click(web, R.id.view_right);
        idle();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sheet.isShowing());
        assertEquals("充值有礼", shadowOf(sheet).getTitle().toString());
        // The sheet's message is the description, a newline, then the share link; startsWith
        // allows more text after it.
        assertTrue(shadowOf(sheet).getMessage().toString().startsWith("充100送20\n" + url("web/invite?id=7")));
    }

    @Test
    public void locationGoesToThePageOnceKnown() {
        ActivityController<WebViewActivity> c = rechargePage();
        WebViewActivity web = c.get();
        String recharge = loaded(web);
        bridge(web).locationClick();
        idle();
        // Before any fix is known, locationClick loads nothing, so the recharge URL is still the
        // last load.
        assertEquals("no location yet: the page hears nothing", recharge, loaded(web));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.25);
        // A last known GPS fix is set on the shadow LocationManager, then the activity is cycled
        // from pause back to resume so the location helper reads it.
        shadowOf((LocationManager) web.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        c.pause().stop().restart().start().resume();
        bridge(web).locationClick();
        idle();
        // The fix reaches the page as a getLocation call with a JSON object, here 30.5 and 114.25.
        assertEquals("javascript:getLocation({\"latitude\":30.5,\"longitude\":114.25})", loaded(web));
    }

    @Test
    public void linkToAnotherHostOpensOutsideTheApp() {
        WebViewActivity web = rechargePage().get();
        WebView view = web.findViewById(R.id.webview);
        String recharge = loaded(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Returning true keeps the WebView from loading the URL itself; the activity hands it out
        // as an ACTION_VIEW intent instead.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://other.example/pay.html"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://other.example/pay.html", out.getDataString());
        assertEquals(recharge, loaded(web));
        // url(...) builds addresses on the app's own host, so this one returns false and no intent
        // starts.
        assertFalse("a page of the same host loads in place", client.shouldOverrideUrlLoading(view, url("web/recharge/list")));
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void openWebViewOpensTheNextPage() {
        WebViewActivity web = rechargePage().get();
        // With one argument, openWebView finishes the current page and starts a new
        // WebViewActivity flagged as already located.
        bridge(web).openWebView(url("web/coupon/myCoupon?id=3"));
        assertTrue(web.isFinishing());
        // peek leaves the intent queued, so page(web) can still read it.
        assertTrue(shadowOf(web).peekNextStartedActivity().getBooleanExtra(WebViewActivity.PARAM_LOCATED, false));
        assertEquals(url("web/coupon/myCoupon?id=3"), page(web));
    }

    @Test
    public void optionMenuPageAnswersWithAPageToLoad() {
        WebViewActivity web = rechargePage().get();
        bridge(web).setOptionMenu("记录", url("web/recharge/list"));
        idle();
        assertEquals("记录", ((TextView) web.findViewById(R.id.text_right)).getText().toString());
        click(web, R.id.view_right);
        // The menu click starts the list page for a result; that request is built into a real
        // activity.
        Intent request = shadowOf(web).getNextStartedActivityForResult().intent;
        WebViewActivity list = Robolectric.buildActivity(WebViewActivity.class, request).setup().get();
        assertEquals(url("web/recharge/list"), loaded(list));
        // With a second argument, openWebView finishes the list with a result instead of starting
        // a page, and feeding that result back makes the recharge page load the detail URL in
        // place.
        bridge(list).openWebView(url("web/recharge/detail?id=5"), "3");
        assertTrue(list.isFinishing());
        shadowOf(web).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(url("web/recharge/detail?id=5"), loaded(web));

        bridge(web).hideOptionMenu();
        idle();
        assertEquals(View.GONE, web.findViewById(R.id.view_right).getVisibility());
        bridge(web).exitWebView();
        assertTrue(web.isFinishing());
    }

    @Test
    public void redPacketIsMarkedAcquiredAndItsPageOpens() {
        login();
        EMMessage packet = EMMessage.createTxtSendMessage("红包", "jk2001");
        // Sending puts the message in the local chat store; its id ties the red packet page to it.
        EMClient.getInstance().chatManager().sendMessage(packet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.PARAM_URL, url("web/redBag/open?id=7&accountId=" + account.get("accountId") + "&msgId=" + packet.getMsgId()));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        bridge(web).openRedBagView(url("web/redBag/result?id=7"), "1", packet.getMsgId());
        // Opening the result page sets the message's ext key "accquired" to true before the page
        // finishes.
        assertEquals(true, EMClient.getInstance().chatManager().getMessage(packet.getMsgId()).ext().get("accquired"));
        assertTrue(web.isFinishing());
        assertEquals(url("web/redBag/result?id=7"), page(web));
    }

    @Test
    public void openViewOneOpensMyProfile() {
        WebViewActivity web = rechargePage().get();
        // openView with "2" starts nothing and keeps the page open; "1" finishes it and opens the
        // profile.
        bridge(web).openView("2", "1");
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(web.isFinishing());
        bridge(web).openView("1", "0");
        assertTrue(web.isFinishing());
        UserInfoActivity profile = next(web, UserInfoActivity.class);
        // The profile shows the logged-in account's name.
        assertEquals("小杰", ((EditText) profile.findViewById(R.id.edit_name)).getText().toString());
    }
}
