/*
 * Shows one mall item and lets the user choose a payment kind (points or coin), a delivery mode
 * (store pickup or address), and a quantity. The user then places an order. The goods arrive as an
 * intent extra, and onCreate shows them through initViewContent. Radio-group listeners keep the
 * total and the delivery labels current. The store and address pickers return through
 * onActivityResult, which writes to shared mSelectedStore/mSelectedAddress. doSubmit is public and
 * is not called in this class. It validates the choices, then either opens a payment menu (points)
 * or runs SaveOrderTask directly (coin).
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.alipaysdk.AliPayManagerForMall;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.manager.weixinpay.PayManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.MallAddressModel;
import com.zallalor.android.jieke.model.MallGoodsModel;
import com.zallalor.android.jieke.model.MallOrderModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.dialog.MallBuyConfirmDialogFrag;
import com.zallalor.android.jieke.ui.dialog.ProgressDialogFrag;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.widget.PopMenuBottom;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GoodsDetailActivity extends BaseActivity
{
    /**
     * Extra key for the goods. onCreate reads it with getSerializableExtra and a cast, so the
     * goods model must travel as a Serializable.
     */
    private final static String PARAM_GOODS = "GoodsDetailActivity:goods";

    public static void startActivity(Context context, MallGoodsModel goods)
    {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(PARAM_GOODS, goods);
        context.startActivity(intent);
    }

    /**
     * mToolbar and setToolbarContent are not declared here, so they come from BaseActivity.
     */
    private void initToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_goods_detail), true);
    }
    @InjectView(R.id.radio_group1) RadioGroup mBuyTypeRg;
    @InjectView(R.id.radio_button11) RadioButton mBuyType1Rb;
    @InjectView(R.id.radio_button12) RadioButton mBuyType2Rb;

    @InjectView(R.id.radio_group2) RadioGroup mSendTypeRg;
    @InjectView(R.id.radio_button21) RadioButton mSendType1Rb;
    @InjectView(R.id.radio_button22) RadioButton mSendType2Rb;

    @InjectView(R.id.sendName) TextView mSendNameTv;
    @InjectView(R.id.sendPhone) TextView mSendPhoneTv;
    @InjectView(R.id.sendAddress) TextView mSendAddressTv;
    @InjectView(R.id.goods_count) TextView mGoodsCountTv;
    @InjectView(R.id.goods_total) TextView mGoodsTotalTv;
    @InjectView(R.id.image1)        ImageView mGoodsPhotoIv;
    @InjectView(R.id.text1)         TextView mGoodsNameTv;
    @InjectView(R.id.text2)         TextView mSendTypeNameTv;
    @InjectView(R.id.layout1)       LinearLayout mLayout1;

    /**
     * Holds the points-paid order between doSubmit and the tap on the payment menu that
     * itemsOnClick handles.
     */
    MallOrderModel mallOrderModel;
    MallGoodsModel mGoods;
    /**
     * Quantity. It starts at 1, and doMinus never lowers it below 1.
     */
    int mCount = 1;
    /**
     * Last total computed by updateCount. doSubmit sends it as the order cost.
     */
    double mTotal = 0;

    /**
     * Stays null until an address comes back from the picker. The check-change listener and
     * doSubmit test this null.
     */
    MallAddressModel mSelectedAddress;
    StoreModel mSelectedStore;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail);

        // Must follow setContentView, because injection looks views up in the inflated layout.
        ButterKnife.inject(this);

        initToolbar();

        // mGoods is dereferenced without a null check from here on, so launching this screen
        // without the extra crashes.
        mGoods = (MallGoodsModel) getIntent().getSerializableExtra(PARAM_GOODS);

        initViewContent();

        // The listener is registered before the setChecked calls below, so checking the default
        // option already computes the first total.
        mBuyTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId)
            {
                if (checkId == R.id.radio_button11) {
                    // 积分
                    updateCount();
                } else if (checkId == R.id.radio_button12) {
                    // 刺豆
                    updateCount();
                }
            }
        });

        // Points is the default. If there is no point price, points is hidden and unchecked, and
        // coin is checked when a coin price exists. Example: pointPrice "" and coinPrice "30"
        // gives coin checked with a total of 30. If both prices are empty, nothing is checked and
        // doSubmit refuses.
        mBuyType1Rb.setChecked(true);
        if (TextUtils.isEmpty(mGoods.pointPrice)) {
            mBuyType1Rb.setVisibility(View.INVISIBLE);
            mBuyType1Rb.setChecked(false);

            if (!TextUtils.isEmpty(mGoods.coinPrice)) {
            	mBuyType2Rb.setChecked(true);
            }
        }
        if (TextUtils.isEmpty(mGoods.coinPrice)) {
            mBuyType2Rb.setVisibility(View.INVISIBLE);
        }

        // A flag of "0" hides a delivery option with INVISIBLE, so its layout space is kept.
        if ("0".equals(mGoods.isOneself)) {
            mSendType1Rb.setVisibility(View.INVISIBLE);
        }
        if ("0".equals(mGoods.isExpress)) {
        	mSendType2Rb.setVisibility(View.INVISIBLE);
        }
        // Neither delivery option starts selected, so the user has to choose one.
        mSendType1Rb.setChecked(false);
        mSendType2Rb.setChecked(false);

        // Switching delivery mode resets the labels to prompts. For the address option this
        // happens only when no address has been picked, so an already chosen address stays
        // visible.
        mSendTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId)
            {
                if (checkId == R.id.radio_button21) {
                    // 选择门店自提
                    mSendNameTv.setText("请选择门店");
                    mSendPhoneTv.setText("联系电话");
                    mSendAddressTv.setText("门店地址");

                } else if (checkId == R.id.radio_button22) {
                    // 代发
                    if (mSelectedAddress == null) {
                        mSendNameTv.setText("收货人");
                        mSendPhoneTv.setText("联系电话");
                        mSendAddressTv.setText("收货地址");
                    }
                }
            }
        });
    }

    /**
     * Runs on every click, even when the button is already checked. It opens the store list for
     * this goods in single-select mode with request code 0. The answer arrives in
     * onActivityResult.
     */
    @OnClick(R.id.radio_button21)
    void do21Checked()
    {
        startActivityForResult(new Intent(this, JielaStoreListActivity.class)
                .putExtra("JielaStoreListActivity:type", "2")
                .putExtra("JielaStoreListActivity:id", mGoods.id)
                .putExtra("JielaStoreListActivity:multi-select", false),
                0);
    }
    /**
     * Uses the same request code 0 as the store picker, because onActivityResult tells the results
     * apart by their extras.
     */
    @OnClick(R.id.radio_button22)
    void do22Checked()
    {
        startActivityForResult(new Intent(this, MallMyAddressActivity.class), 0);
    }

    void initViewContent()
    {
        ImageLoader.getInstance().displayImage(mGoods.photo, mGoodsPhotoIv);
        // Appends the content after three spaces only when it is non-null.
        mGoodsNameTv.setText(mGoods.name + (mGoods.content == null ? "" : ("   " +  mGoods.content)));

        if (!TextUtils.isEmpty(mGoods.pointPrice)) {
            mBuyType1Rb.setText(getString(R.string.buy_type_point_count, mGoods.pointPrice));
        }
        if (!TextUtils.isEmpty(mGoods.coinPrice)) {
            // The coin price is shown truncated to an int: "12.9" displays as 12.
            mBuyType2Rb.setText(getString(R.string.buy_type_coin_count,
                    String.valueOf((int)Double.parseDouble(mGoods.coinPrice))));
        }

        // Goods type "2" relabels the pickup option for stores, and type "3" hides mLayout1.
        if ("2".equals(mGoods.type)) {
        	mSendTypeNameTv.setText("所在门店：");
        	mSendType1Rb.setText("选择门店");
        	
        } else if ("3".equals(mGoods.type)) {
        	mLayout1.setVisibility(View.GONE);
        }

        // Placeholder store with an empty id. doSubmit treats an empty id as no store chosen, so
        // these texts serve only as prompts.
        mSelectedStore = new StoreModel();
        mSelectedStore.id = "";
        mSelectedStore.name = "请选择门店或收货地址";
        mSelectedStore.contactTel = "联系电话";
        mSelectedStore.address = "地址";

        mSendNameTv.setText(mSelectedStore.name);
        mSendPhoneTv.setText(mSelectedStore.contactTel);
        mSendAddressTv.setText(mSelectedStore.address);

        mCount = 1;
        updateCount();
    }

    /**
     * Total is count times the checked option's price. Points example: count 3 at "2.5" gives 7.5.
     * Coin truncates the price first: "12.9" with count 2 gives 24, shown as "24.0" because mTotal
     * is a double. If nothing is checked or the price is empty, mTotal keeps its previous value.
     */
    void updateCount()
    {
        mGoodsCountTv.setText(String.valueOf(mCount));

        if (mBuyType1Rb.isChecked()) {
            // point
            if (!TextUtils.isEmpty(mGoods.pointPrice)) {
                mTotal = mCount * Double.parseDouble(TextUtils.isEmpty(mGoods.pointPrice) ? "0" : mGoods.pointPrice);
                mGoodsTotalTv.setText(getString(R.string.buy_total_type_point, String.valueOf(mTotal)));
            }
        } else if (mBuyType2Rb.isChecked()) {
            // coin
            if (!TextUtils.isEmpty(mGoods.coinPrice)) {
                mTotal = mCount * (int)Double.parseDouble(mGoods.coinPrice);
                mGoodsTotalTv.setText(getString(R.string.buy_total_type_coin, String.valueOf(mTotal)));
            }
        }
    }

    /**
     * requestCode and resultCode are ignored. The returned extras decide what happens: "stores"
     * updates the store, and "address" updates the address. Address is written last, so it wins if
     * both are present. With no data, for example after Back, the labels of the checked mode are
     * restored, undoing the prompts the check-change listener wrote.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            StoreModel store = (StoreModel) data.getSerializableExtra("stores");
            if (store != null) {
                mSelectedStore = store;

                mSendNameTv.setText(mSelectedStore.name);
                mSendPhoneTv.setText(mSelectedStore.contactTel);
                mSendAddressTv.setText(mSelectedStore.address);
            }

            MallAddressModel address = (MallAddressModel) data.getSerializableExtra("address");
            if (address != null) {
                mSelectedAddress = address;

                mSendNameTv.setText(mSelectedAddress.contactName);
                mSendPhoneTv.setText(mSelectedAddress.contactTel);
                mSendAddressTv.setText(Utils.getCompleteAreaName(mSelectedAddress.areaCode)
                        + " " + mSelectedAddress.detail);
            }

        } else {
            if (mSendType1Rb.isChecked()) {
                if (mSelectedStore != null) {
                    mSendNameTv.setText(mSelectedStore.name);
                    mSendPhoneTv.setText(mSelectedStore.contactTel);
                    mSendAddressTv.setText(mSelectedStore.address);
                }

            } else if (mSendType2Rb.isChecked()) {
                if (mSelectedAddress != null) {
                    mSendNameTv.setText(mSelectedAddress.contactName);
                    mSendPhoneTv.setText(mSelectedAddress.contactTel);
                    mSendAddressTv.setText(Utils.getCompleteAreaName(mSelectedAddress.areaCode)
                            + " " + mSelectedAddress.detail);
                }
            }
        }
    }

    @OnClick(R.id.btn_minus)
    void doMinus()
    {
        if (mCount > 1) {
            mCount--;
            mGoodsCountTv.setText(String.valueOf(mCount));
            updateCount();
        }
    }

    @OnClick(R.id.btn_plus)
    void doPlus()
    {
        // There is no upper bound on the quantity.
        mCount++;
        mGoodsCountTv.setText(String.valueOf(mCount));
        updateCount();
    }

    /**
     * Only shows the confirmation dialog, tagged "buy-confirm". Placing the order happens in
     * doSubmit.
     */
    @OnClick(R.id.button1)
    void doConfirm()
    {
        MallBuyConfirmDialogFrag dialogFrag = new MallBuyConfirmDialogFrag();
        dialogFrag.show(getSupportFragmentManager(), "buy-confirm");
    }

    /**
     * Checks the payment kind first, then the delivery mode. If no delivery mode is checked, goods
     * types "1" and "2" are rejected. Any other type, such as "3", goes on with an empty
     * deliveryType and null store and address ids. Codes: exchange "1" is points and "2" is coin;
     * delivery "1" is store and "2" is address.
     */
    public void doSubmit()
    {
        String exchangeType;
        String sentType = "";

        if (mBuyType1Rb.isChecked()) {
            exchangeType = "1";
        } else if (mBuyType2Rb.isChecked()) {
            exchangeType = "2";
        } else {
            ToastHelper.showToast(this, getString(R.string.mall_pls_select_buy_type));
            return;
        }
        if (mSendType1Rb.isChecked()) {
            sentType = "1";
            // 选择门店
            if (mSelectedStore == null || TextUtils.isEmpty(mSelectedStore.id)) {
                ToastHelper.showToast(this, getString(R.string.mall_pls_select_store));
                return;
            }
        } else if (mSendType2Rb.isChecked()) {
            sentType = "2";
            // 代发
            if (mSelectedAddress == null) {
                ToastHelper.showToast(this, getString(R.string.mall_pls_select_address));
                return;
            }
        } else {
        	if ("1".equals(mGoods.type)) {
	            ToastHelper.showToast(this, getString(R.string.mall_pls_select_send_type));
	            return;
        	} else if ("2".equals(mGoods.type)) {
        		ToastHelper.showToast(this, getString(R.string.mall_pls_select_store));
        		return;
        	}
        }

        MallOrderModel orderModel = new MallOrderModel();
        // The current user is dereferenced without a null check, so a signed-in account is
        // assumed.
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        orderModel.accountId = mAccount.id;
        orderModel.goodsId = mGoods.id;
        if (mSendType1Rb.isChecked()) {
            orderModel.storeId = mSelectedStore.id;
            orderModel.addressId = null;
        } else if (mSendType2Rb.isChecked()) {
            orderModel.addressId = mSelectedAddress.id;
            orderModel.storeId = null;
        } else {
        	orderModel.addressId = null;
        	orderModel.storeId = null;
        }
        orderModel.count = String.valueOf(mCount);
        // Sends the displayed total, for example "24.0".
        orderModel.cost = String.valueOf(mTotal);
        orderModel.deliveryType = sentType;
        orderModel.exchangeType = exchangeType;

        if(mBuyType1Rb.isChecked()) {
            mallOrderModel = orderModel;
            // Points orders are kept in mallOrderModel for itemsOnClick. The menu sits at the
            // bottom, lifted by the navigation-bar height.
            menuWindow = new PopMenuBottom(this, itemsOnClick, mGoods.isNetCost);
            menuWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, PublicDefine.getNavigationBarHeight(this));//设置layout在PopupWindow中显示的位置
        }else if (mBuyType2Rb.isChecked()){
            saveOrderTask = new SaveOrderTask(orderModel);
            saveOrderTask.execute();
        }

    }

    /**
     * Non-null only while a save is in progress. onPostExecute, onCancelled and onDestroy clear
     * it.
     */
    SaveOrderTask saveOrderTask;
    ProgressDialogFrag mProgressDialog;
    PopMenuBottom menuWindow;
    /**
     * Shows a progress dialog, saves the order off the main thread through MallManager, and on
     * success closes this screen and opens the first returned order.
     */
    private class SaveOrderTask extends AsyncTask<String, Void, SResponseModel >
    {
        MallOrderModel orderModel;

        public SaveOrderTask(MallOrderModel orderModel)
        {
            this.orderModel = orderModel;
        }

        @Override
        protected void onPreExecute()
        {
            mProgressDialog = ProgressDialogFrag.newInstance();
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }

        @Override
        protected SResponseModel doInBackground(String ... params)
        {
            return MallManager.getInstance().saveOrder(orderModel);
        }

        @Override
        protected void onPostExecute(SResponseModel result)
        {
            saveOrderTask = null;
            mProgressDialog.dismissAllowingStateLoss();

            // result is used without a null check, so saveOrder must always return a response.
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                // 成功
                finish();
                // If the order list is empty or null, the screen just closes without opening an
                // order detail.
                if (result.list != null && result.list.size() > 0) {
                    MallOrderDetailActivity.startActivity(
                            GoodsDetailActivity.this, (MallOrderModel) result.list.get(0));
                }
            } else {
                // On failure the screen stays open, and a toast appears only when the server sent
                // a non-empty message.
                if (PublicDefine.isStringLengthMoreThanZero(result.message)) {
                    ToastHelper.showToast(GoodsDetailActivity.this, result.message);
                }
            }
        }

        @Override
        protected void onCancelled()
        {
            saveOrderTask = null;
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){

        // Closes the menu first, then acts on the tapped item's id: layout1 saves the order
        // directly, layout2 pays through PayManager, and layout3 pays through
        // AliPayManagerForMall. Every branch uses the order stored by doSubmit.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.layout1:
                    saveOrderTask = new SaveOrderTask(mallOrderModel);
                    saveOrderTask.execute();
                    break;
                case R.id.layout2:
                    PayManager payManager = new PayManager(GoodsDetailActivity.this);
                    payManager.pay(mallOrderModel);
                    break;
                case R.id.layout3:
                    AliPayManagerForMall aliPayManager = new AliPayManagerForMall(GoodsDetailActivity.this);
                    aliPayManager.pay(mallOrderModel);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancels a save that is still running, so onCancelled runs instead of onPostExecute and
        // this finished activity is not closed twice or used to start another screen.
        if (saveOrderTask != null) {
            saveOrderTask.cancel(true);
            saveOrderTask = null;
        }
    }

}
