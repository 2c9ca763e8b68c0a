/*
 * Shows another user's profile and offers friend actions depending on the "type" extra. The
 * incoming "model" User is swapped for a cached copy when one exists, rendered at once, then
 * replaced by fresh data from a user-info request. That response also adds tags to the grid and
 * records the user through MessageUtil. refreshBtnView runs after the first render and after each
 * successful reload, deciding from the latest user and type whether the action buttons appear and
 * what text_4 says. With type 0, text_4 opens a chat or a friend request; with type 1, it accepts
 * a friend request, and text_5 sends a block request.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.MessageManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.model.Tag;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.Constants;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.ChatUserInfoAdapter;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.CacheUtil;
import com.zallalor.android.jieke.util.MessageUtil;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatUserInfoActivity extends BaseActivity {
    @BindView(R.id.image_1)
    ImageView imageView1;
    @BindView(R.id.image_2)
    ImageView imageView2;
    @BindView(R.id.text_1)
    TextView textView1;
    @BindView(R.id.text_2)
    TextView textView2;
    @BindView(R.id.text_3)
    TextView textView3;
    @BindView(R.id.text_4)
    TextView textView4;
    @BindView(R.id.text_5)
    TextView textView5;
    @BindView(R.id.gridview)
    MyGridView gridView;
    @BindView(R.id.view_btn)
    View btnView;

    ChatUserInfoAdapter adapter;
    /**
     * From the "type" extra, 0 when absent; refreshBtnView treats every non-zero value like 1.
     */
    int type;
    User user;
    /**
     * Same list instance as the adapter's, so adding to it and notifying updates the grid.
     */
    List<Tag> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_info);
        setTitle(R.string.activity_chat_user_info);
        ButterKnife.bind(this);

        adapter = new ChatUserInfoAdapter(this, list);
        gridView.setAdapter(adapter);

        type = getIntent().getIntExtra("type", 0);
        user = (User) getIntent().getSerializableExtra("model");
        if (user != null) {
            // The cache is checked by account id first, then by cellphone; if neither key is
            // present the intent's user is kept.
            if (!TextUtils.isEmpty(user.getZhwkAccountId()) && CacheUtil.getInstance().getMapUserInfo().containsKey(user.getZhwkAccountId())) {
                user = (User) CacheUtil.getInstance().getMapUserInfo().get(user.getZhwkAccountId());
            } else if (!TextUtils.isEmpty(user.getCellphone()) && CacheUtil.getInstance().getMapUserInfo().containsKey(user.getCellphone())) {
                user = (User) CacheUtil.getInstance().getMapUserInfo().get(user.getCellphone());
            }
            refreshBtnView();
            ImageLoader.getInstance().displayImage(user.getAvatar(), imageView1, Constants.getDefaultAvatarOption(user));
            textView1.setText(user.getNickname());
            // Sex 1 shows the male icon; null or any other value shows the female icon.
            if (user.getSex() != null && user.getSex() == 1) {
                imageView2.setImageResource(R.mipmap.ic_sex_male);
            } else {
                imageView2.setImageResource(R.mipmap.ic_sex_female);
            }

            // On success the server's user replaces the current one, so later clicks and
            // refreshBtnView use the fresh friend status.
            AccountManager.getUserInfo(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), user.getAccountId(), response -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    user = (User) response.info;
                    ImageLoader.getInstance().displayImage(user.getAvatar(), imageView1, Constants.getDefaultAvatarOption(user));
                    if (user.getTagList() != null) {
                        list.addAll(user.getTagList());
                        adapter.notifyDataSetChanged();
                    }
                    MessageUtil.getInstance().addUser(user);
                    refreshBtnView();
                }
            });
        }
    }

    @OnClick(R.id.image_1)
    void onAvatarClick() {
        Attachment attachment = new Attachment(user.getAvatar());
        ImagePreview2Activity.startPreview(this, attachment);
    }

    @OnClick(R.id.text_4)
    void onTextView4Click() {
        // With type 0, friend status 2 opens a chat with the user's contact and any other status
        // opens the friend-application screen. With type 1, the user is accepted as a friend.
        // Other types do nothing.
        switch (type) {
            case 0:
                if (user.getFriendStatus() == 2) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("ChatActivity:contact", MessageUtil.getInstance().getContact(user));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ChatFriendApplyActivity.class);
                    intent.putExtra("model", user);
                    startActivity(intent);
                }
                break;
            case 1:
                MessageManager.acceptFriend(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), user.getAccountId(), response -> {
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        // After acceptance the screen switches to type 0, and the reloaded user
                        // gives refreshBtnView the new friend status.
                        type = 0;
                        AccountManager.getUserInfo(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), user.getAccountId(), response1 -> {
                            if (response1.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                user = (User) response1.info;
                                refreshBtnView();
                            }
                        });
                    }
                    // The server message is shown whether or not the accept succeeded.
                    ToastHelper.show(response.getMessage());
                });
                break;
        }
    }

    @OnClick(R.id.text_5)
    void onTextView5Click() {
        // Sends the block request for the shown user; only the server message is shown, whatever
        // the result.
        MessageManager.blackFriend(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), user.getAccountId(), response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {

            }
            ToastHelper.show(response.getMessage());
        });
    }

    /**
     * Fills the store labels and sets text_4 to its default text before deciding whether the
     * button area is shown.
     */
    void refreshBtnView() {
        if (user == null) {
            btnView.setVisibility(View.GONE);
        } else {
            textView2.setText(user.getRegisterStoreName());
            textView3.setText(user.getLastConStoreName());

            textView4.setText(R.string.msg_user_info_1);
            User loginInfo = AccountInfo.getInstance().getCurrentUser();
            // Buttons appear only if the logged-in user and the shown user both have a cellphone,
            // the two numbers differ and the friend status is known; viewing one's own number
            // therefore hides them.
            if (!TextUtils.isEmpty(loginInfo.getCellphone())
                    && (!TextUtils.isEmpty(loginInfo.getCellphone()) && !loginInfo.getCellphone().equals(user.getCellphone()))
                    && !TextUtils.isEmpty(user.getCellphone())
                    && user.getFriendStatus() != null) {
                btnView.setVisibility(View.VISIBLE);
                // Type 0 shows text_4 as chat for status 2 or as apply otherwise, and hides
                // text_5; other types show the accept text and the text_5 button.
                if (type == 0) {
                    if (user.getFriendStatus() == 2) {
                        textView4.setText(R.string.msg_user_info_1);
                    } else {
                        textView4.setText(R.string.msg_user_info_2);
                    }
                    textView5.setVisibility(View.GONE);
                } else {
                    textView4.setText(R.string.msg_user_info_3);
                    textView5.setVisibility(View.VISIBLE);
                }
            } else {
                btnView.setVisibility(View.GONE);
            }
        }
    }
}
