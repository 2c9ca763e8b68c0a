/*
 * Runs a phone-number sign-up screen. An SMS code request starts a 30-second countdown on its
 * button. register validates the form in a fixed order, fills one shared account model, and runs a
 * background task that uploads the optional photo first and then registers. After a successful
 * registration the same username and password feed a login task. A successful login also signs in
 * to the chat service and opens the main screen. Each task field is non-null only while that task
 * runs, onDestroy cancels whichever are still running, and the photo choice comes back through the
 * action sheet and image chooser callbacks.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.widget.ActionSheet;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.loginmanager.LoginManager;
import com.zallalor.android.jieke.manager.registermanager.RegisterManager;
import com.zallalor.android.jieke.manager.uploadmanager.UploadManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.util.EmojiUtil;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.kbeanie.imagechooser.api.ChosenImage;

public class RegisterActivity0 extends BaseActivity implements ActionSheet.ActionSheetListener {

    /**
     * One instance is reused across attempts. register fills it, RegisterTask swaps its local
     * photo path for the uploaded URL, and the login step reads its username and password again.
     */
    private AccountModel sRegisterAccount = new AccountModel();


    @InjectView(R.id.image1)
    ImageView mImageView;

    @InjectView(R.id.edit_text1)
    EditText mUsernameInput;

    @InjectView(R.id.edit_text2)
    EditText mNicknameInput;

    @InjectView(R.id.edit_text3)
    EditText mPasswordInput;

    @InjectView(R.id.checkbox1)
    CheckBox mUserAgreementCheckBox;

    @InjectView(R.id.edit_text4)
    EditText mAuthCodeInput;

    @InjectView(R.id.edit_text5)
    EditText mInviteCodeInput;

    @InjectView(R.id.btn_verify_code)
    Button mGetAuthCodeButton;

    @InjectView(R.id.to_read)
    TextView mToReadTv;

    ImageButton mActionBarBackIb;
    TextView mActionBarTitleTv;


    /**
     * These fields are set when a task starts and cleared in its onPostExecute or onCancelled, so
     * null means no task of that kind is running.
     */
    LoginTask mLoginTask;
    GetDynamicPwdTask mDynamicPwdTask;
    DynamicDelayRunnable mDynamicDelayRunnable;
    RegisterTask mRegisterTask;

    /**
     * RegisterTask and LoginTask share this field, and each replaces it with a new dialog in
     * onPreExecute.
     */
    ProgressDialogFrag mProgressDialog;
    /**
     * Stays null until the user picks or takes a photo. register then sends its original file
     * path, not the thumbnail.
     */
    ChosenImage mChosenImage;

    /**
     * mToolbar is not declared in this class, so it is an inherited field. It must be set before
     * setSupportActionBar.
     */
    private void initToolbar() {
        mToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContentTransparent(getString(R.string.activity_register), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register0);
        // This must follow setContentView, because injection looks the views up in the layout that
        // was just inflated.
        ButterKnife.inject(this);

        initToolbar();

        getWindow().setBackgroundDrawableResource(R.drawable.bg_main);
        // With pan mode the window shifts to keep the focused field visible when the keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Limits the nickname to 15 characters and rejects emoji. Returning null keeps the typed
        // text unchanged, and returning an empty string drops it.
        mNicknameInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence s = null;
                int limitLength = 15;

                // keep is the room left after removing the part being replaced. For example, with
                // 12 characters present and nothing selected, keep is 15 - 12 = 3.
                int keep = limitLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    s = "";
                } else if (keep < end - start) {
                    s = source.subSequence(start, start + keep);
                } else if (EmojiUtil.containsEmoji(source.toString())) {
                    Toast.makeText(RegisterActivity0.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                    s = "";
                } else if (source.length() == 1 && EmojiUtil.containsEmojiLength1(source.charAt(0))) {
                    Toast.makeText(RegisterActivity0.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                    s = "";
                }
                return s;
            }
        }});
        // Adds the underline flag to the paint so the agreement text reads as a link.
        mToReadTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.to_read)
    void toRead(){
        // Opens the user agreement page in the in-app web view, with a fixed title.
        WebViewActivity.startWebViewActivity(RegisterActivity0.this,"用户协议","https://app.example/jsp/app/agreement.html");
    }
    @OnClick(R.id.btn_verify_code)
    void getAuthCode() {
        // The same three phone checks also run in register. An empty field, a string the
        // phone-number check rejects, and a length other than 11 each get their own message.
        final String username = mUsernameInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(RegisterActivity0.this, R.string.pls_input_account, Toast.LENGTH_SHORT).show();
        }
        else if (!PhoneNumberUtils.isGlobalPhoneNumber(username)) {
            Toast.makeText(RegisterActivity0.this, R.string.pls_input_validate_account, Toast.LENGTH_SHORT).show();
        }
        else if(username.length()!=11){
            Toast.makeText(RegisterActivity0.this, getString(R.string.pls_input_validate_account_length), Toast.LENGTH_SHORT).show();
        }
        else {
            // A new task is created for each request because an AsyncTask can run only once. Its
            // onPreExecute disables the button, which blocks repeat requests until it finishes.
            mDynamicPwdTask = new GetDynamicPwdTask();
            mDynamicPwdTask.execute(username);
        }
    }


    @OnClick(R.id.btn_register)
    void register() {
        String username = mUsernameInput.getText().toString();
        // Only the nickname is trimmed. A nickname of spaces alone counts as empty, while spaces
        // in the username or password stay as typed.
        String nickname = mNicknameInput.getText().toString().trim();
        String password = mPasswordInput.getText().toString();
        String authcode = mAuthCodeInput.getText().toString();

        if (TextUtils.isEmpty(username)) {
            Toast.makeText(RegisterActivity0.this, R.string.pls_input_account, Toast.LENGTH_SHORT).show();
        }
        else if (!PhoneNumberUtils.isGlobalPhoneNumber(username)) {
            Toast.makeText(RegisterActivity0.this, R.string.pls_input_validate_account, Toast.LENGTH_SHORT).show();
        }
        else if(username.length()!=11){
            Toast.makeText(RegisterActivity0.this, getString(R.string.pls_input_validate_account_length), Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(RegisterActivity0.this, R.string.pls_input_nickname, Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(password)) {
            Toast.makeText(RegisterActivity0.this, R.string.pls_input_password, Toast.LENGTH_SHORT).show();
        }
        else if(password.length()<6){
            Toast.makeText(RegisterActivity0.this, getString(R.string.pls_input_valid_password), Toast.LENGTH_SHORT).show();
        }
        else if (!mUserAgreementCheckBox.isChecked()) {
            Toast.makeText(RegisterActivity0.this, getString(R.string.pls_check_user_agreement), Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(authcode)) {
            Toast.makeText(RegisterActivity0.this, R.string.pls_input_dynamic_password, Toast.LENGTH_SHORT).show();
        }
        else {
            sRegisterAccount.username = username;
            sRegisterAccount.nickname = nickname;
            sRegisterAccount.password = password;
            // The photo is set only when an image was chosen, so an account without a photo skips
            // the upload step.
            if (mChosenImage != null) {
                sRegisterAccount.photo = mChosenImage.getFilePathOriginal();
            }

            mRegisterTask = new RegisterTask();
            mRegisterTask.execute(sRegisterAccount);
        }
    }


    /**
     * cancel(true) also interrupts a running doInBackground. A cancelled task then gets
     * onCancelled instead of onPostExecute, and that callback clears its own field and dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDynamicPwdTask != null) {
            mDynamicPwdTask.cancel(true);
            mDynamicPwdTask = null;
        }

        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
            mRegisterTask = null;
        }

        if (mLoginTask != null) {
            mLoginTask.cancel(true);
            mLoginTask = null;
        }
    }

    /**
     * The "add-photo" tag is how onOtherButtonClick tells this sheet apart. The activity receives
     * the button callbacks as the listener.
     */
    @OnClick(R.id.image1)
    void chooseImage() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setTag("add-photo")
                .setCancelButtonTitle(R.string.btn_cancel)
                .setOtherButtonTitles(getString(R.string.take_photo), getString(R.string.pick_photo))
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }


    /**
     * -----------------------------------------------------------------
     * ActionSheet Listener
     * -----------------------------------------------------------------
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Only the photo sheet is handled. The index selects which of the two chooser modes is
        // passed on.
        if (actionSheet.getTag().equals("add-photo")) {
            // first button captures a photo, second picks one
            chooseImage(index == 0 ? 294 : 291);
        }
    }

    /**
     * -----------------------------------------------------------------
     * Image chooser listener
     * -----------------------------------------------------------------
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        // The image is stored and the preview set on the UI thread, because views may only be
        // touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChosenImage = image;
                // The preview uses the smaller thumbnail file, while register uploads the original
                // file.
                Bitmap bitmap = BitmapFactory.decodeFile(image.getFileThumbnail());
                mImageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Counts down on the code button once per second, then restores and re-enables it. Each pass
     * reposts itself through the button with a one-second delay.
     */
    private class DynamicDelayRunnable implements Runnable {
        private int delay = 30;
        private boolean stop = false;

        @Override
        public void run() {
            // The count drops before the stop check, so the first pass shows 29. The button is
            // re-enabled on the pass where delay reaches 0, about 29 seconds after start.
            delay--;
            if (stop) {
                return;
            }

            // The null check keeps a late pass from touching a view reference that has been
            // cleared.
            if (mGetAuthCodeButton != null) {
                if (delay <= 0) {
                    mGetAuthCodeButton.setText(R.string.btn_get_dynamic_password);
                    mGetAuthCodeButton.setEnabled(true);
                }
                else {
                    String text = getString(R.string.btn_get_dynamicpwd_later, delay);
                    mGetAuthCodeButton.setText(text);
                    mGetAuthCodeButton.postDelayed(this, 1000);
                }
            }
        }

        /**
         * Removing pending callbacks first means that calling start twice cannot run two
         * one-second chains on the same button.
         */
        public void start() {
            stop = false;
            mGetAuthCodeButton.removeCallbacks(this);
            mGetAuthCodeButton.post(mDynamicDelayRunnable);
        }

        /**
         * Both the flag and the callback removal are needed. The flag stops a pass that is already
         * queued, and the removal drops later ones.
         */
        public void stop() {
            stop = true;
            mGetAuthCodeButton.removeCallbacks(this);
        }
    }

    /**
     * Requests the SMS code for the phone number passed as the only parameter. The button stays
     * disabled from start until a failure or the end of the countdown.
     */
    private class GetDynamicPwdTask extends AsyncTask<String, Void, SResponseModel> {
        @Override
        protected void onPreExecute() {
            mGetAuthCodeButton.setEnabled(false);
            mGetAuthCodeButton.setText(R.string.btn_getting_dynamicpwd);
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            return RegisterManager.getInstance().authCode(params[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            mDynamicPwdTask = null;

            // On failure the button is restored right away, and the server's message is shown only
            // when it is non-empty.
            if (result.errorcode != ErrorCodeDefine.KOPERATIONSUCCESS) {
                mGetAuthCodeButton.setEnabled(true);
                mGetAuthCodeButton.setText(R.string.btn_get_dynamic_password);

                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    Toast.makeText(RegisterActivity0.this, result.message, Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(RegisterActivity0.this, R.string.get_dynamic_pwd_success, Toast.LENGTH_SHORT).show();
                // The old countdown is stopped before a new one starts, so only one chain updates
                // the button.
                if (mDynamicDelayRunnable != null) {
                    mDynamicDelayRunnable.stop();
                }
                mDynamicDelayRunnable = new DynamicDelayRunnable();
                mDynamicDelayRunnable.start();
            }
        }

        @Override
        protected void onCancelled() {
            mDynamicPwdTask = null;
        }
    }


    /**
     * Uploads the photo when there is one and then registers. Both network calls run in
     * doInBackground, while the progress dialog is managed on the UI thread.
     */
    private class RegisterTask extends AsyncTask<AccountModel, Void, SResponseModel> {
        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(AccountModel... params) {
            AccountModel account = params[0];
            SResponseModel response;
            // The upload happens first because the registration request carries the photo as a
            // URL, not a local path.
            if (!TextUtils.isEmpty(account.photo)) {
                response = UploadManager.getInstance().uploadPhoto(account.username, account.photo);
                if (response.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                    // On success, the first element of the response list is taken as the photo URL
                    // and written back into the shared account model.
                    String url = (String) response.list.get(0);
                    account.photo = url;
                }
                else {
                    // A failed upload returns its own response, so registration is never attempted
                    // and onPostExecute shows the upload error message.
                    return response;
                }
            }

            // The auth code is sent as typed, while the invite code is trimmed, so blank or
            // space-only input is sent as an empty string.
            response = RegisterManager.getInstance().register(account, mAuthCodeInput.getText().toString(), mInviteCodeInput.getText().toString().trim());
            return response;
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            mRegisterTask = null;
            mProgressDialog.dismissAllowingStateLoss();

            int code = result.errorcode;
            // After a successful registration the user is logged in with the same credentials. The
            // null check keeps a second login task from starting while one is still running.
            if (code == ErrorCodeDefine.KOPERATIONSUCCESS) {
                setResult(RESULT_OK);
                if (mLoginTask == null) {
                    mLoginTask = new LoginTask();
                    mLoginTask.execute(sRegisterAccount.username, sRegisterAccount.password);
                }
            }
            else if (code == ErrorCodeDefine.KREGISTERFAILED) {
                Toast.makeText(RegisterActivity0.this, R.string.error_register_fail, Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(RegisterActivity0.this, result.message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            mRegisterTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Takes the username and password as its two parameters, in that order, and logs in. On
     * success it also signs in to the chat service.
     */
    private class LoginTask extends AsyncTask<String, Void, SResponseModel> {

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            final SResponseModel result = LoginManager.getInstance().login(params[0], params[1]);
            return result;
        }

        @Override
        protected void onPostExecute(final SResponseModel result) {
            mLoginTask = null;
            mProgressDialog.dismissAllowingStateLoss();

            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // After the result is set, the chat login uses the username of the current user
                // held by AccountInfo. MainActivity is started right away, without waiting for the
                // chat login to finish.
                setResult(RESULT_OK);

                /**
                 * 登陆聊天服务器
                 */
                EMChatManager.getInstance().login(AccountInfo.getInstance().getCurrentUser().username, "<chat-password>", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Loading groups and conversations is posted to the UI thread, because
                        // this success callback comes from the chat client.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                                Log.e("main", "登陆聊天服务器成功！！!");
                                final AccountModel account = AccountInfo.getInstance().getCurrentUser();
                                // The chat nickname is pushed only when a current user exists and
                                // has a non-empty nickname. The update runs on its own thread, off
                                // the UI thread.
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

                    // A chat login failure is only logged. The user has already been sent on to
                    // the main screen.
                    @Override
                    public void onError(int code, String message) {
                        Log.e("main", "登陆聊天服务器失败！");
                    }
                });

                //实体化Intent
                Intent intent = new Intent(RegisterActivity0.this,MainActivity.class);
                //开启Intent
                startActivity(intent);
            } else {
                // A failed login leaves the user on this screen with the server's message, even
                // though registration itself succeeded.
                Toast.makeText(RegisterActivity0.this, result.message, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs instead of onPostExecute after onDestroy cancels the task, so the dialog shown in
         * onPreExecute is still dismissed.
         */
        @Override
        protected void onCancelled() {
            mLoginTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }
}
