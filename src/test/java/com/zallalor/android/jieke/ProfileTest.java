/*
 * Robolectric tests that drive the member's profile, identity check, password, social binding,
 * settings, about and feedback screens against the test server, using LoggedInTest's helpers to
 * log in, tap, type and wait. Screens opened for a result are built from the recorded request by
 * opened(), and the test hands their result code back by hand, because Robolectric does not
 * deliver results between activities on its own. profile() and settings() keep the main screen's
 * request in fromMain, so a later returnToMain can pass on a log-out. pick() answers the gallery
 * or camera request and then the crop request, and must come right after the tap that starts them.
 */
package com.zallalor.android.jieke;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.activity.*;
import com.zallalor.android.jieke.ui.adapter.FeedBackAddAdapter;
import com.zallalor.android.jieke.util.ConfigUtil;
import com.zallalor.android.jieke.util.MD5;
import com.zallalor.android.jieke.widget.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

import stubserver.ProfileApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The identity check; the profile, settings, log-out, about and feedback. */
public class ProfileTest extends LoggedInTest {
    /**
     * Bytes of the server's cover.png. They are fetched on the first pick and kept, then used to
     * check the avatar and feedback images the server stores.
     */
    byte[] picture;
    /** The main screen's request for the profile or settings screen, whose result may log out. */
    ShadowActivity.IntentForResult fromMain;

