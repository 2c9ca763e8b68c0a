/*
 * Collects store feedback: a chosen store, three ratings from three radio groups, a free comment
 * and an optional photo, then submits them off the main thread. onCreate prefills the store from
 * the current account and checks the first button of each group. toSelectStore and
 * onActivityResult replace the store, whose id rides in the text view's tag. chooseImage opens an
 * action sheet that leads on to onImageChosen, which keeps the image and shows its thumbnail.
 * doSubmit gathers everything and starts SubmitTask, which uploads any photo first, then sends the
 * advice and finishes the activity on success.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.widget.ActionSheet;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.advicemanager.AdviceManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.uploadmanager.UploadManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.kbeanie.imagechooser.api.ChosenImage;

public class AdviceActivity extends BaseActivity implements ActionSheet.ActionSheetListener{
	public static final String TAG = "AdviceActivity";

	/**
	 * Request code that ties onActivityResult back to the store picker started in toSelectStore.
	 */
	private static final int REQUEST_STORES = 0x48;
	
	@InjectView(R.id.text1) TextView mStoreEDV;
	@InjectView(R.id.radio_group1) RadioGroup mRadioGroup1;
	@InjectView(R.id.radio_group2) RadioGroup mRadioGroup2;
	@InjectView(R.id.radio_group3) RadioGroup mRadioGroup3;
	@InjectView(R.id.radio_button11) RadioButton mRadioBtn11;
	@InjectView(R.id.radio_button12) RadioButton mRadioBtn12;
	@InjectView(R.id.radio_button13) RadioButton mRadioBtn13;
	@InjectView(R.id.radio_button21) RadioButton mRadioBtn21;
	@InjectView(R.id.radio_button22) RadioButton mRadioBtn22;
	@InjectView(R.id.radio_button23) RadioButton mRadioBtn23;
	@InjectView(R.id.radio_button31) RadioButton mRadioBtn31;
	@InjectView(R.id.radio_button32) RadioButton mRadioBtn32;
	@InjectView(R.id.radio_button33) RadioButton mRadioBtn33;
	@InjectView(R.id.edit_text1) EditText mCommentContentEt;
	@InjectView(R.id.image1) ImageButton mImgIb;
	SubmitTask mSubmitTask;
	ProgressDialogFrag mProgressDialog;
	
	/**
	 * Set by onImageChosen and null until an image is chosen; while it is null, doSubmit sends no
	 * photo path.
	 */
	ChosenImage mChosenImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		ButterKnife.inject(this);
		initToolbar();
		
		//prefill store 
		AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
		// The store is prefilled only when the account has both an id and a name, so the text and
		// tag agree. Otherwise the tag stays null and doSubmit asks for a store.
		if(mAccount != null && !TextUtils.isEmpty(mAccount.lastStoreId) && !TextUtils.isEmpty(mAccount.lastStoreName)){
			mStoreEDV.setText(mAccount.lastStoreName);
			mStoreEDV.setTag(mAccount.lastStoreId);
		}
		// Checking the first button of each group makes every rating default to "1" in doSubmit.
		mRadioBtn11.setChecked(true);
		mRadioBtn21.setChecked(true);
		mRadioBtn31.setChecked(true);
	}

	private void initToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		setToolbarContent(getString(R.string.activity_advice), true);
	}
	
	@OnClick(R.id.layout1)
	void toSelectStore(){
		Intent intent = new Intent(this,JielaStoreListActivity.class);
		// Passes the current store id, possibly null, as the picker's present choice; multi-select
		// false asks for a single store.
		intent.putExtra("JielaStoreListActivity:stores", (String)mStoreEDV.getTag());
		intent.putExtra("JielaStoreListActivity:multi-select", false);
		startActivityForResult(intent,REQUEST_STORES);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is handled only when data is non-null, the request code is REQUEST_STORES and
		// resultCode is 0. The returned store's name is shown, and its id goes into the tag that
		// doSubmit reads.
		if(data != null){
	    	if(requestCode == REQUEST_STORES && resultCode == 0){
	    		StoreModel store = (StoreModel) data.getSerializableExtra("stores");
	    		mStoreEDV.setText(store.name);
	    		mStoreEDV.setTag(store.id);
	    	}
    	}
	}
	
	@OnClick(R.id.image1) void chooseImage(){
		ActionSheet.createBuilder(this, getSupportFragmentManager())
        .setTag("add-photo")
        .setCancelButtonTitle(R.string.btn_cancel)
        .setOtherButtonTitles(getString(R.string.take_photo), getString(R.string.pick_photo))
        .setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Only the sheet tagged "add-photo" by chooseImage() is acted on.
		if(actionSheet.getTag().equals("add-photo")){
			 // first button takes a photo, second picks one from the gallery
			 chooseImage(index == 0 ? 294 : 291);
		}
	}

	@Override public void onImageChosen(final ChosenImage image) {
		// Posting to the UI thread lets this callback arrive from any thread. The button shows the
		// thumbnail file, while the kept image still gives doSubmit the original path for upload.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mChosenImage = image;
				Bitmap bitmap = BitmapFactory.decodeFile(image.getFileThumbnail());
				mImgIb.setImageBitmap(bitmap);
			}
		});
	}

	@OnClick(R.id.btn_submit) void doSubmit(){
		String storeId = (String)mStoreEDV.getTag();
		// Each rating is the position of the checked button in its group, "1" to "3", or empty if
		// none is checked. For example, with mRadioBtn22 checked, comment2 is "2".
		String comment1 = "";
		if(mRadioBtn11.isChecked()){
			comment1 = "1";
		}else if(mRadioBtn12.isChecked()){
			comment1 = "2";
		}else if(mRadioBtn13.isChecked()){
			comment1 = "3";
		}
		String comment2 = "";
		if(mRadioBtn21.isChecked()){
			comment2 = "1";
		}else if(mRadioBtn22.isChecked()){
			comment2 = "2";
		}else if(mRadioBtn23.isChecked()){
			comment2 = "3";
		}
		String comment3 = "";
		if(mRadioBtn31.isChecked()){
			comment3 = "1";
		}else if(mRadioBtn32.isChecked()){
			comment3 = "2";
		}else if(mRadioBtn33.isChecked()){
			comment3 = "3";
		}
		String comment = mCommentContentEt.getText().toString();
		String photo = null;
		if(mChosenImage != null){
			photo = mChosenImage.getFilePathOriginal();
		}
		
		// A missing store id blocks submission with a toast; the comment and photo are optional.
		// The six arguments are in the order SubmitTask.doInBackground reads them, with the photo
		// path last.
		if(TextUtils.isEmpty(storeId)){
			Toast.makeText(this, R.string.pls_select_store, Toast.LENGTH_SHORT).show();
		}else{
			mSubmitTask = new SubmitTask();
			mSubmitTask.execute(storeId,comment1,comment2,comment3,comment,photo);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onPostExecute from finishing an activity that is already gone, because
		// AsyncTask calls onCancelled instead.
		if(mSubmitTask != null){
			mSubmitTask.cancel(true);
			mSubmitTask = null;
		}
	}
	
	private class SubmitTask extends AsyncTask<String, Void, SResponseModel>{

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialogFrag.newInstance();
			mProgressDialog.show(getSupportFragmentManager(), "progress");
		}
		
		@Override
		protected SResponseModel doInBackground(String... params) {
			// params[5] is the photo path. When present, it is uploaded first, and the first
			// element of the response list becomes the key sent with the advice. A failed upload
			// returns its response at once, so no advice is submitted and onPostExecute shows that
			// error. Without a photo, the key stays null.
			String key = null;
			if(!TextUtils.isEmpty(params[5])){
				SResponseModel photoSRM = UploadManager.getInstance().uploadPhotoType2(AccountInfo.getInstance().getCurrentUser().username, params[5]);
				if(photoSRM.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
					key = (String)photoSRM.list.get(0);
				}else{
					return photoSRM;
				}
			}
			SResponseModel result = AdviceManager.getInstance().submitAdvice(params[0],params[1],params[2],params[3],params[4],key);
			return result;
		}
		
		@Override
		protected void onPostExecute(final SResponseModel result) {
			// Clearing the field marks the task done before the dialog is dismissed.
			// dismissAllowingStateLoss also works after the activity state has been saved. On
			// success the server message is shown and the activity closes; on failure it stays
			// open with the form intact.
			mSubmitTask = null;
			mProgressDialog.dismissAllowingStateLoss();
			if(result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS){
				Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
				AdviceActivity.this.finish();
			}else{
				Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected void onCancelled() {
			mSubmitTask = null;
			// The progress dialog is hidden on the cancel path as well, since onPostExecute will
			// not run.
			mProgressDialog.dismissAllowingStateLoss();
		}
		
	}
}
