/*
 * Shows one order to one of its two parties and lets that user act on it. onCreate reads the order
 * from the launching Intent, binds the views, and calls refreshData, which fills the text, picks
 * whose portrait and nickname to show, and chooses the main button's label and the action code
 * stored in mOperation. That choice depends on whether the current user's ywid equals mOrder.id1,
 * on the status string and on the order time. submit passes mOrder and mOperation to an operation
 * dialog. updateState and comment send changes through background tasks that show a shared
 * progress dialog, and on success they update mOrder and call refreshData again.
 */
package com.zallalor.android.jieke.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.ordermanager.OrderManager;
import com.zallalor.android.jieke.manager.ywaccountmanager.YwAccountManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SOrderModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.ui.dialog.AlertDialogFrag;
import com.zallalor.android.jieke.ui.dialog.OperationDialogFrag;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.util.ModelUtils;
import com.zallalor.android.jieke.widget.SegmentedGroup;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Relies on BaseActivity for mToolbar and setToolbarContent.
 */
public class YwOrderDetailActivity extends BaseActivity {

    /**
     * Holds the running account lookup; set on each portrait tap and set back to null when the
     * lookup finishes.
     */
    FindAccountTask findAccountTask;
    /**
     * Action codes kept in mOperation and handed to OperationDialogFrag.
     */
    public static final int OPERATION_CANCEL = 1;
    public static final int OPERATION_CONFIRM = 2;
    public static final int OPERATION_COMMENT = 3;
    public static final int OPERATION_COMPLETE = 4;

    @InjectView(R.id.image1)
    ImageView mImageView;
    @InjectView(R.id.text1)
    TextView mNameTv;
    @InjectView(R.id.text2)
    TextView mStateTv;

    @InjectView(R.id.text_game)
    TextView mGameTv;

    @InjectView(R.id.text_store)
    TextView mStoreTv;

    @InjectView(R.id.text_time)
    TextView mTimeTv;

    @InjectView(R.id.text_unit)
    TextView mUnitTv;

    @InjectView(R.id.text_price)
    TextView mPriceTv;

    @InjectView(R.id.text_total_price)
    TextView mTotalPriceTv;

    @InjectView(R.id.text_remark)
    TextView mRemarkTv;

    @InjectView(R.id.radioGroup1)
    SegmentedGroup mRadiogroup;

    @InjectView(R.id.button1)
    Button mButton;

    @InjectView(R.id.image_btn1)
    ImageButton mCallBtn;

    SOrderModel mOrder;

    ProgressDialogFrag mProgressDialog;

    /**
     * Starts at -1 and changes only where refreshData gives the button an action. When the button
     * is hidden, the value from an earlier refresh is left as it was.
     */
    int mOperation = -1;

    /**
     * Uses the device's default locale and time zone.
     */
    DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final String TAG = "OrderActivity";
    private static final String PARAM_ORDER = "OrderActivity:order";

    /**
     * The order is read back in onCreate with getSerializableExtra, so it must survive being put
     * into the Intent as a Serializable.
     */
    public static void startOrderActivity(Context context, SOrderModel order) {
        Intent intent = new Intent(context, YwOrderDetailActivity.class);
        intent.putExtra(PARAM_ORDER, order);
        context.startActivity(intent);
    }
    /**
     * Maps type "1" to "2" to "3" to "4" onto hour, day, week and month. Any other type, null
     * included, gives an empty string, so a duration of "3" with type "2" shows as "3天".
     */
    String formatUnit(SOrderModel order){
        StringBuilder sb = new StringBuilder();
        if(TextUtils.equals(order.type, "1")){
            sb.append("小时");
        }else if(TextUtils.equals(order.type, "2")){
            sb.append("天");
        }else if(TextUtils.equals(order.type, "3")){
            sb.append("周");
        }else if(TextUtils.equals(order.type, "4")){
            sb.append("月");
        }
        return sb.toString();
    }

