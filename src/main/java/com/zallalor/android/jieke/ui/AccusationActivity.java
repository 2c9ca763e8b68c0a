/*
 * Lets the user report a friend. The friend id comes from the "friend" intent extra and the text
 * from mContentEt. doSubmit rejects empty text and otherwise runs SubmitTask, which sends both to
 * FriendManager on a background thread. The server's message is always shown as a toast, and the
 * screen closes only on success. onDestroy cancels a task still in flight.
 */
package com.zallalor.android.jieke.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class AccusationActivity extends BaseActivity {
    public static final String TAG = "AccusationActivity";

    @InjectView(R.id.edit_text1)
    EditText mContentEt;

    /**
     * Holds the request in flight; cleared when it finishes or is cancelled.
     */
    SubmitTask mSubmitTask;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_accusation), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accusation);
        ButterKnife.inject(this);
        initToolbar();
    }

    @OnClick(R.id.btn_submit) void doSubmit() {
        String content = mContentEt.getText().toString();
        // The id of the reported friend, supplied by the caller under the "friend" key.
        String friend = getIntent().getStringExtra("friend");
        // Empty text gives a prompt and sends no request.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(AccusationActivity.this, R.string.pls_input_description , Toast.LENGTH_SHORT).show();
        } else {
            mSubmitTask = new SubmitTask();
            // Order matters: doInBackground reads params[0] as the friend and params[1] as the
            // content.
            mSubmitTask.execute(new String[] {friend, content});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubmitTask != null) {
            // Cancelling makes onCancelled run instead of onPostExecute, so finish is not called
            // on a destroyed activity.
            mSubmitTask.cancel(true);
            mSubmitTask = null;
        }
    }

    private class SubmitTask extends AsyncTask<String, Void, SResponseModel> {
        @Override
        protected SResponseModel doInBackground(String... params) {
            return FriendManager.getInstance().submitAccusation(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(SResponseModel resp) {
            mSubmitTask = null;
            // Both branches show the server message; only the success code 102 also closes the
            // screen.
            if (resp.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                Toast.makeText(getApplicationContext(), resp.message, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), resp.message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation skips onPostExecute, so the field is cleared here.
            mSubmitTask = null;
        }
    }
}
