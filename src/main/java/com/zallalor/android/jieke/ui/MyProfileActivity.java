/*
 * Shows the signed-in user's profile and lets them change the head photo or open screens for the
 * other details. onCreate binds the views with ButterKnife and fills them from AccountInfo's
 * current user, and onResume repaints the text rows when the user comes back from another screen.
 * Tapping the photo row opens an action sheet whose choice leads to chooseImage. The chosen image
 * arrives in onImageChosen, which starts UpdateProfileTask to upload the file, save the returned
 * server path in the profile and show a local thumbnail. The updateProfileTask field lets
 * onDestroy cancel that task.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.widget.ActionSheet;
import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.profilemanager.ProfileManager;
import com.zallalor.android.jieke.manager.uploadmanager.UploadManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 个人资料页 */
public class MyProfileActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    public static final String TAG = "MyProfileActivity";


    @InjectView(R.id.image1)
    ImageView mHeadIv;
    @InjectView(R.id.text1)
    TextView mNicknameTv;
    @InjectView(R.id.text2)
    TextView mJiekeNumTv;
    @InjectView(R.id.text3)
    TextView mSignTv;
    @InjectView(R.id.text4)
    TextView mJulyCardNumTv;
    @InjectView(R.id.text5)
    TextView mSexTv;
    @InjectView(R.id.text6)
    TextView mAddressTv;

    ChosenImage mChosenImage;
    /**
     * Each task's onPreExecute creates a new dialog, so this field refers to the latest upload's
     * dialog.
     */
    ProgressDialogFrag mProgressDialog;
    UpdateProfileTask updateProfileTask;

    private void initToolbar() {
        // make content_toolbar contain title
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_my_profile), true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        ButterKnife.inject(this);

        initToolbar();
        initViewContent();
    }

    /**
     * Runs only at creation, and it is the only place that loads the photo and the username;
     * refreshUI does not repaint those two.
     */
    private void initViewContent() {
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        ImageLoader.getInstance().displayImage(mAccount.photo, mHeadIv, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);
        mNicknameTv.setText(mAccount.nickname);
        mJiekeNumTv.setText(mAccount.username);
        // A null card number or signature shows a placeholder label, while an empty string is
        // shown as it is.
        mJulyCardNumTv.setText(mAccount.julycardno == null ? "未绑定" : mAccount.julycardno);
        mSignTv.setText(mAccount.sign == null ? "未填写" : mAccount.sign);
        String sex;
        // Null or empty shows the not-filled label, "0" shows female, and any other value, such as
        // "1", shows male.
        if (TextUtils.isEmpty(mAccount.sex)) {
            sex = "未填写";
        } else {
            if ("0".equals(mAccount.sex)) {
                sex = "女";
            } else {
                sex = "男";
            }
        }
        mSexTv.setText(sex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so on first start both methods fill the rows and
        // refreshUI's values stay on screen. For example, a null sign ends up showing the longer
        // signature placeholder.
        refreshUI();
    }

    private void refreshUI() {
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        // With no current user, the rows keep whatever text they already had.
        if (mAccount != null) {
            mNicknameTv.setText(mAccount.nickname);
            mJulyCardNumTv.setText(mAccount.julycardno == null ? "未绑定" : mAccount.julycardno);
            mSignTv.setText(mAccount.sign == null ? "未填写签名" : mAccount.sign);
            String sex;
            if (TextUtils.isEmpty(mAccount.sex)) {
                sex = "未填写";
            } else {
                if ("0".equals(mAccount.sex)) {
                    sex = "女";
                } else {
                    sex = "男";
                }
            }
            mSexTv.setText(sex);
        }
    }

    @OnClick(R.id.layout1)
    void doModifyHeadImg() {
        // onOtherButtonClick checks for the tag "add-photo" to recognise this sheet. The two other
        // buttons are take photo and pick photo, at indexes 0 and 1.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setTag("add-photo").setCancelButtonTitle(R.string.btn_cancel)
                .setOtherButtonTitles(getString(R.string.take_photo), getString(R.string.pick_photo)).setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    @OnClick(R.id.layout2)
    void toModifyNickname() {
        // Started without a result callback; this screen picks up any changes only when onResume
        // rereads the current user.
        Intent intent = new Intent(this, ProfileEditNameActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.layout4)
    void toModifySign() {
        Intent intent = new Intent(this, ProfileEditSignActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.layout5)
    void toChangeJulyCard() {
        Intent intent = new Intent(this, ProfileChangeCardActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.layout6)
    void toModifySex() {
        Intent intent = new Intent(this, ProfileEditSexActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.layout7)
    void toMyAddressList() {
        Intent intent = new Intent(this, MallMyAddressActivity.class);
        startActivity(intent);

    }

    /**
     * Dismissing the sheet, by its cancel button or by a touch outside, takes no action.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The tag check keeps other action sheets that report to this listener from starting an
        // image choice.
        if (actionSheet.getTag().equals("add-photo")) {
            // first button takes a photo, the other picks one
            chooseImage(index == 0 ? 294 : 291);
        }
    }

    /**
     * Holds a partial AccountModel with only id, username and photo set, plus the chosen image
     * whose thumbnail is shown after success.
     */
    private class UpdateProfileTask extends AsyncTask<String, Void, SResponseModel> {
        AccountModel accountModel;
        ChosenImage image;
        public UpdateProfileTask(AccountModel accountModel, ChosenImage imageChosen) {
            this.accountModel = accountModel;
            this.image = imageChosen;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the thread that calls execute, which is why onImageChosen starts the task on
            // the UI thread.
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            SResponseModel response = null;

            // Uploads from the local original path that onImageChosen put into accountModel.photo.
            response = UploadManager.getInstance().uploadPhoto(accountModel.username, accountModel.photo);

            // The profile is updated only after a successful upload, with photo replaced by the
            // first entry of response.list. The returned result is therefore either the upload's
            // failure or the outcome of updateProfile.
            if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                String path = (String) response.list.get(0);
                accountModel.photo = path;
                response = ProfileManager.getInstance().updateProfile(accountModel);
            }
            return response;
        }

        @Override
        protected void onPostExecute(final SResponseModel result) {
            updateProfileTask = null;
            // dismissAllowingStateLoss avoids the exception that a plain dismiss raises after the
            // activity has saved its state.
            mProgressDialog.dismissAllowingStateLoss();
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(MyProfileActivity.this, result.message);
                }
                // Shows the chosen image's local thumbnail rather than loading the new server
                // path.
                Bitmap bitmap = BitmapFactory.decodeFile(image.getFileThumbnail());
                mHeadIv.setImageBitmap(bitmap);
            } else {
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(MyProfileActivity.this, result.message);
                }
            }
        }

        @Override
        protected void onCancelled() {
            updateProfileTask = null;
            if (mProgressDialog.isAdded()) {
                mProgressDialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // runOnUiThread makes the field writes, execute and the dialog in onPreExecute run on the
        // UI thread, whichever thread delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChosenImage = image;

                AccountModel accountModel = new AccountModel();
                accountModel.id = AccountInfo.getInstance().getCurrentUser().id;
                accountModel.username = AccountInfo.getInstance().getCurrentUser().username;
                if (mChosenImage != null) {
                    accountModel.photo = mChosenImage.getFilePathOriginal();
                }

                updateProfileTask = new UpdateProfileTask(accountModel, mChosenImage);
                updateProfileTask.execute();

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending upload. onCancelled dismisses the progress dialog only while it is still added.
        if (updateProfileTask != null) {
            // cancel(true) can interrupt the worker during the upload, and AsyncTask then calls
            // onCancelled instead of onPostExecute, so the destroyed screen gets no toast or
            // thumbnail.
            updateProfileTask.cancel(true);
            updateProfileTask = null;
        }
    }
}
