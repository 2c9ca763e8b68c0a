/*
 * Login screen. It checks the phone number and password on the device, then runs
 * LoginManager.login on a background AsyncTask while a progress dialog is shown. On success it
 * signs in to the chat service with the current user's username and closes. The register and
 * reset-password screens are opened for a result, and this screen also closes if they return OK
 * with a user logged in. mLoginTask is non-null only while a login runs, which blocks a second
 * concurrent login; onDestroy cancels a running login.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.loginmanager.LoginManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class LoginActivity extends BaseActivity{
	ImageButton mActionBarBackIb;
	TextView mActionBarTitleTv;
	@InjectView(R.id.edit_text1)
	EditText mUserInput;
	@InjectView(R.id.edit_text2)
	EditText mPasswordInput;
	LoginTask mLoginTask;
	ProgressDialogFrag mProgressDialog;

	private void initToolbar(){
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		setToolbarContentTransparent(getString(R.string.activity_login),true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_0);
		// Injection must follow setContentView so that the bound ids exist in the layout.
		ButterKnife.inject(this);
		initToolbar();
		getWindow().setBackgroundDrawableResource(R.drawable.bg_main);

	}

	@OnClick(R.id.btn_login)
	void login(){

		String username = mUserInput.getText().toString();
		String password = mPasswordInput.getText().toString();

		// Checks run in order and only the first failure shows a toast; for example, a
		// 10-character username gets the 11-digit message, and password "12345" fails the
		// minimum-length check. Only lengths are checked, not whether the characters are digits.
		if (TextUtils.isEmpty(username)){
			Toast.makeText(this,R.string.pls_input_account,Toast.LENGTH_SHORT).show();
		}else if (!(username.length()==11)){
			Toast.makeText(this,"请输入11位手机号",Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(password)){
			Toast.makeText(this,R.string.pls_input_password,Toast.LENGTH_SHORT).show();
		}else if (password.length()<6){
			Toast.makeText(this,getString(R.string.pls_input_valid_password),Toast.LENGTH_SHORT).show();
		}else if (null==mLoginTask){
			mLoginTask = new LoginTask();
			mLoginTask.execute(username,password);
		}
	}

	@OnClick(R.id.btn_register)
	void gotoRegister(){
		Intent myIntent =new Intent (this, RegisterActivity0.class);
		// Register and reset share request code 1, so onActivityResult handles both in the same
		// way.
		startActivityForResult(myIntent,1);
	}

	@OnClick(R.id.btn_forget_pwd)
	void retrievePassword(){
		Intent myIntent =new Intent (this, ResetPasswordActivity0.class);
		startActivityForResult(myIntent,1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes only if the child screen returned OK and a current user now exists.
		if (requestCode==1 && resultCode==RESULT_OK){
			if (null!= AccountInfo.getInstance().getCurrentUser()){
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class LoginTask extends AsyncTask<String ,Void,SResponseModel>{

		String userName,password;

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialogFrag.newInstance();
			mProgressDialog.show(getSupportFragmentManager(),"progress");
		}

		@Override
		protected SResponseModel doInBackground(String... strings) {

			userName = strings[0];
			password = strings[1];

			// Runs off the UI thread; the dialog and result handling happen on the UI thread in
			// onPreExecute and onPostExecute.
			return LoginManager.getInstance().login(strings[0],strings[1]);
		}

		@Override
		protected void onPostExecute(SResponseModel result) {
			// Cleared first so the user can try again after a failed attempt.
			mLoginTask = null;
			mProgressDialog.dismissAllowingStateLoss();
			int code = result.errorcode;
			if (code == ErrorCodeDefine.KOPERATIONSUCCESS){
				// The chat login is asynchronous, and the activity finishes right after starting
				// it without waiting for the callback.
				EMChatManager.getInstance().login(AccountInfo.getInstance().getCurrentUser().username, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {//回调
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();
								Log.e("main", "登陆聊天服务器成功！！!");

								AccountModel account =  AccountInfo.getInstance().getCurrentUser();

								// An empty nickname is skipped; the nickname update runs on its
								// own thread, off the UI thread.
								if (null!=account&&account.nickname.length()>0) {
									new Thread(new Runnable() {
										@Override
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
						// A chat login failure is only logged; the app login still counts and the
						// screen has already closed.
						Log.e("main", "登陆聊天服务器失败！");
					}
				});
				LoginActivity.this.finish();

			}else if (code == ErrorCodeDefine.KLOGINFAILEDFORUNKNOWNACCOUNTNAME){
				Toast.makeText(LoginActivity.this,R.string.error_login_fail,Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(LoginActivity.this,result.message,Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onCancelled() {
			mLoginTask = null;
			mProgressDialog.dismissAllowingStateLoss();
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if (null!= mLoginTask){
			// cancel(true) may interrupt the background login; onCancelled then dismisses the
			// dialog.
			mLoginTask.cancel(true);
			mLoginTask = null;
		}
	}
}
