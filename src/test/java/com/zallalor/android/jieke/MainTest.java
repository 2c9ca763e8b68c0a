/*
 * Checks the main screen after login: seeding the server's version list gives either a dismissable
 * or a forced update dialog. It also checks the marketing popup, whose picture keeps its ratio and
 * whose link is opened once. Finally it covers the + menu, whose second row depends on whether a
 * member card is bound. Every test goes through LoggedInTest.login, so any seeding must happen
 * before that call.
 */
package com.zallalor.android.jieke;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.zallalor.android.jieke.ui.activity.ChatAddressBookActivity;
import com.zallalor.android.jieke.ui.activity.ChatAddressBookAddActivity;
import com.zallalor.android.jieke.ui.activity.JLMemberBindingActivity;
import com.zallalor.android.jieke.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: update check, marketing popup, the + menu. */
public class MainTest extends LoggedInTest {

    void versions(String json) {
        // Replaces the seeded versions list; it must run before login, because the main screen
        // checks for an update as it starts.
        server.seed.put("versions", JSON.parseArray(json));
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        // The first entry, innerVer 314, is the one offered; with isForceUpdate false the dialog
        // must be cancelable and the negative button must close it.
        versions("[{innerVer:314, outerVer:'3.1.4', isForceUpdate:false, apkUrl:'files/app-3.1.4.apk', content:'修复问题'},"
                + "{innerVer:313, status:false}]");
        login();
        waitFor("update dialog", () -> dialog() instanceof AlertDialog && dialog().isShowing());
        AlertDialog update = (AlertDialog) dialog();
        assertTrue(shadowOf(update).isCancelable());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(update.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        // With isForceUpdate true the dialog is not cancelable, has no visible negative button,
        // and stays up even after the positive button is tapped.
        versions("[{innerVer:314, isForceUpdate:true, apkUrl:'files/app-3.1.4.apk', content:'必须更新'}, {innerVer:313, status:false}]");
        login();
        waitFor("update dialog", () -> dialog() instanceof AlertDialog && dialog().isShowing());
        AlertDialog update = (AlertDialog) dialog();
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(android.view.View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(update.isShowing());
    }

    @Test
    public void popupOpensItsLinkOnceThenNoPopup() {
        MainActivity main = login();
        assertNull("same version: no update dialog", dialog());
        // Window focus is what brings up the popup; the test gives it directly.
        main.onWindowFocusChanged(true);
        waitFor("popup", () -> dialog() != null && dialog().isShowing());
        Dialog popup = dialog();
        android.view.ViewGroup.LayoutParams size = popup.findViewById(R.id.image_1).getLayoutParams();
        // The image starts 360 high; any other height means the picture has loaded and been sized.
        waitFor("popup picture", () -> size.height != 360);
        // Height follows width at 640/360, multiplied before dividing: a width of 1080 gives 1080
        // * 640 / 360 = 1920.
        assertEquals("the 360x640 picture keeps its ratio", size.width * 640 / 360, size.height);
        popup.findViewById(R.id.image_1).performClick();
        idle();
        assertFalse(popup.isShowing());
        // The link carries the account id, the store's netId, storeId and netName, cardNo=null
        // because no card is bound, and the phone.
        assertEquals(url("web/activity/newyear?accountId=" + account.get("accountId") + "&netId=101&storeId=1&netName=杰客网咖·中心店&cardNo=null&phone=" + PHONE),
                page(main));


        // The link was opened, so the next start of the main screen shows no popup.
        settle();
        // A second main screen gets focus; dialog() still returning the first popup shows no new
        // one was made.
        start(MainActivity.class).onWindowFocusChanged(true);
        settle();
        assertSame(popup, dialog());
    }

    @Test
    public void plusMenuOpensAddressBookOrBindingWhenUnbound() {
        MainActivity main = login();
        click(main, R.id.radio_button0);
        click(main, R.id.view_right_1);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView list = menu.getContentView().findViewById(R.id.listview);
        // Two rows: 0 opens the address book, 1 adds friends.
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        next(main, ChatAddressBookActivity.class);
        // Adding friends needs a bound member card.
        click(main, R.id.view_right_1);
        list.performItemClick(null, 1, 1);
        // Without a bound card, row 1 starts the binding screen instead.
        assertEquals(JLMemberBindingActivity.class.getName(), started(main));
    }

    @Test
    public void plusMenuAddsFriendsWhenBound() {
        // The same row 1 opens the add-friend screen once CARD was bound during login.
        MainActivity main = login(CARD, CARD_PASSWORD);
        click(main, R.id.radio_button0);
        click(main, R.id.view_right_1);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        list.performItemClick(null, 1, 1);
        next(main, ChatAddressBookAddActivity.class);
    }
}
