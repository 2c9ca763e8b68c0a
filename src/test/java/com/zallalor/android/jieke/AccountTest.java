/*
 * Drives the account screens under Robolectric, from the welcome screen through login by phone or
 * social sign-in, phone binding, registration and the two-step password reset. Each outcome is
 * checked against the server fixture's records, the saved preferences and AccountInfo. The helpers
 * either set up a state (installed, loggedIn, restart, offline) or answer what the app asks for
 * (code, authorise, chooseAvatar), and tests chain them in the order a user would act. Robolectric
 * does not open the activities the app starts, so a test takes the started intent, brings up the
 * next screen itself and passes results back with receiveResult.
 */
package com.zallalor.android.jieke;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.BaseManager;
import com.zallalor.android.jieke.manager.InitializedManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.activity.ForgetPasswordActivity1;
import com.zallalor.android.jieke.ui.activity.ForgetPasswordActivity2;
import com.zallalor.android.jieke.ui.activity.LoginActivity;
import com.zallalor.android.jieke.ui.activity.MainActivity;
import com.zallalor.android.jieke.ui.activity.PhoneBindingActivity;
import com.zallalor.android.jieke.ui.activity.RegisterActivity;
import com.zallalor.android.jieke.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cover, auto-login, login by phone and by WeChat/QQ/Weibo, phone binding, registration, forgotten password. */
public class AccountTest extends AppTest {
    /**
     * The seeded account's phone and password; the login tests use them, and the password reset
     * test expects PASSWORD to stop working afterwards.
     */
    static final String PHONE = "13800138000", PASSWORD = "123456";

    /** The app after its first run: policy accepted, storage and camera allowed. */
    protected void installed() {
        // commit() writes synchronously, so the flag is stored before launch() starts the welcome
        // screen that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("AUTO_LOGIN", 0).edit().putBoolean("AUTO_FIRST_OPEN", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Launches the installed app with no saved login: the welcome screen moves on to login. */
    protected LoginActivity loginScreen() {
        installed();
        WelcomeActivity welcome = launch();
        // Only peeks while waiting, leaving the intent queued for next() to take.
        waitFor("LoginActivity", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        return next(welcome, LoginActivity.class);
    }

    /** Waits for the app to start an activity of the class (Robolectric keeps the latest first), and takes its intent. */
    protected Intent started(Activity from, Class<? extends Activity> cls) {
        waitFor(cls.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            // An intent with no component never matches, so the wait goes on until an explicit
            // intent for cls is queued; getNextStartedActivity then takes that same intent.
            return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the activity to start another for a result, and takes it. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
        // Looks once without waiting and returns null when nothing is queued; a request code of -1
        // marks an activity started without a result, which is left in the queue.
        return r != null && r.requestCode != -1 ? shadowOf(from).getNextStartedActivityForResult() : null;
    }

    protected void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.text_account, phone);
        type(login, R.id.text_password, password);
        // Nothing is awaited here; callers wait for the toast or the activity they expect.
        click(login, R.id.btn_login);
    }

    /** Logs in with the seeded account from the launcher; MainActivity is next. */
    protected void loggedIn() {
        LoginActivity login = loginScreen();
        logIn(login, PHONE, PASSWORD);
        // The start of MainActivity is what marks the login as finished.
        started(login, MainActivity.class);
    }

    /** A later start of the app's process: it initialises again from what it saved. */
    protected void restart() throws Exception {
        // Releasing the AccountInfo singleton and rerunning initialisation makes the app rebuild
        // its state from what it saved, as a new process would.
        AccountInfo.releaseInstance();
        InitializedManager.Initialized(RuntimeEnvironment.getApplication());
        // An empty task submitted to the manager executor and awaited with get() returns once the
        // executor reaches it; idle() then runs main-thread work posted in the meantime.
        BaseManager.getExecutorService().submit(() -> { }).get();
        idle();
    }

    /** Waits for the stand-in server to send an SMS code to the phone, as its user reads it in the log. */
    protected String code(String purpose, String phone) {
        // The purposes used in these tests are "register", "forgot" and "third".
        waitFor("SMS code", () -> server.lastCode(purpose, phone) != null);
        return server.lastCode(purpose, phone);
    }

    /** Another code of the same length. */
    protected static String wrong(String code) {
        // Flips the first digit between 0 and 1: "123456" becomes "023456" and "012345" becomes
        // "112345". The code must not be empty.
        return code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1);
    }

