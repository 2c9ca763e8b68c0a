/*
 * Compose screen for a friend request to the User passed as "model". The send button calls
 * MessageManager.addFriend with the current account id, the target's account id and the typed
 * message. On success it sets RESULT_OK and closes, and the server's message is toasted either
 * way. A clear icon is visible only while the text field holds text, and tapping it empties the
 * field.
 */
package com.zallalor.android.jieke.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.MessageManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

public class ChatFriendApplyActivity extends BaseActivity {

    @BindView(R.id.edit_1)
    EditText editText;
    @BindView(R.id.image_1)
    ImageView imageView;

    /**
     * Taken from the "model" extra; the send handler reads its account id, so the extra must be
     * present.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_apply);
        setTitle(R.string.activity_friend_apply);
        ButterKnife.bind(this);

        user = (User) getIntent().getSerializableExtra("model");

        setRightText(R.string.btn_send);
        setRightTextColor(getResources().getColor(R.color.main_color));
        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MessageManager.addFriend(ChatFriendApplyActivity.this, AccountInfo.getInstance().getCurrentUser().getAccountId(),
                        user.getAccountId(), editText.getText().toString(), response -> {

                            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                // Only a successful request sets RESULT_OK, so the caller can tell
                                // a sent request from a back press.
                                setResult(RESULT_OK);
                                finish();
                            }
                            // Outside the success check, so a failed request is reported as well
                            // and the screen stays open.
                            ToastHelper.show(response.getMessage());


                        });


            }
        });

        // Sets the starting state, since the watcher only fires when the text changes.
        if (TextUtils.isEmpty(editText.getText())) {
            imageView.setVisibility(View.GONE);

        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    imageView.setVisibility(View.GONE);

                } else {
                    imageView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Setting the text to empty fires onTextChanged, which hides this same icon again.
     */
    @OnClick(R.id.image_1)
    void onImageView1Click() {
        editText.setText("");
    }

}
