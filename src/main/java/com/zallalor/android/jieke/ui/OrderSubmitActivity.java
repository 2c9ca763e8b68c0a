/*
 * Screen for ordering time with one account: it shows the account's photo and name, and the user
 * picks a game, a store (store option only), a start time, a unit count and a contact phone.
 * onCreate fills defaults from DBHelper and from the account in the intent, and sets up the
 * two-option switch from the account's outlineOrder and onlineOrder flags. setSelectedPrice,
 * setSwitch and onCheckedChanged all end in updateTotalPrice, which keeps the total label current.
 * submit validates the input and builds an SOrderModel. OrderDialogFrag confirms it,
 * submitInternal runs SubmitTask to save it and start Alipay payment, and mReceiver closes the
 * screen when a KALIPAYRESULTFORORDER broadcast arrives.
 */
package com.zallalor.android.jieke.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.alipaysdk.AliPayManagerForOrder;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.ordermanager.OrderManager;
import com.zallalor.android.jieke.model.SAccountModel;
import com.zallalor.android.jieke.model.SGames;
import com.zallalor.android.jieke.model.SOrderModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.SStoreModel;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.util.ModelUtils;
import com.zallalor.android.jieke.widget.DateTimePicker;
import com.zallalor.android.jieke.widget.DateTimePickerDialog;
import com.zallalor.android.jieke.widget.SegmentedGroup;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderSubmitActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "OrderSubmitActivity";

    /**
     * Intent extra key for the SAccountModel; startOrderActivity writes it and onCreate reads it
     * back.
     */
    private static final String PARAM_USER = TAG + ":" + "user";

    /**
     * Request codes that onActivityResult uses to tell the game picker's result from the store
     * picker's.
     */
    private static final int REQUEST_GAMES = 71;
    private static final int REQUEST_STORES = 72;

    @InjectView(R.id.image1)
    ImageView mImageView;
    @InjectView(R.id.text1)
    TextView mNameTv;
    @InjectView(R.id.radioGroup1)
    SegmentedGroup mRadioGroup;

    @InjectView(R.id.button2)
    RadioButton mRadioButton1;
    @InjectView(R.id.button3)
    RadioButton mRadioButton2;

    /**
     * The account goes in as a Serializable extra, and onCreate dereferences it with no null
     * check, so callers must pass a non-null user.
     */
    public static void startOrderActivity(Context context, SAccountModel user) {
        Intent intent = new Intent(context, OrderSubmitActivity.class);
        intent.putExtra(PARAM_USER, user);
        context.startActivity(intent);
    }

    ImageButton mActionBarBackIb;
    TextView mActionBarTitleTv;

    @InjectView(R.id.input_game)
    TextView mGameEDV;
    @InjectView(R.id.input_store)
    TextView mStoreEDV;

    @InjectView(R.id.text_time)
    TextView mTimeTv;

    /**
     * Holds the chosen start time. onCreate moves it 12 minutes ahead, the date picker overwrites
     * it, and submit sends its millis as order.time.
     */
    final Calendar calendar = Calendar.getInstance();
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @InjectView(R.id.unit_click_area)
    LinearLayout mUnitArea;
    @InjectView(R.id.text_unit)
    TextView mUnitTextView;

    @InjectView(R.id.text_price)
    TextView mPriceTv;

    @InjectView(R.id.text_total_price)
    TextView mTotalPriceTv;

    ProgressDialogFrag mProgressDialog;

    SubmitTask mSubmitTask;

    AlertDialog mUnitDialog;
    /**
     * Units chosen in the duration dialog; starts at 1 and multiplies the unit price in
     * updateTotalPrice.
     */
    int mUnitCount;

    /**
     * Unit price parsed from the account's hourPrice; every display divides it by 100.
     */
    float mSelectedPrice;

    @InjectView(R.id.text_cellphone)
    EditText mCellphoneEt;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_order_submit), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        ButterKnife.inject(this);

        initToolbar();

        // ADJUST_PAN pans the window so the focused field, such as the cellphone box, stays above
        // the keyboard instead of the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mUser = (SAccountModel) getIntent().getSerializableExtra(PARAM_USER);

        ImageLoader.getInstance().displayImage(
                mUser.photo1, mImageView, Constants.USER_PORTRAIT_DISPLAY_OPTIONS);

        mNameTv.setText(mUser.username);

        // Preselects a game and a store when DBHelper returns one. The id goes into the view's
        // tag, which submit and the picker intents read; the text is only for display.
        SGames game = DBHelper.querySpecialGame();
        if (game != null) {
            mGameEDV.setText(game.name);
            mGameEDV.setTag(game.gameId);
        }

        SStoreModel store = DBHelper.querySpecialSStore();
        if (store != null) {
            mStoreEDV.setText(store.name);
            mStoreEDV.setTag(store.id);
        }

        mGameEDV.setOnClickListener(this);
        mStoreEDV.setOnClickListener(this);

        // Example: a screen opened at 14:00 defaults to 14:12. Submitting at 14:01 passes submit's
        // ten-minute check, but submitting at 14:03 is rejected, because 14:13 is later than
        // 14:12.
        calendar.add(Calendar.MINUTE, 12);
        mTimeTv.setText(dateFormat.format(calendar.getTime()));

        mUnitCount = 1;
        // The picker is created once with range 1 to 24 and reused by the lazily built dialog, so
        // its last value persists between openings.
        final NumberPicker numberPicker = new NumberPicker(this);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(24);
        numberPicker.setValue(1);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // the count is taken from the picker when the dialog is confirmed
            }
        });

        mUnitArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first tap; later taps show the same instance.
                if (mUnitDialog == null) {
                    mUnitDialog = new AlertDialog.Builder(OrderSubmitActivity.this)
                            .setMessage(R.string.order_duration_count)
                            .setView(numberPicker)
                            .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel leaves mUnitCount and the labels unchanged.
                                    // setSelectedPrice reparses hourPrice and, through
                                    // updateTotalPrice, refreshes the total for the new count.
                                    mUnitCount = numberPicker.getValue();
                                    if (mUnitCount >= 1) {
                                    mUnitTextView.setText(
                                            getString(R.string.order_duration_unit, mUnitCount));

                                    setSelectedPrice(mUser.hourPrice);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.btn_cancel, null)
                            .create();
                }

                mUnitDialog.show();
            }
        });

        // Initial one-unit labels and total, computed before the radio group is configured below.
        mUnitTextView.setText(getString(R.string.order_duration_unit, mUnitCount));
        setSelectedPrice(mUser.hourPrice);

        // Both flags "0": the switch is hidden and this code checks neither option.
        if (TextUtils.equals(mUser.outlineOrder, "0") && TextUtils.equals(mUser.onlineOrder, "0")) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
            // The listener is set before the setSwitch calls, so those checks also run
            // onCheckedChanged and show or hide the store rows.
            mRadioGroup.setOnCheckedChangeListener(this);

            // Both flags "1": the store option (mRadioButton1) is checked by default and the user
            // can switch.
            if (TextUtils.equals(mUser.outlineOrder, "1") && TextUtils.equals(mUser.onlineOrder, "1")) {
                setSwitch(false);
            } else {
                // Only one flag is "1": that option is checked and both buttons are disabled, so
                // the choice cannot be changed.
                mFlag = false;
                if (TextUtils.equals(mUser.outlineOrder, "1"))
                    setSwitch(false);

                if (TextUtils.equals(mUser.onlineOrder, "1"))
                    setSwitch(true);

                mRadioGroup.getChildAt(0).setEnabled(false);
                mRadioGroup.getChildAt(1).setEnabled(false);
            }
        }

        // When the account's sex is "1", the switch keeps its space but is made invisible; it
        // still holds whichever option was checked above.
        if (TextUtils.equals(mUser.sex, "1"))
            mRadioGroup.setVisibility(View.INVISIBLE);
        mFlag = true;

        Log.d(TAG, "onCreate " + mUser);

        // mReceiver is registered here for the KALIPAYRESULTFORORDER action and unregistered in
        // onDestroy.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver,
                new IntentFilter("KALIPAYRESULTFORORDER"));
    }

    /**
     * false checks mRadioButton1 and true checks mRadioButton2; the total is then recomputed for
     * the checked option.
     */
    private void setSwitch(boolean flag) {
        if (flag) {
            mRadioGroup.check(mRadioButton2.getId());
        } else {
            mRadioGroup.check(mRadioButton1.getId());
        }
        updateTotalPrice();
    }

    /**
     * Example: "5000" is stored as 5000 and shown as 50.0.
     */
    void setSelectedPrice(String price) {
        mSelectedPrice = ModelUtils.parseFloat(price);
        mPriceTv.setText(getString(R.string.price_x_rmb, mSelectedPrice / 100));
        updateTotalPrice();
    }

    // total price in RMB
    float updateTotalPrice() {
        // With mRadioButton2 checked, the total is onlinePrice times the count; otherwise it is
        // mSelectedPrice times the count. Both are divided by 100. Example: 5000 with 3 units
        // gives 5000 * 3 / 100 = 150.0, which is shown and returned for order.cost.
        int unitCount = mUnitCount;

        float totalPrice = ModelUtils.parseFloat(
                (mRadioGroup.getCheckedRadioButtonId() == mRadioButton2.getId())
                        ? mUser.onlinePrice : String.valueOf(mSelectedPrice))
                * unitCount / 100;
        Log.d(TAG, "updateTotalPrice " + totalPrice + " = " + unitCount + " * " + mSelectedPrice);

        mTotalPriceTv.setText(getString(R.string.price_x_rmb, totalPrice));
        return totalPrice;
    }

    @OnClick(R.id.text_time)
    void showDatePicker() {
        // The year column is hidden and the years are limited to the calendar's year and the next.
        // The dialog opens at the present time, not at the previously chosen time.
        DateTimePicker.DateConfig dateConfig = new DateTimePicker.DateConfig();
        dateConfig.setShowYear(false);
        dateConfig.setYearValues(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this,
                System.currentTimeMillis(), dateConfig);

        dateTimePickerDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, long time) {
                // Only calendar feeds submit. This label includes seconds, while onCreate's
                // default label does not.
                calendar.setTime(new Date(time));
                mTimeTv.setText(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time));
            }
        });
        dateTimePickerDialog.show();
    }

    @OnClick(R.id.button1)
    void submit() {
        // The checks run in order and stop at the first failure with a toast: game, store (store
        // option only), start time, unit count, phone. Only then is the order built.
        if (mGameEDV.getText().toString().equals(null) || mGameEDV.getText().toString().equals("")) {
            Toast.makeText(this, R.string.pls_select_game, Toast.LENGTH_SHORT).show();
            return;
        }

        if (mRadioButton1.isChecked()) {
            if (mStoreEDV.getText().toString().equals(null) || mStoreEDV.getText().toString().equals("")) {
                Toast.makeText(this, R.string.pls_select_store, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        final long timeMillis = calendar.getTimeInMillis();
        // The start must be at least ten minutes (600000 ms) after now. A start exactly ten
        // minutes ahead passes, because the comparison is strict.
        if (System.currentTimeMillis() + 10 * 60 * 1000 > timeMillis) {
            Toast.makeText(this, "开始时间请选择当前时间十分钟之后", Toast.LENGTH_SHORT).show();
            return;
        }

        final int unitCount = mUnitCount;
        // Accepts 1 to 99; the picker's range of 1 to 24 always falls inside it.
        if (!(unitCount > 0 && unitCount < 100)) {
            Toast.makeText(this, R.string.pls_input_valid_unit, Toast.LENGTH_SHORT).show();
            return;
        }

        String type = "1";
        if (type == null) {
            return; // should not happens
        }

        // Recomputing here also refreshes the total label, so the cost in the confirm dialog
        // matches what is shown.
        final float totalPrice = updateTotalPrice();

        String cellphone = mCellphoneEt.getText().toString();
        // The phone must be non-empty, pass PhoneNumberUtils.isGlobalPhoneNumber and be exactly 11
        // characters. A number with a leading '+' and country code can pass the format test yet
        // fail the length rule.
        if (TextUtils.isEmpty(cellphone)) {
            Toast.makeText(this, R.string.pls_input_account, Toast.LENGTH_SHORT).show();
            return;
        } else if (!PhoneNumberUtils.isGlobalPhoneNumber(cellphone)) {
            Toast.makeText(this, R.string.pls_input_validate_account, Toast.LENGTH_SHORT).show();
            return;
        } else if (cellphone.length() != 11) {
            ToastHelper.showToast(this,  getString(R.string.pls_input_validate_account_length));
            return;
        }

        final SOrderModel order = new SOrderModel();
        // Buyer fields come from the logged-in user in AccountInfo and seller fields from the
        // account on screen. Game and store are ids taken from the view tags, not the shown names.
        order.id1 = AccountInfo.getInstance().getCurrentUser().ywid;
        order.name1 = AccountInfo.getInstance().getCurrentUser().username;
        order.id2 = mUser.serverid;
        order.name2 = mUser.accountid;
        order.game = mGameEDV.getTag().toString();
        order.contact = cellphone;

        boolean storeSelected = mRadioButton1.isChecked();
        // When the store option is not checked, store is "0" and the store tag is not read.
        if (!storeSelected)
            order.store = "0";
        else
            order.store = mStoreEDV.getTag().toString();
        order.type = type;
        order.duration = String.valueOf(unitCount);
        order.time = String.valueOf(timeMillis);
        // unit price; the total goes into cost
        order.price = String.valueOf(storeSelected ? mSelectedPrice : mUser.onlinePrice);
        order.cost = String.valueOf(totalPrice); // Yuan

        // Nothing is sent yet. The dialog asks the user to confirm the cost and then calls
        // submitInternal.
        OrderDialogFrag dialog = OrderDialogFrag.newInstance(order);
        dialog.show(getSupportFragmentManager(), "order");
    }

    /**
     * Runs at most one SubmitTask at a time, so a second confirm while one is pending is ignored.
     * The field is cleared in onPostExecute, onCancelled and onDestroy.
     */
    void submitInternal(SOrderModel order) {
        if (mSubmitTask == null) {
            mSubmitTask = new SubmitTask();
            mSubmitTask.execute(order);
        }
    }

    /**
     * Saves the order off the main thread behind a progress dialog, then starts payment on success
     * or shows the server's message.
     */
    private class SubmitTask extends AsyncTask<SOrderModel, Void, SResponseModel> {

        SOrderModel mOrder;

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(SOrderModel... params) {
            // The order is kept so onPostExecute can pass its cost and id2 to the payment call.
            mOrder = params[0];
            return OrderManager.getInstance().saveOrder(params[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Cleared first, so a new submission can start once this one ends, whatever the
            // result.
            mSubmitTask = null;

            // dismissAllowingStateLoss avoids an exception if the activity's state was already
            // saved when the task finishes.
            mProgressDialog.dismissAllowingStateLoss();
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // On success, the first element of result.list is passed as a string, together
                // with the cost and id2. mReceiver later closes the screen when a
                // KALIPAYRESULTFORORDER broadcast arrives.
                new AliPayManagerForOrder().pay(null, null, String.valueOf(mOrder.cost),
                        result.list.get(0).toString(),
                        mOrder.id2,
                        OrderSubmitActivity.this
                );
            } else {
                Toast.makeText(OrderSubmitActivity.this, result.message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            mSubmitTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background save and makes onCancelled run instead of
        // onPostExecute, so payment is not started for a destroyed screen.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        if (mSubmitTask != null) {
            mSubmitTask.cancel(true);
            mSubmitTask = null;
        }
    }

    LocalBroadcastManager mLocalBroadcastManager;

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The success toast appears only when the "result" extra equals the success text; the
            // screen finishes either way.
            String status = intent.getStringExtra("result");

            if (status.equals("支付成功")) {
                Toast.makeText(OrderSubmitActivity.this, R.string.submit_order_success, Toast.LENGTH_SHORT).show();
                finish();

            } else {
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Opens the game or store picker with the current id tag and multi-select set to false;
        // the result returns through onActivityResult.
        switch (v.getId()) {
            case R.id.input_game:
                Intent intent = new Intent(this, GameListActivity.class);
                intent.putExtra("GameListActivity:games", (String) mGameEDV.getTag());
                intent.putExtra("GameListActivity:multi-select", false);
                startActivityForResult(intent, REQUEST_GAMES);
                break;
            case R.id.input_store:
                Intent storeListIntent = new Intent(this, StoreListActivity.class);
                storeListIntent.putExtra("StoreListActivity:stores", (String) mStoreEDV.getTag());
                storeListIntent.putExtra("StoreListActivity:multi-select", false);
                startActivityForResult(storeListIntent, REQUEST_STORES);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The game extra holds ids. DBHelper.formatGameIds turns them into display text, while the
        // raw ids go to the tag.
        if (requestCode == REQUEST_GAMES) {
            if (resultCode == RESULT_OK && data != null) {
                String gamesFromIntent = data.getStringExtra("games");
                if (gamesFromIntent != null) {
                    mGameEDV.setText(DBHelper.formatGameIds(gamesFromIntent));
                    mGameEDV.setTag(gamesFromIntent);
                }
            }
        } else if (requestCode == REQUEST_STORES) {
            // The store result is taken when resultCode is RESULT_CANCELED and data is present,
            // reading an SStoreModel from "stores".
            if (resultCode == RESULT_CANCELED && data != null) {
                SStoreModel storeDetail = (SStoreModel) data.getSerializableExtra("stores");
                if (storeDetail != null) {
                    mStoreEDV.setText(storeDetail.name);
                    mStoreEDV.setTag(storeDetail.id);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    SAccountModel mUser;

    boolean mFlag = false;

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // button2 shows the store rows and the mSelectedPrice-based price; button3 hides them and
        // shows onlinePrice. Both then recompute the total.
        if (radioGroup == mRadioGroup) {
            switch (i) {
                case R.id.button2:
                    mStoreEDV.setVisibility(View.VISIBLE);
                    findViewById(R.id.store_row_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.store_textview_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.store_view_id).setVisibility(View.VISIBLE);
                    mPriceTv.setText(getString(R.string.price_x_rmb, mSelectedPrice / 100));
                    break;
                case R.id.button3:
                    mStoreEDV.setVisibility(View.GONE);
                    findViewById(R.id.store_row_id).setVisibility(View.GONE);
                    findViewById(R.id.store_textview_id).setVisibility(View.GONE);
                    findViewById(R.id.store_view_id).setVisibility(View.GONE);
                    mPriceTv.setText(
                            getString(R.string.price_x_rmb,
                                    ModelUtils.parseFloat(mUser.onlinePrice) / 100));
                    break;
            }
            updateTotalPrice();
        }
    }

    /**
     * Confirmation dialog for a built order. The order is kept in the arguments Bundle so it
     * survives recreation of the fragment, and OK hands it to the host activity, which the cast
     * requires to be an OrderSubmitActivity.
     */
    public static class OrderDialogFrag extends DialogFragment {

        SOrderModel mOrder;

        public static OrderDialogFrag newInstance(SOrderModel order) {
            OrderDialogFrag frag = new OrderDialogFrag();
            Bundle b = new Bundle();
            b.putSerializable("order", order);
            frag.setArguments(b);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The message shows order.cost, the value updateTotalPrice returned in submit.
            mOrder = (SOrderModel) getArguments().getSerializable("order");
            return new AlertDialog.Builder(getActivity())
                    .setMessage("您需要支付" + mOrder.cost + "元，确认支付？")
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OrderSubmitActivity activity = (OrderSubmitActivity) getActivity();
                            activity.submitInternal(mOrder);
                        }
                    }).setNegativeButton(R.string.btn_cancel, null).create();
        }
    }


}
