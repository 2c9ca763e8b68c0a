package com.zallalor.android.jieke;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.CompetitionModel;
import com.zallalor.android.jieke.model.SMatchInfo;
import com.zallalor.android.jieke.model.TeamModel;
import com.zallalor.android.jieke.ui.ActivityActivity;
import com.zallalor.android.jieke.ui.CompetitionActivity;
import com.zallalor.android.jieke.ui.CompetitionDetailActivity;
import com.zallalor.android.jieke.ui.LoginActivity;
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

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O46-O56: the older competition, team and profile screens, started by the host, against the older endpoints. */
public class OldPlayTest extends AppTest {
    static final String CAPTAIN = "13800138000", PLAYER = "13800138001";

    @After
    public void endOldSession() {
        AccountInfo.releaseInstance();
    }

    void loggedIn(String phone) {
        AccountInfo.releaseInstance();
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edit_text1, phone);
        type(a, R.id.edit_text2, "123456");
        click(a, R.id.btn_login);
        waitFor("login", a::isFinishing);
    }

    <T extends Activity> T start(Class<T> cls, String key, java.io.Serializable value) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value)).setup().get();
    }

    static CompetitionModel competition() {
        CompetitionModel c = new CompetitionModel();
        c.id = "1";
        c.name = "杰客英雄联盟杯";
        return c;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows that a list screen shows once loaded. */
    ListView listed(Activity a, int rows) {
        ListView l = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor("rows", () -> l.getAdapter() != null && l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() >= rows);
        return l;
    }

    static View row(ListView l, int i) {
        return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
    }

    void member(Activity a, String name) {
        type(a, R.id.edit_text1, name);
        type(a, R.id.edit_text2, "110101199001011237");
        type(a, R.id.edit_text3, PLAYER);
        type(a, R.id.edit_text5, "中单");
        type(a, R.id.edit_text6, "钻石");
    }

    /** The captain creates a team through the create screen and is shown its detail. */
    TeamDetailActivity createTeam() {
        loggedIn(CAPTAIN);
        TeamCreateActivity a = start(TeamCreateActivity.class, "TeamDetailActivity:competition", competition());
        click(a, R.id.button1);
        assertEquals(a.getString(R.string.pls_input_name), ShadowToast.getTextOfLatestToast());
        member(a, "张三");
        type(a, R.id.edit_text3, CAPTAIN);
        type(a, R.id.edit_text7, "杰客一队");
        type(a, R.id.edit_text8, "5");
        click(a, R.id.button1);
        assertEquals(a.getString(R.string.pls_select_store), ShadowToast.getTextOfLatestToast());
        TextView store = a.findViewById(R.id.edit_text9);
        store.setText("中心店");
        store.setTag("1");
        click(a, R.id.button1);
        dialog().findViewById(R.id.btn_skip).performClick();
        waitFor("created", a::isFinishing);
        return next(a, TeamDetailActivity.class);
    }

    @Test
    public void o46o47Competitions() {
        CompetitionActivity a = start(CompetitionActivity.class);
        waitFor("competitions", () -> a.findViewById(R.id.layout2).getVisibility() == View.VISIBLE);
        idle();
        assertTrue(a.findViewById(R.id.image1).performClick());
        CompetitionDetailActivity d = next(a, CompetitionDetailActivity.class);
        assertEquals("杰客英雄联盟杯", d.getTitle().toString());
        SMatchInfo m = new SMatchInfo();
        m.name = "周末开黑";
        m.content = "中心店";
        m.status = "1";
        ActivityActivity b = start(ActivityActivity.class, "ActivityActivity:competition", m);
        assertEquals("中心店", text(b, R.id.text1));
        assertEquals("我要报名", text(b, R.id.button1));
    }

    @Test
    public void o49o50CreateTeamEditAnnouncementAddMember() {
        TeamDetailActivity d = createTeam();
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
        assertEquals("1", server.old.play.members.get(1).getString("status"));
    }

    @Test
    public void o50o51o52JoinAndReview() {
        createTeam();
        TeamModel t = new TeamModel();
        t.id = server.old.play.teams.get(0).getString("id");
        loggedIn(PLAYER);
        TeamJoinActivity j = start(TeamJoinActivity.class, "TeamJoinActivity:team", t);
        member(j, "王五");
        click(j, R.id.button1);
        waitFor("applied", j::isFinishing);
        loggedIn(CAPTAIN);
        TeamMyActivity my = start(TeamMyActivity.class);
        ListView menu = my.getListView();
        menu.performItemClick(null, menu.getHeaderViewsCount() + 1, 0);
        TeamCreatedActivity created = next(my, TeamCreatedActivity.class);
        row(listed(created, 1), 0).findViewById(R.id.text10).performClick();
        TeamApplyListActivity apply = next(created, TeamApplyListActivity.class);
        row(listed(apply, 2), 1).findViewById(R.id.text9).performClick();
        waitFor("agreed", () -> "1".equals(server.old.play.members.get(1).getString("status")));
    }

    @Test
    public void o48TeamListCancelApplication() {
        createTeam();
        TeamModel t = new TeamModel();
        t.id = server.old.play.teams.get(0).getString("id");
        loggedIn(PLAYER);
        TeamJoinActivity j = start(TeamJoinActivity.class, "TeamJoinActivity:team", t);
        member(j, "王五");
        click(j, R.id.button1);
        waitFor("applied", j::isFinishing);
        TeamListActivity list = start(TeamListActivity.class, TeamListActivity.PARAM_COMPETITION, competition());
        row(listed(list, 1), 0).findViewById(R.id.text13).performClick();
        waitFor("cancelled", () -> server.old.play.members.size() == 1);
    }

    @Test
    public void o54o55o56EditNameSignSex() {
        loggedIn(CAPTAIN);
        ProfileEditNameActivity n = start(ProfileEditNameActivity.class);
        type(n, R.id.edit_text1, "  ");
        click(n, R.id.action_bar_options_menu);
        assertEquals(n.getString(R.string.pls_input_nickname), ShadowToast.getTextOfLatestToast());
        type(n, R.id.edit_text1, "新名字");
        click(n, R.id.action_bar_options_menu);
        waitFor("name", n::isFinishing);
        ProfileEditSignActivity s = start(ProfileEditSignActivity.class);
        type(s, R.id.edit_text1, "一起上分");
        click(s, R.id.action_bar_options_menu);
        waitFor("sign", s::isFinishing);
        ProfileEditSexActivity x = start(ProfileEditSexActivity.class);
        click(x, R.id.layout2);
        waitFor("sex", x::isFinishing);
        assertEquals("新名字", server.account(CAPTAIN).getString("nickname"));
        assertEquals("一起上分", server.account(CAPTAIN).getString("signature"));
        assertEquals("0", server.account(CAPTAIN).getString("sex"));
        assertEquals("0", AccountInfo.getInstance().getCurrentUser().sex);
    }
}