    private void setSwitch(){
        // TextUtils.equals(null, "") is false, so a null storeName takes the store branch and
        // keeps the store rows visible; only an empty string hides them.
        if(TextUtils.equals(mOrder.storeName,"")){
            mRadiogroup.check(R.id.button3);
            mStoreTv.setVisibility(View.GONE);
            findViewById(R.id.order_store_text).setVisibility(View.GONE);
            findViewById(R.id.order_store_view).setVisibility(View.GONE);
        }else{
            mRadiogroup.check(R.id.button2);
            mStoreTv.setVisibility(View.VISIBLE);
            findViewById(R.id.order_store_text).setVisibility(View.VISIBLE);
            findViewById(R.id.order_store_view).setVisibility(View.VISIBLE);
        }
    }
    /**
     * 初始化 actionBar
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_order_detail_yw), true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail_yw);
        ButterKnife.inject(this);
        initToolbar();

        // refreshData and every task read this object, so later changes to status or reviewed show
        // on the next refresh.
        mOrder = (SOrderModel) getIntent().getSerializableExtra(PARAM_ORDER);

        // Tapping the portrait looks up the other party's account. The order id that is not the
        // user's own ywid is sent first, then the user's ywid. If the user matches neither id,
        // nothing happens.
        mImageView.setClickable(true);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountModel account = AccountInfo.getInstance().getCurrentUser();
                if(TextUtils.equals(account.ywid, mOrder.id1)){
                    findAccountTask = new FindAccountTask();
                    String[] params = new String[]{mOrder.id2, account.ywid};
                     findAccountTask.execute(params);
                }
                else if(TextUtils.equals(account.ywid, mOrder.id2)){
                    findAccountTask = new FindAccountTask();
                    String[] params = new String[]{mOrder.id1, account.ywid};
                    findAccountTask.execute(params);
                }

            }
        });
        // Both segments are disabled so the group only shows the state that setSwitch chooses and
        // the user cannot change it.
        findViewById(R.id.button2).setEnabled(false);
        findViewById(R.id.button3).setEnabled(false);

        refreshData();
    }

    /**
     * Can run more than once (after a state change or a review), so each branch sets the button's
     * visibility again before the status checks may hide it.
     */
    void refreshData() {
        mGameTv.setText(mOrder.gameName);
        mStoreTv.setText(mOrder.storeName);
        // The parsed value is used as epoch milliseconds, both for display and for the 30-minute
        // limit below.
        long time = ModelUtils.parseLong(mOrder.time);
        mTimeTv.setText(mDateFormat.format(new Date(time)));//setTime

        mUnitTv.setText(mOrder.duration + formatUnit(mOrder));

        // price and cost are divided by 100 before display. For example, price "1500" with type
        // "1" shows "15.0元/小时", and cost "4500" shows "45.0元".
        mPriceTv.setText(String.valueOf(Float.parseFloat(mOrder.price)/100) + "元/" + formatUnit(mOrder));
        mTotalPriceTv.setText(String.valueOf(Float.parseFloat(mOrder.cost)/100) + "元");
        mRemarkTv.setText(mOrder.contact);

        setSwitch();
        AccountModel account = AccountInfo.getInstance().getCurrentUser();
        // The user whose ywid equals id1 sees the id2 party's photo and nickname and gets cancel,
        // complete and review actions. Every other user sees the id1 side and can only confirm.
        if (TextUtils.equals(account.ywid, mOrder.id1)) {
            ImageLoader.getInstance().displayImage(mOrder.photo2, mImageView,
                    Constants.USER_PORTRAIT_DISPLAY_OPTIONS);
            mNameTv.setText(mOrder.nickName2);
            mButton.setVisibility(View.VISIBLE);

            // Assigning the listener again on each refresh replaces the old one. The confirm
            // dialog opens the dialer with name2 as the number, so no call is placed from here.
            mCallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(YwOrderDetailActivity.this).setMessage("确认呼叫？")
                            .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + mOrder.name2));
                                    startActivity(intent);
                                }
                            }).setNegativeButton(R.string.btn_cancel, null).create().show();
                }
            });

            // The call button is hidden by default and shown only for status "1" below.
            mCallBtn.setVisibility(View.GONE);

            // Status strings: "0" pending confirmation, "1" in progress, "2" finished, "3"
            // cancelled; anything else clears the state text and hides the button.
            if (TextUtils.equals(mOrder.status, "0")) {
                mStateTv.setText("待确认");
                mButton.setText("取消");
                mOperation = OPERATION_CANCEL;
            } else if (TextUtils.equals(mOrder.status, "1")) {
                mStateTv.setText("进行中");
                mCallBtn.setVisibility(View.VISIBLE);
                // Cancel is offered until 30 minutes (30 × 60 × 1000 = 1,800,000 ms) before the
                // order time. For an order at 14:00, the button reads cancel before 13:30 and
                // confirm-complete from 13:30 on.
                if(System.currentTimeMillis() < time - 30L * 60 * 1000){
                    mButton.setText("取消");
                    mOperation = OPERATION_CANCEL;
                }else{
                    mButton.setText("确认完成");
                    mOperation = OPERATION_COMPLETE;
                }
            } else if (TextUtils.equals(mOrder.status, "2")) {
                mStateTv.setText("已结束");
                // The review action stays available until reviewed is exactly "1"; CommentTask
                // sets that value on success.
                if (!TextUtils.equals(mOrder.reviewed, "1")) {
                    mButton.setText("评价");
                    mOperation = OPERATION_COMMENT;
                } else {
                    mButton.setVisibility(View.INVISIBLE);
                }
            } else if (TextUtils.equals(mOrder.status, "3")) {
                String state = "已取消";
                if (mOrder.id1.equals(account.ywid)) {
                    // refund "0" adds not refunded, and "1" or null adds refunded. Any other value
                    // leaves just "已取消".
                    if (TextUtils.equals(mOrder.refund, "0")) {
                        state += "/未退款";
                    } else if (TextUtils.equals(mOrder.refund, "1")) {
                        state += "/已退款";
                    } else if(mOrder.refund == null){
                        state += "/已退款";
                    }
                }
                mStateTv.setText(state);
                mButton.setVisibility(View.INVISIBLE);
            } else {
                mStateTv.setText(null);
                mButton.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageLoader.getInstance().displayImage(mOrder.photo1, mImageView,
                    Constants.USER_PORTRAIT_DISPLAY_OPTIONS);
            mNameTv.setText(mOrder.nickName1);
            mButton.setVisibility(View.VISIBLE);

            if (TextUtils.equals(mOrder.status, "0")) {
                mStateTv.setText("待确认");
                mButton.setText("确认");
                mOperation = OPERATION_CONFIRM;
            } else if (TextUtils.equals(mOrder.status, "1")) {
                mStateTv.setText("进行中");
                mButton.setVisibility(View.INVISIBLE);
            } else if (TextUtils.equals(mOrder.status, "2")) {
                mStateTv.setText("已结束");
                mButton.setVisibility(View.INVISIBLE);
            } else if (TextUtils.equals(mOrder.status, "3")) {
                mStateTv.setText("已取消");
                mButton.setVisibility(View.INVISIBLE);
            } else {
                mStateTv.setText(null);
                mButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 点击提交事件
     */
    @OnClick(R.id.button1)
    public void submit() {
        if (mOperation == OPERATION_CANCEL) {
            // Status "0" always offers cancel, so the time limit is checked again here. At the
            // same 30-minute boundary, a tap made later than 13:30 for a 14:00 order shows an
            // alert and opens no dialog.
            if(System.currentTimeMillis() >  ModelUtils.parseLong(mOrder.time) - 30 * 60 *1000){
                AlertDialogFrag.showAlert(getSupportFragmentManager(),  "游戏开始半个小时前无法取消订单");
                return;
            }
        }

        // The dialog is given the order and the current action code, so pressing the button while
        // it is hidden or before any action is set passes whatever mOperation holds.
        OperationDialogFrag dialog = OperationDialogFrag.newInstance(mOrder, mOperation);
        dialog.show(getSupportFragmentManager(), "operation");
    }

    /**
     * Sends String.valueOf(status) as the new status of the activity's mOrder.
     */
    public void updateState(SOrderModel mOrder, int status) {
        new UpdateStateTask().execute(String.valueOf(status));
    }

    /**
     * The rating is sent as its decimal string, after the comment text.
     */
    public void comment(SOrderModel order, String comment, int rating) {
        new CommentTask(order).execute(comment, String.valueOf(rating));
    }

    /**
     * Sends the new status for the activity's mOrder, not for any order passed to updateState.
     */
    private class UpdateStateTask extends AsyncTask<String, Void, SResponseModel> {

        @Override
        protected void onPreExecute() {
            // Stored in the activity field shared with CommentTask, so onPostExecute and
            // onCancelled dismiss whichever progress dialog was shown last.
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        /**
         * Remembers the requested status so that onPostExecute can write it into mOrder only once
         * the server reports success.
         */
        String mState;

        @Override
        protected SResponseModel doInBackground(String... params) {
            Log.d(TAG, "updateStatus " + mOrder + " to " + params[0]);
            mState = params[0];
            return OrderManager.getInstance().updateStatus(mOrder.id1, mOrder.id2,
                    mOrder.sTime, params[0]);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            mProgressDialog.dismissAllowingStateLoss();
            // On success the local status is changed and the screen rebuilt. A new status of "3"
            // also shows a notice about refund timing.
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                mOrder.status = mState;
                refreshData();

                if ("3".equals(mState)) {
                    new AlertDialog.Builder(YwOrderDetailActivity.this)
                            .setMessage(R.string.pay_refund_time).setPositiveButton(R.string.btn_ok, null).create().show();
                }
            } else {
                Toast.makeText(YwOrderDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    private class CommentTask extends AsyncTask<String, Void, SResponseModel> {
        /**
         * Shadows the activity's mOrder, so every use inside this task refers to the order passed
         * to the constructor.
         */
        SOrderModel mOrder;

        public CommentTask(SOrderModel order) {
            mOrder = order;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Sends id2, id1, comment, rating and sTime, in that order.
            Log.d(TAG, "saveReviews " + params[0] + ", " + params[1] + ", " + mOrder.time);
            return YwAccountManager.getInstance().saveReviews(
                    mOrder.id2,
                    mOrder.id1,
                    params[0], params[1], mOrder.sTime);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            mProgressDialog.dismissAllowingStateLoss();
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // Only this task's order is marked reviewed. refreshData reads the activity's
                // mOrder, so the review button disappears only when the same object was passed to
                // comment.
                mOrder.reviewed = "1";
                Toast.makeText(YwOrderDetailActivity.this, R.string.submit_review_success,
                        Toast.LENGTH_SHORT).show();
                refreshData();
            } else {
                Toast.makeText(YwOrderDetailActivity.this, result.message, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        protected void onCancelled() {
            mProgressDialog.dismissAllowingStateLoss();

        }
    }
    /**
     * params[0] is the other party's id and params[1] is the current user's ywid, as built in the
     * portrait click handler.
     */
    class FindAccountTask extends AsyncTask<String, Void, SResponseModel>{

        @Override
        protected SResponseModel doInBackground(String... id) {
            SResponseModel result;
            result = YwAccountManager.getInstance().findAccount(id[0], id[1]);
            return result;
        }

        @Override
        protected void onPostExecute(SResponseModel s) {
            // The result is not used here; finishing only clears the activity's reference to the
            // task.
            findAccountTask = null;
        }
    }

}
