/*
 * Lets the user look up another user by user name from the keyboard's action key. A background
 * lookup follows, and on success with a match it opens FriendInfoActivity in add mode, hiding its
 * button when the match is the current user. An error shows the server's message as a toast.
 * mGetAccountTask allows one lookup at a time and is cancelled in onDestroy. Tapping the head
 * layout opens FriendFromMobileActivity instead.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class FriendAddActivity extends BaseActivity {


    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_friend_add),true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_add);
        initToolbar();
        // Hides the options button that the shared toolbar layout contains.
        findViewById(R.id.action_bar_options_menu).setVisibility(View.GONE);

        EditText searchEt = (EditText)findViewById(R.id.search_area).findViewById(R.id.search_view);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true consumes the editor action; empty text returns false so the
                // default action handling proceeds.
                boolean result = true;
                String userName = v.getText().toString();
                if (!TextUtils.isEmpty(userName)) {
                    // A second submit while a lookup is still running is ignored, not queued.
                    if (mGetAccountTask == null) {
                        mGetAccountTask = new GetAccountTask();
                        mGetAccountTask.execute(userName);
                    }
                } else {
                   result = false;
                }

                return result;
            }
        });

        findViewById(R.id.head_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendAddActivity.this, FriendFromMobileActivity.class));
            }
        });
    }

    GetAccountTask mGetAccountTask;
    private class GetAccountTask extends AsyncTask<String, Void, SResponseModel> {
        @Override
        protected SResponseModel doInBackground(String... params) {
            String username = params[0];
            return AccountManager.getInstance().findFriendByUserName(username);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Cleared before handling the result so the next submit can start a new lookup.
            mGetAccountTask = null;
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // Only the first returned entry is shown; an empty list on success does nothing.
                if (result.list.size() != 0 && result.list.get(0) != null) {
                    FriendModel friendModel = (FriendModel)result.list.get(0);
                    Intent intent = new Intent(FriendAddActivity.this, FriendInfoActivity.class);
                    intent.putExtra(FriendInfoActivity.PARAM_FRIENDADD, true);
                    intent.putExtra(FriendInfoActivity.PARAM_FRIEND, friendModel);
                    // Matches on user id; if the ids differ the button extra is not set and
                    // FriendInfoActivity's default applies.
                    if(TextUtils.equals(friendModel.id, AccountInfo.getInstance().getCurrentUser().id)){
                        intent.putExtra(FriendInfoActivity.PARAM_BUTTONSHOW, false);
                    }
                    startActivity(intent);
                }
            } else {
                ToastHelper.showToast(FriendAddActivity.this, result.message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetAccountTask != null) {
            // With the task cancelled, AsyncTask does not call onPostExecute, so no activity is
            // started or toast shown after this screen is destroyed.
            mGetAccountTask.cancel(true);
            mGetAccountTask = null;
        }
    }
}
