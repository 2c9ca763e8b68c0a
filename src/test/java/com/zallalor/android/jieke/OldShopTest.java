/*
 * Drives the older seat, store, wallet, recharge, card, invite, mall, address, bill, points and
 * mission screens under Robolectric, checking them against the account JSON that the server holds.
 * Lists are found by walking the view tree for the first shown AdapterView with enough data rows,
 * where positions with a null item, such as headers added without data, are skipped both when
 * counting and when indexing rows. Tests set up a case by changing server state directly, through
 * the account object, server.old.shop routes and the seed, then act on the screen and read the
 * account back. Two tests check that a held reply or a restored dialog still works after the
 * screen is destroyed or recreated.
 */
package com.zallalor.android.jieke;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.initializedmanager.InitializedManager;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.model.SStoreModel;
import com.zallalor.android.jieke.ui.BigDataActivity;
import com.zallalor.android.jieke.ui.BillsActivity;
import com.zallalor.android.jieke.ui.GameListActivity;
import com.zallalor.android.jieke.ui.GiftMoneyActivity;
import com.zallalor.android.jieke.ui.GoodsDetailActivity;
import com.zallalor.android.jieke.ui.InviteFriendActivity;
import com.zallalor.android.jieke.ui.JielaCoinActivity;
import com.zallalor.android.jieke.ui.JielaStoreListActivity;
import com.zallalor.android.jieke.ui.MainActivity;
import com.zallalor.android.jieke.ui.MallActivity;
import com.zallalor.android.jieke.ui.MallAddModifyAddressActivity;
import com.zallalor.android.jieke.ui.MallMyAddressActivity;
import com.zallalor.android.jieke.ui.MallOrderDetailActivity;
import com.zallalor.android.jieke.ui.MissionMyActivity;
import com.zallalor.android.jieke.ui.PointExchangeActivity;
import com.zallalor.android.jieke.ui.ProfileChangeCardActivity;
import com.zallalor.android.jieke.ui.RechargeActivity;
import com.zallalor.android.jieke.ui.RechargeBindingActivity;
import com.zallalor.android.jieke.ui.SeatActivity;
import com.zallalor.android.jieke.ui.SeatMyActivity;
import com.zallalor.android.jieke.ui.StoreListActivity;
import com.zallalor.android.jieke.ui.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubserver.OldShopApi;

/** The older seat, store, wallet, recharge, mall, points and mission screens, started by the host. */
public class OldShopTest extends AppTest {
    /**
     * The account that every test logs in as. bindCard uses a second number only as the owner of a
     * taken card.
     */
    static final String PHONE = "13800138000";

    /**
     * Returns the live account object, so later puts on it change what the server answers next.
     * The points and coin tests rely on this.
     */
    JSONObject loggedIn() {
        loggedIn(PHONE);
        return server.account(PHONE);
    }

    /** The first list on the screen holding at least n rows of data. */
    static AdapterView<?> list(Activity a, int n) {
        // Starts from the window's decor view and searches depth first, so the first matching list
        // in view order wins.
        return list(a.getWindow().getDecorView(), n);
    }

