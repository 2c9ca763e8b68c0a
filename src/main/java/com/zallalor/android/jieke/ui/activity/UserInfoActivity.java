/*
 * Shows the signed-in user's profile from AccountInfo, lets the user change nickname and avatar,
 * and opens the member card, games, password, social binding and promotion screens. Saving builds
 * a new User holding only the account id, nickname and, if a picture was chosen, the uploaded
 * avatar, then passes it to AccountManager.saveUserInfo and closes on success. Screens started
 * with REQUEST_AND_REFRESH reload the user from the server on RESULT_OK and redraw through
 * setValue. Screens started with REQUEST_AND_FINISH pass RESULT_OK on and close this screen. The
 * att field is set by onImageChosen and read by the save handler.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.UploadManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Attachment;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.Constants;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.widget.ActionSheet;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户基本信息界面
 */

public class UserInfoActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    /**
     * Request code for sub-screens whose success only changes profile data, so this screen reloads
     * and stays open.
     */
    private final static int REQUEST_AND_REFRESH = 10001;
    /**
     * Request code for sub-screens whose success ends this screen as well, with RESULT_OK passed
     * back to its caller.
     */
    private final static int REQUEST_AND_FINISH = 10002;
    @BindView(R.id.image_1)
    ImageView imageView;
    @BindView(R.id.edit_name)
    EditText nameEdit;
    @BindView(R.id.text_card_num)
    TextView cardNumTv; // 会员卡号
    @BindView(R.id.text_sex)
    TextView sexTv;
    @BindView(R.id.text_games)
    TextView gamesTv;
    @BindView(R.id.text_store)
    TextView storeTv;
    /**
     * Stays null until a picture is chosen; while it is null, save skips the upload and keeps the
     * old avatar.
     */
    Attachment att;

    /**
     * 初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitle(R.string.activity_user_info);
        // Must come after setContentView, because binding looks up views in the layout that was
        // just set.
        ButterKnife.bind(this);

        setRightText(R.string.btn_save);
        setRightTextColor(getResources().getColor(R.color.main_color));
        setRightViewClickListener(new View.OnClickListener() {
            /**
             * 提交保存用户信息
             */
            @Override
            public void onClick(View v) {
                // Only account id, nickname and possibly avatar are set, so the save request
                // carries no other profile fields.
                final User user = new User();
                user.setAccountId(AccountInfo.getInstance().getCurrentUser().getAccountId());
                user.setNickname(nameEdit.getText().toString());
                if (att != null) {
                    // commit runs only inside the upload callback, so nothing is saved until the
                    // upload answers; on an error code only the message is shown and the profile
                    // is left unchanged.
                    UploadManager.uploadPhoto(att.getLocalPath(), response -> {
                        if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                            // The upload result is cast to a list of strings, and its first entry
                            // becomes the avatar URL.
                            user.setAvatar(((List<String>) response.info).get(0));
                            commit(user);
                        } else {
                            ToastHelper.show(response.getMessage());
                        }
                    }, getRemark());
                } else {
                    commit(user);
                }
            }
        });
        // Runs after binding, so the bound views are set before they are filled.
        setValue(AccountInfo.getInstance().getCurrentUser());
    }

    /**
     * 提交保存用户信息
     */
    void commit(User user) {
        AccountManager.saveUserInfo(this, user, response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                // Refreshes the cached user with no context or callback; finish does not wait for
                // this reload to return.
                AccountManager.getUserInfo(null, AccountInfo.getInstance().getCurrentUser().getAccountId(), null, null);
                finish();
            }
            // Runs for success and failure alike, so the server message is always shown.
            ToastHelper.show(response.getMessage());
        });
    }

    /**
     * 设置值
     */
    void setValue(User user) {
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), imageView, Constants.getDefaultAvatarOption(user));

            nameEdit.setText(user.getNickname());
            // getBindingStatus returns a boxed value, so it is checked for null before being
            // compared to 1; a null or any other value shows the unbound text.
            if (user.getBindingStatus() != null && user.getBindingStatus() == 1) { // 绑定
                cardNumTv.setText(user.getUniqueId());
            } else {
                cardNumTv.setText(R.string.text_unbound);
            }

            storeTv.setText(user.getLastConStoreName());
            // Any sex value other than 1, including 0, shows the female label.
            sexTv.setText(user.getSex() == 1 ? R.string.text_male : R.string.text_female);
            // Only the first tag is shown; with a null or empty list the previous text stays.
            if (user.getTagList() != null && user.getTagList().size() > 0)
                gamesTv.setText(user.getTagList().get(0).getName());
        }
    }

    @OnClick(R.id.view_photo)
    void onPhotoViewClick() {
        // The "add-photo" tag lets onOtherButtonClick tell this sheet apart from other sheets.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setTag("add-photo")
                .setCancelButtonTitle(R.string.btn_cancel)
                .setOtherButtonTitles(getString(R.string.btn_take_photo), getString(R.string.btn_pick_photo))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @OnClick(R.id.view_card_num)
    void onCardNumTvClick() { // 会员卡
        startActivityForResult(new Intent(this, JLMemberBindingActivity.class), REQUEST_AND_REFRESH);
    }

    /**
     * 选择游戏达人
     */
    @OnClick(R.id.view_games)
    void onGamesViewClick() {
        Intent intent = new Intent(this, GamesSelectActivity.class);
        User user = AccountInfo.getInstance().getCurrentUser();
        // The list extra is added only when there are tags, so the games screen gets no extra for
        // a user without tags.
        if (user.getTagList() != null && user.getTagList().size() > 0)
            intent.putExtra("list", (ArrayList) user.getTagList());
        startActivityForResult(intent, REQUEST_AND_REFRESH);
    }

    /**
     * 修改密码
     */
    @OnClick(R.id.view_change_password)
    void onChangePasswordViewClick() { // 修改密码
        startActivityForResult(new Intent(this, ChangePasswordActivity.class), REQUEST_AND_FINISH);
    }

    /**
     * 社交账号绑定
     */
    @OnClick(R.id.view_bind)
    void onBindViewClick() { // 绑定
        startActivityForResult(new Intent(this, BindSocialAccountActivity.class), REQUEST_AND_FINISH);
    }

    /**
     * 推广链接
     */
    @OnClick(R.id.view_promotion)
    void onPromotionViewClick() { // 推广链接
        User user = AccountInfo.getInstance().getCurrentUser();
        Intent intent = new Intent(this, WebViewActivity.class);

        // 1. topDomain + /promotion/rakeBack?accountId=${accountId}&netId=${netId}&storeId=${storeId}&netName=${netName}&
        //                           cardNo=${cardNo}&phone=${phone}&version=${apkVersion}
        StringBuilder builder = new StringBuilder();
        // The link is built by joining strings, with each value appended as returned by its
        // getter.
        builder.append(PublicDefine.IP.NFWEBIP.getValue());
        builder.append("/promotion/rakeBack?");

        // 2. accountId 帐号id
        builder.append("accountId=");
        builder.append(user.getAccountId());
        // 3. netId
        builder.append("&netId=");
        // getStore() is used three times without a null check, so a user with no store cannot open
        // this link.
        builder.append(user.getStore().getNetId());
        // 4. storeId
        builder.append("&storeId=");
        builder.append(user.getStore().getStoreId());
        // 5. netName 网吧短名
        builder.append("&netName=");
        builder.append(user.getStore().getStoreShorthand());
        // 6. 卡号
        builder.append("&cardNo=");
        builder.append(user.getUniqueId());
        // 7. phone
        builder.append("&phone=");
        builder.append(user.getCellphone());
        // 8. app版本
        builder.append("&version=");
        builder.append("3.1.3");

        intent.putExtra("WebViewActivity:url", builder.toString());
        startActivity(intent);
    }

    /**
     * Cancelling or dismissing the sheet needs no action; att keeps its earlier value.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 passes 294 to chooseImage and any other index passes 291, following the button
        // order take photo, then pick photo.
        if ("add-photo".equals(actionSheet.getTag())) {
            // 0: 拍照, 其他: 从相册选择
            chooseImage(index == 0 ? 294 : 291);
        }
    }

    /**
     * 从会员卡、游戏达人、修改密码、社交账号绑定返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AND_REFRESH) {
            if (resultCode == RESULT_OK) {
                // Reloads the user from the server before redrawing, because the sub-screen
                // changed data on the server and not in this screen.
                AccountManager.getUserInfo(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), null, response -> {
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        setValue(AccountInfo.getInstance().getCurrentUser());
                    }
                });
            }
        } else if (requestCode == REQUEST_AND_FINISH) {
            if (resultCode == RESULT_OK) {
                // Passes the success on, so the screen that opened this one also sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 获取图片后的处理
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        // att and the image view are changed inside runOnUiThread, so the update happens on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each pick replaces att, so only the last chosen picture is uploaded on save.
                att = new Attachment(new File(image.getFilePathOriginal()));
                User user = AccountInfo.getInstance().getCurrentUser();
                // With no current user the round avatar option gets sex 0.
                ImageLoader.getInstance().displayImage(att.getUrl(), imageView, Constants.getDefaultRoundAvatarOption(user == null ? 0 : user.getSex()));
            }
        });
    }
}
