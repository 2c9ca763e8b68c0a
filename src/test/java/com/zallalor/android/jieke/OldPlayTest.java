/*
 * Drives the older competition, team, partner-booking, profile and media screens under
 * Robolectric, checking both what they show and what lands in the server's records
 * (server.old.play, server.old.advice and the accounts). Each test logs in one of two accounts,
 * builds a screen, acts through click, type and performClick, and waits with waitFor or idle
 * before asserting. Helpers chain into longer flows: applyToNewTeam runs createTeam first, and
 * book leaves a single unpaid order that booking reopens as whichever user is logged in. The
 * server's record lists are read by index, so each flow depends on the order in which its requests
 * added entries.
 */
package com.zallalor.android.jieke;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.model.CompetitionModel;
import com.zallalor.android.jieke.model.SMatchInfo;
import com.zallalor.android.jieke.model.TeamModel;
import com.etsy.android.grid.StaggeredGridView;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.ui.ActivityActivity;
import com.zallalor.android.jieke.ui.AdviceActivity;
import com.zallalor.android.jieke.ui.MyProfileActivity;
import com.zallalor.android.jieke.ui.VideoRecordingActivity;
import com.zallalor.android.jieke.ui.GodnessCommentActivity;
import com.zallalor.android.jieke.ui.GodnessHomeActivity;
import com.zallalor.android.jieke.ui.GodnessListFrag;
import com.zallalor.android.jieke.ui.OrderSubmitActivity;
import com.zallalor.android.jieke.ui.VideoPlayer;
import com.zallalor.android.jieke.ui.YuewanActivity;
import com.zallalor.android.jieke.ui.YwOrderDetailActivity;
import com.zallalor.android.jieke.ui.YwOrderListFrag;
import com.zallalor.android.jieke.ui.CompetitionActivity;
import com.zallalor.android.jieke.ui.CompetitionDetailActivity;
import com.zallalor.android.jieke.ui.ProfileEditNameActivity;
import com.zallalor.android.jieke.ui.ProfileEditSexActivity;
import com.zallalor.android.jieke.ui.ProfileEditSignActivity;
import com.zallalor.android.jieke.ui.TeamAddActivity;
import com.zallalor.android.jieke.ui.TeamApplyListActivity;
import com.zallalor.android.jieke.ui.TeamCreateActivity;
import com.zallalor.android.jieke.ui.TeamCreatedActivity;
import com.zallalor.android.jieke.ui.TeamDetailActivity;
import com.zallalor.android.jieke.ui.TeamJoinActivity;
import com.zallalor.android.jieke.ui.TeamListActivity;
import com.zallalor.android.jieke.ui.TeamMyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older competition, team and profile screens, started by the host, against the older endpoints. */
public class OldPlayTest extends AppTest {
    /**
     * Two accounts. The captain creates the team and books. The player applies to join, is entered
     * as a member by member(), and is the booked partner, since partner() takes its accountId.
     */
    static final String CAPTAIN = "13800138000", PLAYER = "13800138001";

    <T extends Activity> T start(Class<T> cls, String key, java.io.Serializable value) {
        // setup runs create, start and resume, so the screen has read its one extra and begun
        // loading before the caller acts on it.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value)).setup().get();
    }

    /**
     * Returns a new competition with id "1" on each call. The team create and team list screens
     * read it as their serializable extra.
     */
    static CompetitionModel competition() {
        CompetitionModel c = new CompetitionModel();
        c.id = "1";
        c.name = "杰客英雄联盟杯";
        return c;
    }

    /** The rows that a list screen shows once loaded. */
    ListView listed(Activity a, int rows) {
        // The pull-to-refresh wrapper holds the real ListView, and rows are counted on that inner
        // list.
        ListView l = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Counts data rows only, because getCount includes header and footer views. Example: one
        // header and two data rows give 3 - 1 - 0 = 2, which meets rows = 2. The wait ends at "at
        // least" that many rows, not exactly that many.
        waitFor("rows", () -> l.getAdapter() != null && l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() >= rows);
        return l;
    }

