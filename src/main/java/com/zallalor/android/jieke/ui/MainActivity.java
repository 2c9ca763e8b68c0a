package com.zallalor.android.jieke.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.android.helper.ToastHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.manager.commonmanager.CommonManager;
import com.zallalor.android.jieke.manager.friendmanager.FriendManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.loginmanager.LoginManager;
import com.zallalor.android.jieke.manager.logoutmanager.LogoutManager;
import com.zallalor.android.jieke.manager.profilemanager.ProfileManager;
import com.zallalor.android.jieke.manager.uploadmanager.UploadManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SAppVerModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.ChatAdapter;
import com.zallalor.android.jieke.ui.dialog.NoUserDialogFrag;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.ui.dialog.UpdateAppDialogFragment;
import com.zallalor.android.jieke.util.BaiduLocationUtil;
import com.zallalor.android.jieke.util.ModelUtils;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.widget.SegmentedGroup;
import com.zallalor.android.jieke.widget.TabManager;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.zallalor.android.jieke.widget.BadgeView;
import com.zallalor.android.jieke.widget.TipView;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener, ImageChooserListener {
	private static final String TAG = "MainActivity";
	static final int TAB_COUNT = 4;

	static int[] TAB_TITLES = new int[]{R.string.tab_home, R.string.tab_service, R.string.tab_jieke, R.string.tab_user};
	static String[] TAB_TAGS = new String[]{"home", "service", "chat", "user", "friend", "friendsearch"};
	static Class<?>[] TAB_CLS = new Class<?>[]{JielaFrag.class, ServiceFrag.class,
			ChatListFrag.class, UserFrag.class, FriendListFrag.class, FriendSearchListFrag.class};

	static RadioButton[] TAB_BTNS = new RadioButton[TAB_COUNT];

	TabHost mTabHost;
	TabManager mTabManager;
	InitTask mInitTask;
	View mSegmentArea;
	View mTitleArea;
	View mSearchArea;
	public static BadgeView mBadgeViewJieke;
	public static TipView mBadgeViewUser;
	public static ChatAdapter.ChatSession mSession;
	public static int ORDER_MESSAGE_COUNT = 0;
	public static boolean ORDER_RELEASE_MESSAGE_COUNT = false;
	public static boolean ORDER_GRAB_MESSAGE_COUNT = false;
	public static int DYNAMIC_REVIEWS_COUNT = 0;
	public static int MESSAGE_COUNT = 0;
	int mTabIndex;
	int mSubTabIndex;
	GetFriendList mGetFriendList;
	ProgressDialogFrag mProgressDialog;
	/**
	 * 接收新消息
	 */
	LocalBroadcastManager mLocalBroadcastManager;
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 在主thread里面更改UI组件
			refreshUI();
		}
	};
	LocalBroadcastManager mLocalBroadcastManager1;
	BroadcastReceiver mReceiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
			if (mAccount != null) {
				mRefreshTask = new RefreshTask();
				mRefreshTask.execute(mAccount.id);
			}
		}
	};
	RefreshTask mRefreshTask;
	UpdateBackgroudTask updateBackgroudTask;


	private void initToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mSegmentArea = findViewById(R.id.sigment_area);
		((SegmentedGroup) mSegmentArea.findViewById(R.id.segmented))
				.setOnCheckedChangeListener(this);
		mTitleArea = findViewById(R.id.actionbar_title_area);
		mSearchArea = findViewById(R.id.search_area);
		setSupportActionBar(mToolbar);
		setToolbarContent(getString(R.string.tab_home), false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_0);
		initToolbar();

		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mReceiver,
				new IntentFilter("KNEWMESSAGE"));
		mLocalBroadcastManager1 = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager1.registerReceiver(mReceiver1,
				new IntentFilter("KREDPOINTMESSAGE"));

		final EditText searchView = (EditText) findViewById(R.id.search_view);
		if (TextUtils.isEmpty(searchView.getText().toString())) {
			mSegmentArea.setVisibility(View.VISIBLE);
			mSearchArea.setVisibility(View.GONE);
		} else {
			mSegmentArea.setVisibility(View.GONE);
			mSearchArea.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.action_bar_back_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSegmentArea.setVisibility(View.VISIBLE);
						mSearchArea.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(searchView.getText().toString())) {
							searchView.setText("");
						}
						updateCurrentFrag();
					}
				});
		findViewById(R.id.btn_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSegmentArea.setVisibility(View.GONE);
						mSearchArea.setVisibility(View.VISIBLE);
					}
				});
		findViewById(R.id.btn_add).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this,
								FriendAddActivity.class);
						startActivity(intent);
					}
				});

		searchView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (!TextUtils.isEmpty(v.getText())) {
								Bundle bundle = new Bundle();
								bundle.putString("keyword", v.getText()
										.toString());
								if (mSubTabIndex == 1) {
									((FriendSearchListFrag) mTabManager
											.findFragmentByTag(TAB_TAGS[5]))
											.refreshData(bundle);
								}

							}
						}
						return false;
					}
				});
		findViewById(R.id.action_bar_search_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchView.setText("");
					}
				});

		searchView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mTabIndex == 2) {
					if (mSubTabIndex == 1) {
						if (!TextUtils.isEmpty(s)) {
							mTabHost.setCurrentTabByTag(TAB_TAGS[5]);
							((FriendSearchListFrag) mTabManager
									.findFragmentByTag(TAB_TAGS[5]))
									.setSearchText(s.toString());
						} else {
							mTabHost.setCurrentTabByTag(TAB_TAGS[4]);
						}
					}
					if (mSubTabIndex == 0) {
						Bundle bundle = new Bundle();
						bundle.putString("keyword", searchView.getText()
								.toString());
						((ChatListFrag) mTabManager
								.findFragmentByTag(TAB_TAGS[2]))
								.refreshData(bundle);
					}
				}
			}
		});
		final int[] ids = new int[]{R.id.radio_button0, R.id.radio_button1,
				R.id.radio_button2, R.id.radio_button3};

		for (int i = 0; i < ids.length; i++) {
			RadioButton rb = (RadioButton) findViewById(ids[i]);
			rb.setOnCheckedChangeListener(this);
			TAB_BTNS[i] = rb;
		}

		initTabHost();

		if (null != savedInstanceState) {
			mTabIndex = savedInstanceState.getInt("tab-index");
		}

		updateCurrentFrag();
		mBadgeViewJieke = new BadgeView(this, TAB_BTNS[2]);
		mBadgeViewJieke.setBadgePosition(7);
		mBadgeViewJieke.setBadgeMargin(mBadgeViewJieke
				.getHorizontalBadgeMargin() * 3, mBadgeViewJieke
				.getVerticalBadgeMargin());
		mBadgeViewUser = new TipView(this, TAB_BTNS[3]);
		mBadgeViewUser.setBadgePosition(2);

		mInitTask = new InitTask();
		mInitTask.execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaiduLocationUtil.getInstance().startMonitor();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUI();
		if (mRefreshTask == null) {
			mRefreshTask = new RefreshTask();
			AccountModel accout = AccountInfo.getInstance().getCurrentUser();
			if (accout != null) {
				mRefreshTask.execute(accout.id);
			}

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		BaiduLocationUtil.getInstance().stopMonitor();
	}

	void refreshUI() {
		if (mBadgeViewUser != null) {
			AccountModel user = AccountInfo.getInstance().getCurrentUser();

			boolean user_badge = false;
			if (user != null) {
				if (!TextUtils.isEmpty(user.applyTeamIsRead)
						&& "0".equals(user.applyTeamIsRead)) {
					user_badge = true;
				}
				if (!TextUtils.isEmpty(user.createTeamIsRead)
						&& "0".equals(user.createTeamIsRead)) {
					user_badge = true;
				}
				if (!TextUtils.isEmpty(user.shopIsRead)
						&& "0".equals(user.shopIsRead)) {
					user_badge = true;
				}
				if (!TextUtils.isEmpty(user.ywIsRead)
						&& "0".equals(user.ywIsRead)) {
					user_badge = true;
				}
				if (!TextUtils.isEmpty(user.reserveIsRead)
						&& "0".equals(user.reserveIsRead)) {
					user_badge = true;
				}
				if (user_badge) {
					mBadgeViewUser.show();
				} else {
					mBadgeViewUser.hide();
				}
			}

			if (user != null) {
				if (EMChatManager.getInstance().isConnected()) {
					MESSAGE_COUNT = Utils.getUnreadMsgCount();
				} else {
					MESSAGE_COUNT = 0;
				}
			} else {
				MESSAGE_COUNT = 0;
			}

			mBadgeViewJieke.setText(String.valueOf(MESSAGE_COUNT));
			if (MESSAGE_COUNT > 0) {
				mBadgeViewJieke.show();
			} else {
				mBadgeViewJieke.hide();
			}
			if (user != null && mGetFriendList == null) {
				mGetFriendList = new GetFriendList();
				mGetFriendList.execute();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalBroadcastManager.unregisterReceiver(mReceiver);
		mLocalBroadcastManager1.unregisterReceiver(mReceiver1);
		if (mInitTask != null) {
			mInitTask.cancel(true);
			mInitTask = null;
		}
		if (mGetFriendList != null) {
			mGetFriendList.cancel(true);
			mGetFriendList = null;
		}
		if (updateBackgroudTask != null) {
			updateBackgroudTask.cancel(true);
			updateBackgroudTask = null;
		}
	}

	private void initTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		mTabManager = new TabManager(this, getSupportFragmentManager(),
				mTabHost, R.id.realtabcontent);

		for (int i = 0; i < TAB_CLS.length; i++) {
			String title = TAB_TAGS[i];
			Drawable icon = getResources().getDrawable(R.drawable.ic_launcher);
			mTabManager.addTab(mTabHost.newTabSpec(TAB_TAGS[i])
					.setIndicator(title, icon), TAB_CLS[i], null);
		}
	}

	void updateCurrentFrag() {
		for (int i = 0; i < TAB_COUNT; i++) {
			TAB_BTNS[i].setChecked(i == mTabIndex);
		}
		setTitle(TAB_TITLES[mTabIndex]);

		String fragTag = null;
		if (mTabIndex == 0) {
			mActionBarTitleTv.setText(R.string.tab_home);
			fragTag = TAB_TAGS[0];
			setmTitleAreaVisibility(true);
		} else if (mTabIndex == 1) {
			mActionBarTitleTv.setText(R.string.tab_service);
			fragTag = TAB_TAGS[1];
			setmTitleAreaVisibility(true);
		} else if (mTabIndex == 2) {
			mActionBarTitleTv.setText(R.string.tab_jieke);
			fragTag = TAB_TAGS[mSubTabIndex == 1 ? 4 : 2];
			setmTitleAreaVisibility(false);
			((SegmentedGroup) mSegmentArea.findViewById(R.id.segmented))
					.check(mSubTabIndex == 1 ? R.id.btn_friend
							: R.id.btn_message);
		} else if (mTabIndex == 3) {
			mActionBarTitleTv.setText(R.string.tab_user);
			fragTag = TAB_TAGS[3];
			setmTitleAreaVisibility(true);
		}

		mTabHost.setCurrentTabByTag(fragTag);
	}

	private void setmTitleAreaVisibility(boolean flag) {
		mTitleArea.setVisibility(flag ? View.VISIBLE : View.GONE);
		findViewById(R.id.actionbar_title).setVisibility(
				flag ? View.VISIBLE : View.GONE);
		mSegmentArea.setVisibility(flag ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			int index = -1;
			switch (buttonView.getId()) {
				case R.id.radio_button0:
					index = 0;
					break;
				case R.id.radio_button1:
					index = 1;
					break;
				case R.id.radio_button2:
					if (AccountInfo.getInstance().getCurrentUser() == null) {
						DialogFragment dialog = NoUserDialogFrag.newInstance();
						dialog.show(getSupportFragmentManager(), "no-user");
						buttonView.setChecked(false);
						return;
					}
					index = 2;
					mSubTabIndex = 0;
					break;
				case R.id.radio_button3:
					index = 3;
					break;
			}

			if (index != -1) {
				mTabIndex = index;
				updateCurrentFrag();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = -1;
		switch (checkedId) {
			case R.id.btn_message:
				index = 0;
				break;
			case R.id.btn_friend:
				index = 1;
				break;
		}

		if (index != -1) {
			mSubTabIndex = index;
			updateCurrentFrag();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("tab-index", mTabIndex);
		super.onSaveInstanceState(outState);
	}

	private void showMyToast(final Toast toast, final int cnt) {
		if (cnt >= 0) {
			toast.show();

			execToast(toast, cnt);

		}
	}

	private void execToast(final Toast toast, final int cnt) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				showMyToast(toast, cnt - 3);
			}
		}, 1500);
	}

	/**
	 * InitTask
	 */
	private class InitTask extends AsyncTask<Void, Void, SResponseModel> {
		SAppVerModel appVerModel;

		@Override
		protected SResponseModel doInBackground(Void... params) {
			SResponseModel resp = CommonManager.getInstance().findAppVer();
			if (resp.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
				appVerModel = (SAppVerModel) resp.list.get(0);
				Log.i(TAG, "app version" + appVerModel);
			}

			// local login
			AccountModel user = AccountInfo.getInstance().getCurrentUser();
			if (user != null) {
				Log.d(TAG,
						"login with: " + user.username);
				return LoginManager.getInstance().login(user.username,
						user.password);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(SResponseModel result) {
			mInitTask = null;
			if (result != null
					&& result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
				//环信相关
				EMChatManager.getInstance().login(AccountInfo.getInstance().getCurrentUser().username,"123456",new EMCallBack() {//回调
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                                Log.e("main","登陆聊天服务器成功！！!");
                                AccountModel account =AccountInfo.getInstance().getCurrentUser();
                                if(account!=null&&!TextUtils.isEmpty(account.nickname)){
                                    EMChatManager.getInstance().updateCurrentUserNick(account.nickname);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("main","登陆聊天服务器失败！");
                    }
                });
			}

			if (appVerModel != null
					&& ModelUtils.parseInteger(appVerModel.internalVer) > Utils
							.getAppVersionCode(MainActivity.this)) {
				UpdateAppDialogFragment dialog = UpdateAppDialogFragment
						.newInstance(appVerModel.path, appVerModel.explain);
				dialog.show(getSupportFragmentManager(), "update");
			}

			if (result != null
					&& result.errorcode == ErrorCodeDefine.KLOGINFAILEDFORUNKNOWNACCOUNTNAME) {
				new LogoutManager()
						.logout();
				DialogFragment dialog = new MainActivity.InvalidateDialogFrag();
				dialog.show(getSupportFragmentManager(), "invalidate");
			}
		}

		@Override
		protected void onCancelled() {
			mInitTask = null;
		}
	}

	private class GetFriendList extends
			AsyncTask<String, Void, SResponseModel> {

		@Override
		protected SResponseModel doInBackground(String... params) {
			return FriendManager.getInstance().findNewFriend();
		}

		@Override
		protected void onPostExecute(SResponseModel result) {
			mGetFriendList = null;
			if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
				if (result.list != null && result.list.size() > 0) {
					mSession = new ChatAdapter.ChatSession();
					mSession.friendInfo.count = result.list.get(0).toString();
					mSession.friendInfo.name = result.list.get(1).toString();
					mSession.friendInfo.time = PublicDefine
							.getCurrentMilisecondStr(result.list.get(2)
									.toString());
					mSession.friendInfo.type = result.list.get(3).toString();
					mSession.friendInfo.photo = result.list.get(4).toString();
					MESSAGE_COUNT += ModelUtils
							.parseInteger(mSession.friendInfo.count);
					mBadgeViewJieke.setText(String.valueOf(MESSAGE_COUNT));
					if (mTabManager.findFragmentByTag(TAB_TAGS[2]) != null) {
						((ChatListFrag) mTabManager
								.findFragmentByTag(TAB_TAGS[2])).refreshData();
					}
					if (MESSAGE_COUNT > 0) {
						mBadgeViewJieke.show();
					} else {
						mBadgeViewJieke.hide();
					}
				}
			}
		}
	}

	/**
	 * dialog
	 */
	public static class InvalidateDialogFrag extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity())
					.setMessage(R.string.account_invalidate)
					.setPositiveButton(R.string.btn_login,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									startActivity(new Intent(getActivity(),
											LoginActivity.class));
								}
							}).setNegativeButton(R.string.btn_cancel, null)
					.create();
		}
	}

	int mChooserType;
	ImageChooserManager mImageChooserManager;
	ChosenImage mChosenImage;
	String mFilePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 2910) {
			if (data != null && data.getDataString() == null) {
				mImageChooserManager.submit(291, oldData);
			} else if (data != null) {
				mImageChooserManager.submit(291, data);
			}

		} else {

			if (requestCode == 291
					|| requestCode == 294) {
				if (resultCode == RESULT_OK) {
					if (mImageChooserManager == null) {
						reinitializeImageChooser();
					}
					if (requestCode == 291) {
						oldData = data;
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(data.getData(), "image*//*");//设置裁剪的目标URI,以及其目标格式
						intent.putExtra("crop", "true");//设置允许裁剪
						intent.putExtra("aspectX", 2);//设置X方向的裁剪比例
						intent.putExtra("aspectY", 1);//设置Y方向的裁剪比例
						intent.putExtra("outputX", 600);//设置裁剪后生成图像的宽度尺寸
						intent.putExtra("outputY", 300);//设置裁剪后生成图像的高度尺寸
						intent.putExtra("scale", true);
						intent.setData(data.getData());
						startActivityForResult(intent, 2910);
					} else {
						mImageChooserManager.submit(requestCode, data);
					}
				}
			}
		}
	}

	private void reinitializeImageChooser() {
		mImageChooserManager = new ImageChooserManager(MainActivity.this,
				mChooserType, ".jieke_app", true);
		mImageChooserManager.setImageChooserListener(MainActivity.this);
		mImageChooserManager.reinitialize(mFilePath);
	}

	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");//设置裁剪的目标URI,以及其目标格式
		intent.putExtra("crop", "true");//设置允许裁剪
		intent.putExtra("aspectX", 2);//设置X方向的裁剪比例
		intent.putExtra("aspectY", 1);//设置Y方向的裁剪比例
		intent.putExtra("outputX", outputX);//设置裁剪后生成图像的宽度尺寸
		intent.putExtra("outputY", outputY);//设置裁剪后生成图像的高度尺寸
		intent.putExtra("scale", true);

		//待返回出去的Uri以及该Uri所指向的资源的相关信息
		intent.putExtra("output", uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onImageChosen(ChosenImage image) {
		mChosenImage = image;
		AccountModel accountModel = new AccountModel();
		accountModel.id = AccountInfo.getInstance().getCurrentUser().id;
		accountModel.username = AccountInfo.getInstance().getCurrentUser().username;
		if (mChosenImage != null) {
			accountModel.photo = mChosenImage.getFilePathOriginal();
		}

		updateBackgroudTask = new UpdateBackgroudTask(
				accountModel, mChosenImage);
		updateBackgroudTask.execute();


	}

	@Override
	public void chooseImage(int mType) {
		mChooserType = mType;
		mImageChooserManager = new ImageChooserManager(MainActivity.this,
				mChooserType, ".jieke_app", true);
		mImageChooserManager.setImageChooserListener(MainActivity.this);
		try {
			mFilePath = mImageChooserManager.choose();
		} catch (Exception e) {
			Log.e("UserFrag", "choose photo fail.", e);
		}
	}

	@Override
	public void onError(String reason) {
		Toast.makeText(MainActivity.this, reason, Toast.LENGTH_LONG).show();

	}

	private class UpdateBackgroudTask extends
			AsyncTask<String, Void, SResponseModel> {


		AccountModel accountModel;
		ChosenImage image;

		public UpdateBackgroudTask(AccountModel accountModel, ChosenImage image) {
			super();
			this.accountModel = accountModel;
			this.image = image;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialogFrag.newInstance();
			mProgressDialog.show(getSupportFragmentManager(), "progress");
		}

		@Override
		protected SResponseModel doInBackground(String... params) {
			// 上传图片
			SResponseModel response = UploadManager.getInstance().uploadPhoto(
					accountModel.username,
					accountModel.photo);
			if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
				String path = (String) response.list.get(0);
				accountModel.background = path;
				response = ProfileManager.getInstance().updateBackgroud(
						accountModel);
			}
			return response;
		}

		@Override
		protected void onPostExecute(SResponseModel result) {
			updateBackgroudTask = null;
			mProgressDialog.dismissAllowingStateLoss();
			if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {

				if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
					ToastHelper
							.showToast(
									MainActivity.this, result.message);
				}
				mLocalBroadcastManager1.sendBroadcast(new Intent("update_background"));
			} else {
				if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
					ToastHelper
							.showToast(
									MainActivity.this, result.message);
				}
			}
		}

		@Override
		protected void onCancelled() {
			updateBackgroudTask = null;
			mProgressDialog.dismissAllowingStateLoss();
		}

	}

	/**
	 * RefreshTask
	 */
	private class RefreshTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			return AccountManager.getInstance()
					.refreshSelfAccountInfo(params[0]).errorcode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mRefreshTask = null;
			if (result == ErrorCodeDefine.KOPERATIONSUCCESS) {
				refreshUI();
			}
		}

		@Override
		protected void onCancelled() {
			mRefreshTask = null;
		}
	}

}
