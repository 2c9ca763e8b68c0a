/*
 * Shows the details of one mall order passed in through the launching Intent and offers a button
 * to phone a contact. startActivity puts the order into the Intent; onCreate inflates the layout,
 * binds the views, reads the order back and fills every text and image from it. A background
 * FindContactTelTask then fetches the contact number and shows or hides the button depending on
 * the result. doCall hands the stored number to a confirm-and-dial dialog. onDestroy cancels the
 * lookup if it is still running.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.MallOrderModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.ui.dialog.DialConfirmDialog;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MallOrderDetailActivity extends BaseActivity {
    /**
     * The Intent extra key that startActivity writes and onCreate reads. Both sides must use this
     * same constant.
     */
    private static final String PARAM_TYPE_ORDER = "MallOrderDetailActivity:order";
    /**
     * Null until FindContactTelTask succeeds. The contact button stays hidden unless the fetched
     * value is non-empty.
     */
    String contactTel;
    /**
     * Holds the running lookup so onDestroy can cancel it. The task clears it when it finishes.
     */
    FindContactTelTask findContactTelTask;
    @InjectView(R.id.text1)
    TextView mStatusTopTv;
    @InjectView(R.id.text2)
    TextView mContactNameTv;
    @InjectView(R.id.text3)
    TextView mContactTelTv;
    @InjectView(R.id.text4)
    TextView mTimeTv;
    @InjectView(R.id.text5)
    TextView mSendTypeTv;
    @InjectView(R.id.text6)
    TextView mStatusTv;
    @InjectView(R.id.text7)
    TextView mGoodsName;
    @InjectView(R.id.text8)
    TextView mAddressDetailTv;
    @InjectView(R.id.text9)
    TextView mGoodsPriceTv;
    @InjectView(R.id.text10)
    TextView mCountTv1;
    @InjectView(R.id.text11)
    TextView mCountTv2;
    @InjectView(R.id.text12)
    TextView mTotalTv;
    @InjectView(R.id.image1)
    ImageView mPhotoIv;
    @InjectView(R.id.btn_contact)
    TextView mContactBtn;
    MallOrderModel mOrder;

    /**
     * Use this to open the screen. The order travels as a Serializable extra because onCreate
     * reads it with getSerializableExtra.
     */
    public static void startActivity(Context context, MallOrderModel order) {
        Intent intent = new Intent(context, MallOrderDetailActivity.class);
        intent.putExtra(PARAM_TYPE_ORDER, order);

        context.startActivity(intent);
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title comes from a string resource. The true flag is handed on to
        // setToolbarContentNoTranslucent as it stands.
        setToolbarContentNoTranslucent(getString(R.string.activity_mall_order_detail), true);
        mActionBarTitleTv.setTextColor(getResources().getColor(R.color.text_white));
        mActionBarBackIb.setImageResource(R.drawable.ic_back_none);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mall_order_detail);

        // setContentView must run first, because inject looks the bound views up in the inflated
        // content.
        ButterKnife.inject(this);

        initToolbar();

        // The order has to be read before initViewContent, which dereferences mOrder and its
        // goods.
        mOrder = (MallOrderModel) getIntent().getSerializableExtra(PARAM_TYPE_ORDER);

        initViewContent();

        // The contact lookup starts only after the views are bound, because its result changes
        // mContactBtn.
        findContactTelTask = new FindContactTelTask();
        findContactTelTask.execute();
    }

    void initViewContent() {
        // Only the status "0" counts as in progress. Any other value, including null, shows as
        // completed, and the top banner and the detail row show the same text.
        mStatusTopTv.setText("0".equals(mOrder.status) ? "交易进行中" : "交易完成");
        mStatusTv.setText("0".equals(mOrder.status) ? "交易进行中" : "交易完成");
        mTimeTv.setText(mOrder.time);

        mGoodsName.setText(mOrder.goods.name);
        // For example, a count of 3 shows "X3" here, and the same count is formatted into the
        // mall_order_count string below.
        mCountTv1.setText("X" + mOrder.count);
        mCountTv2.setText(getString(R.string.mall_order_count, mOrder.count));

        ImageLoader.getInstance().displayImage(mOrder.goods.photo, mPhotoIv,
                Constants.USER_PORTRAIT_DISPLAY_OPTIONS_COMPETITION);

        // deliveryType "1" is store pickup: the contact shown is the signed-in user, and the
        // address is the store name.
        if ("1".equals(mOrder.deliveryType)) {
            mSendTypeTv.setText("(" + getString(R.string.mall_order_send_type_1) + ")");

            AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();

            mContactNameTv.setText(mAccount.nickname);
            mContactTelTv.setText(mAccount.username);

            //代表是门店自取
            mAddressDetailTv.setText(mOrder.storeName);
        } else if ("2".equals(mOrder.deliveryType)) {
            // deliveryType "2" is merchant shipping: the contact and address come from the order
            // itself, with the area code expanded to a full area name and then the street detail
            // appended.
            mSendTypeTv.setText("(" + getString(R.string.mall_order_send_type_2) + ")");
            //商家发货
            mContactNameTv.setText(mOrder.contactName);
            mContactTelTv.setText(mOrder.contactTel);

            // For example, an area name of "A" and a detail of "B" give "A B".
            mAddressDetailTv.setText(Utils.getCompleteAreaName(mOrder.areaCode) + " " + mOrder.detail);
        } else {
            //当前不知道类型的时候，先按照原来的类型展示
            AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();

            // An unknown delivery type falls back to showing the signed-in user. The address view
            // keeps whatever the layout set.
            mContactNameTv.setText(mAccount.nickname);
            mContactTelTv.setText(mAccount.username);
        }

        // exchangeType picks the currency: "1" is points and "2" is coins. The total always shows
        // cost, while the unit price uses the matching price field of the goods.
        if ("1".equals(mOrder.exchangeType)) {
            //使用积分兑换的
            mTotalTv.setText(getString(R.string.mall_order_total_type_point, mOrder.cost));
            mGoodsPriceTv.setText(getString(R.string.mall_order_type_point, mOrder.goods.pointPrice));
        } else if ("2".equals(mOrder.exchangeType)) {
            //使用游戏币兑换的
            mTotalTv.setText(getString(R.string.mall_order_total_type_coin, mOrder.cost));
            mGoodsPriceTv.setText(getString(R.string.mall_order_type_coin, mOrder.goods.coinPrice));
        } else {
            //默认使用积分兑换的形式
            mTotalTv.setText(getString(R.string.mall_order_total_type_point, mOrder.cost));
            // Any other exchange type is shown as a points exchange.
            mGoodsPriceTv.setText(getString(R.string.mall_order_type_point, mOrder.goods.pointPrice));
        }//end if
    }

    @OnClick(R.id.btn_contact)
    void doCall() {
        // The dialog gets whatever contactTel holds at the moment of the click.
        DialConfirmDialog dialConfirmDialog = DialConfirmDialog.newInstance(contactTel);
        dialConfirmDialog.show(getSupportFragmentManager(), "dial-confirm");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel(true) here means onPostExecute will not run, so the task never touches views
        // after the activity is gone.
        if (null != findContactTelTask) {
            findContactTelTask.cancel(true);
            findContactTelTask = null;
        }
    }

    /**
     * Fetches the contact phone number off the main thread. Its result decides whether the contact
     * button is visible.
     */
    private class FindContactTelTask extends AsyncTask<String, Void, SResponseModel> {
        @Override
        protected SResponseModel doInBackground(String... params) {
            return MallManager.getInstance().getContactTel();
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            // Clears the reference first, so onDestroy does not try to cancel a task that has
            // already finished.
            findContactTelTask = null;

            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // On success the number is the first element of the response list.
                contactTel = (String) result.list.get(0);

                if (TextUtils.isEmpty(contactTel)) {
                    mContactBtn.setVisibility(View.GONE);
                } else {
                    mContactBtn.setVisibility(View.VISIBLE);
                }
            } else {
                //其他原因不显示这个菜单
                mContactBtn.setVisibility(View.GONE);
            }
        }
    }
}
