/*
 * Drives the older login, registration, password reset and change, suggestion, settings, about and
 * card-binding screens, plus the main tabbed shell, through the AppTest helpers against the test
 * server's older endpoints. Each test starts a screen, types into its fields and clicks its
 * buttons, then polls with waitFor or waitForToast until the background request lands. Results are
 * checked both on screen and in the server's stored state: password hashes, verification codes,
 * accounts and received advice. The after-test hook drains the AsyncTask serial queue so that one
 * test's pending work cannot leak into the next.
 */
package com.zallalor.android.jieke;

import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.SActivityInfo;
import com.zallalor.android.jieke.ui.AboutActivity;
import com.zallalor.android.jieke.ui.ActivityActivity;
import com.zallalor.android.jieke.ui.AdviseActivity;
import com.zallalor.android.jieke.ui.BigDataActivity;
import com.zallalor.android.jieke.ui.RegisterActivity0;
import com.zallalor.android.jieke.ui.RegisterBindingActivity;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.ui.LoginActivity;
import com.zallalor.android.jieke.ui.JielaFrag;
import com.zallalor.android.jieke.ui.MainActivity;
import com.zallalor.android.jieke.ui.ResetPasswordActivity;
import com.zallalor.android.jieke.ui.ResetPasswordActivity0;
import com.zallalor.android.jieke.ui.ResetPasswordActivity1;
import com.zallalor.android.jieke.ui.ServiceFrag;
import com.zallalor.android.jieke.ui.SettingActivity;
import com.zallalor.android.jieke.ui.UserFrag;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.ui.adapter.RecommendPagerAdapter;
import com.zallalor.android.jieke.util.MD5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older account screens and main shell, started by the host, against the older endpoints. */
public class OldAccountTest extends AppTest {
    /**
     * The seeded account used by most tests; passwordIs checks its stored hash.
     */
    static final String PHONE = "13800138000", PASSWORD = "123456";