    /**
     * Runs before each test so the photo flows reach the chooser. The face-step test grants its
     * own further permissions partway through.
     */
    @Before
    public void allowCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Resolves a string resource through the application, so messages are compared with the app's
     * own text rather than copied literals.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The screen the activity started for a result, shown; the request stays with the test. */
    static <T extends Activity> T opened(ShadowActivity.IntentForResult r, Class<T> cls) {
        // Checks the request targets the expected screen before building it. Building from the
        // same intent passes on its extras. The request is not consumed, so the caller can later
        // feed a result to r.intent.
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, r.intent).setup().get();
    }

    /** The profile screen, from the Me tab's avatar. */
    UserInfoActivity profile(MainActivity main) {
        // Taps the avatar on the Me tab, which shows the nickname 小杰.
        click(meTab(main, "小杰"), R.id.image_1);
        // Kept so a later returnToMain can hand the profile screen's result, such as a log-out,
        // back to the main screen.
        fromMain = shadowOf(main).getNextStartedActivityForResult();
        return opened(fromMain, UserInfoActivity.class);
    }

    SettingActivity settings(MainActivity main) {
        // Opens settings from the Me tab's menu and records the request in fromMain, just as
        // profile() does.
        menu(meTab(main, "小杰"), "设置");
        fromMain = shadowOf(main).getNextStartedActivityForResult();
        return opened(fromMain, SettingActivity.class);
    }

    /** Answers the gallery or camera, then the crop screen (which copies its input), that the activity opened, with one picture. */
    void pick(Activity a) throws Exception {
        // Fetched once per test and reused for every later pick.
        if (picture == null) picture = AccountTest.fetch(server.url("cover.png"));
        // A camera request names its file in EXTRA_OUTPUT. A gallery request does not, so photo is
        // null for it.
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        Uri photo = chooser.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // For the gallery, the test writes the picture to its own cache file and returns that
        // file's Uri as the picked item.
        if (photo == null) {
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
            photo = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        }
        // Puts the picture where the app will read it: the camera's output file or the picked
        // file.
        Files.write(new File(photo.getPath()).toPath(), picture);
        // A camera result carries no data, because the app reads the file it named. A gallery
        // result carries the picked Uri.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, MediaStore.ACTION_IMAGE_CAPTURE.equals(chooser.intent.getAction()) ? null : new Intent().setData(photo));
        // The app then asks to crop. The test does the crop's work by copying the input file to
        // the requested output, then returns OK.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(crop.intent.getData().getPath()).toPath(), new File(output.getPath()).toPath());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Lets the app run its result handlers and any upload they start.
        idle();
    }

    /** Picks from the gallery (or takes a photo) through the add-photo sheet. */
    void pickFromSheet(Activity a, boolean camera) throws Exception {
        // The sheet is the first child of the dialog's content. Its children are camera (0),
        // gallery (1) and cancel (2), as photoSheetAfterRotation checks for cancel.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(camera ? 0 : 1).performClick();
        // Runs the sheet's click so the chooser request exists before pick reads it.
        idle();
        pick(a);
    }

    /** The identity check's member details, then the ID card photo: what its first two screens leave. */
    CertificateActivity2 cardPhoto(Intent intent) throws Exception {
        // The intent carries memName and memCertificateId, as screen one's button passes them on.
        // A test can therefore start here with a name of its choosing.
        CertificateActivity2 two = Robolectric.buildActivity(CertificateActivity2.class, intent).setup().get();
        // Going on before any photo is refused with a toast.
        click(two, R.id.btn_1);
        assertEquals("请先上传身份证照片.", toast());
        // The card photo slot starts the chooser directly, with no sheet.
        click(two, R.id.image_2);
        pick(two);
        // The card photo's Base64 lands in a static field after the pick. The wait gives it time
        // to be set before it is read.
        waitFor("card photo", () -> CertificateActivity2.imgBase64 != null);
        // Clearing these leaves the next started activity as whatever follows the photo step.
        shadowOf(two).clearNextStartedActivities(); // the gallery's and the crop screen's
        return two;
    }

    CertificateActivity2 identityCheck(MainActivity main) throws Exception {
        // Chosen from the Me tab's menu. The member is not yet checked, so this opens screen one.
        menu(meTab(main, "小杰"), "身份验证");
        CertificateActivity1 one = next(main, CertificateActivity1.class);
        // Screen one fills in the member's name and ID number from the server. The wait lasts
        // until both are there.
        waitFor("member details", () -> "张三".equals(text(one, R.id.text_1)));
        assertEquals("110101199001011234", text(one, R.id.text_3));
        // Screen one's button opens the card photo screen with the member's details in its intent.
        click(one, R.id.btn_1);
        return cardPhoto(shadowOf(one).getNextStartedActivity());
    }

    /** Submits what the screens before the face step leave, and the frame that step keeps once it passes. */
    CertificateActivity5 submit() {
        // Fills the static field the face step would set, using the card photo.
        // CertificateActivity5 can then be started directly.
        RecordVideoActivity.bm1Base64 = CertificateActivity2.imgBase64;
        CertificateActivity5 five = start(CertificateActivity5.class);
        click(five, R.id.btn_2);
        // The verdict is whichever screen CertificateActivity5 starts next: MainActivity when the
        // check passes, CertificateActivity4 when it fails.
        waitFor("verdict", () -> shadowOf(five).peekNextStartedActivity() != null);
        return five;
    }

    // Up to the face step, under native graphics as Start runs: the engine can't be loaded here, so the step says so and nothing passes it.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void identityCheckStopsAtTheFaceEngine() throws Exception {
        // The card login gives the member details that screen one loads.
        CertificateActivity2 two = identityCheck(login(CARD, CARD_PASSWORD));
        click(two, R.id.btn_1);
        CertificateActivity3 three = next(two, CertificateActivity3.class);
        click(three, R.id.btn_1);
        // The first tap only requests the face step's permissions.
        assertEquals("the face step asks for its permissions first", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(three).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.VIBRATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // With the permissions granted, the same tap now opens the face step.
        click(three, R.id.btn_1);
        RecordVideoActivity face = next(three, RecordVideoActivity.class);
        // The face step reports the engine failure, closes, starts nothing and leaves bm1Base64
        // unset. The submit screen is therefore never reached.
        assertEquals("人脸识别引擎无法加载，暂不能认证.", toast());
        assertTrue(face.isFinishing());
        assertNull(shadowOf(face).getNextStartedActivity());
        assertNull(RecordVideoActivity.bm1Base64);
    }

    // Behind the face step: the server passes the member's own card, then the Me tab shows the passed check.
    @Test
    public void identityCheckPassesThenShowsAsPassed() throws Exception {
        // Passes because the name and ID are the member's own, unlike in
        // identityCheckFailsForAnotherName.
        MainActivity main = login(CARD, CARD_PASSWORD);
        identityCheck(main);
        CertificateActivity5 five = submit();
        // A passed check returns to the main screen and sets the server's idAuthStatus to 1.
        next(five, MainActivity.class);
        waitForToast("认证成功.");
        assertEquals(1, account.getIntValue("idAuthStatus"));

        // Pausing and resuming the main screen makes it reload the user, as the wait below checks.
        mainController.pause();
        mainController.resume();
        waitFor("user refreshed", () -> Integer.valueOf(1).equals(AccountInfo.getInstance().getCurrentUser().getIdAuthStatus()));
        // Once the user shows as passed, the same menu item opens CertificateActivity6 instead of
        // screen one.
        menu(main, "身份验证");
        CertificateActivity6 six = next(main, CertificateActivity6.class);
        click(six, R.id.btn_1);
        assertTrue(six.isFinishing());
    }

    @Test
    public void identityCheckFailsForAnotherName() throws Exception {
        login(CARD, CARD_PASSWORD);
        // Skips screen one so the card photo screen receives a name, 李四, that the server does not
        // hold for this ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificateActivity2.class)
                .putExtra("memName", "李四").putExtra("memCertificateId", "110101199001011234");
        cardPhoto(intent);
        CertificateActivity5 five = submit();
        // The server rejects the mismatch. The fail screen opens, idAuthStatus stays 0, and its
        // button closes it.
        CertificateActivity4 fail = next(five, CertificateActivity4.class);
        assertEquals(0, account.getIntValue("idAuthStatus"));
        click(fail, R.id.btn_1);
        assertTrue(fail.isFinishing());
    }

    // The request fails (no server, then a gateway's error page): each time the screen says so and can submit again.
    @Test
    public void identityCheckRequestFailureCanBeRetried() throws Exception {
        login(CARD, CARD_PASSWORD);
        cardPhoto(new Intent(RuntimeEnvironment.getApplication(), CertificateActivity2.class)
                .putExtra("memName", "张三").putExtra("memCertificateId", "110101199001011234"));
        // Same as submit() but without the tap, so the server can be stopped first.
        RecordVideoActivity.bm1Base64 = CertificateActivity2.imgBase64;
        CertificateActivity5 five = start(CertificateActivity5.class);
        // With nothing listening, the request fails at connection.
        server.stop();
        click(five, R.id.btn_2);
        waitForToast(FAILED);
        // After a failure the button text returns to its normal label and both buttons take taps
        // again, so the member can retry.
        assertEquals(str(R.string.text_certificate_5_btn_2), text(five, R.id.btn_2));
        assertTrue(five.findViewById(R.id.btn_1).isClickable() && five.findViewById(R.id.btn_2).isClickable());
        // Listens on the stopped server's port, so the app's next request reaches it. It answers
        // every path with a 502 and an HTML body.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url("")).getPort()), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        try {
            // Clears earlier toasts so the wait sees only the second failure's toast.
            ShadowToast.reset();
            click(five, R.id.btn_2);
            waitForToast(FAILED);
        } finally {
            // Stops the gateway even if the wait fails.
            gateway.stop(0);
        }
        assertEquals(str(R.string.text_certificate_5_btn_2), text(five, R.id.btn_2));
        assertFalse(five.isFinishing());
    }

    @Test
    public void editAvatarAndNickname() throws Exception {
        UserInfoActivity info = profile(login());
        // A first save, before any change, fails with the FAILED toast and the screen stays open.
        click(info, R.id.view_right);
        waitForToast(FAILED);
        assertFalse(info.isFinishing());
        // Opens the add-photo sheet. The test picks from the gallery.
        click(info, R.id.view_photo);
        pickFromSheet(info, false);
        type(info, R.id.edit_name, "杰克");
        click(info, R.id.view_right);
        waitFor("saved", info::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals("杰克", account.getString("nickname"));
        // The avatar URL the server stored serves the very bytes that were picked.
        assertArrayEquals(picture, AccountTest.fetch(account.getString("avatar")));
    }

    @Test
    public void photoSheetAfterRotation() {
        profile(login());
        // A second controller for the same request is built here because only a controller can
        // recreate its activity.
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class, fromMain.intent).setup();
        click(c.get(), R.id.view_photo);
        // Recreating stands for a rotation. The sheet is expected to be shown again afterwards.
        UserInfoActivity info = c.recreate().get();
        idle();
        // Gallery at index 1 on the recreated screen still starts a GET_CONTENT request.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(str(R.string.btn_cancel), ((TextView) sheet.getChildAt(2)).getText().toString());
        sheet.getChildAt(1).performClick();
        idle();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(info).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void chooseFavouriteGames() {
        UserInfoActivity info = profile(login());
        click(info, R.id.view_games);
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        GamesSelectActivity games = opened(request, GamesSelectActivity.class);
        ListView list = games.findViewById(R.id.listview);
        // Waits until the game tags are loaded.
        waitFor("tags", () -> list.getAdapter().getCount() == 5); // a divider, then four games
        // Tapping position 3 before position 1 still saves the tag ids as [1,3].
        list.performItemClick(null, 3, 3);
        list.performItemClick(null, 1, 1);
        click(games, R.id.view_right);
        waitFor("saved", games::isFinishing);
        assertEquals("[1,3]", JSON.toJSONString(account.getJSONArray("tagList").stream().map(t -> ((JSONObject) t).get("id")).toArray()));
        // Hands the games screen's result to the profile, which then shows the first chosen game.
        shadowOf(info).receiveResult(request.intent, shadowOf(games).getResultCode(), null);
        waitFor("first game shown", () -> "英雄联盟".equals(text(info, R.id.text_games)));
    }

    // No old password for an account without one
    @Test
    public void setPasswordWithoutAnOldOne() {
        UserInfoActivity info = profile(login());
        click(info, R.id.view_change_password);
        ChangePasswordActivity change = opened(shadowOf(info).getNextStartedActivityForResult(), ChangePasswordActivity.class);
        // An account without an old password hides the old-password row.
        assertEquals(View.GONE, change.findViewById(R.id.view_1).getVisibility());
        type(change, R.id.edit_2, "newpass1");
        type(change, R.id.edit_3, "newpass1");
        click(change, R.id.view_right);
        waitFor("changed", change::isFinishing);
        // The server keeps an MD5 digest per phone, so the new password is checked through its
        // digest.
        assertEquals(MD5.getMessageDigest("newpass1".getBytes()), server.hashes.get(PHONE));
    }

    // Checks of the form and of the old password, then the new one signs the member out
    @Test
    public void changePasswordThenLogOut() {
        // An account with an old password and a known digest, so the old-password row is shown and
        // can be checked.
        account = server.newAccount(PHONE, "小杰", null);
        account.put("hasOldPassword", 1);
        server.hashes.put(PHONE, MD5.getMessageDigest(PASSWORD.getBytes()));
        MainActivity main = login();
        UserInfoActivity info = profile(main);
        click(info, R.id.view_change_password);
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        ChangePasswordActivity change = opened(request, ChangePasswordActivity.class);
        // Each row gives the old, new and confirm values and the toast expected: empty old
        // password, new password too short, confirm not matching.
        String[][] tries = {{"", "newpass1", "newpass1", str(R.string.msg_activity_change_password_1)},
                {PASSWORD, "new1", "new1", str(R.string.msg_activity_change_password_5)},
                {PASSWORD, "newpass1", "newpass2", str(R.string.msg_activity_change_password_4)}};
        for (String[] t : tries) {
            type(change, R.id.edit_1, t[0]);
            type(change, R.id.edit_2, t[1]);
            type(change, R.id.edit_3, t[2]);
            click(change, R.id.view_right);
            assertEquals(t[3], toast());
        }
        // The new-password field still holds newpass1 from the last try. Only the old and confirm
        // fields are retyped.
        type(change, R.id.edit_1, "wrong1");
        type(change, R.id.edit_3, "newpass1");
        click(change, R.id.view_right);
        // A wrong old password is sent to the server and refused there.
        waitForToast(FAILED);
        type(change, R.id.edit_1, PASSWORD);
        click(change, R.id.view_right);
        waitFor("changed", change::isFinishing);
        assertEquals(MD5.getMessageDigest("newpass1".getBytes()), server.hashes.get(PHONE));

        // After a password change the profile screen closes. Its result, handed to the main
        // screen, clears the user and opens the login screen.
        shadowOf(info).receiveResult(request.intent, shadowOf(change).getResultCode(), null);
        assertTrue(info.isFinishing());
        returnToMain(fromMain.intent, shadowOf(info).getResultCode(), null);
        assertNull(AccountInfo.getInstance().getCurrentUser());
        next(main, LoginActivity.class);
    }

    /** Taps the bind/unbind button of the WeChat (0), QQ (1) or Weibo (2) row. */
    static void tapRow(BindSocialAccountActivity bind, int row) {
        // Builds a fresh row view from the adapter and taps its button. performClick returns true
        // only when a click listener ran.
        ListView list = bind.findViewById(R.id.listview);
        assertTrue(list.getAdapter().getView(row, null, list).findViewById(R.id.text_2).performClick());
        idle();
    }

    static boolean bound(BindSocialAccountActivity bind, int row) {
        ListView list = bind.findViewById(R.id.listview);
        // Reads the bound state from the adapter's item, not from the row's view.
        return ((BindSocialAccountActivity.MenuItem) list.getAdapter().getItem(row)).isBinded();
    }

    @Test
    public void bindAndUnbindWeChat() {
        UserInfoActivity info = profile(login());
        click(info, R.id.view_bind);
        BindSocialAccountActivity bind = opened(shadowOf(info).getNextStartedActivityForResult(), BindSocialAccountActivity.class);
        assertFalse(bound(bind, 0));
        tapRow(bind, 0);
        // Binding asks for authorisation in a platform AlertDialog, and the test accepts it.
        waitFor("authorisation", () -> dialog() instanceof AlertDialog && dialog().isShowing());
        assertTrue(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        waitFor("bound", () -> bound(bind, 0));
        assertEquals("绑定成功", toast());
        // Only the WeChat row changes, and the server now holds a WeChat binding.
        assertTrue(account.getString("wechat") != null && !bound(bind, 1) && !bound(bind, 2));

        tapRow(bind, 0);
        // Unbinding asks for confirmation in a support-library AlertDialog instead.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) dialog();
        assertTrue(confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()); // its OK button
        waitFor("unbound", () -> !bound(bind, 0));
        assertNull(account.get("wechat"));
    }

    @Test
    public void rakeBackPageOpensWithItsParameters() {
        UserInfoActivity info = profile(login(CARD, CARD_PASSWORD));
        click(info, R.id.view_promotion);
        // The page receives the member's account, venue, card, phone and app version as query
        // parameters.
        assertEquals(url("web/promotion/rakeBack?accountId=" + account.get("accountId") + "&netId=101&storeId=1&netName=杰客网咖·中心店"
                + "&cardNo=" + CARD + "&phone=" + PHONE + "&version=3.1.3"), page(info));
    }

    @Test
    public void settingsDoNotDisturbClearCacheAndPrivacy() throws Exception {
        MainActivity main = login();
        // A 2,500,000-byte file in the app's storage path, which the settings screen reports as
        // 2.50MB.
        File cache = new File(PublicDefine.getPhoneCardStoragePath(), "cached.bin");
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), new byte[2500000]);
        SettingActivity setting = settings(main);
        waitFor("cache size", () -> "2.50MB".equals(text(setting, R.id.text_1)));
        // The first toggle turns on do-not-disturb both in local config and in the chat SDK's push
        // settings. The second turns the push setting off again.
        click(setting, R.id.toggle_btn_1);
        assertTrue(ConfigUtil.getInstance().isNoDisturbing());
        waitFor("push off", () -> EMClient.getInstance().pushManager().getPushConfigs().isNoDisturbOn());
        click(setting, R.id.toggle_btn_1);
        waitFor("push on", () -> !EMClient.getInstance().pushManager().getPushConfigs().isNoDisturbOn());

        // Clearing the cache deletes the file, shows a toast and empties the size text.
        click(setting, R.id.view_1);
        waitForToast(str(R.string.msg_activity_setting));
        idle();
        assertFalse(cache.exists());
        assertEquals("", text(setting, R.id.text_1));
        // The privacy page is the service's fixed URL, and its body starts with the heading.
        click(setting, R.id.view_policy);
        String policy = page(setting);
        assertEquals("https://service.example/api/page/privacy_policy", policy);
        assertTrue(get(policy).startsWith("<h3>隐私政策</h3>"));
    }

    @Test
    public void logOutFromSettings() {
        MainActivity main = login();
        SettingActivity setting = settings(main);
        click(setting, R.id.btn_logout);
        // Log-out asks first. The test checks the message and confirms.
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals(str(R.string.msg_activity_setting_1), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        assertTrue(confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        idle();
        assertTrue(setting.isFinishing());
        // The settings screen's result, handed to the main screen, closes it, clears the user and
        // opens the login screen.
        returnToMain(fromMain.intent, shadowOf(setting).getResultCode(), null);
        assertTrue(main.isFinishing());
        assertNull(AccountInfo.getInstance().getCurrentUser());
        next(main, LoginActivity.class);
    }

    @Test
    public void aboutShowsVersionChecksForUpdatesAndOpensTheAgreement() throws Exception {
        SettingActivity setting = settings(login());
        click(setting, R.id.view_2);
        AboutActivity about = next(setting, AboutActivity.class);
        // The about screen shows the app version.
        assertEquals("版本号：3.1.3", text(about, R.id.text_version));
        // With no newer version on the server, the check only shows a toast.
        click(about, R.id.relativeLayout2);
        waitForToast(str(R.string.msg_activity_about));
        // Seeds a version with a higher inner number. The next check shows an update dialog with
        // its notes.
        server.seed.put("versions", JSON.parseArray("[{innerVer:314, outerVer:'3.1.4', apkUrl:'files/app-3.1.4.apk', content:'修复问题'}]"));
        click(about, R.id.relativeLayout2);
        waitFor("update dialog", () -> dialog() != null && dialog().isShowing());
        assertEquals("修复问题", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The user agreement opens as a web page served from the server.
        click(about, R.id.textView2);
        String agreement = page(about);
        assertEquals(url("web/agreement/user"), agreement);
        assertTrue(get(agreement).contains("<h3>用户协议</h3>"));
    }

    // Up to three photos (the first taken with the camera), one deleted in the preview, then sent
    @Test
    public void feedbackWithUpToThreePhotos() throws Exception {
        SettingActivity setting = settings(login());
        click(setting, R.id.view_3);
        FeedBackAddActivity feedback = next(setting, FeedBackAddActivity.class);
        // Sending with no content is refused with a toast.
        click(feedback, R.id.btn_commit);
        assertEquals(str(R.string.msg_activity_feedback_add_1), toast());
        MyGridView grid = feedback.findViewById(R.id.gridview);
        // Each slot starts as the empty placeholder. Tapping it opens the sheet: the first photo
        // uses the camera, the next two the gallery.
        for (int i = 0; i < 3; i++) {
            assertTrue(grid.getAdapter().getItem(i) == FeedBackAddAdapter.EMPTY_ATTACHMENT);
            grid.performItemClick(null, i, i);
            idle();
            pickFromSheet(feedback, i == 0);
            int n = i;
            waitFor("photo " + (n + 1), () -> grid.getAdapter().getItem(n) != FeedBackAddAdapter.EMPTY_ATTACHMENT);
        }
        // With three photos there is no fourth, empty slot.
        assertEquals("no fourth photo", 3, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter().getItem(2) == FeedBackAddAdapter.EMPTY_ATTACHMENT);

        // Tapping the second photo opens its preview, titled with its place among the three.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult request = shadowOf(feedback).getNextStartedActivityForResult();
        ImagePreviewActivity preview = opened(request, ImagePreviewActivity.class);
        assertEquals("2/3", text(preview, R.id.title));
        // Deleting in the preview asks for confirmation. Its result, handed back, removes the
        // photo, so the last slot is empty again.
        click(preview, R.id.view_right);
        assertTrue(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        idle();
        shadowOf(feedback).receiveResult(request.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(grid.getAdapter().getItem(2) == FeedBackAddAdapter.EMPTY_ATTACHMENT);

        type(feedback, R.id.edit_1, "二楼空调太冷");
        click(feedback, R.id.btn_commit);
        waitFor("sent", feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
        // The server records each feedback. The last one has the text and a second image that is
        // the picked picture, but no third image.
        JSONObject sent = ProfileApi.feedback.get(ProfileApi.feedback.size() - 1);
        assertEquals("二楼空调太冷", sent.getString("content"));
        assertArrayEquals(picture, AccountTest.fetch(sent.getString("img2")));
        assertNull(sent.get("img3"));
    }
}
