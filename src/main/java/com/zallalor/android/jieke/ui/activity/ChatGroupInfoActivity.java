/*
 * Shows one chat group's profile and lets the user enter or join it. The Group passed in the
 * "model" extra fills the name and avatar at once, and the action button stays hidden while
 * GroupManager.getGroupInfo fetches the full record. On success that record replaces the group
 * field and fills in the button label, introduction, cover, member count, admin details and three
 * percentage bars. The button handler reads the same group field: it opens ChatActivity directly
 * for a member, or joins first and then opens the chat. Tapping text_5 starts a one-to-one chat
 * with the group admin.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.GroupManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Group;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.Constants;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.ChatGroupInfoAdapter;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.MessageUtil;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupInfoActivity extends BaseActivity {

    @BindView(R.id.image_1)
    ImageView imageView1;

    @BindView(R.id.image_2)
    ImageView imageView2;

    @BindView(R.id.image_3)
    ImageView imageView3;

    @BindView(R.id.text_1)
    TextView textView1;

    @BindView(R.id.text_2)
    TextView textView2;

    @BindView(R.id.text_3)
    TextView textView3;

    @BindView(R.id.text_4)
    TextView textView4;

    @BindView(R.id.gridview)
    MyGridView gridView;

    @BindView(R.id.btn_ok)
    TextView okBtn;

    /**
     * Built over list, so changes made to list items show up after notifyDataSetChanged.
     */
    ChatGroupInfoAdapter adapter;

    /**
     * Holds exactly three bars in a fixed order: female, lively, then "Yount". The response
     * callback writes to indexes 0, 1 and 2, so that order must match what onCreate adds.
     */
    List<ChatGroupInfoAdapter.MenuItem> list = new ArrayList<>();

    /**
     * Starts as the intent's Group and may be null if the extra is absent. After a successful
     * fetch it holds the server's record, which the click handlers read for membership and admin
     * data.
     */
    Group group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_info);
        ButterKnife.bind(this);
        setTitle(R.string.activity_chat_group_info);

        group = (Group) getIntent().getSerializableExtra("model");

        // Keeps the list at exactly the three entries added below.
        list.clear();

        // Each bar starts with a count of "0" and progress 0.0 until the server reply fills in
        // real values.
        ChatGroupInfoAdapter.MenuItem menuItem = new ChatGroupInfoAdapter.MenuItem(getString(R.string.msg_activity_chat_group_info_1, "0"), 0.0f, getResources().getColor(R.color.main_color));
        list.add(menuItem);

        menuItem = new ChatGroupInfoAdapter.MenuItem(getString(R.string.msg_activity_chat_group_info_2, "0"), 0.0f, 0xFF2FABFA);
        list.add(menuItem);

        menuItem = new ChatGroupInfoAdapter.MenuItem(getString(R.string.msg_activity_chat_group_info_3, "0"), 0.0f, 0xFFFFBA13);
        list.add(menuItem);

        adapter = new ChatGroupInfoAdapter(this, list);

        gridView.setAdapter(adapter);

        if (group != null) {
            ImageLoader.getInstance().displayImage(group.getAvatar(), imageView2, Constants.DEFAULT_GROUP_AVATAR_OPTIONS);
            textView1.setText(group.getName());

            // Hidden until membership is known from the server. If getGroupInfo fails, the button
            // stays hidden.
            okBtn.setVisibility(View.GONE);

            GroupManager.getGroupInfo(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), group.getGroupId(), response -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {

                    okBtn.setVisibility(View.VISIBLE);

                    // From here the click handlers see the server's membership flag instead of the
                    // one passed in the intent.
                    group = (Group) response.info;

                    // isGroupMember is an Integer, so the null check comes first to avoid unboxing
                    // null. Only the value 1 counts as a member.
                    if (group.getIsGroupMember() != null && group.getIsGroupMember() == 1) {
                        okBtn.setText(R.string.msg_activity_chat_group_info_5);
                    } else {
                        okBtn.setText(R.string.msg_activity_chat_group_info_6);
                    }

                    textView2.setText(group.getIntroduction());

                    ImageLoader.getInstance().displayImage(group.getCover(), imageView1, Constants.DEFAULT_CHAT_GROUP_INFO_BG_OPTIONS);

                    textView3.setText(getString(R.string.msg_activity_chat_group_info_4, group.getGroupMemberCount() + ""));

                    // This User carries only the admin's sex, so getDefaultAvatarOption can pick
                    // the placeholder for that sex.
                    User user = new User();
                    user.setSex(group.getSex());
                    ImageLoader.getInstance().displayImage(group.getAdminAvatar(), imageView3, Constants.getDefaultAvatarOption(user));
                    textView4.setText(group.getNickname());


                    // Each bar is a percentage of all members, and 100.0f forces float division.
                    // For example, 30 women out of 120 members gives 30 * 100.0 / 120 = 25.0.
                    list.get(0).progress = group.getGroupFemaleCount() * 100.0f / group.getGroupMemberCount();
                    list.get(1).progress = group.getGroupLivelyCount() * 100.0f / group.getGroupMemberCount();
                    list.get(2).progress = group.getGroupYountCount() * 100.0f / group.getGroupMemberCount();

                    list.get(0).title = getString(R.string.msg_activity_chat_group_info_1, group.getGroupFemaleCount() + "");
                    list.get(1).title = getString(R.string.msg_activity_chat_group_info_2, group.getGroupLivelyCount() + "");
                    list.get(2).title = getString(R.string.msg_activity_chat_group_info_3, group.getGroupYountCount() + "");

                    // Redraws the grid so the new progress values and titles appear.
                    adapter.notifyDataSetChanged();

                }
            });
        }
    }

    @OnClick(R.id.btn_ok)
    void onOkBtnClick() {
        // With no group extra the button does nothing.
        if (group == null) return;
        if (group.getIsGroupMember() != null && group.getIsGroupMember() == 1) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("ChatActivity:contact", MessageUtil.getInstance().getContact(group));
            startActivity(intent);
        } else {
            // Reached when the user is not a member, including when isGroupMember is null.
            GroupManager.joinGroup(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), group.getGroupId(), response -> {

                // The server message is shown whether the join succeeded or failed.
                ToastHelper.show(response.getMessage());

                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    Intent intent = new Intent(ChatGroupInfoActivity.this, ChatActivity.class);
                    intent.putExtra("ChatActivity:contact", MessageUtil.getInstance().getContact(group));
                    startActivity(intent);
                    // Finishing means Back returns past this info page instead of to a page that
                    // still offers "join".
                    finish();
                }
            });
        }
    }

    @OnClick(R.id.text_5)
    void onTextView5Click() {
        User user = new User();
        // Acts only when the admin's account id is known and differs from the current user's, so
        // an admin tapping this on their own group gets no chat with themselves.
        if (group != null && group.getZhwkAccountId() != null && !group.getZhwkAccountId().equals(AccountInfo.getInstance().getCurrentUser().getZhwkAccountId())) {
            user.setZhwkAccountId(group.getZhwkAccountId());
            user.setNickname(group.getNickname());
            user.setCellphone(group.getCellphone());
            user.setAvatar(group.getAdminAvatar());

            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("ChatActivity:contact", MessageUtil.getInstance().getContact(user));
            startActivity(intent);
        }
    }
}
