/*
 * Shown after registration: collects a card number, ID card and password to bind to the account
 * passed in the intent, then logs the user in. doBind rejects empty input and runs
 * BindJulyCardTask, and a successful bind starts LoginTask with the server's result string.
 * toCancel skips binding and starts LoginTask with null params. A successful login signs in to the
 * chat service, opens MainActivity, and opens a web page when params is non-empty. Both tasks
 * share one progress dialog, and onDestroy cancels whichever task is still running.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.loginmanager.LoginManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class RegisterBindingActivity extends BaseActivity {

	@InjectView(R.id.edit_text1) EditText mJulyCardNoInput; 
	@InjectView(R.id.edit_text2) EditText mIdCardInput;
	@InjectView(R.id.edit_text3) EditText mPasswordInput;
	
	/**
	 * Each reference is non-null only while its task runs; onPostExecute and onCancelled reset it
	 * to null, and onDestroy uses it to cancel.
	 */
	BindJulyCardTask mBindJulyCardTask;
	LoginTask mLoginTask;
	/**
	 * Each task's onPreExecute creates a new dialog here. A bind followed by a login works because
	 * bind's onPostExecute dismisses its dialog before starting the login task, which then creates
	 * its own.
	 */
	ProgressDialogFrag mProgressDialog;
	
	/**
	 * Read from the intent extra "register:account"; doBind and toCancel use it without a null
	 * check, so the caller must supply it.
	 */
	AccountModel accountModel;
	
	TextView mActionBarTitleTv;
	ImageButton mActionBarBackIb;
	
	private void initToolbar(){
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		
		setToolbarContentTransparent(getString(R.string.title_bind),true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_binding);
		
		// Must run after setContentView because the injector looks up views in the inflated
		// layout; initToolbar likewise needs R.id.toolbar to exist.
		ButterKnife.inject(this);
		initToolbar();
		
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.drawable.bg_main);
		
		accountModel = (AccountModel) getIntent().getSerializableExtra("register:account");
	}
	
	@OnClick(R.id.btn_bind)
	void doBind() {
		
		// These values are only checked for emptiness here; BindJulyCardTask reads the same fields
		// again when it runs.
		String julyCardNo = mJulyCardNoInput.getText().toString();
		String idCard = mIdCardInput.getText().toString();
		String password = mPasswordInput.getText().toString();
		
		// Checks run in field order, and the first empty field shows its toast and stops; for
		// example, a filled card number with an empty ID card shows pls_input_idcard and starts no
		// task.
		if (TextUtils.isEmpty(julyCardNo)) {
			Toast.makeText(this, R.string.pls_input_julycardno, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(idCard)) {
			Toast.makeText(this, R.string.pls_input_idcard, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.pls_input_password, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A fresh task is created on every tap because an AsyncTask instance can be executed only
		// once.
		mBindJulyCardTask = new BindJulyCardTask();
		mBindJulyCardTask.execute(accountModel);
	}
	
	/**
	 * 想稍后绑定，直接登录（@see LoginTask)
	 */
	@OnClick(R.id.btn_cancel)
	void toCancel() {
		// Passing null params means LoginTask will not open the web page after logging in.
		mLoginTask = new LoginTask(null);
		mLoginTask.execute(accountModel.username, accountModel.password);
	}
	
	private class BindJulyCardTask extends AsyncTask<AccountModel, Void, SResponseModel> {
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialogFrag.newInstance();
			mProgressDialog.show(getSupportFragmentManager(), "progress");
		}

		@Override
		protected SResponseModel doInBackground(AccountModel... params) {
			// From the account model only its id is sent; the three input values come from the
			// fields.
			AccountModel account = params[0];
			return AccountManager.getInstance().bindJulyCard(account.id, mJulyCardNoInput.getText().toString(), 
					mIdCardInput.getText().toString(), mPasswordInput.getText().toString());
		}

		@Override
		protected void onPostExecute(SResponseModel result) {
			mBindJulyCardTask = null;
			mProgressDialog.dismissAllowingStateLoss();
			
			// On success the server's result string becomes the login task's params. The null
			// check avoids starting a second login if one is already running, for example after
			// the cancel button.
			if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
				setResult(RESULT_OK);
				
				//绑定成功，直接登录
				if (mLoginTask == null) {
					mLoginTask = new LoginTask(result.result);
					mLoginTask.execute(accountModel.username, accountModel.password);
				}
			} else {
				Toast.makeText(RegisterBindingActivity.this, result.message, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			// After cancel(true), onCancelled runs instead of onPostExecute, so the reference and
			// dialog are cleared here.
			mBindJulyCardTask = null;
			mProgressDialog.dismissAllowingStateLoss();
		}
	}
	
	private class LoginTask extends AsyncTask<String, Void, SResponseModel> {
		
		/**
		 * Query string appended to the web page address; null or empty skips opening that page.
		 */
		String params;

		public LoginTask(String params){
			this.params=params;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialogFrag.newInstance();
			mProgressDialog.show(getSupportFragmentManager(), "progress");
		}

		@Override
		protected SResponseModel doInBackground(String... params) {
			// Arguments arrive in execute order: username first, then password.
			return LoginManager.getInstance().login(params[0], params[1]);
		}
		
		@Override
		protected void onPostExecute(SResponseModel result) {
			mLoginTask = null;
			mProgressDialog.dismissAllowingStateLoss();
			
			if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
				setResult(RESULT_OK);
				
				//环信相关
				EMChatManager.getInstance().login(AccountInfo.getInstance().getCurrentUser().username,"<chat-password>",new EMCallBack() {//回调
					@Override
					public void onSuccess() {
                        // runOnUiThread moves group and conversation loading onto this activity's
                        // main thread, whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
							public void run() {
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();
								Log.e("main", "登陆聊天服务器成功！！!");
								final AccountModel account = AccountInfo.getInstance().getCurrentUser();
								// The nickname update runs on its own thread, and only when a
								// current user exists with a non-empty nickname.
								if (account != null && account.nickname.length() > 0) {
									new Thread(new Runnable() {
										public void run() {
											EMChatManager.getInstance().updateCurrentUserNick(account.nickname);
										}
									}).start();
								}
							}
						});
					}
					@Override
					public void onProgress(int progress, String status) {
					}
					@Override
					public void onError(int code, String message) {
						Log.e("main", "登陆聊天服务器失败！");
					}
				});
				
				Intent intent = new Intent(RegisterBindingActivity.this,
						MainActivity.class);
				startActivity(intent);
				
				// Reached only when the task was built with a non-empty result, that is, after a
				// successful bind; the page opens on top of MainActivity.
				if (!TextUtils.isEmpty(params))
				    BigDataActivity.startWebViewActivity(RegisterBindingActivity.this, "杰拉之旅", 
						"https://h5.example/jsp/h5page/h5data.jsp?" + params);
				
			} else {
				Toast.makeText(RegisterBindingActivity.this, result.message, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			mLoginTask = null;
			mProgressDialog.dismissAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		// cancel(true) interrupts the background work and makes onCancelled run instead of
		// onPostExecute, so no dialog or navigation follows a destroyed activity.
		super.onDestroy();
		
		if (mBindJulyCardTask != null) {
			mBindJulyCardTask.cancel(true);
			mBindJulyCardTask = null;
		}

		if (mLoginTask != null) {
			mLoginTask.cancel(true);
			mLoginTask = null;
		}
	}
}
