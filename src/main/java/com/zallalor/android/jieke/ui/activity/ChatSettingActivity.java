/*
 * Shows the settings screen for one conversation: two switch rows (no-disturbing and stick) tied
 * to the Contact passed in the intent, and, for group chats, a grid of group members. onCreate
 * builds both adapters, then initMenuList fills the rows and checkConfigs copies the contact's
 * saved switch states into them, so those two calls must stay in that order. A switch tap flips
 * its row, copies both rows back onto the contact and saves the current user's contact map to the
 * temp cache. Group members are first shown from the local database and then replaced by the
 * server's list, capped at 45. The caller gets a result with type "refresh" on back or "delete"
 * after the contact is removed.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.BaseManager;
import com.zallalor.android.jieke.manager.GroupManager;
import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.ChatGroupMembersAdapter;
import com.zallalor.android.jieke.ui.adapter.ChatSettingAdapter;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.MessageUtil;
import com.zallalor.android.jieke.widget.MyGridView;
import com.handmark.pulltorefresh.library.views.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key for the Contact this screen edits; the contact is used without a null check
     * throughout, so callers must supply it.
     */
    public final static String PARAM_MODEL = "ChatSettingActivity:model";
    /**
     * A value of 2 selects group-chat mode in initMenuList; it is 1 when the intent has no
     * "chatType" extra.
     */
    int chatType;

    @BindView(R.id.listview)
    MyListView listView;
    @BindView(R.id.gridview)
    MyGridView gridView;
    @BindView(R.id.view_2)
    View groupMembersView;
    ChatSettingAdapter adapter;
    /**
     * Switch rows by index: 0 is no-disturbing and 1 is stick, as the toggle callback and
     * checkConfigs both assume.
     */
    List<ChatSettingAdapter.MenuItem> list = new ArrayList<>();
    Contact contact;
    ChatGroupMembersAdapter groupMembersAdapter;
    /**
     * Full member list from the server; listUsersFilter holds the at most 45 members the grid
     * shows.
     */
    List<User> listUsers = new ArrayList<>();
    List<User> listUsersFilter = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_setting);
        setTitle(R.string.activity_chat_setting);
        ButterKnife.bind(this);
        setToolbarTitleColor(getResources().getColor(R.color.black));
        setToolbarColor(getResources().getColor(R.color.white));

        chatType = getIntent().getIntExtra("chatType", 1);
        contact = (Contact) getIntent().getSerializableExtra(PARAM_MODEL);

        adapter = new ChatSettingAdapter(this, list);
        // Both switches are copied onto the contact on every tap, not just the tapped one, so the
        // contact always matches the two rows before it is saved.
        adapter.setFunction(position -> {
            list.get(position).toggleSwitch = !list.get(position).toggleSwitch;
            adapter.notifyDataSetChanged();
            contact.setNoDisturbing(list.get(0).toggleSwitch);
            contact.setStick(list.get(1).toggleSwitch);
            switch (position) {
                case 0:
                    contact.getChatType().intValue();
                    // Only the no-disturbing row writes this map and its
                    // "Contact.nodisturbing.cache" entry, keyed by the user's cellphone; the
                    // contact is put in the map whether the switch turned on or off.
                    AccountInfo.getInstance().getCurrentUser().getMapNoDisturbing().put(contact.getUserId(), contact);
                    DBTools.saveTemp("Contact.nodisturbing.cache", AccountInfo.getInstance().getCurrentUser().getCellphone(), AccountInfo.getInstance().getCurrentUser().getMapNoDisturbing());
                    break;
                case 1:
                    // The stick time is set only when turning stick on; turning it off leaves the
                    // old timestamp on the contact.
                    if (list.get(position).toggleSwitch)
                        contact.setStickTime(new Date().getTime());
                    break;
            }

            // Every tap, on either row, rewrites the whole contact map to "Contact.cache" under
            // the current user's cellphone.
            AccountInfo.getInstance().getCurrentUser().getMapContact().put(contact.getUserId(), contact);
            DBTools.saveTemp("Contact.cache", AccountInfo.getInstance().getCurrentUser().getCellphone(), AccountInfo.getInstance().getCurrentUser().getMapContact());

        });

        listView.setAdapter(adapter);

        groupMembersAdapter = new ChatGroupMembersAdapter(this, listUsersFilter);
        gridView.setAdapter(groupMembersAdapter);
        gridView.setOnItemClickListener(this);

        // initMenuList must run first, since checkConfigs indexes rows 0 and 1 and the list is
        // empty until then.
        initMenuList(chatType);
        checkConfigs(contact);
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Tells the caller with type "refresh" that switch settings may have changed.
        intent.putExtra("type", "refresh");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    @OnClick(R.id.text_1)
    void onTextView1Click() {


        // Removes the contact, then finishes with type "delete" so the caller can tell it apart
        // from a plain back.
        MessageUtil.getInstance().deleteContact(contact);

        Intent intent = new Intent();
        intent.putExtra("type", "delete");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick(R.id.view_2)
    void onView2Click() {
        Intent intent = new Intent(this, ChatGroupMembersActivity.class);
        intent.putExtra("model", contact.getGroup());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        // Grid positions that hold no item are ignored, and only User items open a profile.
        if (obj == null) return;
        if (obj instanceof User) {
            Intent intent = new Intent(this, ChatUserInfoActivity.class);
            intent.putExtra("model", (User) obj);
            startActivity(intent);
        }
    }

    void initMenuList(int chatType) {
        // Only group chats (type 2) load members; any other type hides the grid.
        if (chatType == 2) {
            getGroupMembers();
        } else {
            gridView.setVisibility(View.GONE);
        }

        String[] strs = getResources().getStringArray(R.array.activity_chat_setting_str_2);
        for (String str : strs) {
            // Every row starts switched off; checkConfigs then sets the real states from the
            // contact.
            list.add(new ChatSettingAdapter.MenuItem(str, -1, true, false));
        }
    }

    void checkConfigs(Contact contact) {
        list.get(0).toggleSwitch = contact.isNoDisturbing();
        list.get(1).toggleSwitch = contact.isStick();
        adapter.notifyDataSetChanged();
    }

    void getGroupMembers() {
        // Without a group or group id nothing loads and the grid stays empty.
        if (contact.getGroup() == null || contact.getGroup().getGroupId() == null) {
            return;
        }
        // Cached members are shown first so the grid has content while the server request is
        // pending.
        List<User> list = DBTools.getGroupMembers(AccountInfo.getInstance().getCurrentUser().getCellphone(), contact.getGroup().getGroupId());
        if (list != null && list.size() > 0) {
            this.listUsersFilter.addAll(list);
            groupMembersAdapter.notifyDataSetChanged();
        }
        GroupManager.getGroupMemberList(this, contact.getGroup().getGroupId(), response -> {
            // On failure the cached members stay on screen; on success they are cleared and
            // replaced.
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                listUsers.clear();
                listUsers.addAll((List<User>) response.info);
                this.listUsersFilter.clear();
                if (listUsers.size() > 0) {
                    // The title shows the member count, for example "(12)" appended for 12
                    // members.
                    setTitle(getString(R.string.activity_chat_setting) + "(" + listUsers.size() + ")");
                }

                // With 60 members the grid shows the first 45 and the view_2 entry, which opens
                // the full member screen, appears; with 30, all 30 show and that entry is hidden.
                int max = listUsers.size() > 45 ? 45 : listUsers.size();
                if (listUsers.size() > 45) {
                    groupMembersView.setVisibility(View.VISIBLE);
                } else {
                    max = listUsers.size();
                    groupMembersView.setVisibility(View.GONE);
                }
                for (int i = 0; i < max; i++) {
                    listUsersFilter.add(listUsers.get(i));
                }

                // Only the capped grid list, at most 45 members, is written back to the local
                // cache, on a background thread.
                BaseManager.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        //保存群成员信息
                        DBTools.saveGroupMembers(AccountInfo.getInstance().getCurrentUser().getCellphone(), contact.getGroup().getGroupId(), listUsersFilter);
                    }
                });
                groupMembersAdapter.notifyDataSetChanged();
            }
        });

    }
}