    static View row(ListView l, int i) {
        // Builds a fresh view from the adapter, offset past the headers so that i is a data index.
        // The view is not attached to the list, so it reflects only the adapter's data, not
        // layout.
        return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
    }

    /**
     * Fills the member form that the create, add and join screens all use. Every member gets the
     * same identity number and the player's phone in edit_text3; createTeam overwrites that phone
     * with the captain's.
     */
    void member(Activity a, String name) {
        type(a, R.id.edit_text1, name);
        type(a, R.id.edit_text2, "110101199001011237");
        type(a, R.id.edit_text3, PLAYER);
        type(a, R.id.edit_text5, "中单");
        type(a, R.id.edit_text6, "钻石");
    }

    /** The captain creates a team through the create screen and is shown its detail. */
    TeamDetailActivity createTeam() {
        // Submits twice before the valid submit: first empty to get the name prompt, then complete
        // except for the store to get the store prompt. This pins the screen's check order as name
        // before store.
        loggedIn(CAPTAIN);
        TeamCreateActivity a = start(TeamCreateActivity.class, "TeamDetailActivity:competition", competition());
        click(a, R.id.button1);
        assertEquals(a.getString(R.string.pls_input_name), toast());
        member(a, "张三");
        type(a, R.id.edit_text3, CAPTAIN);
        type(a, R.id.edit_text7, "杰客一队");
        type(a, R.id.edit_text8, "5");
        click(a, R.id.button1);
        assertEquals(a.getString(R.string.pls_select_store), toast());
        // Sets the store directly instead of through a picker: the text is what shows, and the tag
        // holds the id "1".
        TextView store = a.findViewById(R.id.edit_text9);
        store.setText("中心店");
        store.setTag("1");
        click(a, R.id.button1);
        // After a valid submit a dialog appears and is passed with its skip button. Only then is
        // the create screen expected to finish and start the detail screen that is returned.
        dialog().findViewById(R.id.btn_skip).performClick();
        waitFor("created", a::isFinishing);
        return next(a, TeamDetailActivity.class);
    }

    @Test
    public void competitions() {
        CompetitionActivity a = start(CompetitionActivity.class);
        // layout2 becomes visible once the competitions have loaded. idle then lets pending image
        // work run before the picture is awaited.
        waitFor("competitions", () -> a.findViewById(R.id.layout2).getVisibility() == View.VISIBLE);
        idle();
        ImageView picture = a.findViewById(R.id.image1);
        waitFor("the competition's picture", () -> picture.getDrawable() != null);
        // performClick returns true only when a click listener ran, so this also proves the
        // picture is clickable.
        assertTrue(picture.performClick());
        CompetitionDetailActivity d = next(a, CompetitionDetailActivity.class);
        assertEquals("杰客英雄联盟杯", d.getTitle().toString());
        // The activity screen gets a match built here rather than one from the server. Its status
        // "1" is the case whose button reads the sign-up label.
        SMatchInfo m = new SMatchInfo();
        m.name = "周末开黑";
        m.content = "中心店";
        m.status = "1";
        ActivityActivity b = start(ActivityActivity.class, "ActivityActivity:competition", m);
        assertEquals("中心店", text(b, R.id.text1));
        assertEquals("我要报名", text(b, R.id.button1));
    }