    static AdapterView<?> list(View v, int n) {
        // A list matches only when it is shown and has at least n data rows. Until loading fills
        // it, the search returns null, which is what waitForRows polls on.
        if (v instanceof AdapterView && rows((AdapterView<?>) v) >= n && v.isShown()) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> l = list(((ViewGroup) v).getChildAt(i), n);
                if (l != null) return l;
            }
        }
        return null;
    }

    static int rows(AdapterView<?> l) {
        int n = 0;
        // The adapter is re-checked on each pass, and with no adapter the count is 0. Example: one
        // header added with null data and three items give getCount 4 and rows 3.
        for (int i = 0; l.getAdapter() != null && i < l.getCount(); i++) if (l.getItemAtPosition(i) != null) n++;
        return n;
    }

    /** The position of data row i (headers aside). */
    static int position(AdapterView<?> l, int row) {
        // row counts down at each data position, and the position where it reaches 0 is returned.
        // Example: with a header at 0, row 1 maps to position 2. It throws when there are fewer
        // data rows.
        for (int i = 0; i < l.getCount(); i++) if (l.getItemAtPosition(i) != null && row-- == 0) return i;
        throw new AssertionError("no row");
    }

    AdapterView<?> waitForRows(Activity a, int n) {
        waitFor(n + " rows", () -> list(a, n) != null);
        // The list is looked up again after the wait, because the wait keeps no result.
        return list(a, n);
    }

    static void clickRow(AdapterView<?> l, int row) {
        int p = position(l, row);
        // Passes a freshly built row view and uses the position as the id rather than the
        // adapter's item id. idle then lets the click's work finish.
        l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
        idle();
    }

    /** The view of data row i, as the list shows it. */
    static View row(AdapterView<?> l, int row) {
        int p = position(l, row);
        // A new view built from the adapter, not attached to the list, so only its bound data can
        // be read.
        return l.getAdapter().getView(p, null, l);
    }

    static void confirm() {
        // Confirms the most recent platform AlertDialog. Screens that use dialog fragments need
        // the tagged overload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The confirmation that the screen's dialog fragment shows, confirmed. */
    static void confirm(android.support.v4.app.FragmentActivity a, String tag) {
        // Finds the dialog through its fragment tag, so it still works after the activity is
        // recreated and the fragment restored, as exchangeConfirmedAfterRotation needs.
        android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        ((android.support.v7.app.AlertDialog) f.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The seat page's form sent, as the page sends it. */
    static String reserve(String page, String seat) throws Exception {
        // Takes everything after the first "sentData=" in the page URL (9 is the length of that
        // marker) and requests the reserve page with store 1 and the seat name.
        String sentData = page.substring(page.indexOf("sentData=") + 9);
        return get("https://seat.example/jsp/app/reserve/reserve.jsp?sentData=" + sentData + "&storeId=1&seatName=" + seat);
    }

    /** The seat page that the home tab's seat tile opens, for a member with a card. */
    String seatPage() {
        loggedIn();
        MainActivity m = start(MainActivity.class);
        // layout2 on the home tab is the seat tile. The seat screen is a WebView, and the URL it
        // loaded last is the page returned.
        click(m, R.id.layout2);
        SeatActivity seat = next(m, SeatActivity.class);
        return shadowOf((WebView) seat.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void reserveASeat() throws Exception {
        String page = seatPage();
        assertTrue(get(page).contains("杰客网咖·中心店"));
        // Reserving sends the page's own sentData back, and the reply names the store and the
        // seat.
        assertEquals("<p>已预订 杰客网咖·中心店 A05</p>", reserve(page, "A05"));
    }

    @Test
    public void seatReservationsAndEndOne() throws Exception {
        reserve(seatPage(), "B07");
        SeatMyActivity s = start(SeatMyActivity.class);
        AdapterView<?> l = waitForRows(s, 1);
        // A seat reserved through the page appears in the app's own list as in progress. Its end
        // button asks for confirmation first.
        assertEquals("进行中", text(row(l, 0), R.id.text2));
        row(l, 0).findViewById(R.id.btn1).performClick();
        confirm();
        // The list is searched again on every poll, since a reload may replace the list view.
        waitFor("ended", () -> list(s, 1) != null && "已取消".equals(text(row(list(s, 1), 0), R.id.text2)));
    }

    @Test
    public void leaveWhileEndingASeat() throws Exception {
        reserve(seatPage(), "B07");
        ActivityController<SeatMyActivity> c = Robolectric.buildActivity(SeatMyActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SeatMyActivity.class)).setup();
        row(waitForRows(c.get(), 1), 0).findViewById(R.id.btn1).performClick();
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks started after this point are held, so the end request's task runs only when
        // the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        confirm();
        held.forEach(Runnable::run); // the request is answered, its reply handled once the screen is gone
        // Destroying the screen before idle delivers the reply to a screen that is gone. The test
        // passes as long as nothing throws.
        c.pause().stop().destroy();
        idle();
    }

    @Test
    public void pickStores() {
        loggedIn();
        Intent pick = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JielaStoreListActivity.class)
                .putExtra("JielaStoreListActivity:type", "2").putExtra("JielaStoreListActivity:id", "1")
                .putExtra("JielaStoreListActivity:multi-select", false);
        JielaStoreListActivity j = Robolectric.buildActivity(JielaStoreListActivity.class, pick).setup().get();
        // Single-select mode. Row 1, the second store, is returned as a StoreModel under
        // RESULT_STORES.
        clickRow(waitForRows(j, 2), 1);
        assertEquals("杰客网咖·东湖店", ((StoreModel) shadowOf(j).getResultIntent().getSerializableExtra(JielaStoreListActivity.RESULT_STORES)).name);
        Intent sstore = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StoreListActivity.class)
                .putExtra(StoreListActivity.PARAM_MULTI_SELECT, false);
        StoreListActivity s = Robolectric.buildActivity(StoreListActivity.class, sstore).setup().get();
        // The second picker returns an SStoreModel, and its row 0 has id "1".
        clickRow(waitForRows(s, 2), 0);
        assertEquals("1", ((SStoreModel) shadowOf(s).getResultIntent().getSerializableExtra(StoreListActivity.RESULT_STORES)).id);
    }

    @Test
    public void pickGames() {
        loggedIn();
        // Initialized fills the local database in the background. The test waits until DBHelper
        // holds four games before it opens the picker.
        InitializedManager.Initialized(org.robolectric.RuntimeEnvironment.getApplication());
        waitFor("games", () -> DBHelper.queryAllSGames().size() == 4);
        GameListActivity g = Robolectric.buildActivity(GameListActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                GameListActivity.class).putExtra(GameListActivity.PARAM_MULTI_SELECT, false)).setup().get();
        clickRow(waitForRows(g, 4), 1);
        // Row 1 gives game id "2", returned as a plain string extra.
        assertEquals("2", shadowOf(g).getResultIntent().getStringExtra(GameListActivity.RESULT_GAMES));
    }

    static View popupItem(int id) {
        // Reads a view from the payment popup. The tests show what each option does: layout2
        // creates a WeChat trade, layout3 ends unpaid, and layout1 pays with points in the mall.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void rechargeOptionsAndUnpaidRecharge() {
        JSONObject a = loggedIn();
        RechargeActivity r = start(RechargeActivity.class);
        waitFor("options", () -> r.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        // text2 shows the member level and text1 the card number.
        assertEquals("JK0002 普通会员", text(r.getWindow().getDecorView(), R.id.text1) + " " + text(r.getWindow().getDecorView(), R.id.text2));
        assertEquals("30", ((Button) r.findViewById(R.id.price_1)).getText().toString());
        assertEquals("50送5", ((Button) r.findViewById(R.id.price_2)).getText().toString());
        assertEquals("100送15", ((Button) r.findViewById(R.id.price_3)).getText().toString());
        // Three options come from the server, and the fourth button stays hidden, so no option is
        // shown twice.
        assertFalse("each option once", r.findViewById(R.id.price_4).isShown());
        // Typing an overlong custom amount and then clearing it leaves the fixed option to set the
        // amount.
        type(r, R.id.price_other, "99999999999");
        type(r, R.id.price_other, "");
        click(r, R.id.price_2);
        // Choosing the 50 option shows its bonus of 5.
        assertEquals("赠送网费5元", text(r.getWindow().getDecorView(), R.id.text5));
        click(r, R.id.btn_recharge);
        confirm();
        popupItem(R.id.layout3).performClick();
        waitForToast("支付未完成");
        click(r, R.id.btn_recharge);
        confirm();
        popupItem(R.id.layout2).performClick();
        // The WeChat choice records a trade for 50 that is not paid. After idle no activity has
        // been started.
        waitFor("WeChat trade", () -> !OldShopApi.list(a, "trades").isEmpty());
        assertEquals("50", OldShopApi.list(a, "trades").getJSONObject(0).getString("cost"));
        assertFalse(OldShopApi.list(a, "trades").getJSONObject(0).getBooleanValue("paid"));
        idle();
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void walletCoinAndGiftMoney() {
        JSONObject a = loggedIn();
        WalletActivity w = start(WalletActivity.class);
        assertEquals("100", text(w.getWindow().getDecorView(), R.dimen.wallet_common_tv));
        assertEquals("5.00", text(row(waitForRows(w, 1), 0), android.R.id.text2));
        click(w, R.dimen.wallet_recharge);
        next(w, RechargeActivity.class);
        GiftMoneyActivity g = start(GiftMoneyActivity.class);
        assertEquals("杰客网咖·中心店", text(row(waitForRows(g, 1), 0), android.R.id.text1));
        // Adds a 10-coin record with this description to the account before the coin screen loads.
        // The row joins the description with "+10".
        server.old.shop.coin(a, 10, "积分兑换：10杰拉币");
        JielaCoinActivity c = start(JielaCoinActivity.class);
        View coin = row(waitForRows(c, 1), 0);
        assertEquals("积分兑换：10杰拉币 +10", text(coin, R.id.text1) + " " + text(coin, R.id.text3));
    }

    @Test
    public void bindCard() throws Exception {
        loggedIn();
        ProfileChangeCardActivity p = start(ProfileChangeCardActivity.class);
        click(p, R.id.btn1);
        RechargeBindingActivity b = next(p, RechargeBindingActivity.class);
        type(b, R.id.edit_text1, "JK0001");
        // A wrong password for JK0001 is refused with the card-or-password error.
        type(b, R.id.edit_text2, "110101199001011234");
        type(b, R.id.edit_text3, "000000");
        click(b, R.id.btn_bind);
        waitForToast("卡号或密码错误");
        // Seed card index 2 is given to the other account, so binding it is refused as already
        // bound, even with its own password.
        server.seed.getJSONArray("cards").getJSONObject(2).put("accountId", server.account("13800138001").getInteger("accountId"));
        type(b, R.id.edit_text1, "JK0003");
        type(b, R.id.edit_text3, "112233");
        click(b, R.id.btn_bind);
        waitForToast("该会员卡已被绑定"); // JK0003, another account's
        type(b, R.id.edit_text1, "JK0001");
        type(b, R.id.edit_text3, "246810");
        // The right password binds JK0001, closes the screen and updates the cached user's card
        // number.
        click(b, R.id.btn_bind);
        waitFor("bound", b::isFinishing);
        assertEquals("JK0001", AccountInfo.getInstance().getCurrentUser().julycardno);
        BigDataActivity page = next(b, BigDataActivity.class);
        // The page opened after binding shows the member's name, level, store and balance, all
        // from the server.
        assertEquals("<p>张三 黄金会员 杰客网咖·中心店 余额 50.00元</p>", get(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()));
    }

    @Test
    public void inviteFriends() {
        JSONObject a = loggedIn();
        // A new account marked as invited by this one makes the invite count in text1 read 1.
        server.newAccount("13800138009", "新会员", null).put("invitedBy", a.getString("accountId"));
        InviteFriendActivity i = start(InviteFriendActivity.class);
        waitFor("stats", () -> "1".equals(text(i.getWindow().getDecorView(), R.id.text1)));
        assertEquals(a.getString("accountId"), text(i.getWindow().getDecorView(), R.id.text3));
    }

    /** A store picked for pickup, through the store picker. */
    void pickStore(GoodsDetailActivity g) {
        click(g, R.id.radio_button21);
        JielaStoreListActivity j = next(g, JielaStoreListActivity.class);
        clickRow(waitForRows(j, 2), 0);
        // The picker's result is passed back by hand: receiveResult needs an intent matching the
        // request, and the code and data come from the finished picker.
        shadowOf(g).receiveResult(new Intent(g, JielaStoreListActivity.class), shadowOf(j).getResultCode(), shadowOf(j).getResultIntent());
    }

    /**
     * Every purchase goes through the buy button and then the dialog fragment tagged
     * "buy-confirm".
     */
    void buy(GoodsDetailActivity g) {
        click(g, R.id.button1);
        confirm(g, "buy-confirm");
    }

    @Test
    public void browseAndBuyWithPointsAtAStore() {
        JSONObject a = loggedIn();
        MallActivity m = start(MallActivity.class);
        clickRow(waitForRows(m, 2), 0);
        GoodsDetailActivity g = next(m, GoodsDetailActivity.class);
        // The first good costs 20 points and allows pickup at a store.
        assertEquals("积分（20）/自取", text(g.getWindow().getDecorView(), R.id.radio_button11) + "/" + text(g.getWindow().getDecorView(), R.id.radio_button21));
        buy(g);
        // Buying before a delivery choice is refused with the prompt.
        assertEquals(g.getString(R.string.mall_pls_select_send_type), toast());
        pickStore(g);
        // btn_plus raises the count to 2, so the points price is 40.
        click(g, R.id.btn_plus);
        buy(g);
        popupItem(R.id.layout2).performClick();
        waitFor("WeChat trade", () -> !OldShopApi.list(a, "trades").isEmpty());
        buy(g);
        popupItem(R.id.layout3).performClick();
        waitForToast("支付未完成");
        // Neither the WeChat trade nor the unpaid choice creates an order.
        assertTrue("unpaid: no order", OldShopApi.list(a, "orders").isEmpty());
        // 30 points are short of the 40 needed.
        a.put("point", 30);
        buy(g);
        popupItem(R.id.layout1).performClick();
        waitForToast("积分不足");
        // With 100 points the purchase succeeds and 100 - 40 = 60 remain. The order carries store
        // "1", the row 0 picked earlier.
        a.put("point", 100);
        buy(g);
        popupItem(R.id.layout1).performClick();
        waitFor("bought", g::isFinishing);
        MallOrderDetailActivity d = next(g, MallOrderDetailActivity.class);
        assertEquals(60, a.getIntValue("point"));
        assertEquals("1", OldShopApi.list(a, "orders").getJSONObject(0).getString("storeId"));
        assertFalse(d.isFinishing());
    }

    @Test
    public void noAddressAndNotEnoughCoin() {
        JSONObject a = loggedIn();
        MallActivity m = start(MallActivity.class);
        clickRow(waitForRows(m, 2), 1);
        GoodsDetailActivity g = next(m, GoodsDetailActivity.class);
        ((android.widget.RadioButton) g.findViewById(R.id.radio_button22)).setChecked(true);
        buy(g);
        assertEquals(g.getString(R.string.mall_pls_select_address), toast());
        Map<String, String> address = new HashMap<>();
        address.put("address.contactName", "李四");
        // Saves an address straight through the server route, so the picker has exactly one row.
        server.old.shop.route("shop_saveAddress.action", address, a);
        click(g, R.id.radio_button22);
        MallMyAddressActivity picker = next(g, MallMyAddressActivity.class);
        clickRow(waitForRows(picker, 1), 0);
        shadowOf(g).receiveResult(new Intent(g, MallMyAddressActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        buy(g);
        // With an address chosen, the purchase fails on coin and no order is made.
        waitForToast("杰拉币不足");
        assertTrue(OldShopApi.list(a, "orders").isEmpty());
    }

    @Test
    public void deliveryAddresses() {
        JSONObject a = loggedIn();
        InitializedManager.Initialized(org.robolectric.RuntimeEnvironment.getApplication());
        // Waits for the area data that Initialized loads, checked through one query that should
        // return one row.
        waitFor("areas", () -> com.zallalor.android.jieke.manager.dbtools.DBTools.queryCities("420100", "3").size() == 1);
        MallMyAddressActivity m = start(MallMyAddressActivity.class);
        click(m, R.id.footer);
        MallAddModifyAddressActivity e = next(m, MallAddModifyAddressActivity.class);
        type(e, R.id.edit_text1, "李四");
        // A 7-digit phone will fail the length check when the form is saved.
        type(e, R.id.edit_text2, "1380013");
        type(e, R.id.edit_text4, "中山路1号");
        type(e, R.id.edit_text5, "430060");
        click(e, R.id.edit_text3);
        // The area dialog's confirm takes its default selection, shown as province, city and
        // district.
        dialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals("湖北省 武汉市 武昌区", text(e.getWindow().getDecorView(), R.id.edit_text3));
        click(e, R.id.action_bar_options_menu);
        assertEquals(e.getString(R.string.pls_input_validate_account_length), toast());
        type(e, R.id.edit_text2, "13800138000");
        click(e, R.id.action_bar_options_menu);
        waitFor("saved", e::isFinishing);
        // The saved address carries the area code of that selection.
        assertEquals("420106", OldShopApi.list(a, "addresses").getJSONObject(0).getString("areaCode"));
        MallMyAddressActivity again = start(MallMyAddressActivity.class);
        waitForRows(again, 1);
    }

    @Test
    public void billsOrderDetailAndContact() {
        JSONObject a = loggedIn();
        Map<String, String> order = new HashMap<>();
        order.put("shopRecord.goodsId", "1");
        order.put("shopRecord.count", "2");
        // Two orders of two items at store "2": the first paid with points, the second with coin
        // after coin is set to 10.
        order.put("shopRecord.exchangeType", "1");
        order.put("shopRecord.deliveryType", "1");
        order.put("shopRecord.storeId", "2");
        server.old.shop.route("shop_buy.action", order, a);
        order.put("shopRecord.exchangeType", "2");
        a.put("coin", 10);
        server.old.shop.route("shop_buy.action", order, a);
        BillsActivity b = start(BillsActivity.class);
        AdapterView<?> l = waitForRows(b, 2);
        // The coin order, made later, is row 0, and the points order is row 1.
        assertEquals("可乐", text(row(l, 1), R.id.text4));
        assertEquals("20积分", text(row(l, 1), R.id.text6));
        assertEquals("可乐", text(row(l, 0), R.id.text4));
        assertEquals("3杰拉币", text(row(l, 0), R.id.text6));
        clickRow(l, 0);
        MallOrderDetailActivity d = next(b, MallOrderDetailActivity.class);
        assertEquals("可乐", text(d.getWindow().getDecorView(), R.id.text7));
        assertEquals("3杰拉币", text(d.getWindow().getDecorView(), R.id.text9));
        // Opening the detail marks the order read on the server.
        waitFor("read", () -> "1".equals(OldShopApi.list(a, "orders").getJSONObject(0).getString("isRead")));
        waitFor("contact", () -> d.findViewById(R.id.btn_contact).isShown());
        click(d, R.id.btn_contact);
        // The contact button's dial confirmation starts an intent whose data is the store's tel:
        // URI.
        confirm(d, "dial-confirm");
        assertEquals("tel:4008001234", shadowOf(d).getNextStartedActivity().getData().toString());
    }

    @Test
    public void exchangePoints() {
        JSONObject a = loggedIn();
        PointExchangeActivity p = start(PointExchangeActivity.class);
        AdapterView<?> l = waitForRows(p, 2);
        // Row 1's option costs more points than the account has, so it is refused.
        row(l, 1).findViewById(R.id.btn1).performClick();
        idle();
        confirm(p, "exchange1-confirm");
        waitForToast("积分不足");
        // Row 0 succeeds: the shown points drop to 50 and coin reaches 10.
        row(l, 0).findViewById(R.id.btn1).performClick();
        idle();
        confirm(p, "exchange1-confirm");
        waitFor("points shown", () -> "50".equals(text(p.getWindow().getDecorView(), R.id.text1)));
        assertEquals(10, a.getIntValue("coin"));
    }

    @Test
    public void exchangeConfirmedAfterRotation() {
        JSONObject a = loggedIn();
        ActivityController<PointExchangeActivity> c = Robolectric.buildActivity(PointExchangeActivity.class).setup();
        row(waitForRows(c.get(), 2), 0).findViewById(R.id.btn1).performClick();
        idle();
        // The confirmation is opened and then the activity is recreated. The dialog fragment is
        // restored under the same tag, and confirming it still completes the exchange.
        PointExchangeActivity p = c.recreate().get();
        confirm(p, "exchange1-confirm");
        waitFor("points shown", () -> "50".equals(text(p.getWindow().getDecorView(), R.id.text1)));
        assertEquals(10, a.getIntValue("coin"));
    }

    @Test
    public void missionsSignInAndClaim() {
        JSONObject a = loggedIn();
        // An order dated on another day is added, so the daily order mission stays unfinished.
        OldShopApi.list(a, "orders").add(new JSONObject().fluentPut("time", "2000-01-01 12:00:00"));
        MissionMyActivity m = start(MissionMyActivity.class);
        assertEquals("未完成", text(row(waitForRows(m, 2), 0), R.id.btn1));
        assertEquals("daily: an order of another day doesn't count", "未完成", text(row(list(m, 2), 1), R.id.btn1));
        // Signing in raises points to 105 and shows a success toast. A second sign-in on the same
        // day is refused.
        click(m, R.id.btn1);
        waitFor("signed in", () -> a.getIntValue("point") == 105);
        waitForToast("签到成功");
        click(m, R.id.btn1);
        waitForToast("今天已签到");
        // A new screen shows the sign-in mission ready to claim. Claiming gives 5 coin, and the
        // row then reads claimed.
        MissionMyActivity again = start(MissionMyActivity.class);
        View signIn = row(waitForRows(again, 2), 0);
        assertEquals("领取", text(signIn, R.id.btn1));
        signIn.findViewById(R.id.btn1).performClick();
        waitFor("claimed", () -> a.getIntValue("coin") == 5);
        waitFor("shown claimed", () -> "已领取".equals(text(row(list(again, 2), 0), R.id.btn1)));
    }
}
