/*
 * Base class for the Robolectric tests. Each test gets its own StubServer, started before the test
 * and stopped after it, and endProcess clears the singletons the app keeps in static fields so the
 * next test starts like a new process. The helpers drive the main looper by hand: actions run it
 * with idle, while waitFor also advances the clock and yields real time so that work finished on
 * background threads gets posted and handled. Screens are built with buildActivity(...).setup(),
 * which takes them through create, start and resume.
 */
package com.zallalor.android.jieke;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.zallalor.android.jieke.manager.BaseManager;
import com.zallalor.android.jieke.manager.dbmanager.DBManager;
import com.zallalor.android.jieke.model.AccountInfo;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in its host with the stand-in server on loopback; helpers to wait for it and to use its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Ends the app's process after a test: its background work finishes, and the singletons it held go, as the
     * next test's process (Robolectric keeps static fields between tests) starts without them.
     */
    @After
    public void endProcess() throws Exception {
        // An empty task awaited with a ten-second limit lets the work this test queued on the
        // app's executor run first; a timeout fails the test.
        BaseManager.getExecutorService().submit(() -> { }).get(10, java.util.concurrent.TimeUnit.SECONDS);
        AccountInfo.releaseInstance();
        com.zallalor.android.jieke.manager.initializedmanager.AccountInfo.releaseInstance(); // the older screens' user
        // DBManager, CacheUtil and EMClient each keep their singleton in a private static field
        // named instance, which is set back to null through reflection.
        java.lang.reflect.Field db = DBManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        for (Class<?> c : new Class<?>[]{com.zallalor.android.jieke.util.CacheUtil.class, com.hyphenate.chat.EMClient.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper, and the clock, until the condition holds; the app's requests run on other threads. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time: ten seconds without the condition holding fails the
        // test, naming what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round runs 50 ms of the looper's time, firing delayed posts that have come due,
            // then sleeps 20 ms of real time so the app's other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as Android does: the manifest's MAIN/LAUNCHER activity. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        // The first activity matching MAIN and LAUNCHER in the app's package is the one built, so
        // a test follows whatever the manifest declares.
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        try {
            return (T) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(Class<T> cls) {
        // An explicit intent with no extras, as when a screen is opened without any.
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
        return c.setup().get();
    }

    /** The activity that the given one started last, created and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Taking the intent removes it, so the next call looks at the following start.
        assertTrue("expected " + cls.getSimpleName() + " but got " + intent, intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * setText runs the field's text watchers but sends no key events.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick returns false when the view has no click listener, so a button without one
        // fails here.
        assertTrue(v.performClick());
        // Running the looper once delivers what the click posted; answers from the server still
        // need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        // The latest dialog may already be dismissed, so check isShowing where that matters.
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static <T extends View> T find(View root, Class<T> cls) {
        return find(root, cls, null);
    }

    /** The first view of this class (and, for a text view, with this text) under root. */
    protected static <T extends View> T find(View root, Class<T> cls, String text) {
        // Searches depth first, the root before its children. A text can be given only with
        // TextView classes, because the root is cast to TextView to compare it.
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into a chat screen's input and taps send. */
    protected static void say(Activity chat, String text) {
        // Relies on the input menu's second child being the text field and its third being the
        // send control.
        com.hyphenate.easeui.widget.EaseChatInputMenu input = find(chat.getWindow().getDecorView(), com.hyphenate.easeui.widget.EaseChatInputMenu.class);
        ((EditText) input.getChildAt(1)).setText(text);
        assertTrue(input.getChildAt(2).performClick());
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast with this text. */
    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** The page at this address, as the server answers it. */
    protected static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The body is decoded as UTF-8 whatever the server declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs in through the older log-in screen, as a user does before the older screens, and waits for it to close. */
    protected void loggedIn(String phone) {
        // Dropping the older screens' user first makes the older login screen start with no one
        // signed in.
        com.zallalor.android.jieke.manager.initializedmanager.AccountInfo.releaseInstance();
        com.zallalor.android.jieke.ui.LoginActivity a = start(com.zallalor.android.jieke.ui.LoginActivity.class);
        type(a, R.id.edit_text1, phone);
        // The password is fixed, so the phone must belong to an account the server holds with this
        // password.
        type(a, R.id.edit_text2, "123456");
        click(a, R.id.btn_login);
        waitFor("login", a::isFinishing);
    }
}
