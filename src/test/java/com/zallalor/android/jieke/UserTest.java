/*
 * Robolectric tests of the Me tab: the summary a bound and an unbound member see, the account
 * pages and their URL parameters, and the screens for binding a card and applying for one. Each
 * test logs in with or without a card, switches to the Me tab through the inherited helpers, and
 * checks texts, visibility, started activities and loaded URLs. text and cell read values straight
 * from the views. cell builds the grid row from the adapter, so it does not depend on layout. The
 * binding test pauses and resumes the main screen so the summary is reloaded after binding.
 */
package com.zallalor.android.jieke;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.SystemMessage;
import com.zallalor.android.jieke.ui.activity.JLMemberBindingActivity;
import com.zallalor.android.jieke.ui.activity.JLMemberRegisterActivity;
import com.zallalor.android.jieke.ui.activity.MainActivity;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.util.CacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: summary, account pages; member card binding and application. */
public class UserTest extends LoggedInTest {

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String cell(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridview_1);
        // getView with a null convertView inflates a fresh row, so the value is read even when the
        // grid has not laid out that row.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.text_2)).getText().toString();
    }

    @Test
    public void summaryOfABoundMember() {
        MainActivity main = meTab(login(CARD, CARD_PASSWORD), "小杰");
        assertEquals("黄金会员", text(main, R.id.text_3));
        // The bind entry text_4 is hidden once a card is bound; the unbound test expects it
        // visible.
        assertEquals(View.GONE, main.findViewById(R.id.text_4).getVisibility());
        // Balances of the first three cells; cell 3 is the coin cell, which opens the coin page
        // when clicked.
        assertEquals("60.00", cell(main, 0));
        assertEquals("50.00", cell(main, 1));
        assertEquals("10.00", cell(main, 2));
        assertEquals("0", cell(main, 3));
        // The month-card block is shown for this member and holds the expiry and remaining time.
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_2_2).getVisibility());
        assertEquals("有效期至：2027-01-31", text(main, R.id.text_2_2_1));
        assertEquals("剩余12小时30分钟，补贴20元", text(main, R.id.text_2_2_2));
    }

    @Test
    public void accountPagesOpenWithTheirParameters() throws Exception {
        MainActivity main = meTab(login(CARD, CARD_PASSWORD), "小杰");
        // netName is appended unencoded; only the coupon URL below encodes it with URLEncoder.
        String id = "accountId=" + account.get("accountId"), store = "&netId=101&storeId=1&netName=杰客网咖·中心店";
        String card = "&cardNo=" + CARD + "&phone=" + PHONE;
        click(main, R.id.text_2);
        // The first argument of each assertEquals names the page in a failure message.
        assertEquals("my account", url("web/myaccount?" + id), page(main));
        ((GridView) main.findViewById(R.id.gridview_1)).performItemClick(null, 3, 3);
        assertEquals("coin", url("web/userCoin/myCoinChange?" + id + store + card), page(main));
        String record = SystemMessage.RpType.RP_RECORD.getCode();
        // Marks a consumption-record badge in the cache, so the menu tap can be seen to clear it.
        CacheUtil.getInstance().getMapBadge().put(record, true); // a new consumption record arrived
        menu(main, "消费记录");
        assertEquals("consumption", url("web/consumeList?" + id + store + card + "&version=3.1.3"), page(main));
        // Opening consumption records clears the badge, and the stored value for this phone reads
        // false.
        assertEquals(false, DBTools.getBadge(PHONE).get(record));
        menu(main, "我的红包");
        assertEquals("red packets", url("web/redBag/redBagIndex?" + id + store + card), page(main));
        menu(main, "我的优惠券");
        assertEquals("coupons", url("web/coupon/myCoupon?" + id + "&storeId=1&netId=101&netName="
                + URLEncoder.encode("杰客网咖·中心店", "utf-8") + card + "&version=3.1.3"), page(main));
        menu(main, "推广中心");
        assertEquals("promotion", url("web/promotion/promoter_pro?" + id + store + "&idCardNo=110101199001011234" + card + "&version=3.1.3"), page(main));
        click(main, R.id.view_2);
        assertEquals("month card", url("web/monthCard/index?" + id + store + card + "&type=1"), page(main));
    }

    @Test
    public void unboundMemberSeesNoMoneyAndIsSentToBinding() {
        MainActivity main = meTab(login(), "小杰");
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_4).getVisibility());
        // An unbound member sees the placeholder instead of an amount.
        assertEquals("-- --", cell(main, 0));
        assertEquals(View.GONE, main.findViewById(R.id.view_2).getVisibility());
        // Each of these rows sends an unbound member to card binding; the coupon row is not part
        // of the check.
        for (String row : new String[]{"消费记录", "我的红包", "推广中心"}) {
            menu(main, row);
            assertEquals(row, JLMemberBindingActivity.class.getName(), started(main));
        }
        click(main, R.id.text_2);
        assertEquals(JLMemberBindingActivity.class.getName(), started(main));
    }

    @Test
    public void bindCardFromTheMeTab() {
        MainActivity main = meTab(login(), "小杰");
        click(main, R.id.text_4);
        JLMemberBindingActivity bind = next(main, JLMemberBindingActivity.class);
        // Submitting the empty form is refused locally with the card-number prompt.
        click(bind, R.id.btn_ok);
        assertEquals("请输入会员卡号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edit_1, CARD);
        type(bind, R.id.edit_2, "000000");
        click(bind, R.id.btn_ok);
        // A wrong password is refused by the server, and the screen stays open.
        waitFor("wrong password", () -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.edit_2, CARD_PASSWORD);
        click(bind, R.id.btn_ok);
        waitFor("bound", bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the main screen reload the summary, which then shows the
        // bound balances.
        mainController.pause();
        mainController.resume();
        waitFor("bound summary", () -> "60.00".equals(cell(main, 0)));
        assertEquals("黄金会员", text(main, R.id.text_3));
    }

    @Test
    public void applyForACardThenBindIt() {
        // The member has no card; the binding screen is started directly instead of from the Me
        // tab.
        login();
        JLMemberBindingActivity bind = start(JLMemberBindingActivity.class);
        // text_1 on the binding screen opens the application screen.
        click(bind, R.id.text_1);
        JLMemberRegisterActivity apply = next(bind, JLMemberRegisterActivity.class);
        type(apply, R.id.edit_1, "王五");
        type(apply, R.id.edit_2, "110101199001011234");
        type(apply, R.id.edit_3, "112233");
        // Everything but the store is filled, so submitting is refused with the store prompt.
        click(apply, R.id.btn_ok);
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());

        click(apply, R.id.view_1);
        Intent request = shadowOf(apply).getNextStartedActivityForResult().intent;
        WebViewActivity picker = Robolectric.buildActivity(WebViewActivity.class, request).setup().get();
        WebView web = picker.findViewById(R.id.webview);
        // Opened from the application screen, the picker URL has no version parameter, unlike the
        // one opened from the main screen.
        assertEquals(url("web/storeChange?type=1"), shadowOf(web).getLastLoadedUrl());
        ((WebViewActivity.JSHook) shadowOf(web).getJavascriptInterface("share"))
                .setStoreInfo(JSON.toJSONString(server.seed.getJSONArray("stores").get(1)));
        // The picker's result goes straight to the application screen, which shows the chosen
        // store.
        shadowOf(apply).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("杰客网咖·东湖店", ((TextView) apply.findViewById(R.id.text_1)).getText().toString());

        // That ID card already has a card.
        click(apply, R.id.btn_ok);
        waitFor("refused", () -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // A different ID number is accepted where the first was refused as already holding a card.
        type(apply, R.id.edit_2, "11010119950202003X");
        click(apply, R.id.btn_ok);
        waitFor("applied", apply::isFinishing);
        String msg = ShadowToast.getTextOfLatestToast();
        // startsWith is used because the toast goes on after the issued card number.
        assertTrue(msg, msg.startsWith("申请成功，卡号JK1001"));

        // The binding screen is still open under the finished application screen, so the new card
        // is bound there with the password from edit_3.
        type(bind, R.id.edit_1, "JK1001");
        type(bind, R.id.edit_2, "112233");
        click(bind, R.id.btn_ok);
        waitFor("bound", bind::isFinishing);
        // After binding, the current user's name is the applicant's.
        assertEquals("王五", AccountInfo.getInstance().getCurrentUser().getUserName());
    }
}
