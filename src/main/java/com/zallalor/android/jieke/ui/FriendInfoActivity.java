/*
 * Shows one friend's profile from a serialized FriendModel extra: portrait, alias or nickname, VIP
 * type, area and last store. A button either opens friend verification or starts a chat, depending
 * on the add flag. A second boolean extra hides that button. The remark row opens
 * FriendRemarkActivity for a result, and onActivityResult redraws the names from the returned
 * model. Without a friend extra only the toolbar and button flags apply and no listeners are set.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 某个用户的个人信息
 */
public class FriendInfoActivity extends BaseActivity {

    public static String PARAM_FRIEND = "FriendInfoActivity:friend";
    public static String PARAM_FRIENDADD = "FriendInfoActivity:friend_add";

    public static String PARAM_BUTTONSHOW = "FriendInfoActivity:button_show";
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public int RESULT_REMARK = 10001;

    @InjectView(R.id.image1)
    ImageView photoImage;
    @InjectView(R.id.text1)
    TextView aliasTv;
    @InjectView(R.id.text5)
    TextView nameTv;
    @InjectView(R.id.text_name)
    TextView name1Tv;
    @InjectView(R.id.text2)
    TextView vipTypeTv;
    @InjectView(R.id.text3)
    TextView areaTv;
    @InjectView(R.id.text4)
    TextView storeTv;
    @InjectView(R.id.send_message)
    TextView mSendMessage;
    @InjectView(R.id.remark_layout)
    View remarkView;


    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_friend_info), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        // Must run after setContentView so the injected views exist; the annotated fields stay
        // null until then.
        ButterKnife.inject(this);

        //数据初始化
        initToolbar();

        // Defaults to false, so the button starts a chat unless add mode is requested.
        final boolean mFlag = getIntent().getBooleanExtra(PARAM_FRIENDADD, false);
        if (mFlag == true) {
            ((TextView) findViewById(R.id.send_message)).setText(getString(R.string.friend_new_add));
        }

        // Defaults to true, so the button hides only when the extra is explicitly false.
        boolean mFlag1 = getIntent().getBooleanExtra(PARAM_BUTTONSHOW, true);
        if (mFlag1 == false) {
            findViewById(R.id.send_message).setVisibility(View.GONE);
        }

        final FriendModel friend = (FriendModel) getIntent().getSerializableExtra(PARAM_FRIEND);
        //加载数据
        if (friend != null) {
            remarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FriendInfoActivity.this, FriendRemarkActivity.class);
                    intent.putExtra(FriendRemarkActivity.PARAM_FRIEND, friend);
                    startActivityForResult(intent, RESULT_REMARK);
                }
            });

            // Display name: the alias when set, otherwise the nickname.
            final String s1 = !TextUtils.isEmpty(friend.alias) ? friend.alias : friend.nickname;
            ImageLoader.getInstance().displayImage(friend.photo, photoImage, Constants.USER_PORTRAIT_DISPLAY_OPTIONS1, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // Placeholder while loading: a colored background plus the last two characters
                    // of s1, e.g. "abcd" shows "cd"; names of one or two characters are shown
                    // whole.
                    view.setBackgroundColor(PublicDefine.getMyColor());
                    if (!TextUtils.isEmpty(s1)) {
                        if (s1.length() > 2) {
                            name1Tv.setText(s1.substring(s1.length() - 2));
                        } else if (s1.length() > 0) {
                            name1Tv.setText(s1);
                        }
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // A real bitmap replaces the placeholder by whitening the background and
                    // clearing the initials; a failed load leaves the placeholder.
                    if (bitmap != null) {
                        view.setBackgroundColor(Color.parseColor("#ffffffff"));
                        name1Tv.setText("");
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    // A cancelled load whitens the background but leaves the initials text.
                    view.setBackgroundColor(Color.parseColor("#ffffffff"));
                }
            });

            // With an alias, the alias goes first and the nickname follows in parentheses, e.g.
            // alias "Bob" and nickname "bb" give "Bob" and "(bb)".
            if (!TextUtils.isEmpty(friend.alias)) {
                aliasTv.setText(friend.alias);
                nameTv.setText("(" + friend.nickname + ")");
            } else {
                aliasTv.setText(friend.nickname);
                nameTv.setText("");
            }

            areaTv.setText(Utils.getCompleteAreaName(friend.areaCode));
            storeTv.setText(friend.lastStoreName);

            mSendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mFlag is captured from onCreate, so the choice is fixed for the life of this
                    // screen.
                    if (mFlag == true) {
                        Intent intent = new Intent(FriendInfoActivity.this, FriendVerificationActivity.class);
                        intent.putExtra(FriendVerificationActivity.FRIENDVERIFICATIONACTIVITYACCOUNT, friend);
                        startActivity(intent);
                    } else {
                        ChatActivity.startChatActivity(FriendInfoActivity.this, friend);
                    }
                }
            });

            findViewById(R.id.action_bar_options_menu).setVisibility(View.GONE);

            vipTypeTv.setText(TextUtils.isEmpty(friend.vipType) ? "" : friend.vipType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful remark result is applied, using the same alias/nickname rule as
        // onCreate; the initials and portrait are not redrawn.
        if (requestCode == RESULT_REMARK && resultCode == RESULT_OK) {
            FriendModel friend = (FriendModel) data.getSerializableExtra(FriendRemarkActivity.PARAM_FRIEND);

            if (friend != null) {
                if (!TextUtils.isEmpty(friend.alias)) {
                    aliasTv.setText(friend.alias);
                    nameTv.setText("(" + friend.nickname + ")");
                } else {
                    aliasTv.setText(friend.nickname);
                    nameTv.setText("");
                }
            }
        }
    }

    @OnClick(R.id.btn_accusation)
    void toAccusation() {
        // The friend is read again from the launching intent, and only its id is passed on under
        // the key "friend".
        FriendModel friend = (FriendModel) getIntent().getSerializableExtra(PARAM_FRIEND);
        if (friend == null) {
            return;
        }
        startActivity(new Intent(this, AccusationActivity.class).putExtra("friend", friend.id));
    }
}