    @Test
    public void createTeamEditAnnouncementAddMember() {
        TeamDetailActivity d = createTeam();
        // teams and members are kept in request order, so index 0 is the team just created.
        assertEquals("杰客一队", server.old.play.teams.get(0).getString("name"));
        click(d, R.id.btn_modify);
        type(d, R.id.edit_text_save, "周六训练");
        click(d, R.id.btn_save);
        waitFor("announcement", () -> "周六训练".equals(server.old.play.teams.get(0).getString("notice")));
        click(d, R.id.button1);
        TeamAddActivity add = next(d, TeamAddActivity.class);
        member(add, "李四");
        click(add, R.id.button1);
        waitFor("added", add::isFinishing);
        // Index 0 of members holds the entry made at team creation, so the member added here sits
        // at index 1 and already has status "1", with no approval step.
        assertEquals("1", server.old.play.members.get(1).getString("status"));
        // A second detail screen, built from the first one's intent, loads the team again so the
        // added member can be seen in its rows.
        TeamDetailActivity back = Robolectric.buildActivity(TeamDetailActivity.class, d.getIntent()).setup().get();
        android.view.ViewGroup members = back.findViewById(R.id.layout1);
        // Two rows: the creation entry and the added member.
        waitFor("members", () -> members.getChildCount() == 2);
        idle();
        View row = members.getChildAt(1);
        // getGlobalVisibleRect returns false for a view that isn't shown at all. A visible height
        // equal to the full height means the row is not clipped by its container.
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("李四's row shows whole", row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        assertEquals("李四", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        // The first detail screen can open the add screen again, and the second added member lands
        // at index 2.
        click(d, R.id.button1);
        TeamAddActivity second = next(d, TeamAddActivity.class);
        member(second, "王五");
        click(second, R.id.button1);
        waitFor("second added", second::isFinishing);
        assertEquals("王五", server.old.play.members.get(2).getString("name"));
    }

    /** The captain creates a team; the player applies to join it. */
    void applyToNewTeam() {
        createTeam();
        TeamModel t = new TeamModel();
        t.id = server.old.play.teams.get(0).getString("id");
        // createTeam leaves the captain logged in, so the player logs in here before applying.
        // Only the created team's id is carried in the extra.
        loggedIn(PLAYER);
        TeamJoinActivity j = start(TeamJoinActivity.class, "TeamJoinActivity:team", t);
        member(j, "王五");
        click(j, R.id.button1);
        waitFor("applied", j::isFinishing);
    }

    @Test
    public void joinAndReview() {
        applyToNewTeam();
        loggedIn(CAPTAIN);
        TeamMyActivity my = start(TeamMyActivity.class);
        ListView menu = my.getListView();
        // Position header count + 1 is the second menu entry, which opens the teams the user
        // created.
        menu.performItemClick(null, menu.getHeaderViewsCount() + 1, 0);
        TeamCreatedActivity created = next(my, TeamCreatedActivity.class);
        // text10 on the created team's row opens that team's applications.
        row(listed(created, 1), 0).findViewById(R.id.text10).performClick();
        TeamApplyListActivity apply = next(created, TeamApplyListActivity.class);
        // Two rows, the creation entry first and the application second. Agreeing on row 1 moves
        // members index 1 to status "1".
        row(listed(apply, 2), 1).findViewById(R.id.text9).performClick();
        waitFor("agreed", () -> "1".equals(server.old.play.members.get(1).getString("status")));
    }

    @Test
    public void teamListCancelApplication() {
        applyToNewTeam();
        TeamListActivity list = start(TeamListActivity.class, TeamListActivity.PARAM_COMPETITION, competition());
        // The player is still logged in from applyToNewTeam, so text13 on the team's row cancels
        // the player's own application.
        row(listed(list, 1), 0).findViewById(R.id.text13).performClick();
        // Cancelling removes the application record, leaving only the creation entry: the count
        // goes from 2 to 1.
        waitFor("cancelled", () -> server.old.play.members.size() == 1);
    }

    @Test
    public void editNameSignSex() {
        loggedIn(CAPTAIN);
        ProfileEditNameActivity n = start(ProfileEditNameActivity.class);
        // Two spaces are treated as empty, so the nickname check trims before it tests.
        type(n, R.id.edit_text1, "  ");
        click(n, R.id.action_bar_options_menu);
        assertEquals(n.getString(R.string.pls_input_nickname), toast());
        EditText name = n.findViewById(R.id.edit_text1);
        // Fills the field with 15 characters and then inserts one more at the start. The length
        // stays 15, so the field caps input at 15 and drops the insertion.
        name.setText("一二三四五六七八九十一二三四五");
        name.getText().insert(0, "六");
        assertEquals("a full name takes no more", 15, name.length());
        type(n, R.id.edit_text1, "新名字");
        click(n, R.id.action_bar_options_menu);
        waitFor("name", n::isFinishing);
        ProfileEditSignActivity s = start(ProfileEditSignActivity.class);
        type(s, R.id.edit_text1, "一起上分");
        click(s, R.id.action_bar_options_menu);
        waitFor("sign", s::isFinishing);
        ProfileEditSexActivity x = start(ProfileEditSexActivity.class);
        // Tapping layout2 picks the sex and saves at once, with no menu click. Both the server
        // account and the cached current user then hold "0".
        click(x, R.id.layout2);
        waitFor("sex", x::isFinishing);
        assertEquals("新名字", server.account(CAPTAIN).getString("nickname"));
        assertEquals("一起上分", server.account(CAPTAIN).getString("signature"));
        assertEquals("0", server.account(CAPTAIN).getString("sex"));
        assertEquals("0", AccountInfo.getInstance().getCurrentUser().sex);
    }

    @Test
    public void browseFilterAndViewPartner() {
        loggedIn(CAPTAIN);
        YuewanActivity a = start(YuewanActivity.class);
        StaggeredGridView g = ((GodnessListFrag) a.getSupportFragmentManager().findFragmentById(R.id.container1)).getStaggeredGridView();
        // first reads the username of the first data item, so this waits for the default list to
        // load its first partner.
        waitFor("goddesses offline for game 1", () -> "小美".equals(first(g)));
        // btn2 opens a popup menu. Its item at position 1 switches the list to the other kind of
        // partner, whose label then shows in text2.
        click(a, R.id.btn2);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        menu.performItemClick(null, 1, 1);
        waitFor("gods for game 1 offline", () -> "阿强".equals(first(g)));
        assertEquals("大神", text(a, R.id.text2));
        View shown = g.getAdapter().getView(g.getHeaderViewsCount(), null, g);
        // Joins text2 and text3 of the first data row with a space so that both are checked in a
        // single assertion.
        assertEquals("0单 25岁", ((TextView) shown.findViewById(R.id.text2)).getText() + " " + ((TextView) shown.findViewById(R.id.text3)).getText());
        g.performItemClick(null, g.getHeaderViewsCount(), 0);
        GodnessHomeActivity h = next(a, GodnessHomeActivity.class);
        waitFor("profile", () -> "带你飞".equals(text(h, R.id.text_signature)));
        click(h, R.id.button1);
        // Booking from the home screen opens the order screen, which shows the price with one
        // decimal and a currency suffix.
        assertEquals("40.0元", text(next(h, OrderSubmitActivity.class), R.id.text_price));
        // Each child of photo_container is a media thumbnail; clicking the first one's image opens
        // the player.
        waitFor("videos", () -> ((android.view.ViewGroup) h.findViewById(R.id.photo_container)).getChildCount() > 0);
        ((android.view.ViewGroup) h.findViewById(R.id.photo_container)).getChildAt(0).findViewById(R.id.image1).performClick();
        VideoPlayer v = next(h, VideoPlayer.class);
        v.findViewById(R.id.image_view_display).performClick();
        // The player caches a download under a hidden folder of external storage, named by the
        // app's MD5 helper applied to the file name "cover.png". The wait ends when that file
        // exists.
        java.io.File cached = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".jieke_app/video/"
                + com.zallalor.android.jieke.util.MD5.getMessageDigest("cover.png".getBytes()));
        waitFor("video cached", cached::exists);
    }

    @Test
    public void leaveWhileAVideoDownloads() {
        Attachment video = new Attachment("https://app-server.example/video/cover.png");
        // Only the display URL points at the server's cover.png; the attachment's own URL stays as
        // given.
        video.setImageViewUrl(server.url("cover.png"));
        ActivityController<VideoPlayer> c = Robolectric.buildActivity(VideoPlayer.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
                .putParcelableArrayListExtra(VideoPlayer.PARAM_ATTACHMENT, new ArrayList<>(Collections.singletonList(video)))).setup();
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks started from here on are queued in held instead of running, so the download
        // runs only when the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        c.get().findViewById(R.id.image_view_display).performClick();
        held.forEach(Runnable::run); // the video arrives, and its playback waits until the screen is gone
        VideoView v = c.get().findViewById(R.id.video_view);
        // The screen is paused, stopped and destroyed before idle lets the posted playback step
        // run, so that step meets a destroyed screen.
        c.pause().stop().destroy();
        idle();
        // A null video path means setVideoPath was never called on the view.
        assertNull("no playback after leaving", shadowOf(v).getVideoPath());
    }

    /**
     * Unwraps a HeaderViewListAdapter so that item 0 is the first data item, not a header. It
     * returns null while the adapter is missing or empty, which keeps waitFor polling.
     */
    static String first(StaggeredGridView g) {
        android.widget.ListAdapter l = g.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) g.getAdapter()).getWrappedAdapter() : g.getAdapter();
        return l == null || l.isEmpty() ? null : ((SAccountModel) l.getItem(0)).username;
    }

    /**
     * Tied to the player's server account through accountId, with an online price of 20. Both book
     * and the comment screen open this partner.
     */
    SAccountModel partner() {
        SAccountModel p = new SAccountModel();
        p.serverid = server.account(PLAYER).getString("accountId");
        p.username = "小美";
        p.onlinePrice = "20";
        p.city = "武汉";
        return p;
    }

    /** The bookings list (a fragment that no screen holds), hosted in a plain activity, opens the newest booking. */
    YwOrderDetailActivity booking() {
        // No screen holds the bookings list, so a plain FragmentActivity hosts it. commitNow makes
        // the fragment's view exist before listed looks for pull_refresh_list.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YwOrderListFrag()).commitNow();
        ListView l = listed(host, 1);
        // Opens the first data row. Because the detail depends on who is logged in, calling this
        // after each loggedIn shows the same order from that user's side.
        l.performItemClick(null, l.getHeaderViewsCount(), 0);
        return next(host, YwOrderDetailActivity.class);
    }

    /**
     * Checks the action button's label, confirms its dialog, then waits for both the server status
     * and the shown status text. A screen that updated the server but not itself still fails.
     * Example: the player's confirm moves the order from "0" to "1".
     */
    void operate(YwOrderDetailActivity d, String button, String status, String shown) {
        assertEquals(button, text(d, R.id.button1));
        click(d, R.id.button1);
        ((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(button, () -> status.equals(server.old.play.orders.get(0).getString("status")) && shown.equals(text(d, R.id.text2)));
    }

    /** Books 小美 online through her home and the booking screen; payment answers unpaid. */
    void book() {
        loggedIn(CAPTAIN);
        com.zallalor.android.jieke.manager.commonmanager.CommonManager.getInstance().findSGamesByStart(0, 10000); // as the older start does
        GodnessHomeActivity h = start(GodnessHomeActivity.class, "GodnessHomeActivity:user", partner());
        click(h, R.id.button1);
        OrderSubmitActivity o = next(h, OrderSubmitActivity.class);
        // The game picker is answered directly with the result it would give, game "1".
        click(o, R.id.input_game);
        shadowOf(o).receiveResult(shadowOf(o).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("games", "1"));
        o.findViewById(R.id.button3).performClick();
        // The first submit, with no contact phone, is refused with the account prompt.
        click(o, R.id.button1);
        assertEquals(o.getString(R.string.pls_input_account), toast());
        type(o, R.id.text_cellphone, CAPTAIN);
        click(o, R.id.button1);
        ((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("支付未完成");
        assertEquals("0", server.old.play.orders.get(0).getString("status"));
    }

    @Test
    public void noCancelWithinHalfAnHour() {
        book();
        YwOrderDetailActivity d = booking();
        // text is given the id of the checked radio button, so it reads that option's label, here
        // the online option.
        assertEquals("线上", text(d, ((android.widget.RadioGroup) d.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId()));
        assertEquals("英雄联盟", text(d, R.id.text_game));
        assertEquals("取消", text(d, R.id.button1));
        // Cancelling is refused with a dialog message, and the server status stays "0".
        click(d, R.id.button1);
        assertEquals("游戏开始半个小时前无法取消订单", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("0", server.old.play.orders.get(0).getString("status"));
    }

    @Test
    public void bookConfirmCompleteRate() {
        book();

        loggedIn(PLAYER);
        // The status goes from 0 to 1 when the partner confirms and from 1 to 2 when the booker
        // marks it done. Each step reopens booking as the user who acts.
        operate(booking(), "确认", "1", "进行中");
        loggedIn(CAPTAIN);
        operate(booking(), "确认完成", "2", "已结束");
        YwOrderDetailActivity d = booking();
        assertEquals("评价", text(d, R.id.button1));
        // Confirming the rating dialog with no content shows the prompt toast and leaves the
        // dialog open. Its fields are then filled and it is confirmed again on the same dialog.
        click(d, R.id.button1);
        ((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(d.getString(R.string.pls_input_content), toast());
        assertTrue("the empty comment stays open to be written", dialog().isShowing());
        ((TextView) dialog().findViewById(R.id.edit_text1)).setText("很耐心");
        ((android.widget.RatingBar) dialog().findViewById(R.id.rating_bar)).setRating(5);
        ((android.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("rated", () -> server.old.play.reviews.size() == 1);

        // The partner's comment screen lists the new review as its first row.
        GodnessCommentActivity c = start(GodnessCommentActivity.class, "GodnessCommentActivity:user", partner());
        assertEquals("很耐心", ((TextView) row(listed(c, 1), 0).findViewById(R.id.text3)).getText().toString());
    }

    /** Picks a photo from the gallery through the action sheet, the gallery answering as the user would. */
    static void pickPhoto(Activity a, int button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, button);
        android.view.ViewGroup sheet = (android.view.ViewGroup) ((android.view.ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        sheet.getChildAt(1).performClick();
        idle();
        java.io.File picked = picture(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        picture(new java.io.File(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
    }

    /**
     * Writes an 8-by-8 ARGB PNG at quality 100 to f, replacing any content, and returns f.
     * try-with-resources closes the stream even if compress throws.
     */
    static java.io.File picture(java.io.File f) throws Exception {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void changeAvatar() throws Exception {
        loggedIn(CAPTAIN);
        MyProfileActivity a = start(MyProfileActivity.class);
        assertEquals("收货地址", text(a, R.id.text6));
        pickPhoto(a, R.id.layout1);
        waitFor("avatar", () -> AccountInfo.getInstance().getCurrentUser().photo != null);
        // The avatar URL was issued by the server after upload, and the cached current user holds
        // the same string.
        assertTrue(server.account(CAPTAIN).getString("avatar").startsWith(server.url("")));
        assertEquals(server.account(CAPTAIN).getString("avatar"), AccountInfo.getInstance().getCurrentUser().photo);
    }

    @Test
    public void rateStoreWithPhoto() throws Exception {
        loggedIn(CAPTAIN);
        AdviceActivity a = start(AdviceActivity.class);
        click(a, R.id.layout1);
        com.zallalor.android.jieke.model.StoreModel store = new com.zallalor.android.jieke.model.StoreModel();
        store.id = "2";
        store.name = "二号店";
        // The store picker is answered with store "2", which later appears in the advice as "store
        // 2".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 0, new Intent().putExtra("stores", store));
        ((android.widget.RadioButton) a.findViewById(R.id.radio_button23)).setChecked(true);
        type(a, R.id.edit_text1, "网速很快");
        pickPhoto(a, R.id.image1);
        click(a, R.id.btn_submit);
        waitFor("sent", a::isFinishing);
        String advice = server.old.advice.get(0);
        // Only a prefix is matched: phone, text, store and the start of the uploaded photo's
        // server URL, whose file part is not fixed.
        assertTrue(advice, advice.startsWith(CAPTAIN + ": 网速很快 [store 2, 131, " + server.url("")));
    }

    @Test
    public void recordClip() {
        VideoRecordingActivity a = start(VideoRecordingActivity.class);
        // The first press starts recording and the second stops it. The screen then finishes with
        // RESULT_OK and a PARAN_URL extra.
        click(a, R.id.btn_start);
        click(a, R.id.btn_start);
        waitFor("recorded", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().hasExtra(VideoRecordingActivity.PARAN_URL));
    }
}
