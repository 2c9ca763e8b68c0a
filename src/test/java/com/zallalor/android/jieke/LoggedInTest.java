/*
 * Gives tests a member who is logged in and on the main screen. login() creates the account once
 * per test object and records its password digest on the server. It then drives the login screen,
 * optionally binds a member card, and builds MainActivity from the intent the login screen
 * started. It returns only after the current user's store has loaded. mainController is set there
 * and is what returnToMain pauses, feeds a result and resumes, so login must come first. The other
 * helpers tap tabs and menu rows, read the page a web screen loads, and keep the app running for a
 * fixed time.
 */
package com.zallalor.android.jieke;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.ui.activity.JLMemberBindingActivity;
import com.zallalor.android.jieke.ui.activity.LoginActivity;
import com.zallalor.android.jieke.ui.activity.MainActivity;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.ui.adapter.MenuAdapter;
import com.zallalor.android.jieke.util.MD5;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A member made on the stand-in server, logged in through the login screen, on the main screen. */
public abstract class LoggedInTest extends AppTest {
    protected static final String PHONE = "13800000001", PASSWORD = "secret1";
    protected static final String CARD = "JK0001", CARD_PASSWORD = "246810";
    /** What the app shows for a refusal (code 101), whatever the server's reason. */
    protected static final String FAILED = "操作失败，请重试";
    protected JSONObject account;
    protected ActivityController<MainActivity> mainController;

    /** Logs in through the login screen; with a card number, binds that card first, then opens the main screen. */
    protected MainActivity login(String card, String cardPassword) {
        AccountInfo.releaseInstance(); // an earlier test's user stays in the process
        // JUnit makes a new test object per test, so each test creates one fresh account here;
        // later login calls in the same test reuse it.
        if (account == null) {
            account = server.newAccount(PHONE, "小杰", null);
            // Stores the MD5 digest of PASSWORD under PHONE in server.hashes, which is what lets
            // the PASSWORD typed below log in.
            server.hashes.put(PHONE, MD5.getMessageDigest(PASSWORD.getBytes()));
        }
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.text_account, PHONE);
        type(login, R.id.text_password, PASSWORD);
        click(login, R.id.btn_login);
        // Only peeks, so the intent the login screen started stays queued and can still be taken
        // after any card binding.
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Binding runs after login but before the main screen is built, so the main screen starts
        // with binding status 1 already set.
        if (card != null) {
            JLMemberBindingActivity bind = start(JLMemberBindingActivity.class);
            type(bind, R.id.edit_1, card);
            type(bind, R.id.edit_2, cardPassword);
            click(bind, R.id.btn_ok);
            waitFor("card bound", bind::isFinishing);
            assertEquals(Integer.valueOf(1), AccountInfo.getInstance().getCurrentUser().getBindingStatus());
        }
        // Takes the intent the login screen queued; it must name MainActivity.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainController.get();
        // Returning only once the store is set lets callers rely on store fields, such as the net
        // and store values that appear in popup links.
        waitFor("store loaded", () -> AccountInfo.getInstance().getCurrentUser().getStore() != null);
        return main;
    }

    protected MainActivity login() {
        return login(null, null);
    }

    protected MainActivity meTab(MainActivity main, String nickname) {
        click(main, R.id.radio_button2);
        // The nickname in text_1 shows the me tab's summary has loaded; main is returned for
        // chaining.
        waitFor("summary", () -> nickname.equals(((TextView) main.findViewById(R.id.text_1)).getText().toString()));
        return main;
    }

    /** Taps the menu row with this title. */
    protected static void menu(MainActivity main, String title) {
        ListView list = main.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Null items are skipped before the cast; rows match on title alone, and the first
            // match is clicked with its position as id.
            if (item != null && title.equals(((MenuAdapter.MenuItem) item).title)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /** Returns to the main screen from a screen it started for a result, as Android does: result, then resume. */
    protected void returnToMain(Intent request, int resultCode, Intent data) {
        // Main must be paused before receiveResult so that the resume after it is a real step from
        // paused to resumed.
        mainController.pause();
        shadowOf(mainController.get()).receiveResult(request, resultCode, data);
        if (!mainController.get().isFinishing()) mainController.resume(); // a finishing activity is not resumed
        idle();
    }

    /** Runs the app for a while: for checking that something does not happen. */
    protected void settle() {
        // A fixed 600 ms of wall time: started at t, waitFor keeps the app running until the clock
        // passes t + 600.
        long end = System.currentTimeMillis() + 600;
        waitFor("time", () -> System.currentTimeMillis() > end);
    }

    /** The page a WebViewActivity started by the given activity loads. */
    protected String page(Activity from) {
        // Takes the next activity started by from as a WebViewActivity and reads the last URL its
        // webview loaded.
        WebViewActivity web = next(from, WebViewActivity.class);
        return shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** An address on the stand-in server: NFWEBIP pages are under "web". */
    protected static String url(String path) {
        // For example, url("web/x") is the server_url string resource followed directly by
        // "web/x".
        return org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.server_url) + path;
    }

    protected static String started(Activity from) {
        // Consumes the queued intent, so a second call sees the one after it; null when nothing
        // was started.
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
