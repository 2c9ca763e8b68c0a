/*
 * Exercises chat, friends and groups under Robolectric, with messages delivered through
 * EMChatServer.sendText and friend requests, rewards and group membership changed on the server
 * fixture. Most tests log in with as(), walk to a screen through addressBook, groups, groupChat or
 * requests, act on row views built from each screen's adapter and check text by view id. as() can
 * be called again within one test to see the other side of a message, because it tears down the
 * previous main screen and the account singleton first. New screens come from next() or from
 * building a started intent, and screen results are passed back with receiveResult.
 */
package com.zallalor.android.jieke;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.ui.activity.ChatActivity;
import com.zallalor.android.jieke.manager.MessageManager;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.ui.activity.ChatAddressBookActivity;
import com.zallalor.android.jieke.ui.activity.ChatAddressBookAddActivity;
import com.zallalor.android.jieke.ui.activity.ChatFriendApplyActivity;
import com.zallalor.android.jieke.ui.activity.ChatGroupAddListActivity;
import com.zallalor.android.jieke.ui.activity.ChatNewFriendActivity;
import com.zallalor.android.jieke.ui.activity.ChatUserAddListActivity;
import com.zallalor.android.jieke.ui.activity.ChatUserAddListConditionActivity;
import com.zallalor.android.jieke.ui.activity.ImagePreview2Activity;
import com.zallalor.android.jieke.ui.adapter.ChatGroupInfoAdapter;
import com.zallalor.android.jieke.ui.activity.ChatGroupInfoActivity;
import com.zallalor.android.jieke.ui.activity.ChatGroupMembersActivity;
import com.zallalor.android.jieke.ui.activity.ChatSettingActivity;
import com.zallalor.android.jieke.ui.activity.ChatUserInfoActivity;
import com.zallalor.android.jieke.ui.activity.LoginActivity;
import com.zallalor.android.jieke.ui.activity.MainActivity;
import com.zallalor.android.jieke.ui.adapter.ChatAddressBookAdapter;
import com.zallalor.android.jieke.widget.SearchTextView;
import com.zallalor.android.jieke.widget.TipView;
import com.zallalor.android.jieke.widget.easeui.EaseChatRowText2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, friends and groups, between the seeded members 杰客会员 (A) and 小美 (B) and their store's group. */
public class ChatTest extends LoggedInTest {
    /**
     * A and B are both phone numbers and chat ids, since receive() sends from B to A; ADMIN and
     * GROUP are used as the sender and the recipient of group messages.
     */
    static final String A = "13800138000", B = "13800138001", ADMIN = "jkadmin1", GROUP = "g1001";

