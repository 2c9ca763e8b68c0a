/*
 * Opens a conversation with the Contact passed in the intent and hosts a ChatFrag for it in
 * R.id.frame. It sets up the toolbar from the chat type: 1 shows the user's nickname and 2 shows
 * the group name, a title icon and, once it loads, a stored group notice banner. On every resume,
 * refreshData fetches the user or group again and writes it into the contact field, the current
 * account's contact map and the "Contact.cache" temp store. The settings screen is opened for a
 * result, and its answer either swaps the contact for the map's entry or closes the chat.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.GroupManager;
import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.model.Group;
import com.zallalor.android.jieke.model.GroupNotice;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.Constants;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.ui.frag.ChatFrag;
import com.zallalor.android.jieke.util.MessageUtil;
import com.zallalor.android.jieke.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ChatActivity extends BaseActivity {


    /**
     * Intent key for the Serializable Contact; onCreate dereferences it straight away, so every
     * caller has to supply it.
     */
    public static final String PARAM_CONTACT = "ChatActivity:contact";

    /**
     * Group notice banner, revealed only after the notice request succeeds; its click handler
     * reads groupNotice.
     */
    @BindView(R.id.view_1)
    View view;
    @BindView(R.id.image_1)
    ImageView imageView;
    @BindView(R.id.text_1)
    TextView textView1;
    @BindView(R.id.text_2)
    TextView textView2;
    /**
     * Replaced by the contact map's entry when settings return "refresh", so later refreshes
     * update that instance.
     */
    Contact contact;
    /**
     * Read once in onCreate; the branches treat 1 as a user chat and 2 as a group chat, while
     * refreshData reads contact.getChatType() afresh instead.
     */
    int chatType;
    /**
     * Stays null until the notice request succeeds, which the banner's click handler checks for.
     */
    GroupNotice groupNotice;
    private static final int REQUEST_CHANGE_CONTACT = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        setToolbarTitleColor(getResources().getColor(R.color.black));
        setToolbarColor(getResources().getColor(R.color.white));

        contact = (Contact) getIntent().getSerializableExtra(PARAM_CONTACT);
        // Hands the contact to MessageUtil before any UI setup; the true flag is passed as it
        // stands.
        MessageUtil.getInstance().addContact(contact, true);
        chatType = contact.getChatType();

        setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // System contacts get no right-hand button, so their settings screen can't be opened.
        if (!MessageUtil.getInstance().isSysContact(contact.getUserId())) {
            if(chatType == 2){
                setRightImage(R.mipmap.ic_activity_chat_2);
            }else{
                setRightImage(R.mipmap.ic_activity_chat_1);
            }
            setRightViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatActivity.this, ChatSettingActivity.class);
                    intent.putExtra("chatType", chatType);
                    intent.putExtra("ChatSettingActivity:model", contact);
                    // The result is handled in onActivityResult under this request code.
                    startActivityForResult(intent, REQUEST_CHANGE_CONTACT);
                }
            });
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // opType 2: the notice opens a web page
                if(groupNotice != null && groupNotice.getOpType() != null)
                    if(groupNotice.getOpType() == 2){
                        Intent intent = new Intent(ChatActivity.this, WebViewActivity.class);
                        intent.putExtra("WebViewActivity:url", groupNotice.getUrl());
                        ChatActivity.this.startActivity(intent);
                    }
            }
        });

        if (chatType == 1) {
            setTitle(contact.getUser().getNickname());
        } else if (chatType == 2) {



            // This icon is shown or hidden later by initDisturbIcon, according to the contact's
            // no-disturb flag.
            setTitleRightIcon(R.mipmap.ic_activity_chat_4);
            setTitleRightIconSize(Utils.dpTopx(this, 12), Utils.dpTopx(this, 13));
            setTitle(contact.getGroup().getName());
            // Asynchronous: the banner stays hidden if the request fails, and groupNotice stays
            // null.
            GroupManager.getStoreGroupNoticeInfo(this, contact.getGroup().getGroupId(), (response) -> {

                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    groupNotice = (GroupNotice) response.info;
                    view.setVisibility(View.VISIBLE);
                    textView1.setText(groupNotice.getName());
                    textView2.setText(groupNotice.getContent());
                    ImageLoader.getInstance().displayImage(groupNotice.getIcon(), imageView, Constants.DEFAULT_GROUP_NOTICE_AVATAR_OPTIONS);
                }
            });
        }

        // After a recreation the fragment manager restores the earlier ChatFrag, so the null check
        // keeps a second one from being added; the bundle is only used for a new fragment.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.frame);
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", chatType);
        bundle.putString("userId", contact.getUserId());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, ChatFrag.class.getName(), bundle);
            fm.beginTransaction().add(R.id.frame, fragment).commit();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after returning from settings, so changes made there
        // show up.
        refreshData();
    }

    /**
     * Only the branch for the contact's chat type runs; other types and a null contact do nothing.
     * Both branches save the whole contact map for the current user's cellphone after updating it.
     */
    void refreshData() {
        if (contact == null) {
            return;
        }
        if (contact.getChatType() == 1) {
            AccountManager.getAccountList(ChatActivity.this, contact.getUserId(), (response) -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    List<User> list = (List<User>) response.info;

                    Map<String, Contact> map = AccountInfo.getInstance().getCurrentUser().getMapContact();
                    User user = list.get(0);
                    // Contacts in the map are keyed by the zhwk account id when the user has one,
                    // otherwise by the cellphone.
                    if (TextUtils.isEmpty(user.getZhwkAccountId()))
                        map.get(user.getCellphone()).setUser(user);
                    else
                        map.get(user.getZhwkAccountId()).setUser(user);

                    // The map gets the fetched user itself while this screen keeps a clone, so the
                    // two do not share one object.
                    contact.setUser(user.clone());
                    DBTools.saveTemp("Contact.cache",
                            AccountInfo.getInstance().getCurrentUser().getCellphone(),
                            AccountInfo.getInstance().getCurrentUser().getMapContact());
                    MessageUtil.getInstance().addUser(user);

                }
            }, true);
        } else if (contact.getChatType() == 2) {
            // Uses the flag the contact already holds, before the group request returns.
            initDisturbIcon();
            GroupManager.getGroupListByArray(this, contact.getUserId(), (response) -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    List<Group> list = (List<Group>) response.info;
                    Group group = list.get(0);
                    // The map is keyed by the hx group id; a group not yet in it leaves both the
                    // map and the contact unchanged.
                    if (AccountInfo.getInstance().getCurrentUser().getMapContact().containsKey(group.getHxGroupId())) {
                        contact.setGroup(group.clone());
                        AccountInfo.getInstance().getCurrentUser().getMapContact().get(group.getHxGroupId()).setGroup(group);
                        DBTools.saveTemp("Contact.cache",
                                AccountInfo.getInstance().getCurrentUser().getCellphone(),
                                AccountInfo.getInstance().getCurrentUser().getMapContact());
                    }

                }
            }, true);
        }

    }

    void initDisturbIcon() {
        // The title icon set in onCreate serves as the no-disturb marker.
        if (contact.isNoDisturbing()) {
            showTitleRightIv(true);
        } else {
            showTitleRightIv(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns, and any type other than "refresh" or "delete", leave the screen as it
        // is.
        if (requestCode == REQUEST_CHANGE_CONTACT && resultCode == RESULT_OK) {
            String type = data.getStringExtra("type");
            if ("refresh".equals(type)) {
                // Only the field is swapped here; onResume follows the result and refreshes the
                // new instance.
                contact = AccountInfo.getInstance().getCurrentUser().getMapContact().get(contact.getUserId());
            } else if ("delete".equals(type)) {
                ChatActivity.this.finish();
            }
        }
    }

}