    @After
    public void endOldSession() throws Exception {
        // A task posted to the serial executor runs only after everything queued before it, so
        // once the latch opens, earlier AsyncTasks on that queue have finished.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The await result is ignored, so after 10 seconds teardown goes on even if the queue is
        // still busy.
        done.await(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Only fills the form and clicks; callers wait for the outcome themselves.
     */
    LoginActivity login(String phone, String password) {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edit_text1, phone);
        type(a, R.id.edit_text2, password);
        click(a, R.id.btn_login);
        return a;
    }

    boolean passwordIs(String password) {
        // Always compares against the hash stored for PHONE, whatever number was used to log in,
        // so it fits only tests that change that account's password.
        return MD5.getMessageDigest(password.getBytes()).equals(server.hashes.get(PHONE));
    }

    @Test
    public void logIn() {
        LoginActivity a = login(PHONE, PASSWORD);
        // The password field must be plain text with the password variation, meaning masked input.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((TextView) a.findViewById(R.id.edit_text2)).getInputType());
        // The screen finishing is the signal that the login request succeeded and the session was
        // stored.
        waitFor("login", a::isFinishing);
        assertEquals(PHONE, AccountInfo.getInstance().getCurrentUser().username);
    }

    @Test
    public void wrongPasswordAndShortPhone() {
        LoginActivity a = login(PHONE, "654321");
        // A failed login must leave the screen open so the user can retry.
        waitForToast("用户名或密码错误");
        assertFalse(a.isFinishing());
        // A 7-digit number is rejected; the toast is read at once with no waiting, so this check
        // must finish inside the click itself.
        login("1380013", PASSWORD);
        assertEquals("请输入11位手机号", toast());
    }

    @Test
    public void register() {
        String phone = "13700137001";
        RegisterActivity0 a = start(RegisterActivity0.class);
        type(a, R.id.edit_text1, phone);
        click(a, R.id.btn_verify_code);
        // Polls until the server has recorded a code for this number under the old-register flow.
        waitFor("code", () -> server.lastCode("old-register", phone) != null);
        type(a, R.id.edit_text2, "新玩家");
        type(a, R.id.edit_text3, "abc123");
        ((android.widget.CheckBox) a.findViewById(R.id.checkbox1)).setChecked(true);
        // Chooses a code that cannot match: a real code of 000000 gives 111111, any other real
        // code gives 000000.
        type(a, R.id.edit_text4, "000000".equals(server.lastCode("old-register", phone)) ? "111111" : "000000");
        click(a, R.id.btn_register);
        waitForToast("验证码错误");
        // The second attempt uses the code the server actually issued.
        type(a, R.id.edit_text4, server.lastCode("old-register", phone));
        click(a, R.id.btn_register);
        waitFor("registered and logged in", () -> AccountInfo.getInstance().getCurrentUser() != null);
        assertEquals("新玩家", server.account(phone).getString("nickname"));
        // Registration then leads on to the main screen, which next checks.
        waitFor("main", () -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        next(a, MainActivity.class);
    }

    @Test
    public void resetPassword() {
        ResetPasswordActivity0 a = start(ResetPasswordActivity0.class);
        type(a, R.id.edit_text1, PHONE);
        click(a, R.id.btn_verify_code);
        waitFor("code", () -> server.lastCode("old-reset", PHONE) != null);
        type(a, R.id.edit_text2, "000000".equals(server.lastCode("old-reset", PHONE)) ? "111111" : "000000");
        click(a, R.id.btn_next);
        waitForToast("验证码错误");
        type(a, R.id.edit_text2, server.lastCode("old-reset", PHONE));
        click(a, R.id.btn_next);
        waitFor("next step", a::isFinishing);
        ResetPasswordActivity1 b = next(a, ResetPasswordActivity1.class);
        type(b, R.id.edit_text1, "abcdef");
        type(b, R.id.edit_text2, "abcdef");
        click(b, R.id.btn_confirm);
        waitFor("reset", b::isFinishing);
        assertTrue(passwordIs("abcdef"));
    }

    @Test
    public void changePassword() {
        loggedIn(PHONE);
        ResetPasswordActivity a = start(ResetPasswordActivity.class);
        type(a, R.id.edit_text1, "000000");
        type(a, R.id.edit_text2, "abcdef");
        type(a, R.id.edit_text3, "abcdef");
        click(a, R.id.action_bar_options_menu);
        waitForToast("原密码错误");
        type(a, R.id.edit_text1, PASSWORD);
        click(a, R.id.action_bar_options_menu);
        waitFor("changed", a::isFinishing);
        assertTrue(passwordIs("abcdef"));
        assertNull("logged out", AccountInfo.getInstance().getCurrentUser());
    }

    @Test
    public void sendSuggestion() {
        loggedIn(PHONE);
        AdviseActivity a = start(AdviseActivity.class);
        type(a, R.id.edit_text1, "多开几家店");
        click(a, R.id.btn_submit);
        waitFor("sent", a::isFinishing);
        assertEquals(PHONE + ": 多开几家店", server.old.advice.get(0));
    }

    @Test
    public void mainShellChecksForUpdate() {
        // Places a newer release, inner version 314, at the front of the seeded version list, so
        // the update check sees it.
        server.seed.getJSONArray("versions").add(0, JSON.parseObject("{innerVer:314,apkUrl:'files/app-3.1.4.apk',content:'新版本'}"));
        loggedIn(PHONE);
        MainActivity m = start(MainActivity.class);
        waitFor("update offered", () -> m.getSupportFragmentManager().findFragmentByTag("update") != null);
        // Storage is marked as mounted before the positive button is clicked, so that state is
        // already set when the download is requested.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ((AlertDialog) ((android.support.v4.app.DialogFragment) m.getSupportFragmentManager().findFragmentByTag("update")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        android.app.DownloadManager downloads = (android.app.DownloadManager) m.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The first queued download must point at the APK served by the test server.
        assertEquals(server.url("app-3.1.4.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void tabs() throws Exception {
        loggedIn(PHONE);
        MainActivity m = start(MainActivity.class);
        // The three arrays run in parallel: index i gives the tab's title resource name, its radio
        // button and the fragment it shows. Radio button 2 is not exercised.
        String[] titles = {"tab_home", "tab_service", "tab_user"};
        int[] tabs = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button3};
        Class<?>[] frags = {JielaFrag.class, ServiceFrag.class, UserFrag.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) m.findViewById(tabs[i])).setChecked(true);
            idle();
            // The title resource is looked up by name at run time, so a renamed string resource
            // makes this lookup fail.
            int title = m.getResources().getIdentifier(titles[i], "string", m.getPackageName());
            assertEquals(m.getString(title), ((TextView) m.findViewById(R.id.actionbar_title)).getText().toString());
            View tab = tab(m, frags[i]);
            // Only the first two tabs, home and service, carry a carousel; the user tab is checked
            // after the loop.
            if (i < 2) {
                ViewPager carousel = tab.findViewById(R.id.view_pager);
                // The default seed gives two carousel items; the test clicks the first one's image
                // and expects a web page that starts with an h3 heading.
                waitFor("carousel", () -> ((RecommendPagerAdapter) carousel.getAdapter()).getDataCount() == 2);
                assertTrue(carousel.getChildAt(0).findViewById(R.id.image1).performClick());
                assertTrue(page(next(m, WebViewActivity.class)).startsWith("<h3>"));
            }
        }
        View me = tab(m, UserFrag.class);
        // Waits for the membership label to load, then checks the balance and the caption of the
        // second child in layout2.
        waitFor("me tab", () -> "杰客会员".equals(((TextView) me.findViewById(R.id.text1)).getText().toString()));
        assertEquals("3.00元", ((TextView) me.findViewById(R.id.text5)).getText().toString());
        assertEquals("余额", ((TextView) ((android.view.ViewGroup) me.findViewById(R.id.layout2)).getChildAt(1)).getText().toString());
    }

    @Test
    public void carouselActivity() {
        // Prepends a type-3 publicity entry, raising the carousel from 2 to 3 items and making it
        // the first page.
        server.seed.getJSONArray("publicity").add(0, JSON.parseObject("{id:'3',type:'3',name:'易王公益赛',photo1:'" + server.url("cover.png") + "'}"));
        loggedIn(PHONE);
        MainActivity m = start(MainActivity.class);
        ViewPager carousel = tab(m, JielaFrag.class).findViewById(R.id.view_pager);
        waitFor("carousel", () -> ((RecommendPagerAdapter) carousel.getAdapter()).getDataCount() == 3);
        View page = carousel.getChildAt(0).findViewById(R.id.image1);
        // That first page is tagged with the activity's info, and clicking it opens the activity
        // screen rather than a web page.
        assertTrue(page.getTag() instanceof SActivityInfo);
        assertTrue(page.performClick());
        ActivityActivity a = next(m, ActivityActivity.class);
        // The cover picture loads asynchronously from the server URL, so the test polls for the
        // drawable.
        waitFor("the activity's picture", () -> ((ImageView) a.findViewById(R.id.image1)).getDrawable() != null);
        assertEquals("我要报名", ((TextView) a.findViewById(R.id.button1)).getText().toString());
    }

    /** The view of the main screen's tab shown by the given fragment. */
    static View tab(MainActivity m, Class<?> frag) {
        // Returns the view of the first attached fragment of the given class. That view may be
        // null if the fragment has none, and if no fragment matches an AssertionError fails the
        // test.
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (frag.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + frag.getSimpleName());
    }

    @Test
    public void settingsLogOut() throws Exception {
        loggedIn(PHONE);
        SettingActivity a = start(SettingActivity.class);
        ListView list = a.getListView();
        // Rows are reached with getChildAt, so they must already be laid out. Row 0 opens About,
        // row 1 opens the feature page, and row 3 asks to log out.
        list.performItemClick(list.getChildAt(0), 0, 0);
        next(a, AboutActivity.class);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(page(next(a, WebViewActivity.class)).startsWith("<h3>功能介绍</h3>"));
        list.performItemClick(list.getChildAt(3), 3, 3);
        idle();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(AccountInfo.getInstance().getCurrentUser());
        assertTrue(a.isFinishing());
    }

    /** The page that the screen's web view loads, as the server answers it. */
    static String page(android.app.Activity a) throws Exception {
        // Takes the last URL the web view was told to load and fetches it, so the assertion sees
        // the server's HTML rather than a rendered page.
        return get(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aboutChecksForUpdate() throws Exception {
        // Started without logging in; the About screen works logged out.
        AboutActivity a = start(AboutActivity.class);
        click(a, R.id.text1);
        assertTrue(page(next(a, WebViewActivity.class)).startsWith("<h3>服务使用协议</h3>"));
        click(a, R.id.layout4);
        // With only the seeded versions, the check reports that the app is up to date.
        waitForToast("已经是最新版本");
        // Once a newer entry is added, the same click must offer the update dialog.
        server.seed.getJSONArray("versions").add(0, JSON.parseObject("{innerVer:314,apkUrl:'files/app-3.1.4.apk',content:'新版本'}"));
        click(a, R.id.layout4);
        waitFor("update offered", () -> a.getSupportFragmentManager().findFragmentByTag("update") != null);
    }

    @Test
    public void bindCardAfterRegistering() throws Exception {
        loggedIn(PHONE);
        // The account extra stands for a freshly registered user and carries the server's id for
        // PHONE along with its credentials.
        AccountModel account = new AccountModel();
        account.id = server.account(PHONE).getString("accountId");
        account.username = PHONE;
        account.password = PASSWORD;
        // Built directly rather than through start, because the screen reads its account from the
        // register:account intent extra.
        RegisterBindingActivity a = Robolectric.buildActivity(RegisterBindingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterBindingActivity.class).putExtra("register:account", account)).setup().get();
        type(a, R.id.edit_text1, "JK0001");
        type(a, R.id.edit_text2, "110101199001011234");
        type(a, R.id.edit_text3, "000000");
        click(a, R.id.btn_bind);
        // Card JK0001 with password 000000 is refused; 246810 is accepted.
        waitForToast("卡号或密码错误");
        type(a, R.id.edit_text3, "246810");
        click(a, R.id.btn_bind);
        waitFor("bound and logged in", () -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("JK0001", server.account(PHONE).getString("uniqueId"));
        // Binding first opens the big-data summary page and then the main screen, and next is
        // called in that order.
        assertEquals("<p>张三 黄金会员 杰客网咖·中心店 余额 50.00元</p>", page(next(a, BigDataActivity.class)));
        next(a, MainActivity.class);
    }
}