    /**
     * Logs in as a seeded member through the login screen; the main screen before it closes, as at a log-out. The
     * messages that waited for the member arrive as it logs in, and are looked up while the main screen opens.
     */
    MainActivity as(String phone) {
        // Tearing down the previous main screen and releasing AccountInfo come before the new
        // login, so the two members' sessions do not overlap.
        if (mainController != null) mainController.pause().stop().destroy();
        AccountInfo.releaseInstance();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.text_account, phone);
        type(login, R.id.text_password, "123456");
        click(login, R.id.btn_login);
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        // Kept in mainController so tests can pause and resume the main screen, and so the next
        // as() can destroy it.
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // The login counts as done once the user's store has arrived; settle() then lets the
        // conversation lookup finish.
        waitFor("store loaded", () -> AccountInfo.getInstance().getCurrentUser().getStore() != null);
        settle();
        return mainController.get();
    }

    /** The conversation list (tab 0; newest first after its header), once it shows n conversations, the system one included. */
    ListView conversations(MainActivity main, int n) {
        click(main, R.id.radio_button0);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The header row is counted too: conversations(main, 2) waits for an adapter count of 3.
        waitFor(n + " conversations", () -> list.getAdapter().getCount() == n + 1);
        return list;
    }

    static View row(ListView list, int position) {
        // No convertView is passed, so each call builds a fresh view from the adapter's current
        // data rather than reading what is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The conversation row with this title. */
    static View row(ListView list, String title) {
        // Starts at 1 to skip the header; the matching row is built once to read its title and
        // again to return it.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (title.equals(text(row(list, i), R.id.text_1))) return row(list, i);
        }
        throw new AssertionError("no conversation " + title);
    }

    static ListView messages(Activity chat) {
        return find(chat.getWindow().getDecorView(), EaseChatMessageList.class);
    }

    /** Types in a search field and presses the keyboard's search key. */
    static void search(Activity a, String text) {
        SearchTextView field = a.findViewById(R.id.search_text);
        // The click opens the field; the text goes into the EditText inside it and the search key
        // is sent as an editor action.
        field.performClick();
        EditText edit = find(field, EditText.class);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** Loses the signal, pulls the list down from its top and lets go; true while its spinner still runs. */
    static boolean spinsAfterAFailedPull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> pull) {
        // With no active network the refresh cannot reach the server.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Each pair is an action and a y coordinate at x 10: down at 10, a move to 400 and up at
        // 400, a 390-pixel pull from the top.
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 400}, {android.view.MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        idle();
        // Tests expect false, that is, the spinner stops after the failure.
        return find(pull, android.widget.ProgressBar.class).getVisibility() == View.VISIBLE;
    }

    /** The address book's rows: new friends, my groups, then the friends (or groups) by letter. */
    static ListView book(Activity a) {
        return a.findViewById(R.id.swipe_listview);
    }

    static ChatAddressBookAdapter.MenuItem item(ListView list, int position) {
        // The items carry the text, sortLetter and count fields that tests read.
        return (ChatAddressBookAdapter.MenuItem) list.getAdapter().getItem(position);
    }

    void receive(String from, String text) {
        // A one-to-one text from the given chat id to A, with no ext attributes.
        EMChatServer.get().sendText(from, A, false, text, Collections.<String, Object>emptyMap());
    }

    /** The address book, from the main screen's + menu. */
    ChatAddressBookActivity addressBook(MainActivity main) {
        click(main, R.id.radio_button0);
        // view_right_1 opens the + popup; item 0 of its list opens the address book and item 1 the
        // screen for adding people or groups.
        click(main, R.id.view_right_1);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        menu.performItemClick(null, 0, 0);
        ChatAddressBookActivity book = next(main, ChatAddressBookActivity.class);
        // Beyond the two fixed rows, a third row means a friend has loaded.
        waitFor("friends", () -> book(book).getAdapter().getCount() > 2);
        return book;
    }

    /** Taps the address book's row: a friend's opens the profile, the groups row opens my groups. */
    <T extends Activity> T open(ChatAddressBookActivity book, int position, Class<T> cls) {
        // The view is null and the position doubles as the id; the screen's item click handler
        // picks what to open.
        book(book).performItemClick(null, position, position);
        return next(book, cls);
    }

    /** My groups, from the address book. */
    ChatAddressBookActivity groups(MainActivity main) {
        ChatAddressBookActivity groups = open(addressBook(main), 1, ChatAddressBookActivity.class);
        // The groups list has no fixed rows, so any row is a group.
        waitFor("groups", () -> book(groups).getAdapter().getCount() > 0);
        return groups;
    }

    /** The group's chat, from my groups and the group's page. */
    ChatActivity groupChat(MainActivity main) {
        ChatGroupInfoActivity info = open(groups(main), 0, ChatGroupInfoActivity.class);
        // The button shows the enter-chat label once the group info has loaded for a member; a
        // non-member sees the apply label instead, as the last test shows.
        waitFor("group info", () -> "进入群聊".equals(text(info.getWindow().getDecorView(), R.id.btn_ok)));
        click(info, R.id.btn_ok);
        return next(info, ChatActivity.class);
    }

    @Test
    public void conversationsShowUnreadCountsJumpToUnreadAndOpenTheChat() {
        MainActivity main = as(A);
        // The group message alone gives two conversations, the group and the system one.
        EMChatServer.get().sendText(ADMIN, GROUP, true, "今晚开黑", Collections.<String, Object>emptyMap());
        conversations(main, 2);
        receive(B, "在吗");
        receive(B, "一起吗");
        ListView list = conversations(main, 3);
        // B's conversation is the newest and so first after the header, with two unread and the
        // later text as its preview.
        waitFor("two unread", () -> "2".equals(text(row(list, 1), R.id.badgeview)));
        assertEquals("小美", text(row(list, 1), R.id.text_1));
        assertEquals("一起吗", text(row(list, 1), R.id.text_3));
        assertEquals("中心店玩家群", text(row(list, 2), R.id.text_1));
        assertEquals("1", text(row(list, 2), R.id.badgeview));

        list.performItemClick(null, 1, 1);
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals(2, messages(chat).getAdapter().getCount());
        // Pausing and resuming the main screen refreshes the list after the chat has been read, so
        // the badge goes away.
        mainController.pause().resume();
        waitFor("read", () -> row(list, 1).findViewById(R.id.badgeview).getVisibility() == View.GONE);
        // The opened row stays selected.
        assertEquals(1, list.getSelectedItemPosition());

        // a double tap on the tab goes to the next unread conversation
        settle();
        click(main, R.id.radio_button0);
        click(main, R.id.radio_button0);
        // The second tap on the already selected tab moves the selection from row 1 to the group,
        // the next unread conversation, at row 2.
        assertEquals(2, list.getSelectedItemPosition());
    }

    @Test
    public void friendWithoutANicknameIsListed() {
        // An empty nickname must not drop B from the address book.
        server.account(B).put("nickname", "");
        assertEquals("the two fixed rows and the friend", 3, book(addressBook(as(A))).getAdapter().getCount());
    }

    @Test
    public void chatWithAFriendReachesTheFriend() {
        MainActivity main = as(A);
        ChatAddressBookActivity book = addressBook(main);
        // Position 2 is the first friend after the fixed rows.
        assertEquals("小美", item(book(book), 2).text);
        ChatUserInfoActivity profile = open(book, 2, ChatUserInfoActivity.class);
        waitFor("friend's buttons", () -> profile.findViewById(R.id.view_btn).getVisibility() == View.VISIBLE);
        assertEquals("发消息", text(profile.getWindow().getDecorView(), R.id.text_4));
        click(profile, R.id.text_4);
        ChatActivity chat = next(profile, ChatActivity.class);
        say(chat, "你好");
        // A sent text row reads as the sender label, a newline and the text.
        assertEquals("我\n你好", find(row(messages(chat), 0), TextView.class).getText().toString());
        // a voice message: the speak button held for two seconds
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        View speak = find(chat.getWindow().getDecorView(), EaseChatInputMenu.class).getChildAt(0);
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Two seconds of main-looper time between press and release give a 2-second voice message,
        // as the row then shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals("我\n[语音] 2\"", find(row(messages(chat), 1), TextView.class).getText().toString());

        // On B's side, A's conversation has the voice preview and two unread, the text and the
        // voice.
        View row = row(conversations(as(B), 2), "杰客会员");
        assertEquals("发来一段语音", text(row, R.id.text_3));
        assertEquals("2", text(row, R.id.badgeview));
    }

    @Test
    public void groupChatShowsItsNoticeAndReachesTheMembers() {
        ChatActivity chat = groupChat(as(A));
        waitFor("notice", () -> chat.findViewById(R.id.view_1).getVisibility() == View.VISIBLE);
        assertEquals("本周六晚开黑赛，报名找网管", text(chat.getWindow().getDecorView(), R.id.text_2));
        click(chat, R.id.view_1);
        // Tapping the notice opens its page.
        assertEquals(url("web/notice/1"), page(chat));
        say(chat, "开黑吗");

        View row = row(conversations(as(B), 2), "中心店玩家群");
        // Group previews put the sender's nickname before the text.
        assertEquals("杰客会员:开黑吗", text(row, R.id.text_3));
        assertEquals("1", text(row, R.id.badgeview));
    }

    @Test
    public void linkRewardAndRedPacketMessagesOpenTheirPagesAndClaimOnce() {
        MainActivity main = as(A);
        Integer id = server.account(A).getInteger("accountId");
        JSONObject ext = new JSONObject();
        ext.put("activityId", 7);
        // A link message of type 2 with activityId 7 in its ext, a 10-coin reward, and a red
        // packet of type 4, all sent to A.
        server.msg.send(id, 2, "夏季活动开始啦", ext, url("web/activity/summer"));
        server.msg.reward(id, 10);
        server.msg.send(id, 4, "网管发来一个红包", new JSONObject(), url("web/redbag/index?bagId=3"));
        ListView list = conversations(main, 2);
        waitFor("three messages", () -> "3".equals(text(row(list, 1), R.id.badgeview)));
        list.performItemClick(null, 1, 1);
        ChatActivity chat = next(main, ChatActivity.class);
        ListView messages = messages(chat);
        // Row 0, the link, uses EaseChatRowText2; row 1, the reward, shows its claim label.
        assertTrue(row(messages, 0) instanceof EaseChatRowText2);
        assertEquals("点击领取", text(row(messages, 1), R.id.text_2));

        messages.performItemClick(null, 0, 0);
        // The page gets accountId and the ext's activityId added as query parameters.
        assertEquals(url("web/activity/summer?accountId=" + id + "&activityId=7"), page(chat));
        messages.performItemClick(null, 1, 1);
        waitFor("reward", () -> dialog() != null && dialog().isShowing());
        assertEquals("领取成功，获得10杰客币", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(10, server.account(A).getIntValue("coin"));
        // The first claim adds 10 coins and relabels the row; a second tap on it is refused with
        // the FAILED text.
        assertEquals("已领取", text(row(messages, 1), R.id.text_2));
        dialog().dismiss();
        messages.performItemClick(null, 1, 1);
        waitFor("refused", () -> dialog().isShowing());
        assertEquals(FAILED, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        messages.performItemClick(null, 2, 2);
        String msgId = ((EMMessage) messages.getAdapter().getItem(2)).getMsgId();
        // The red packet URL already has a query, so accountId and the message id follow with &.
        assertEquals(url("web/redbag/index?bagId=3&accountId=" + id + "&msgId=" + msgId), page(chat));
    }

    @Test
    public void messageFromAnUnknownSenderGivesBadgesAndNotification() {
        MainActivity main = as(A);
        receive(B, "在吗");
        ListView list = conversations(main, 2);
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((x, y) -> y).get();
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // The notification reads as the sender's nickname, a colon and the text.
        assertEquals("小美:在吗", shadowOf(shown.get(0)).getContentText());
        assertEquals("1", text(row(list, "小美"), R.id.badgeview));

        // a new consumption record (an "opinion" system message) puts a dot on the Me tab
        java.util.Map<String, Object> ext = new java.util.HashMap<>();
        ext.put("jkType", "3");
        ext.put("rpType", "RP_RECORD");
        // The system message carries jkType 3 and rpType RP_RECORD in its ext.
        EMChatServer.get().sendText("system_message", A, false, "您有一条新的消费记录", ext);
        TipView dot = find((View) main.findViewById(R.id.radio_button2).getParent(), TipView.class);
        waitFor("Me tab dot", dot::isShown);
        // It adds no conversation row: there are still two after the header.
        assertEquals(2, list.getAdapter().getCount() - 1);
    }

    /** Taps a swipe row's back label (delete, quit) and confirms. */
    void swipeAction(ListView list, int position) {
        // A swipe row's text_1 is its back action label, which asks for confirmation in an
        // AlertDialog before acting.
        assertTrue(row(list, position).findViewById(R.id.text_1).performClick());
        idle();
        ((android.app.AlertDialog) dialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void settingsMuteAndPinAConversationAndDeleteIt() {
        MainActivity main = as(A);
        ChatActivity chat = groupChat(main);
        click(chat, R.id.view_right);
        // Peeked rather than taken, so next() can still open the settings screen from it.
        Intent request = shadowOf(chat).peekNextStartedActivityForResult().intent;
        ChatSettingActivity settings = next(chat, ChatSettingActivity.class);
        waitFor("members", () -> ((GridView) settings.findViewById(R.id.gridview)).getAdapter().getCount() == 3);
        assertEquals("聊天信息(3)", text(settings.getWindow().getDecorView(), R.id.title));
        ListView switches = settings.findViewById(R.id.listview);
        // Row 0 is mute and row 1 is pin, as the checks below show.
        assertTrue(row(switches, 0).findViewById(R.id.button_1).performClick());
        assertTrue(row(switches, 1).findViewById(R.id.button_1).performClick());

        // muted: a group message gives no notification; pinned: the group stays first
        EMChatServer.get().sendText(ADMIN, GROUP, true, "静音了", Collections.<String, Object>emptyMap());
        ListView list = conversations(main, 2);
        waitFor("group message", () -> "您有一条群消息".equals(text(row(list, 1), R.id.text_3)));
        // settle() gives any notification time to appear before the empty check.
        settle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        receive(B, "私聊");
        // A private message still notifies, so the missing group notification comes from the mute.
        waitFor("notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        conversations(main, 3);
        // Pinned, the group stays at row 1 although B's message is newer.
        assertEquals("中心店玩家群", text(row(list, 1), R.id.text_1));

        ViewGroup page = (ViewGroup) switches.getParent(); // its rows have a text_1 too
        // The view right after the switch list is the delete action; it sets the result that the
        // chat screen receives and finishes on.
        assertTrue(page.getChildAt(page.indexOfChild(switches) + 1).performClick());
        shadowOf(chat).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(chat.isFinishing());
        mainController.pause().resume();
        conversations(main, 2);
        // Deleting also removes the group's conversation from the SDK's chat manager.
        assertNull(com.hyphenate.chat.EMClient.getInstance().chatManager().getConversation(GROUP));
    }

    @Test
    public void groupMembersAreFilteredByName() {
        for (int i = 0; i < 43; i++) {
            // 43 extra members join group 1, making 46 with the three seeded members.
            server.msg.join(server.newAccount("1370000" + (1000 + i), "群友" + i, null).getInteger("accountId"), 1);
        }
        ChatActivity chat = groupChat(as(A));
        click(chat, R.id.view_right);
        ChatSettingActivity settings = next(chat, ChatSettingActivity.class);
        GridView shown = settings.findViewById(R.id.gridview);
        // The settings grid shows 45 entries for 46 members; the members screen shows all 46 in
        // five columns.
        waitFor("members", () -> shown.getAdapter().getCount() == 45);
        click(settings, R.id.view_2);
        ChatGroupMembersActivity members = next(settings, ChatGroupMembersActivity.class);
        GridView grid = members.getPullRefreshGridView().getRefreshableView();
        waitFor("all members", () -> grid.getAdapter().getCount() == 46);
        assertEquals(5, grid.getNumColumns());
        assertEquals("群成员(46)", text(members.getWindow().getDecorView(), R.id.title));
        SearchTextView field = members.findViewById(R.id.search_text);
        field.performClick();
        // Setting the text filters without a search key press, down to B alone.
        find(field, EditText.class).setText("小美");
        waitFor("filtered", () -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        ChatUserInfoActivity profile = next(members, ChatUserInfoActivity.class);
        assertEquals("小美", text(profile.getWindow().getDecorView(), R.id.text_1));
    }

    @Test
    public void addressBookListsFriendsByLetterAndDeletesOne() {
        ChatAddressBookActivity book = addressBook(as(A));
        ListView list = book(book);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("X", item(list, 2).sortLetter);
        // Deleting the friend at row 2 leaves only the two fixed rows.
        swipeAction(list, 2);
        waitForToast("已删除好友");
        waitFor("friend gone", () -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void myGroupsListAndQuit() {
        ChatAddressBookActivity groups = groups(as(A));
        ListView list = book(groups);
        assertEquals("中心店玩家群", item(list, 0).text);
        swipeAction(list, 0);
        waitForToast("已退出该群");
        // Quitting the only group empties the list.
        waitFor("group gone", () -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void quittingAGroupNotJoinedIsRefused() {
        ChatAddressBookActivity groups = groups(as(A));
        // The screen still lists the group, so the quit request is refused and the row stays.
        server.msg.leave(server.account(A).getInteger("accountId"), 1); // the admin took A out
        swipeAction(book(groups), 0);
        waitForToast(FAILED);
        assertEquals(1, book(groups).getAdapter().getCount());
    }

    /** A member's request, sent from his own phone. */
    Response request(JSONObject from, String to, String remark) {
        // A one-element array lets the callback store the reply that the wait checks.
        Response[] reply = {null};
        MessageManager.addFriend(null, from.getInteger("accountId"), id(to), remark, r -> reply[0] = r);
        waitFor("request sent", () -> reply[0] != null);
        return reply[0];
    }

    Integer id(String phone) {
        return server.account(phone).getInteger("accountId");
    }

    /** The friend requests screen, from the address book, once it lists n requests. */
    ChatNewFriendActivity requests(ChatAddressBookActivity book, int n) {
        ChatNewFriendActivity requests = open(book, 0, ChatNewFriendActivity.class);
        waitFor(n + " requests", () -> requests.getPullRefreshListView().getRefreshableView().getAdapter().getCount() == n);
        return requests;
    }

    @Test
    public void friendRequestIsCountedAndAccepted() {
        JSONObject c = server.newAccount("13700001234", "阿强", null);
        ChatAddressBookActivity book = addressBook(as(A));
        // Row 0's count is the number of pending friend requests.
        assertEquals(0, item(book(book), 0).count);
        request(c, A, "一起开黑");
        waitFor("request counted", () -> item(book(book), 0).count == 1);
        ListView list = requests(book, 1).getPullRefreshListView().getRefreshableView();
        assertEquals("一起开黑", text(row(list, 0), R.id.text_3));
        assertEquals("接受", text(row(list, 0), R.id.text_2));
        // text_2 is the accept label; it reads added once the server has accepted.
        assertTrue(row(list, 0).findViewById(R.id.text_2).performClick());
        waitFor("accepted", () -> "已添加".equals(text(row(list, 0), R.id.text_2)));
    }

    @Test
    public void searchPeopleByKeywordThenBySexAndTag() {
        server.newAccount("13700001234", "小强", null);
        ChatAddressBookActivity book = addressBook(as(A));
        click(book, R.id.view_right);
        ChatAddressBookAddActivity add = next(book, ChatAddressBookAddActivity.class);
        search(add, "");
        // An empty keyword starts no screen.
        assertNull(started(add));
        search(add, "小");
        // The keyword matches both the new member and B.
        ActivityController<ChatUserAddListActivity> found = Robolectric.buildActivity(ChatUserAddListActivity.class, shadowOf(add).getNextStartedActivity()).setup();
        ListView list = found.get().getPullRefreshListView().getRefreshableView();
        waitFor("two found", () -> list.getAdapter().getCount() == 2);

        click(found.get(), R.id.view_right);
        Intent request = shadowOf(found.get()).peekNextStartedActivityForResult().intent;
        ChatUserAddListConditionActivity filters = next(found.get(), ChatUserAddListConditionActivity.class);
        ((GridView) filters.findViewById(R.id.gridview_1)).performItemClick(null, 0, 0); // 女
        // Sex cell 0 and tag cell 1 narrow the result to B.
        GridView tags = filters.findViewById(R.id.gridview_2);
        waitFor("tags", () -> tags.getAdapter().getCount() == 4);
        tags.performItemClick(null, 1, 1); // 王者荣耀
        click(filters, R.id.view_right);
        // The list is paused while it receives the filters, as when returning from another screen,
        // and resumed so it reloads.
        found.pause();
        shadowOf(found.get()).receiveResult(request, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        found.resume();
        waitFor("one found", () -> list.getAdapter().getCount() == 1);
        assertEquals("小美", text(row(list, 0), R.id.text_1));
        // With no network a pull must not leave the spinner running.
        assertFalse(spinsAfterAFailedPull(found.get().getPullRefreshListView()));
    }

    @Test
    public void friendRequestIsSentOnceThenRefusedForAFriend() {
        JSONObject c = server.newAccount("13700001234", "小强", null);
        ChatAddressBookActivity book = addressBook(as(A));
        click(book, R.id.view_right);
        ChatAddressBookAddActivity add = next(book, ChatAddressBookAddActivity.class);
        search(add, "小强");
        ChatUserAddListActivity found = next(add, ChatUserAddListActivity.class);
        ListView list = found.getPullRefreshListView().getRefreshableView();
        waitFor("found", () -> list.getAdapter().getCount() == 1);
        assertTrue(row(list, 0).findViewById(R.id.view_1).performClick());
        ChatFriendApplyActivity apply = next(found, ChatFriendApplyActivity.class);
        type(apply, R.id.edit_1, "我是杰客会员");
        click(apply, R.id.view_right);
        waitForToast("好友申请已发送");
        assertTrue(apply.isFinishing());

        // 小强 accepts on his phone; the list still offers to add him
        Response[] accepted = {null};
        // The new member accepts from his side, outside any screen; the search result still shows
        // its add button.
        MessageManager.acceptFriend(null, c.getInteger("accountId"), id(A), r -> accepted[0] = r);
        waitFor("friends", () -> accepted[0] != null);
        assertTrue(row(list, 0).findViewById(R.id.view_1).performClick());
        ChatFriendApplyActivity again = next(found, ChatFriendApplyActivity.class);
        click(again, R.id.view_right);
        waitForToast(FAILED);
        // A request to someone who is already a friend is refused and the apply screen stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void profileAcceptsThenChatsAndSavesTheAvatar() throws Exception {
        JSONObject c = server.newAccount("13700001234", "小强", server.url("cover.png"));
        request(c, A, "你好");
        ListView list = requests(addressBook(as(A)), 1).getPullRefreshListView().getRefreshableView();
        list.performItemClick(null, 0, 0);
        ChatUserInfoActivity profile = next((Activity) list.getContext(), ChatUserInfoActivity.class);
        waitFor("buttons", () -> profile.findViewById(R.id.view_btn).getVisibility() == View.VISIBLE);
        // For a pending request the profile offers verification; accepting turns the button into
        // send message.
        assertEquals("通过验证", text(profile.getWindow().getDecorView(), R.id.text_4));
        click(profile, R.id.text_4);
        waitForToast("已添加为好友");
        waitFor("friend", () -> "发消息".equals(text(profile.getWindow().getDecorView(), R.id.text_4)));
        click(profile, R.id.text_4);
        next(profile, ChatActivity.class);

        click(profile, R.id.image_1);
        ImagePreview2Activity preview = next(profile, ImagePreview2Activity.class);
        android.widget.ImageView photo = find(preview.getWindow().getDecorView(), uk.co.senab.photoview.PhotoView.class);
        waitFor("picture", () -> photo.getDrawable() != null);
        // A one-second press on the photo opens a menu whose save item writes one row to the media
        // store.
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TextView save = find(dialog().getWindow().getDecorView(), TextView.class, "保存到相册");
        assertTrue(save.performClick());
        waitFor("saved", () -> shadowOf(preview.getContentResolver()).getInsertStatements().size() == 1);
    }

    @Test
    public void blockedMemberCannotRequestAgain() {
        JSONObject c = server.newAccount("13700001234", "小强", null);
        request(c, A, "你好");
        ListView list = requests(addressBook(as(A)), 1).getPullRefreshListView().getRefreshableView();
        list.performItemClick(null, 0, 0);
        ChatUserInfoActivity profile = next((Activity) list.getContext(), ChatUserInfoActivity.class);
        waitFor("buttons", () -> profile.findViewById(R.id.text_5).getVisibility() == View.VISIBLE);
        // text_5 blocks the requester, and a later request from him is refused with the FAILED
        // text.
        click(profile, R.id.text_5);
        waitForToast("已加入黑名单");
        assertEquals(FAILED, request(c, A, "再试").getMessage());
    }

    @Test
    public void findAGroupChatWithItsAdminAndJoin() {
        // Logs in with the CARD credentials as a member not yet in the group, whose info page
        // offers to apply.
        MainActivity main = login(CARD, CARD_PASSWORD);
        click(main, R.id.radio_button0);
        click(main, R.id.view_right_1);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        menu.performItemClick(null, 1, 1);
        ChatAddressBookAddActivity add = next(main, ChatAddressBookAddActivity.class);
        ((android.support.design.widget.TabLayout) add.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The second tab searches groups; the keyword finds the one store group.
        search(add, "玩家");
        ChatGroupAddListActivity found = next(add, ChatGroupAddListActivity.class);
        ListView list = found.getPullRefreshListView().getRefreshableView();
        waitFor("found", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        ChatGroupInfoActivity info = next(found, ChatGroupInfoActivity.class);
        waitFor("group info", () -> "申请加入".equals(text(info.getWindow().getDecorView(), R.id.btn_ok)));
        assertEquals("共3人", text(info.getWindow().getDecorView(), R.id.text_3));
        GridView stats = info.findViewById(R.id.gridview);
        ChatGroupInfoAdapter.MenuItem female = (ChatGroupInfoAdapter.MenuItem) stats.getAdapter().getItem(0);
        assertEquals("女生 1人", female.title);
        // One woman among three members gives a progress of 100/3, about 33.33, compared within
        // 0.01.
        assertEquals(100f / 3, female.progress, 0.01);

        // text_5 opens a chat with the group's admin; btn_ok then joins and opens the group chat.
        click(info, R.id.text_5);
        ChatActivity admin = next(info, ChatActivity.class);
        assertEquals("中心店网管", text(admin.getWindow().getDecorView(), R.id.title));
        click(info, R.id.btn_ok);
        waitForToast("加入成功");
        ChatActivity group = next(info, ChatActivity.class);
        assertEquals("中心店玩家群", text(group.getWindow().getDecorView(), R.id.title));
        assertFalse(spinsAfterAFailedPull(found.getPullRefreshListView()));
    }
}
