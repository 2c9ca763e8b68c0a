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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMChatServer;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.ui.activity.ChatActivity;
import com.zallalor.android.jieke.ui.activity.ChatAddressBookActivity;
import com.zallalor.android.jieke.ui.activity.ChatUserInfoActivity;
import com.zallalor.android.jieke.ui.activity.LoginActivity;
import com.zallalor.android.jieke.ui.activity.MainActivity;
import com.zallalor.android.jieke.ui.adapter.ChatAddressBookAdapter;
import com.zallalor.android.jieke.widget.SearchTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, friends and groups (N12, N14-N25), between the seeded members 杰客会员 (A) and 小美 (B) and their store's group. */
public class ChatTest extends LoggedInTest {
    static final String A = "13800138000", B = "13800138001", ADMIN = "jkadmin1", GROUP = "g1001";

    /** Logs in as a seeded member through the login screen; the main screen before it closes, as at a log-out. */
    MainActivity as(String phone) {
        if (mainController != null) mainController.pause().stop().destroy();
        AccountInfo.releaseInstance();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.text_account, phone);
        type(login, R.id.text_password, "123456");
        click(login, R.id.btn_login);
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        waitFor("store loaded", () -> AccountInfo.getInstance().getCurrentUser().getStore() != null);
        return mainController.get();
    }

    /** The conversation list (tab 0; newest first after its header), once it shows n conversations, the system one included. */
    ListView conversations(MainActivity main, int n) {
        click(main, R.id.radio_button0);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(n + " conversations", () -> list.getAdapter().getCount() == n + 1);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the chat's input and taps send. */
    static void say(ChatActivity chat, String text) {
        EaseChatInputMenu input = find(chat.getWindow().getDecorView(), EaseChatInputMenu.class);
        ((EditText) input.getChildAt(1)).setText(text);
        assertTrue(input.getChildAt(2).performClick());
        idle();
    }

    static ListView messages(Activity chat) {
        return find(chat.getWindow().getDecorView(), EaseChatMessageList.class);
    }

    /** Types in a search field and presses the keyboard's search key. */
    static void search(Activity a, String text) {
        SearchTextView field = a.findViewById(R.id.search_text);
        field.performClick();
        EditText edit = find(field, EditText.class);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The address book's rows: new friends, my groups, then the friends (or groups) by letter. */
    static ListView book(Activity a) {
        return a.findViewById(R.id.swipe_listview);
    }

    static ChatAddressBookAdapter.MenuItem item(ListView list, int position) {
        return (ChatAddressBookAdapter.MenuItem) list.getAdapter().getItem(position);
    }

    void receive(String from, String text) {
        EMChatServer.get().sendText(from, A, false, text, Collections.<String, Object>emptyMap());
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
        assertEquals("小美:在吗", shadowOf(shown.get(0)).getContentText());
        View r = row(list, 1);
        assertEquals("小美", text(r, R.id.text_1));
        assertEquals("1", text(r, R.id.badgeview));
    }
}
