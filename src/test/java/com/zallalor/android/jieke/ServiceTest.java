/*
 * Robolectric tests of the service tab of the main screen. Each test logs in through the inherited
 * helpers, then drives views by id and checks the started intents, toasts, dialogs and loaded
 * URLs. The small helpers wrap the steps every test repeats. icons waits until the grid adapter
 * holds four items. tap clicks a grid position and idles. nextDialog waits for a showing dialog
 * that differs from the one passed in. ok presses the positive button and message reads the alert
 * text. Calls must run in order, because later steps depend on server state changed by earlier
 * ones: once the bill is paid, both checkout and calling staff are refused.
 */
package com.zallalor.android.jieke;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zallalor.android.jieke.manager.ServiceManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.ui.activity.JLMemberBindingActivity;
import com.zallalor.android.jieke.ui.activity.MainActivity;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Service tab: home, store, sign-in, H5 services, bill, staff, PC log-in, mini program. */
public class ServiceTest extends LoggedInTest {

    /**
     * Grid positions of the four service icons, matching the count of four that icons waits for;
     * for example, tap(grid, PAY) clicks position 3.
     */
    static final int RECHARGE = 0, WELFARE = 1, CALL = 2, PAY = 3;

    GridView icons(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridview);
        // Tapping before the adapter holds all four items would click a missing position, so every
        // test goes through this wait first.
        waitFor("service icons", () -> grid.getAdapter().getCount() == 4);
        return grid;
    }

    void tap(GridView grid, int position) {
        // The item id passed is the position itself and the row view is null, so whatever handles
        // the click sees only the position.
        grid.performItemClick(null, position, position);
        // Idling lets work posted by the click run before callers look for started activities,
        // dialogs or toasts.
        idle();
    }

    Dialog nextDialog(Dialog before) {
        // Comparing with the previous dialog tells a newly shown one apart from the one still
        // referenced. Passing null accepts any showing dialog.
        waitFor("dialog", () -> dialog() != before && dialog().isShowing());
        return dialog();
    }

    static void ok(Dialog d) {
        // android.R.id.button1 is the positive button of a standard alert dialog.
        d.findViewById(android.R.id.button1).performClick();
        idle();
    }

    static String message(Dialog d) {
        // Reads the body text of a standard alert dialog, which is where these tests find the
        // server's replies.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void homeShowsBannersIconsAndStore() throws Exception {
        MainActivity main = login(CARD, CARD_PASSWORD);
        icons(main);
        assertEquals("杰客网咖·中心店", ((TextView) main.findViewById(R.id.text_store)).getText().toString());
        ViewPager banners = main.findViewById(R.id.view_pager);
        // Needs both two pages in the adapter and at least one child laid out, because the next
        // line reads getChildAt(0).
        waitFor("banners", () -> banners.getAdapter().getCount() == 2 && banners.getChildCount() > 0);
        banners.getChildAt(0).findViewById(R.id.image1).performClick();
        String banner = page(main);
        // The banner URL carries the account id, the ID-card number of the seeded user and the
        // version parameter.
        assertEquals(url("web/activity/summer?accountId=" + account.get("accountId") + "&cardNumber=110101199001011234&version=3.1.3"), banner);
        // Fetches the served page and checks its content, not just the URL.
        assertTrue(get(banner).contains("<h3>暑期包时五折</h3>"));
    }

    @Test
    public void switchStoreOnItsPage() {
        MainActivity main = login(CARD, CARD_PASSWORD);
        click(main, R.id.view_store);
        // The store picker is launched for a result; Robolectric only records it, so the test
        // builds the activity from the captured intent.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        WebViewActivity picker = Robolectric.buildActivity(WebViewActivity.class, request).setup().get();
        WebView web = picker.findViewById(R.id.webview);
        assertEquals(url("web/storeChange?type=1&version=3.1.3"), shadowOf(web).getLastLoadedUrl());
        ((WebViewActivity.JSHook) shadowOf(web).getJavascriptInterface("share"))
                .setStoreInfo(JSON.toJSONString(server.seed.getJSONArray("stores").get(1)));
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the main screen, which then shows the
        // new store name.
        returnToMain(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("杰客网咖·东湖店", ((TextView) main.findViewById(R.id.text_store)).getText().toString());
        // The label changes before the current user's store id does, so the test waits for id 2
        // before reloading icons.
        waitFor("store 2", () -> AccountInfo.getInstance().getCurrentUser().getStore().getStoreId() == 2);
        // The second store has no welfare centre.
        GridView grid = icons(main);
        // The welfare icon must report serviceEnable 0 before the tap, or the tap would start its
        // page instead of showing the toast.
        waitFor("icons of store 2", () -> ((com.zallalor.android.jieke.model.ServiceIcon) grid.getItemAtPosition(WELFARE)).getServiceEnable() == 0);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tap(grid, WELFARE);
        assertEquals("该服务暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void signInOnceADayThenCalendar() {
        MainActivity main = login(CARD, CARD_PASSWORD);
        TextView sign = main.findViewById(R.id.text_2);
        // The sign-in button gets a tag once its state is known; clicking earlier would test the
        // unloaded state.
        waitFor("sign-in state", () -> sign.getTag() != null);
        assertEquals("今日签到可得5杰客币", ((TextView) main.findViewById(R.id.text_1)).getText().toString());
        click(main, R.id.text_2);
        // null accepts whatever dialog shows first, here the reward dialog.
        Dialog reward = nextDialog(null);
        assertEquals("连续签到1天，获得5杰客币", ((TextView) reward.findViewById(R.id.text_3)).getText().toString());
        waitFor("signed", () -> "已签到".equals(sign.getText().toString()));
        // Five coins after one day matches the reward text above.
        assertEquals(5, account.getIntValue("coin"));

        // The reward dialog's button opens the calendar page for this account.
        reward.findViewById(R.id.btn_1).performClick();
        String calendar = url("web/calendar/index?accountId=" + account.get("accountId"));
        assertEquals(calendar, page(main));
        // Signed in: the button now opens the calendar.
        click(main, R.id.text_2);
        assertEquals(calendar, page(main));
    }

    @Test
    public void signInOfflineOrTwiceIsRefused() {
        MainActivity main = login(CARD, CARD_PASSWORD);
        TextView sign = main.findViewById(R.id.text_2);
        waitFor("sign-in state", () -> sign.getTag() != null);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the click fail locally with the connection toast,
        // before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        click(main, R.id.text_2);
        waitFor("offline", () -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // Restored so the next click reaches the server and is refused there.
        shadowOf(cm).setActiveNetworkInfo(online);

        // Signed in on another phone meanwhile.
        AtomicBoolean done = new AtomicBoolean();
        // Signs in directly through ServiceManager with the same account id, so the server already
        // has today's sign-in when the button is clicked.
        ServiceManager.signIn(null, account.getInteger("accountId"), 1, r -> done.set(true));
        waitFor("other sign-in", done::get);
        click(main, R.id.text_2);
        waitFor("refused", () -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unboundMemberIsSentToCardBinding() {
        // login() without a card logs in a member who has no bound card.
        MainActivity main = login();
        waitFor("sign-in state", () -> main.findViewById(R.id.text_2).getTag() != null);
        click(main, R.id.text_2);
        assertEquals(JLMemberBindingActivity.class.getName(), started(main));
        tap(icons(main), RECHARGE);
        assertEquals(JLMemberBindingActivity.class.getName(), started(main));
        // Camera permission is granted first, so the scan tap is judged on binding state rather
        // than on the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.view_scan);
        assertEquals(JLMemberBindingActivity.class.getName(), started(main));
    }

    @Test
    public void h5ServiceOpensWithItsParameters() {
        MainActivity main = login(CARD, CARD_PASSWORD);
        tap(icons(main), RECHARGE);
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The recharge page is opened with the located flag set.
        assertTrue(intent.getBooleanExtra(WebViewActivity.PARAM_LOCATED, false));
        // Here the store name goes in percent-encoded, unlike the plain netName in the account
        // pages.
        assertEquals(url("web/recharge/index?accountId=" + account.get("accountId") + "&storeId=1&netId=101"
                + "&netName=%E6%9D%B0%E5%AE%A2%E7%BD%91%E5%92%96%C2%B7%E4%B8%AD%E5%BF%83%E5%BA%97&cardNo=JK0001&phone=" + PHONE
                + "&coinReward=true&version=3.1.3"), page(main));
    }

    @Test
    public void payTheBillThenNothingToPay() {
        MainActivity main = login(CARD, CARD_PASSWORD);
        GridView grid = icons(main);
        tap(grid, PAY);
        Dialog bill = nextDialog(null);
        // The amount, name and duration fields of the bill dialog come from the seeded session.
        assertEquals("13.50", ((TextView) bill.findViewById(R.id.text_1)).getText().toString());
        assertEquals("张三", ((TextView) bill.findViewById(R.id.text_3)).getText().toString());
        assertEquals("2小时15分钟", ((TextView) bill.findViewById(R.id.text_6)).getText().toString());
        // Confirming starts the checkout; the result arrives in a new dialog.
        bill.findViewById(R.id.btn_ok).performClick();
        Dialog result = nextDialog(bill);
        assertEquals("结账成功，本次消费13.50元", message(result));
        ok(result);
        // Pressing OK on the result also closes the bill dialog underneath it.
        assertFalse(bill.isShowing());

        // Paid and off the PC: checkout and calling staff are refused.
        tap(grid, PAY);
        // Passing the result dialog makes the wait skip it and return the refusal.
        Dialog refused = nextDialog(result);
        assertEquals(FAILED, message(refused));
        tap(grid, CALL);
        assertEquals(FAILED, message(nextDialog(refused)));
    }

    @Test
    public void callStaffOnceUntilServed() {
        MainActivity main = login(CARD, CARD_PASSWORD);
        GridView grid = icons(main);
        tap(grid, CALL);
        Dialog confirm = nextDialog(null);
        // Calling staff asks for confirmation first; only OK sends the request.
        assertEquals("确定呼叫网管吗？", message(confirm));
        ok(confirm);
        Dialog called = nextDialog(confirm);
        // The reply names the seat of the current session.
        assertEquals("已通知网管到A12号机，请稍候", message(called));

        tap(grid, CALL);
        // The second call still asks for confirmation, and after OK the server refuses it.
        Dialog again = nextDialog(called);
        ok(again);
        assertEquals(FAILED, message(nextDialog(again)));
    }

    void scan(MainActivity main, String code) {
        click(main, R.id.view_scan);
        // The scanner is launched for a result; the test builds it from the captured intent.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // The test relies on the scanner's content root holding a form: a text field at child 0
        // and a submit button at child 1.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        // Passes the scanner's result to the main screen, which sends the code or rejects it.
        returnToMain(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scanToLogInAtAPc() {
        // A second seeded card, which has no PC session yet.
        MainActivity main = login("JK0003", "112233");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(main, "JKPC-2-B07");
        waitFor("logged in at the PC", () -> "扫码上机成功.".equals(ShadowToast.getTextOfLatestToast()));
        // A second code is refused because this card is already on a PC.
        scan(main, "JKPC-2-B08");
        waitFor("already on a PC", () -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // An empty code fails locally with the decode toast.
        scan(main, "");
        waitFor("nothing decoded", () -> "解析二维码失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void miniProgramAsksWeChatWhichIsNotInstalled() {
        MainActivity main = login();
        main.findViewById(R.id.vFrame).performClick();
        idle();
        boolean asked = false;
        // Robolectric keeps log lines; a "sendReq failed" line from the WeChat SDK proves the
        // request reached the SDK even with no WeChat installed.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            asked |= l.tag.startsWith("MicroMsg.SDK") && l.msg.startsWith("sendReq failed");
        }
        assertTrue("the request went to the WeChat SDK", asked);
    }
}
