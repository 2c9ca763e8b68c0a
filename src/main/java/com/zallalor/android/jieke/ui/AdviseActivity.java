/*
 * Takes a single piece of free-text advice and sends it in the background. doSubmit rejects empty
 * text with a toast; otherwise it starts SubmitTask with the text as its only parameter.
 * onPostExecute shows the server message and closes the activity on success. onDestroy cancels a
 * running task so its result never reaches a destroyed activity.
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
import com.zallalor.android.jieke.manager.advicemanager.AdviceManager;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class AdviseActivity extends BaseActivity {
	public static final String TAG = "AdviseActivity";

	@InjectView(R.id.edit_text1) EditText mContentEt;
	
	SubmitTask mSubmitTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advise);
		ButterKnife.inject(this);
		initToolbar();
	}

	private void initToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		setToolbarContent(getString(R.string.activity_advise), true);
	}

	@OnClick(R.id.btn_submit) void doSubmit(){
		String content = mContentEt.getText().toString();
		// TextUtils.isEmpty catches only zero-length text, so text made only of spaces is still
		// sent.
		if(TextUtils.isEmpty(content)){
			Toast.makeText(this, R.string.pls_input_advise, Toast.LENGTH_SHORT).show();
		}else{
			mSubmitTask = new SubmitTask();
			mSubmitTask.execute(content);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mSubmitTask != null){
			mSubmitTask.cancel(true);
			mSubmitTask = null;
		}
	}
	
	private class SubmitTask extends AsyncTask<String, Void, SResponseModel>{
		
		@Override
		protected SResponseModel doInBackground(String... params) {
			SResponseModel result = AdviceManager.getInstance().submitAdvise(params[0]);
			return result;
		}
		
		@Override
		protected void onPostExecute(final SResponseModel result) {
			// Clearing the field leaves onDestroy nothing to cancel. On failure only the message
			// is shown, and the typed text stays for another try.
			mSubmitTask = null;
			if(result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
				Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
				AdviseActivity.this.finish();
			}else{
				Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected void onCancelled() {
			mSubmitTask = null;
		}
		
	}
}
