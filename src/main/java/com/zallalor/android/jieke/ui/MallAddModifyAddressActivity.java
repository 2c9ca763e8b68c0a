/*
 * Lets the user create a new mall delivery address or edit an existing one, then sends it to the
 * server on a background task. The mode comes from an Intent extra set by startActivity. In modify
 * mode, the passed address fills the form and supplies the starting area code. The area text and
 * mAreaCode are set by the SelectAreaDialog callback doConfirmArea. doSave checks the fields in
 * order, copies them into mAddress and runs SaveAddressTask, which shows a progress dialog and
 * closes the screen on success. onDestroy cancels a task that is still running.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.MallAddressModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.ui.dialog.SelectAreaDialog;
import com.zallalor.android.jieke.util.EmojiUtil;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class MallAddModifyAddressActivity extends BaseActivity implements SelectAreaDialog.ActionListener {

    @InjectView(R.id.edit_text1)
    EditText mAddressName;

    @InjectView(R.id.edit_text2)
    EditText mAddressPhone;

    @InjectView(R.id.edit_text3)
    TextView mAreaEt;

    @InjectView(R.id.edit_text4)
    EditText mAddressDetail;

    @InjectView(R.id.edit_text5)
    EditText mAddressZipCode;

    ProgressDialogFrag mProgressDialog;

    /**
     * Either PARAM_TYPE_ADD or PARAM_TYPE_MODIFY. Any other value leaves the toolbar title unset
     * and skips both branches in doSave.
     */
    String mType;

    /**
     * The save task in flight. It is cleared when the task finishes or is cancelled, so onDestroy
     * only cancels one that is still running.
     */
    SaveAddressTask saveAddressTask;

    private final static String PARAM_TYPE_TYPE = "GoodsDetailActivity:type";

    private final static String PARAM_ADDRESS = "GoodsDetailActivity:address";

    public final static String PARAM_TYPE_ADD = "GoodsDetailActivity:type_add";

    public final static String PARAM_TYPE_MODIFY = "GoodsDetailActivity:type_modify";

    /**
     * In modify mode, this is the address read from the Intent, and doSave edits it in place. In
     * add mode, doSave replaces it with a new model.
     */
    MallAddressModel mAddress;

    /**
     * The area id that gets saved. It is seeded from the existing address or set by doConfirmArea,
     * and doSave refuses to save while it is empty.
     */
    String mAreaCode;

    /**
     * type should be one of the public PARAM_TYPE constants. address may be null in add mode,
     * because only modify mode reads it back.
     */
    public static void startActivity(Context context, String type, MallAddressModel address) {
        Intent intent = new Intent(context, MallAddModifyAddressActivity.class);
        intent.putExtra(PARAM_TYPE_TYPE, type);
        intent.putExtra(PARAM_ADDRESS, address);
        context.startActivity(intent);
    }

    /**
     * Reads mType, so onCreate must set mType before calling this.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (PARAM_TYPE_ADD.equals(mType)) {
            setToolbarContent(getString(R.string.activity_mall_add_address), true);
        } else if (PARAM_TYPE_MODIFY.equals(mType)) {
            setToolbarContent(getString(R.string.activity_mall_modify_address), true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_add_modify_address);
        ButterKnife.inject(this);
        mType = getIntent().getStringExtra(PARAM_TYPE_TYPE);
        initToolbar();
        // Modify mode needs the address extra. Its area code seeds mAreaCode, so an unchanged area
        // still passes the area check in doSave.
        if (PARAM_TYPE_MODIFY.equals(mType)) {
            mAddress = (MallAddressModel) getIntent().getSerializableExtra(PARAM_ADDRESS);
            mAreaCode = mAddress.areaCode;
            initViewContent();
        }
        // Limits the contact name to 7 characters and rejects emoji. Returning null keeps the
        // inserted text as typed, and returning "" drops it.
        mAddressName.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                int limitLength = 7;
                CharSequence result = null;
                // Room left after the replaced range is removed. For example, with 6 characters
                // already present and nothing selected, keep = 7 - 6 = 1, so pasting "abc" keeps
                // only "a".
                int keep = limitLength - (dst.length() - (dend - dstart));
                // The field is already full, so the insertion is dropped.
                if (keep <= 0) {
                    result = "";

                } else if (keep < end - start) {
                    // Keeps only the leading part of the inserted text. For example, with 5
                    // characters left and a 4-character paste, 4 + 5 > 7, so 7 - 5 = 2
                    // characters are kept.
                    result = src.subSequence(start, start + keep);

                } else if (EmojiUtil.containsEmoji(src.toString())) {
                    // Reached only when the whole insertion fits within the limit. An insertion
                    // containing emoji is then dropped and a toast is shown.
                    result = "";
                    Toast.makeText(MallAddModifyAddressActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                } else if (src.length() == 1 && EmojiUtil.containsEmojiLength1(src.charAt(0))) {
                    // Handles a single-character insertion with the per-character emoji test.
                    result = "";
                    Toast.makeText(MallAddModifyAddressActivity.this, R.string.input_emoji_invalid, Toast.LENGTH_SHORT).show();
                }
                // null tells the framework to accept the source unchanged.
                return result;
            }
        }});
    }

    /**
     * Fills the form from mAddress. The area field shows the full area name derived from the
     * stored area code.
     */
    void initViewContent() {
        mAddressName.setText(mAddress.contactName);
        // Puts the cursor after the prefilled name.
        mAddressName.setSelection(mAddressName.getText().toString().length());

        mAddressPhone.setText(mAddress.contactTel);
        mAreaEt.setText(Utils.getCompleteAreaName(mAddress.areaCode));
        mAddressDetail.setText(mAddress.detail);
        mAddressZipCode.setText(mAddress.zipCode);
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns without saving. The
     * name and detail are trimmed, but the phone and zip code are not.
     */
    @OnClick(R.id.action_bar_options_menu)
    void doSave() {
        String name = mAddressName.getText().toString().trim();
        String mobile = mAddressPhone.getText().toString();
        String area = mAreaEt.getText().toString();
        String detail = mAddressDetail.getText().toString().trim();
        String zipCode = mAddressZipCode.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.pls_input_contact_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.pls_input_contact_tel, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PhoneNumberUtils.isGlobalPhoneNumber(mobile)) {
            Toast.makeText(MallAddModifyAddressActivity.this, R.string.pls_input_validate_account, Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone number must also be exactly 11 characters. For example, a 10-digit number
        // passes the format check but stops here.
        if(mobile.length() != 11) {
            Toast.makeText(MallAddModifyAddressActivity.this, getString(R.string.pls_input_validate_account_length), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(area)) {
            Toast.makeText(this, R.string.pls_input_area, Toast.LENGTH_SHORT).show();
            return;
        }
        // Filled area text alone is not enough, because the code set next to it is what gets
        // saved.
        if (TextUtils.isEmpty(mAreaCode)) {
            Toast.makeText(this, R.string.pls_input_area, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            Toast.makeText(this, R.string.pls_input_address_detail, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(zipCode)) {
            Toast.makeText(this, R.string.pls_input_zip_code, Toast.LENGTH_SHORT).show();
            return;
        }
        // The current user's id is used only when creating a new address.
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        if (PARAM_TYPE_ADD.equals(mType)) {
            mAddress = new MallAddressModel();
            mAddress.accountId = mAccount.id;
            mAddress.contactName = name;
            mAddress.contactTel = mobile;
            mAddress.areaCode = mAreaCode;
            mAddress.detail = detail;
            mAddress.zipCode = zipCode;
        } else if (PARAM_TYPE_MODIFY.equals(mType)) {
            // Modify mode updates the model passed in, so any other fields it came with are sent
            // back unchanged.
            mAddress.contactName = name;
            mAddress.contactTel = mobile;
            mAddress.areaCode = mAreaCode;
            mAddress.detail = detail;
            mAddress.zipCode = zipCode;
        }
        // The task is kept in a field so onDestroy can cancel it.
        saveAddressTask = new SaveAddressTask(mAddress);
        saveAddressTask.execute();
    }

    /**
     * Registers this activity as the listener so doConfirmArea receives the chosen area.
     */
    @OnClick(R.id.edit_text3)
    void toSelectArea() {
        SelectAreaDialog dialog = new SelectAreaDialog();
        dialog.show(getSupportFragmentManager(), "select-area");
        dialog.setActionListener(this);
    }

    @Override
    public void doConfirmArea(String area3Id, String province, String city, String area) {
        // Shows the three names joined by single spaces and stores area3Id as the code that will
        // be saved.
        mAreaEt.setText(province + " " + city + " " + area);
        mAreaCode = area3Id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveAddressTask != null) {
            // cancel(true) may interrupt the background call. onCancelled then runs instead of
            // onPostExecute.
            saveAddressTask.cancel(true);
            saveAddressTask = null;
        }
    }

    /**
     * Saves one address. onPreExecute shows a progress dialog, doInBackground calls
     * MallManager.saveAddress off the main thread, and onPostExecute or onCancelled dismisses the
     * dialog. The String parameters are not read.
     */
    private class SaveAddressTask extends AsyncTask<String, Void, SResponseModel> {
        MallAddressModel addressModel;

        public SaveAddressTask(MallAddressModel addressModel) {
            this.addressModel = addressModel;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            return MallManager.getInstance().saveAddress(addressModel);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            saveAddressTask = null;
            // dismissAllowingStateLoss avoids an exception if the result arrives after the
            // activity state was saved.
            mProgressDialog.dismissAllowingStateLoss();
            // On success the screen closes, and the server message is shown with the application
            // context because the activity is finishing. On failure the form stays open so the
            // user can retry.
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                finish();
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(getApplicationContext(), result.message);
                }
            } else {
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(MallAddModifyAddressActivity.this, result.message);
                }
            }
        }

        @Override
        protected void onCancelled() {
            saveAddressTask = null;
            // Also dismisses the progress dialog, because onPostExecute does not run after a
            // cancel.
            mProgressDialog.dismissAllowingStateLoss();
        }
    }


}
