/*
 * Checks the older chat, friend and video-call screens with three members: ME, HER (小美, already
 * ME's friend) and NEW (小王). newMemberAsks creates NEW, has it send ME a friend request, then
 * switches back to ME. Screens get their friend through intent extras built by her and
 * friendScreen. List rows are found by building each one with its adapter and searching its text.
 * fits and readable check that a button's words are whole on one line and legible against its
 * fill. A content provider answers contact queries, and MainActivity.mSession is cleared after
 * each test.
 */
package com.zallalor.android.jieke;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.zallalor.android.jieke.manager.huanxinmanager.CallReceiver;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.ui.AccusationActivity;
import com.zallalor.android.jieke.ui.ChatActivity;
import com.zallalor.android.jieke.ui.FriendAddActivity;
import com.zallalor.android.jieke.ui.FriendFromMobileActivity;
import com.zallalor.android.jieke.ui.FriendInfoActivity;
import com.zallalor.android.jieke.ui.FriendNewActivity;
import com.zallalor.android.jieke.ui.FriendRemarkActivity;
import com.zallalor.android.jieke.ui.FriendVerificationActivity;
import com.zallalor.android.jieke.ui.MainActivity;
import com.zallalor.android.jieke.ui.VideoCallActivity;
import com.zallalor.android.jieke.util.MD5;
import com.zallalor.android.jieke.widget.MyReceiver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older chat, friend and call screens, started by the host, against the older friend endpoints; drawn for real, so words are measured. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldFriendTest extends AppTest {
    static final String ME = "13800138000", HER = "13800138001", NEW = "13800138002", PASSWORD = "123456";

    @After
    public void endOldSession() {
        // mSession is static, so it is cleared to keep one test's session out of the next.
        MainActivity.mSession = null;
    }

    /** A third member, 小王, who has asked to be 杰客会员's friend. */
    void newMemberAsks() {
        server.newAccount(NEW, "小王", null);
        server.hashes.put(NEW, MD5.getMessageDigest(PASSWORD.getBytes()));
        // NEW sends the request and then ME logs back in, so callers go on as ME with one pending
        // request.
        loggedIn(NEW);
        FriendVerificationActivity v = verify(server.account(ME).getString("accountId"));
        waitFor("request sent", v::isFinishing);
        loggedIn(ME);
    }

    FriendVerificationActivity verify(String id) {
        // Only the id of the member being asked is filled in.
        FriendModel friend = new FriendModel();
        friend.id = id;
        FriendVerificationActivity v = Robolectric.buildActivity(FriendVerificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendVerificationActivity.class)
                .putExtra(FriendVerificationActivity.FRIENDVERIFICATIONACTIVITYACCOUNT, friend)).setup().get();
        type(v, R.id.remark, "一起开黑");
        // The send button's words must fit before it is tapped.
        fits(v.findViewById(R.id.action_bar_options_menu));
        click(v, R.id.action_bar_options_menu);
        // Returns without waiting; callers wait for finishing or a toast.
        return v;
    }

    /** A row of the list (made by its adapter, with its listeners) that shows this text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With no view to reuse, getView builds a new row on each call. What comes back is not
            // the on-screen row, and a later call makes another one.
            View v = list.getAdapter().getView(i, null, list);
            if (find(v, text) != null) return v;
        }
        // null when no row shows the text, which waitFor conditions test for.
        return null;
    }

    static TextView find(View v, String text) {
        return find(v, TextView.class, text);
    }

    /** The words of a button stand whole on one line of the size its screen gave it; a row is laid out first. */
    static void fits(TextView t) {
        View root = t.getRootView();
        // A detached view has no size yet, so it is measured without limits and laid out at that
        // size before lines are counted.
        if (!root.isAttachedToWindow()) {
            root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // One line, nothing ellipsized on it, and the line height within the height less padding:
        // a height of 48 with 12 top and 12 bottom leaves 24.
        assertEquals(t.getText().toString(), 1, t.getLineCount());
        assertEquals(0, t.getLayout().getEllipsisCount(0));
        assertTrue(t.getText() + " cut", t.getLineHeight() <= t.getHeight() - t.getTotalPaddingTop() - t.getTotalPaddingBottom());
    }

    /** The words stand out from the button's fill (a contrast of at least 3 to 1). */
    static void readable(TextView t) {
        // Relative luminance plus 0.05 for text and fill, and the larger over the smaller must
        // reach 3: white text on black gives 1.05 / 0.05 = 21.
        double a = android.graphics.Color.luminance(t.getCurrentTextColor()) + 0.05;
        // The background must be a GradientDrawable, and its default-state color is used.
        double b = android.graphics.Color.luminance(((GradientDrawable) t.getBackground()).getColor().getDefaultColor()) + 0.05;
        assertTrue(t.getText() + " unreadable", Math.max(a, b) / Math.min(a, b) >= 3);
    }

    /** The A-Z bar stands at the end of the row, off the avatars. */
    static void barAtEnd(Activity a) {
        View bar = a.findViewById(R.id.siderbar);
        // The bar's right edge must equal its parent's width.
        assertEquals(((View) bar.getParent()).getWidth(), bar.getRight());
    }

    static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        // Pull-to-refresh screens wrap the list, and its refreshable view is the ListView.
        return v instanceof ListView ? (ListView) v : ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
    }

    static ListView tab(MainActivity m, String tag) {
        // Idling first lets pending fragment changes finish before the tag lookup.
        idle();
        return ((com.zallalor.android.jieke.ui.BaseListFragment) m.getSupportFragmentManager().findFragmentByTag(tag)).getListView();
    }

    MainActivity chatTab(boolean friends) {
        MainActivity m = start(MainActivity.class);
        ((RadioButton) m.findViewById(R.id.radio_button2)).setChecked(true);
        idle();
        // With friends set, the chat tab's inner toggle is switched to the friend list as well.
        if (friends) {
            ((RadioButton) m.findViewById(R.id.btn_friend)).setChecked(true);
            idle();
        }
        return m;
    }

    FriendModel her() {
        FriendModel f = new FriendModel();
        f.id = server.account(HER).getString("accountId");
        // id and keyId are both HER's account id.
        f.keyId = f.id;
        f.username = HER;
        f.nickname = "小美";
        return f;
    }

    <T extends Activity> T friendScreen(Class<T> cls, String extra, FriendModel friend) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(extra, friend)).setup().get();
    }

    @Test
    public void chatSessionsWithNewFriendRow() {
        newMemberAsks();
        // A chat with her is opened before the main screen so a session with 小美 exists.
        friendScreen(ChatActivity.class, ChatActivity.PARAM_FRIEND, her());
        MainActivity m = chatTab(false);
        ListView list = tab(m, "chat");
        waitFor("sessions", () -> row(list, "小美") != null && row(list, m.getString(R.string.friend_new)) != null);
        // The Jieke badge must read 1.
        waitFor("badge", () -> "1".equals(MainActivity.mBadgeViewJieke.getText().toString()));
        ((EditText) m.findViewById(R.id.search_view)).setText("大");
        // Filtering by 大 hides 小美; filtering by 美 shows her again.
        waitFor("filtered", () -> row(list, "小美") == null);
        ((EditText) m.findViewById(R.id.search_view)).setText("美");
        waitFor("found", () -> row(list, "小美") != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row showing 小美 is clicked by its position.
            if (find(list.getAdapter().getView(i, null, list), "小美") != null) list.performItemClick(null, i, i);
        }
        ChatActivity chat = next(m, ChatActivity.class);
        assertEquals("小美", ((TextView) chat.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void chatWithAFriend() {
        loggedIn(ME);
        FriendInfoActivity info = friendScreen(FriendInfoActivity.class, FriendInfoActivity.PARAM_FRIEND, her());
        click(info, R.id.send_message);
        ChatActivity chat = next(info, ChatActivity.class);
        say(chat, "在吗");
        // Logs the chat client in as HER, ignoring the callbacks, to read what ME sent.
        EMClient.getInstance().login(HER, PASSWORD, new com.hyphenate.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        // HER's conversation with ME exists once the message has arrived, and its first message is
        // the text sent.
        waitFor("delivered", () -> EMClient.getInstance().chatManager().getConversation(ME) != null);
        assertEquals("在吗", ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager().getConversation(ME).getAllMessages().get(0).getBody()).getMessage());
    }

    @Test
    public void friendListAndSearch() {
        loggedIn(ME);
        MainActivity m = chatTab(true);
        ListView friends = m.findViewById(R.id.country_lvcountry);
        waitFor("friends", () -> row(friends, "小美") != null);
        barAtEnd(m);
        // Clicking a row the adapter built opens that friend's info.
        row(friends, "小美").performClick();
        FriendInfoActivity info = next(m, FriendInfoActivity.class);
        assertEquals("小美", ((TextView) info.findViewById(R.id.text1)).getText().toString());
        EditText search = m.findViewById(R.id.search_view);
        search.setText("美");
        // The keyboard's search action brings up the fragment tagged friendsearch.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = tab(m, "friendsearch");
        waitFor("search", () -> row(found, "小美") != null);
    }

    @Test
    public void acceptANewFriend() {
        newMemberAsks();
        FriendNewActivity a = start(FriendNewActivity.class);
        ListView list = list(a, R.id.pull_refresh_list);
        waitFor("request", () -> row(list, "小王") != null);
        // The accept button in 小王's row must fit and contrast before the tap and still fit after
        // its text changes.
        TextView accept = find(row(list, "小王"), a.getString(R.string.friend_accept));
        fits(accept);
        readable(accept);
        accept.performClick();
        waitFor("accepted", () -> a.getString(R.string.friend_isaccepted).equals(accept.getText().toString()));
        fits(accept);
        // A fresh screen shows the acceptance was kept.
        FriendNewActivity again = start(FriendNewActivity.class);
        ListView list2 = list(again, R.id.pull_refresh_list);
        waitFor("kept", () -> row(list2, "小王") != null && find(row(list2, "小王"), a.getString(R.string.friend_isaccepted)) != null);
    }

    @Test
    public void findAUserByAccountName() {
        loggedIn(ME);
        FriendAddActivity a = start(FriendAddActivity.class);
        EditText name = a.findViewById(R.id.search_area).findViewById(R.id.search_view);
        name.setText("13899999999");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unknown number gives a toast; HER's number opens her info.
        waitForToast("用户不存在");
        name.setText(HER);
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("found", () -> shadowOf(a).peekNextStartedActivity() != null);
        FriendInfoActivity info = next(a, FriendInfoActivity.class);
        assertEquals("小美", ((TextView) info.findViewById(R.id.text1)).getText().toString());
    }

    /** The platform's contacts: 小美 (a member and friend) and 老王 (no member). */
    public static class Contacts extends ContentProvider {
        /**
         * Only query returns data; the other methods return null or 0.
         */
        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] p, String selection, String[] a, String o) {
            // The contacts table has two rows, ids 1 and 2.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[]{1, "小美"});
                c.addRow(new Object[]{2, "老王"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Any other query is answered as a phone lookup: a selection ending in =1 gets 138
            // 0013 8001, HER's number with spaces; any other gets 139 1234 5678.
            c.addRow(new Object[]{selection.endsWith("=1") ? "138 0013 8001" : "139 1234 5678"});
            return c;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void phoneContactsAndInvite() {
        // Registered under the contacts authority so the screen's contact queries reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        loggedIn(ME);
        ActivityController<FriendFromMobileActivity> c = Robolectric.buildActivity(FriendFromMobileActivity.class).setup();
        FriendFromMobileActivity a = c.get();
        ListView list = list(a, R.id.pull_refresh_list);
        waitFor("contacts", () -> {
            // Each poll pauses and resumes the screen, rerunning what it does on resume, until
            // both contacts show.
            c.pause().resume();
            return row(list, "老王") != null && row(list, "小美") != null;
        });
        waitFor("statuses", () -> find(row(list, "小美"), a.getString(R.string.friend_isaccepted)) != null);
        // 小美 already shows the accepted status, and that label is tapped.
        find(row(list, "小美"), a.getString(R.string.friend_isaccepted)).performClick();
        TextView invite = find(row(list, "老王"), a.getString(R.string.friend_invite));
        fits(invite);
        readable(invite);
        barAtEnd(a);
        invite.performClick();
        waitFor("invited", () -> a.getString(R.string.friend_invited).equals(invite.getText().toString()));
        // The server records ME's id and 老王's number with its spaces gone: 139 1234 5678 becomes
        // 13912345678.
        assertTrue(server.old.friends.invited.contains(server.account(ME).getString("accountId") + ":13912345678"));
    }

    @Test
    public void requestSentOnlyOnce() {
        newMemberAsks();
        loggedIn(NEW);
        // A second request from NEW to ME is refused with a toast, and the screen stays open.
        FriendVerificationActivity v = verify(server.account(ME).getString("accountId"));
        waitForToast("已发送过好友申请，请等待对方验证");
        assertTrue(!v.isFinishing());
        FriendNewActivity a = start(FriendNewActivity.class);
        ListView list = list(a, R.id.pull_refresh_list);
        // NEW's new-friend list shows ME (杰客会员) still waiting for verification.
        waitFor("waiting", () -> row(list, "杰客会员") != null && find(row(list, "杰客会员"), a.getString(R.string.friend_verificated)) != null);
    }

    @Test
    public void remarkAndReport() {
        loggedIn(ME);
        FriendInfoActivity info = friendScreen(FriendInfoActivity.class, FriendInfoActivity.PARAM_FRIEND, her());
        click(info, R.id.remark_layout);
        FriendRemarkActivity remark = next(info, FriendRemarkActivity.class);
        type(remark, R.id.text1, "美美");
        click(remark, R.id.action_bar_options_menu);
        waitFor("remark", remark::isFinishing);
        // Aliases are keyed by ME's id, a colon, then her id.
        assertEquals("美美", server.old.friends.aliases.get(server.account(ME).getString("accountId") + ":" + her().id));
        click(info, R.id.btn_accusation);
        AccusationActivity report = next(info, AccusationActivity.class);
        type(report, R.id.edit_text1, "骂人");
        click(report, R.id.btn_submit);
        waitFor("reported", report::isFinishing);
        // A complaint reads as reporter id, arrow, target id, colon, then the text.
        assertEquals(server.account(ME).getString("accountId") + " -> " + her().id + ": 骂人", server.old.friends.complaints.get(0));
    }

    @Test
    public void incomingCall() {
        loggedIn(ME);
        Application app = RuntimeEnvironment.getApplication();
        // An explicit broadcast to CallReceiver naming HER as the video caller.
        app.sendBroadcast(new Intent(app, CallReceiver.class).putExtra("from", HER).putExtra("type", "video"));
        waitFor("call", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        VideoCallActivity screen = Robolectric.buildActivity(VideoCallActivity.class, call).setup().get();
        // The call screen shows HER's nickname, not only her number.
        assertTrue(find(screen.getWindow().getDecorView(), "小美") != null);
    }

    @Test
    public void chatLogInAgainWhenTheNetworkReturns() {
        loggedIn(ME);
        // Logs the chat client out, so it has no current user.
        EMClient.getInstance().logout(false, new com.hyphenate.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        assertNull(EMClient.getInstance().getCurrentUser());
        Application app = RuntimeEnvironment.getApplication();
        // The connectivity broadcast goes straight to MyReceiver, after which the chat client must
        // be logged in as ME again.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE").setClass(app, MyReceiver.class));
        waitFor("chat log-in", () -> ME.equals(EMClient.getInstance().getCurrentUser()));
    }
}