    protected void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is a disconnected Wi-Fi one, so the app's connectivity checks fail.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    protected static String toast() {
        // Only the text of the latest toast is returned, so tests read it right after a local
        // check and reset toasts before waiting for a text that is already showing.
        return ShadowToast.getTextOfLatestToast();
    }

    protected void waitForToast(String text) {
        // Matches the latest toast exactly, so an earlier toast with the same text already
        // satisfies it.
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps a cell of the login screen's WeChat/QQ/Weibo grid. */
    protected static void tapPlatform(LoginActivity login, int position) {
        GridView grid = login.findViewById(R.id.gridview);
        // performItemClick needs a view, so the grid's adapter builds the cell; in these tests
        // position 0 leads to binding type 3 and position 1 to type 2.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
        idle();
    }

    /** Answers the sign-in service's authorisation dialog. */
    protected void authorise(boolean grant) {
        waitFor("authorisation dialog", () -> dialog() instanceof AlertDialog && dialog().isShowing());
        Dialog d = dialog();
        // performClick returns true only if the button had a click listener, so the assert also
        // checks that the dialog can answer.
        assertTrue(((AlertDialog) d).getButton(grant ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick());
        idle();
    }

    @Test
    public void coverIsFetchedAndShownOnTheNextLaunch() throws Exception {
        installed();
        WelcomeActivity first = launch();
        ImageView cover = first.findViewById(R.id.image_1);
        // The first launch shows the bundled resource while the cover is still being fetched.
        assertEquals(R.mipmap.ic_activity_welcome, shadowOf(cover.getDrawable()).getCreatedFromResId());
        File file = new File(PublicDefine.getWelcomePath());
        waitFor("cover saved", file::exists);
        // AccountInfo remembers the server's cover URL once the file is saved.
        assertEquals(server.url("cover.png"), AccountInfo.getInstance().getWelcomePath());

        restart();
        WelcomeActivity next = launch();
        cover = next.findViewById(R.id.image_1);
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);
        // -1 means the drawable was made from no resource, so the saved file is what is shown.
        assertEquals(-1, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savedLoginLogsInAgainAtLaunch() throws Exception {
        loggedIn();
        // Read before restart; equal values afterwards show the automatic login reused the saved
        // token and the server kept it.
        String token = server.account(PHONE).getString("token");
        restart();
        WelcomeActivity welcome = launch();
        started(welcome, MainActivity.class);
        assertEquals(token, AccountInfo.getInstance().getCurrentUser().getToken());
        assertEquals(token, server.account(PHONE).getString("token"));
    }

    @Test
    public void autoLoginGoesToLoginWhenTheTokenIsStaleAndToMainWhenOffline() throws Exception {
        loggedIn();
        // A different server token makes the saved one stale, and the automatic login lands on the
        // login screen with error 101 and the saved phone filled in.
        server.account(PHONE).put("token", "logged-in-elsewhere");
        restart();
        WelcomeActivity welcome = launch();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(welcome, LoginActivity.class)).setup().get();
        assertEquals(str(R.string.errorCode101), toast());
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.text_account)).getText().toString());

        restart();
        // offline() follows restart() so initialisation runs online; launched without a
        // connection, the app still goes on to the main screen with the saved login.
        offline();
        welcome = launch();
        started(welcome, MainActivity.class);
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        LoginActivity login = loginScreen();
        logIn(login, PHONE, PASSWORD);
        started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(server.account(PHONE).getString("token"), AccountInfo.getInstance().getCurrentUser().getToken());
        // The phone is saved as AUTO_ACCOUNT in the AUTO_LOGIN preferences, possibly after the
        // screen has changed, hence the wait.
        waitFor("login saved", () -> PHONE.equals(RuntimeEnvironment.getApplication().getSharedPreferences("AUTO_LOGIN", 0).getString("AUTO_ACCOUNT", null)));
    }

    @Test
    public void loginChecksItsFieldsThenThePassword() {
        LoginActivity login = loginScreen();
        // Local checks come first and their toasts are read at once: empty phone, a seven-digit
        // phone, empty password. The wrong password and the offline attempt depend on the server
        // or the network, so their toasts are awaited.
        logIn(login, "", PASSWORD);
        assertEquals(str(R.string.msg_activity_login_1), toast());
        logIn(login, "1380013", PASSWORD);
        assertEquals(str(R.string.msg_activity_login_3), toast());
        logIn(login, PHONE, "");
        assertEquals(str(R.string.msg_activity_login_2), toast());
        logIn(login, PHONE, "654321");
        waitForToast(str(R.string.errorCode101));
        offline();
        logIn(login, PHONE, PASSWORD);
        waitForToast(str(R.string.errorCode104));
        // After all five attempts no screen was started and nobody is logged in.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(AccountInfo.getInstance().getCurrentUser());
    }

    @Test
    public void socialLoginOfAnUnlinkedAccountAsksForAPhone() {
        LoginActivity login = loginScreen();
        // Granting on cell 0 starts binding with type 3 and an openId, and nobody is logged in
        // before a phone is bound.
        tapPlatform(login, 0);
        authorise(true);
        Intent binding = started(login, PhoneBindingActivity.class);
        assertEquals(3, binding.getIntExtra("type", 0));
        assertNotNull(binding.getStringExtra("openId"));
        assertNull(AccountInfo.getInstance().getCurrentUser());

        tapPlatform(login, 1);
        // Refusing the dialog on cell 1 starts nothing.
        authorise(false);
        idle();
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void bindingAPhoneLinksTheSocialAccountAndLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        tapPlatform(login, 1);
        authorise(true);
        waitFor("PhoneBindingActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Binding is started for a result; the request is kept so login can later receive the
        // binding screen's result code and finish.
        ShadowActivity.IntentForResult request = startedForResult(login);
        PhoneBindingActivity binding = next(login, PhoneBindingActivity.class);
        type(binding, R.id.edit_1, "13900139000");
        click(binding, R.id.text_1);
        String code = code("third", "13900139000");
        // A wrong code is refused with error 101 and the screen stays; the right code then logs
        // in.
        type(binding, R.id.edit_2, wrong(code));
        click(binding, R.id.btn_ok);
        waitForToast(str(R.string.errorCode101));
        type(binding, R.id.edit_2, code);
        click(binding, R.id.btn_ok);
        started(binding, MainActivity.class);
        shadowOf(login).receiveResult(request.intent, shadowOf(binding).getResultCode(), null);
        assertTrue(login.isFinishing());

        // The next launch logs in with the saved social login; after a logout, a tap on QQ logs in again.
        restart();
        started(launch(), MainActivity.class);
        assertEquals(2, (int) AccountInfo.getInstance().getCurrentUser().getType());
        AccountManager.logout();
        LoginActivity again = start(LoginActivity.class);
        tapPlatform(again, 1);
        authorise(true);
        started(again, MainActivity.class);
        // The linked account is found from the platform sign-in alone and brings back the phone
        // bound earlier.
        assertEquals("13900139000", AccountInfo.getInstance().getCurrentUser().getCellphone());
    }

    @Test
    public void phoneBindingCodeAskedTwiceCountsDownOnce() {
        // Built directly from an intent that carries an openId and a type, skipping the sign-in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneBindingActivity.class).putExtra("openId", "qq-1").putExtra("type", 2);
        assertTrue(bothCodeAnswersHandled(Robolectric.buildActivity(PhoneBindingActivity.class, intent).setup().get(), "13900139000"));
    }

    @Test
    public void registrationCodeAskedTwiceCountsDownOnce() {
        assertTrue(bothCodeAnswersHandled(start(RegisterActivity.class), "13700137000"));
    }

    @Test
    public void registersWithAnSmsCodeAndAnAvatar() throws Exception {
        // registerScreen has already asked for the code; the code goes into edit_4.
        RegisterActivity register = registerScreen("13700137000", "abcdef");
        type(register, R.id.edit_4, code("register", "13700137000"));
        byte[] picture = chooseAvatar(register);
        click(register, R.id.btn_ok);
        started(register, MainActivity.class);
        assertEquals("新会员", AccountInfo.getInstance().getCurrentUser().getNickname());
        // The avatar the server stored is fetched from its URL and must match the chosen picture
        // byte for byte.
        assertArrayEquals(picture, fetch(server.account("13700137000").getString("avatar")));
    }

    @Test
    public void registrationChecksItsFieldsAndTheCode() {
        LoginActivity login = loginScreen();
        click(login, R.id.text_1);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.edit_1, PHONE);
        click(register, R.id.text_1);
        // A phone that already has an account is refused with error 101 when asking for a code,
        // and no code is recorded for it.
        waitForToast(str(R.string.errorCode101));
        assertNull(server.lastCode("register", PHONE));

        register = registerScreen("13700137000", "abcde");
        String code = code("register", "13700137000");
        View send = register.findViewById(R.id.text_1);
        // The send label stays disabled while its countdown runs.
        waitFor("countdown", () -> !send.isEnabled());
        // With the five-letter password "abcde" OK fails with register_6; after "abcdef" it fails
        // with register_4 while the code field is still empty.
        click(register, R.id.btn_ok);
        assertEquals(str(R.string.msg_activity_register_6), toast());
        type(register, R.id.edit_3, "abcdef");
        click(register, R.id.btn_ok);
        assertEquals(str(R.string.msg_activity_register_4), toast());
        type(register, R.id.edit_4, wrong(code));
        click(register, R.id.btn_ok);
        waitForToast(str(R.string.errorCode101));
        // Once the server expires the code, the correct code is refused with the same error;
        // toasts are reset first because the wrong-code toast had that text.
        server.expireCode("register", "13700137000");
        type(register, R.id.edit_4, code);
        ShadowToast.reset();
        click(register, R.id.btn_ok);
        waitForToast(str(R.string.errorCode101));
        assertNull(shadowOf(register).peekNextStartedActivity());
        assertNull(server.account("13700137000"));
    }

    /** Opens registration from the login screen, fills it in but for the code, and asks for a code. */
    RegisterActivity registerScreen(String phone, String password) {
        LoginActivity login = loginScreen();
        click(login, R.id.text_1);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.edit_1, phone);
        // The nickname the registration test later finds on the logged-in user.
        type(register, R.id.edit_2, "新会员");
        type(register, R.id.edit_3, password);
        click(register, R.id.text_1);
        return register;
    }

    /** Picks a picture from the gallery and crops it, the two system screens answering as the user would. */
    byte[] chooseAvatar(RegisterActivity register) throws Exception {
        // The server's cover image is the picture throughout: the gallery's pick, the crop's
        // output and the expected avatar.
        byte[] picture = fetch(server.url("cover.png"));
        click(register, R.id.image_1);
        // The ActionSheet's layout is the first child of the content frame; child 1 is its second
        // row, checked to be the pick-photo button.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(str(R.string.btn_pick_photo), ((TextView) sheet.getChildAt(1)).getText().toString());
        sheet.getChildAt(1).performClick();
        idle();
        ShadowActivity.IntentForResult gallery = startedForResult(register);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(picked.toPath(), picture);
        // The gallery answers with a file URI, after which the app asks for a crop.
        shadowOf(register).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = startedForResult(register);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing the picture to the file named in EXTRA_OUTPUT plays the crop screen's part
        // before it answers RESULT_OK with no data.
        Files.write(new File(output.getPath()).toPath(), picture);
        shadowOf(register).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle();
        return picture;
    }

    static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream after every byte has been read.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void forgottenPasswordStepOneChecksThePhoneByCode() {
        ForgetPasswordActivity1 one = forgotScreen(PHONE);
        String code = code("forgot", PHONE);
        type(one, R.id.edit_2, wrong(code));
        click(one, R.id.btn_ok);
        // A wrong code keeps step one open; the right code starts step two with the phone in the
        // cellphone extra.
        waitForToast(str(R.string.errorCode101));
        assertNull(shadowOf(one).peekNextStartedActivity());
        type(one, R.id.edit_2, code);
        click(one, R.id.btn_ok);
        Intent two = started(one, ForgetPasswordActivity2.class);
        assertEquals(PHONE, two.getStringExtra("cellphone"));

        forgotScreen("13600136000");
        // A phone with no account is refused before any code is sent.
        waitForToast(str(R.string.errorCode101));
        assertNull(server.lastCode("forgot", "13600136000"));
    }

    @Test
    public void forgottenPasswordStepTwoSetsANewPassword() {
        ForgetPasswordActivity1 one = forgotScreen(PHONE);
        type(one, R.id.edit_2, code("forgot", PHONE));
        click(one, R.id.btn_ok);
        started(one, ForgetPasswordActivity2.class);
        ShadowActivity.IntentForResult request = startedForResult(one);
        // Step two is built from the intent it was started for a result with, so it gets the
        // cellphone extra.
        ForgetPasswordActivity2 two = Robolectric.buildActivity(ForgetPasswordActivity2.class, request.intent).setup().get();
        type(two, R.id.edit_1, "abc");
        type(two, R.id.edit_2, "abc");
        // view_right submits; "abc" in both fields fails with _2_4, and differing entries fail
        // with _2_3.
        click(two, R.id.view_right);
        assertEquals(str(R.string.msg_activity_forget_password_2_4), toast());
        type(two, R.id.edit_1, "newpass1");
        type(two, R.id.edit_2, "newpass2");
        click(two, R.id.view_right);
        assertEquals(str(R.string.msg_activity_forget_password_2_3), toast());
        type(two, R.id.edit_2, "newpass1");
        click(two, R.id.view_right);
        waitFor("step two done", two::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
        // Step one finishes when it receives RESULT_OK from step two.
        shadowOf(one).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(one.isFinishing());

        LoginActivity login = start(LoginActivity.class);
        logIn(login, PHONE, PASSWORD);
        // The old password is now refused and the new one logs in.
        waitForToast(str(R.string.errorCode101));
        logIn(login, PHONE, "newpass1");
        started(login, MainActivity.class);
    }

    /** Opens the forgotten-password screen from the login screen and asks for a code for the phone. */
    ForgetPasswordActivity1 forgotScreen(String phone) {
        LoginActivity login = loginScreen();
        click(login, R.id.text_2);
        ForgetPasswordActivity1 one = next(login, ForgetPasswordActivity1.class);
        type(one, R.id.edit_1, phone);
        click(one, R.id.text_1);
        return one;
    }

    @Test
    public void forgottenPasswordCodeAskedTwiceCountsDownOnce() {
        assertTrue(bothCodeAnswersHandled(start(ForgetPasswordActivity1.class), PHONE));
    }

    /** Taps the code label twice before the first answer; true once both answers came and no answer's handling threw. */
    boolean bothCodeAnswersHandled(Activity screen, String phone) {
        type(screen, R.id.edit_1, phone);
        ShadowToast.reset();
        // Both taps must reach the label's click listener before any answer comes back.
        assertTrue(screen.findViewById(R.id.text_1).performClick());
        assertTrue(screen.findViewById(R.id.text_1).performClick());
        // Each answer shows one toast, which is why toasts are reset before the taps.
        waitFor("both answers", () -> ShadowToast.shownToastCount() == 2);
        // A disabled label means its countdown is running.
        assertTrue(!screen.findViewById(R.id.text_1).isEnabled());
        return ShadowLog.getLogsForTag("postResult").isEmpty();
    }
}
