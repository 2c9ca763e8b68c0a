/*
 * Lets the current user send a friend request, with a remark, to the friend passed in the intent.
 * onCreate binds views, styles the toolbar and turns its options button into a send button. A
 * click starts one background task that sends the current user's id, the friend's id and the
 * remark text through the friend manager. The task finishes the screen on success, shows the
 * server message, and clears the shared task field so another send is allowed; onDestroy cancels a
 * running task.
 */
package com.zallalor.android.jieke.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

/**
 * <p/>
 * 加好友验证界面
 */
public class FriendVerificationActivity extends BaseActivity {
    /**
     * Intent extra key under which callers put the serializable FriendModel of the person to add.
     */
    public static String FRIENDVERIFICATIONACTIVITYACCOUNT = "FriendVerificationActivity:account";
    @InjectView(R.id.remark)           EditText remarkTv;
    @InjectView(R.id.search_clear)     View clearView;

    /**
     * Non-null only while a send is in flight; the click handler checks it to ignore repeat taps.
     */
    VerificatedTask mVerificatedTask;

    private void initToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);

        setToolbarContent(getString(R.string.activity_friend_verification), true); // 设置标题

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_verification);
        // Injection must come after setContentView, since the remark and clear views are looked up
        // in the inflated layout.
        ButterKnife.inject(this);

        initToolbar();

        findViewById(R.id.action_bar_back).setBackgroundResource(R.drawable.ic_back1);
        ((TextView)findViewById(R.id.actionbar_title)).setTextColor(Color.parseColor("#0BF4CD"));

        final FriendModel friend = (FriendModel) getIntent().getSerializableExtra(FRIENDVERIFICATIONACTIVITYACCOUNT);

        // Resizes the options button to 40 by 25 dp, converted to pixels for this screen, with a
        // 50-pixel right margin.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) findViewById(R.id.action_bar_options_menu).getLayoutParams();
        param.width = PublicDefine.dptopx(this, 40.0f);
        param.height = PublicDefine.dptopx(this, 25.0f);
        param.setMargins(0, 0, 50, 0);

        Button btn = (Button) findViewById(R.id.action_bar_options_menu);
        btn.setLayoutParams(param);
        btn.setTextColor(Color.parseColor("#0BF4CD"));
        btn.setText(getString(R.string.friend_send));
        btn.setTextSize(15.8f);

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkTv.setText("");
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            //提交按钮点击的处理
            @Override
            public void onClick(View v) {
                if(mVerificatedTask == null){
                    // The friend is captured once in onCreate, but the remark is read at click
                    // time, so an empty field sends an empty string.
                    mVerificatedTask = new VerificatedTask(friend);
                    mVerificatedTask.execute(remarkTv.getText().toString());
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mVerificatedTask != null){
            // After cancel, AsyncTask does not call onPostExecute, so no toast or finish runs
            // against the destroyed activity.
            mVerificatedTask.cancel(true);
            mVerificatedTask = null;
        }
    }

    private class VerificatedTask extends AsyncTask<String,Void,SResponseModel>{

        FriendModel friend;

        public VerificatedTask(FriendModel friend){
            this.friend = friend;
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Runs off the main thread; params[0] is the remark string passed to execute.
            return FriendManager.getInstance().saveFriend(AccountInfo.getInstance().getCurrentUser().id,friend.id,params[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel responseModel) {
            // Only the success code closes the screen; on any other code the user stays, sees the
            // message and can send again.
            if(responseModel.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
               finish();
            }
           ToastHelper.showToast(FriendVerificationActivity.this,responseModel.message);
           mVerificatedTask = null;
        }
    }

}
