/*
 * Lets the user edit a friend's alias (remark name). The friend arrives as a serialized extra
 * under PARAM_FRIEND, and any alias it has fills the edit field. The done button copies the field
 * into the model and starts a background ModifyTask that calls FriendManager.modifyFriend. On a
 * success code the local database is updated, the edited friend goes back as a RESULT_OK result
 * under the same key and the screen closes. The server's message is shown as a toast either way.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

/*
 * 设置备注名称
 */

public class FriendRemarkActivity extends BaseActivity {
    /**
     * The same key is used both for the incoming extra and for the result intent sent back.
     */
    public static String PARAM_FRIEND = "FriendRemarkActivity:friend";
    @InjectView(R.id.action_bar_back)
    ImageButton backBtn;
    @InjectView(R.id.action_bar_options_menu)
    TextView finishBtn;
    @InjectView(R.id.text1)
    EditText aliasTv;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_friend_remark), true);
    }

    ModifyTask mModifyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_remark);
        // Injection must follow setContentView, because the views it binds only exist after the
        // layout is set.
        ButterKnife.inject(this);
        initToolbar();

        // The extra is required; this model is edited in place and returned in the result.
        final FriendModel friend = (FriendModel) getIntent().getSerializableExtra(PARAM_FRIEND);
        if (!TextUtils.isEmpty(friend.alias)) {
            aliasTv.setText(friend.alias);
        }
        // The toolbar options view is repositioned as a text "done" button: vertically centered
        // and aligned to the parent's right and end edges.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        finishBtn.setLayoutParams(params);
        finishBtn.setText(getString(R.string.friend_done));
        finishBtn.setTextSize(16);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one request runs at a time, and clicks while a task is pending are ignored;
                // onPostExecute clears the field so the user can retry.
                if (mModifyTask == null) {
                    // The alias is taken as typed, so an empty field sends an empty string.
                    friend.alias = aliasTv.getText().toString();
                    mModifyTask = new ModifyTask(friend);
                    mModifyTask.execute();
                }
            }
        });

    }

    private class ModifyTask extends AsyncTask<String, Void, SResponseModel> {
        FriendModel friend;

        public ModifyTask(FriendModel friend) {
            this.friend = friend;
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Sends the friend's keyId and the new alias, with null as the third argument.
            return FriendManager.getInstance().modifyFriend(friend.keyId, friend.alias, null);
        }

        @Override
        protected void onPostExecute(SResponseModel modifyResponseModel) {
            // Only the success code updates the database, sets the result and finishes; any other
            // code leaves the screen open for another try.
            if (modifyResponseModel.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                DBTools.modifyFriendRemark(friend);
                Intent intent = new Intent();
                intent.putExtra(PARAM_FRIEND, friend);
                setResult(RESULT_OK, intent);
                finish();
            }
            ToastHelper.showToast(FriendRemarkActivity.this, modifyResponseModel.message);
            // Cleared after both success and failure, so the done button accepts clicks again.
            mModifyTask = null;
        }
    }
}
