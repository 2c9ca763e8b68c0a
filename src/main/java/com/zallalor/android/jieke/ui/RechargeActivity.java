/*
 * Shows a top-up screen for the current account and takes the user from choosing an amount to a
 * payment. onCreate sets up the views and registers a local receiver for payment results, then
 * starts a loader for the reward tiers. Until the loader returns, the main scroll view stays
 * hidden. onLoadFinished merges the loaded tiers into mRecharges and relabels the price buttons
 * through refreshUI. Preset buttons and the custom-amount field both feed setSelectedPrice, which
 * keeps moneyRecharged and the gift text in step. toRecharge checks the amount, asks for
 * confirmation and opens the payment-method menu. A "KALIPAYRESULT" broadcast later closes the
 * screen.
 */
package com.zallalor.android.jieke.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.manager.alipaysdk.AliPayManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.weixinpay.PayManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.RechargeModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.loader.RechargeConfigLoader;
import com.zallalor.android.jieke.widget.PopMenuBottomForRecharge;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<RechargeModel>> {
    private final static String TAG = "RechargeActivity";
    @InjectView(R.id.layout_main)
    ScrollView mLayoutMain;
    @InjectView(R.id.layout1)
    LinearLayout mLayout1;
    @InjectView(R.id.layout2)
    LinearLayout mLayout2;
    @InjectView(R.id.layout3)
    LinearLayout mLayout3;
    @InjectView(R.id.text1)
    TextView mJulyCardNoTv;
    @InjectView(R.id.text2)
    TextView mJulyCardTypeTv;
    @InjectView(R.id.text3)
    TextView mLastStoreTv;
    @InjectView(R.id.text31)
    TextView mLastStoreFollowTv;
    @InjectView(R.id.text4)
    TextView mRechargeMoneyTv;
    @InjectView(R.id.text5)
    TextView mGiftMoneyTv;
    @InjectView(R.id.text6)
    TextView mTitleTv;
    @InjectView(R.id.price_1)
    Button mPrice30;
    @InjectView(R.id.price_2)
    Button mPrice50;
    @InjectView(R.id.price_3)
    Button mPrice100;
    @InjectView(R.id.price_4)
    Button mPrice4;
    @InjectView(R.id.price_5)
    Button mPrice5;
    @InjectView(R.id.price_6)
    Button mPrice6;
    @InjectView(R.id.price_7)
    Button mPrice7;
    @InjectView(R.id.price_8)
    Button mPrice8;
    @InjectView(R.id.price_9)
    Button mPrice9;
    /**
     * Indexed in parallel with mPrices: the button at index i charges the amount mPrices.get(i).
     */
    Button mPriceBtns[];
    @InjectView(R.id.price_other)
    EditText mPriceOther;
    @InjectView(R.id.btn_recharge)
    Button mToRechargeBtn;
    AccountModel mAccount;
    /**
     * Entries 0 to 2 stay 30, 50 and 100. refreshUI overwrites entries 3 to 8 with the costs of
     * the loaded tiers at the same indices.
     */
    List<Integer> mPrices;
    /**
     * Last value parsed from the custom-amount field. It is passed to setSelectedPrice, but that
     * method takes the field's text directly whenever the field is non-empty.
     */
    int mInputPrice;
    /**
     * Amount last chosen through a preset button. It is restored when the custom field is cleared.
     */
    int mSelectedPrice;
    /**
     * Amount as text, handed to the payment managers and to the result screen. It comes from the
     * custom field when that field is non-empty, otherwise from mSelectedPrice.
     */
    String moneyRecharged;

    /**
     * Created anew on each confirmation; itemsOnClick dismisses it before starting a payment.
     */
    PopMenuBottomForRecharge menuWindow;

    ImageButton mActionBarBackIb;
    TextView mActionBarTitleTv;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.title_recharge), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.inject(this);

        initToolbar();

        // The main scroll view is hidden until onLoadFinished has laid out the price buttons.
        mLayoutMain.setVisibility(View.INVISIBLE);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Paired with the unregister call in onDestroy.
        mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter("KALIPAYRESULT"));//注册本地运行的receiver

        mAccount = AccountInfo.getInstance().getCurrentUser();
        mJulyCardNoTv.setText(mAccount.julycardno);
        mJulyCardTypeTv.setText(TextUtils.isEmpty(mAccount.vipType) ? "" : mAccount.vipType);

        mPriceOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        mInputPrice = Integer.parseInt(s.toString());
                        setSelectedPrice(mInputPrice);
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "amount not parsable: " + s);
                    }
                } else {
                    setSelectedPrice(mSelectedPrice);
                }
            }
        });

        // mRecharges is still empty here, so refreshUI takes its empty branch, which never touches
        // mPriceBtns. That array is only built below.
        refreshUI();

        if(!TextUtils.isEmpty(AccountInfo.getInstance().getCurrentUser().lastStoreName)) {
            mLastStoreTv.setText(Html.fromHtml("<font color='#423f3f'>本次充值到您上次上网门店：</font><font color='#f61d4a'>" + AccountInfo.getInstance().getCurrentUser().lastStoreName + "</font>"));
            mLastStoreFollowTv.setVisibility(View.VISIBLE);
        }

        mPriceBtns = new Button[] {mPrice30, mPrice50, mPrice100,
                mPrice4, mPrice5, mPrice6,
                mPrice7, mPrice8, mPrice9};

        mPrices = new ArrayList<Integer>();
        mPrices.add(new Integer(30));
        mPrices.add(new Integer(50));
        mPrices.add(new Integer(100));
        mPrices.add(new Integer(1));
        mPrices.add(new Integer(2));
        mPrices.add(new Integer(3));
        mPrices.add(new Integer(4));
        mPrices.add(new Integer(5));
        mPrices.add(new Integer(6));
        for (Button btn : mPriceBtns) {
            btn.setOnClickListener(this);
        }
        mInputPrice = 0;
        // No tiers are loaded yet, so setSelectedPrice checks only buttons 0 to 2. The value 100
        // matches index 2, which marks mPrice100 as selected. The gift text is left unset.
        setSelectedPrice(100);
        moneyRecharged = 100 + "";//如果没有选择任何金额 默认充值为100元

        Bundle args = new Bundle();
        args.putBoolean("refreshing", true);
        // Loader id 0. onCreateLoader does not read the "refreshing" flag.
        getSupportLoaderManager().initLoader(0, args, this);
    }

    /**
     * Ignores its argument while the custom field has text and prices from that text instead. With
     * the field empty it records price as the preset choice and highlights every button whose
     * mPrices entry equals it. The gift line is written only once tiers are loaded, because
     * getReward reads mRecharges.
     */
    void setSelectedPrice(int price) {
        String other = mPriceOther.getText().toString().trim();
        if (TextUtils.isEmpty(other)) {
            mSelectedPrice = price;
            moneyRecharged = mSelectedPrice+"";
            // Before any tiers are loaded only the three fixed buttons are checked. After loading,
            // one button per tier is checked, matching how refreshUI fills the buttons.
            int btnCount = mRecharges.size() == 0 ? 3 : mRecharges.size();
            for (int btnIndex = 0; btnIndex < btnCount; btnIndex++) {
                Button btn = mPriceBtns[btnIndex];
                if (price == mPrices.get(btnIndex)) {
                    btn.setSelected(true);
                } else {
                    btn.setSelected(false);
                }
            }
            mRechargeMoneyTv.setText("通用网费" + mSelectedPrice + "元");
            if (mRecharges.size() > 0) {
                int money = (int)getReward(moneyRecharged);
                mGiftMoneyTv.setText("赠送网费" + money + "元");
            }
        }else{
            moneyRecharged = other+"";
            mRechargeMoneyTv.setText("通用网费" + other + "元");
            if (mRecharges.size() > 0) {
                int money = (int)getReward(moneyRecharged);
                mGiftMoneyTv.setText("赠送网费" + money + "元");
            }
        }
    }

    /**
     * Matches the clicked id against the same button range that setSelectedPrice uses and selects
     * that index's price. While the custom field has text, the click has no lasting effect on the
     * amount.
     */
    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        int btnCount = mRecharges.size() == 0 ? 3 : mRecharges.size();
        for (int btnIndex = 0; btnIndex < btnCount; btnIndex++) {
            Button btn = mPriceBtns[btnIndex];
            if (btn.getId() == clickId) {
                setSelectedPrice(mPrices.get(btnIndex));
            }
        }
    }

    /**
     * Works in two steps: a confirmation dialog first, then the payment-method popup anchored at
     * the bottom and lifted by the navigation bar height. The popup's clicks go to itemsOnClick.
     * Preset amounts skip the range check.
     */
    @OnClick(R.id.btn_recharge)
    void toRecharge() {
        String other = mPriceOther.getText().toString().trim();
        if (TextUtils.isEmpty(other)) {
            moneyRecharged = String.valueOf(mSelectedPrice);
            new AlertDialog.Builder(this).setMessage(getString(R.string.price_confirm, moneyRecharged)).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    menuWindow = new PopMenuBottomForRecharge(RechargeActivity.this, itemsOnClick);
                    //显示窗口
                    menuWindow.showAtLocation(RechargeActivity.this.findViewById(R.id.main), //设置layout在PopupWindow中显示的位置
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, PublicDefine.getNavigationBarHeight(RechargeActivity.this));
                }
            }).setNegativeButton(R.string.btn_cancel, null).create().show();
        } else {
            // A typed amount must be all digits and between 30 and 500 inclusive. For example,
            // "25" gets the minimum toast and "600" the maximum toast. Anything non-numeric, or 0,
            // gets the invalid-price toast.
            if(TextUtils.isDigitsOnly(other) && (Integer.parseInt(other) > 0)){
                if(Integer.parseInt(other) < 30){
                    ToastHelper.showToast(RechargeActivity.this, "充值最低限额30元");
                }else if(Integer.parseInt(other) > 500){
                    ToastHelper.showToast(RechargeActivity.this, "充值最高限额500元");
                }else{
                    moneyRecharged = String.valueOf(other);
                    new AlertDialog.Builder(this).setMessage(getString(R.string.price_confirm, moneyRecharged)).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            menuWindow = new PopMenuBottomForRecharge(RechargeActivity.this, itemsOnClick);
                            //显示窗口
                            menuWindow.showAtLocation(RechargeActivity.this.findViewById(R.id.main), //设置layout在PopupWindow中显示的位置
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, PublicDefine.getNavigationBarHeight(RechargeActivity.this));
                        }
                    }).setNegativeButton(R.string.btn_cancel, null).create().show();
                }
            }else{
                ToastHelper.showToast(this, getString(R.string.please_input_valid_price));
            }
        }
    }

    /**
     * Dismisses the popup and then starts payment of moneyRecharged: layout2 goes to PayManager
     * and layout3 to AliPayManager. Any other id only dismisses the popup. The outcome comes back
     * through mReceiver.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // 关闭popupwindow
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.layout2:
                    new PayManager(RechargeActivity.this).pay(moneyRecharged);
                    break;
                case R.id.layout3:
                    new AliPayManager(RechargeActivity.this).pay(moneyRecharged);
                    break;
            }
        }
    };

    @Override
    public Loader<List<RechargeModel>> onCreateLoader(int id, Bundle args) {
        // The Bundle built in onCreate has no "start-index" key, so getInt returns 0 here and the
        // value is only logged.
        int startIndex = args.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + startIndex);
        return new RechargeConfigLoader(this, 0);
    }

    @Override
    public void onLoadFinished(Loader<List<RechargeModel>> loader, List<RechargeModel> data) {
        Log.d(TAG, "onLoadFinished " + data);
        RechargeConfigLoader loader1 = (RechargeConfigLoader) loader;
        SResponseModel response = loader1.getLoadResult();
        if (response.errorcode != ErrorCodeDefine.KOPERATIONSUCCESS) {
            if (PublicDefine.isStringLengthMoreThanZero(response.message)) {
                ToastHelper.showToast(RechargeActivity.this, response.message);
            }
            mToRechargeBtn.setClickable(false);
            mToRechargeBtn.setBackgroundResource(R.drawable.btn_recharge_unable);
        }

        // An empty or null list leaves mRecharges as it was. Otherwise the list is rebuilt: the
        // 30, 50 and 100 tiers with zero reward go first, unless data already holds an equal entry
        // (as judged by RechargeModel's equals). The loaded tiers are appended after them.
        if (data != null && data.size() > 0) {
            mRecharges.clear();

            RechargeModel rm = new RechargeModel();
            rm.cost = "30.0";
            rm.reward = "0.0";
            if(!data.contains(rm)) { // 集合里没有30元充值档时才添加
                mRecharges.add(rm);
            }

            RechargeModel rm1 = new RechargeModel();
            rm1.cost = "50.0";
            rm1.reward = "0.0";
            if(!data.contains(rm1)) { // 集合里没有50元充值档时才添加
                mRecharges.add(rm1);
            }

            RechargeModel rm2 = new RechargeModel();
            rm2.cost = "100.0";
            rm2.reward = "0.0";
            if(!data.contains(rm2)) { // 集合里没有100元充值档时才添加
                mRecharges.add(rm2);
            }
            mRecharges.addAll(data);
        }

        refreshUI();

        // Resets any earlier preset choice to 100 once the buttons reflect the loaded tiers.
        setSelectedPrice(100);

        mLayoutMain.setVisibility(View.VISIBLE);
    }

    /**
     * With no tiers, this hides the title, layout1 and layout3. Otherwise buttons 0 to 2 keep
     * their amounts and get a "cost送reward" label only when a tier with that cost has a positive
     * reward. Buttons from index 3 up take their amount and label from the tier at the same index.
     */
    private void refreshUI() {
        int rechargeNum = mRecharges.size();
        if(rechargeNum <=0 ){
            mTitleTv.setVisibility(View.GONE);
            mLayout1.setVisibility(View.GONE);
            mLayout3.setVisibility(View.GONE);
        }else {
            int rechargeMoneyNum = rechargeNum;
            if (rechargeNum > 0) {
                for (RechargeModel rm : mRecharges) {
                    if (Double.parseDouble(rm.cost) == 30 && Double.parseDouble(rm.reward) > 0) {
                        mPriceBtns[0].setText(((int) Double.parseDouble(rm.cost) + "送" + (int) Double.parseDouble(rm.reward)));
                    }
                    if (Double.parseDouble(rm.cost) == 50 && Double.parseDouble(rm.reward) > 0) {
                        mPriceBtns[1].setText(((int) Double.parseDouble(rm.cost) + "送" + (int) Double.parseDouble(rm.reward)));
                    }
                    if (Double.parseDouble(rm.cost) == 100 && Double.parseDouble(rm.reward) > 0) {
                        mPriceBtns[2].setText(((int) Double.parseDouble(rm.cost) + "送" + (int) Double.parseDouble(rm.reward)));
                    }
                }

                // Keeps mPrices in step with the buttons, so clicking button i charges the cost of
                // tier i.
                for (int i = 3; i < rechargeMoneyNum; i++) {
                    if (mRecharges.get(i) != null) {
                        mPrices.set(i, (int) Double.parseDouble(mRecharges.get(i).cost));
                        mPriceBtns[i].setVisibility(View.VISIBLE);
                        mPriceBtns[i].setText((int) Double.parseDouble(mRecharges.get(i).cost) + "送" + (int) Double.parseDouble(mRecharges.get(i).reward));
                    } else {
                        mPriceBtns[i].setVisibility(View.INVISIBLE);
                    }
                }
                // Runs only when the tier count is from 4 to 8. It hides the unused buttons but
                // keeps their space. For example, with 5 tiers, button 5 becomes INVISIBLE here
                // and buttons 6 to 8 are then set to GONE below.
                for (int i = rechargeMoneyNum; i > 3 && i < 9; i++) {
                    mPriceBtns[i].setVisibility(View.INVISIBLE);
                }
                if (rechargeMoneyNum <= 3) {
                    mPriceBtns[3].setVisibility(View.GONE);
                    mPriceBtns[4].setVisibility(View.GONE);
                    mPriceBtns[5].setVisibility(View.GONE);
                    mPriceBtns[6].setVisibility(View.GONE);
                    mPriceBtns[7].setVisibility(View.GONE);
                    mPriceBtns[8].setVisibility(View.GONE);
                } else if (rechargeMoneyNum <= 6) {
                    mPriceBtns[6].setVisibility(View.GONE);
                    mPriceBtns[7].setVisibility(View.GONE);
                    mPriceBtns[8].setVisibility(View.GONE);
                }
            }
            // On this branch the title and layout1 are hidden just as on the empty branch. Only
            // layout2 and layout3 are shown.
            mTitleTv.setVisibility(View.GONE);
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
            mLayout3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<RechargeModel>> loader) {
    }

    /**
     * Unregisters the receiver before the superclass tears the activity down, so no payment result
     * reaches a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        mLocalBroadcastManager.unregisterReceiver(mReceiver);//销毁Receiver
        super.onDestroy();
    }

    /**
     * Walks mRecharges from last to first and skips tiers with zero reward. Each time the
     * remaining amount covers a tier's cost, that tier's reward is added once per whole cost and
     * the remainder carries on. For example, with tiers 30/0, 50/0, 100/0, 200/20 and 500/80, an
     * amount of 750 takes 500 once (80, remainder 250), then 200 once (20, remainder 50). The
     * result is 100. The greedy pass relies on costs rising along the list.
     */
    private double getReward(String moneyRecharged) {
        double result = 0;
        double total = Double.parseDouble(moneyRecharged);
        int rechrgesSize = mRecharges.size();
        for(int i = (rechrgesSize-1); i >= 0; i--){
            if(Double.parseDouble(mRecharges.get(i).reward) > 0 && total >= Double.parseDouble(mRecharges.get(i).cost)){
                int count = (int)(total/Double.parseDouble(mRecharges.get(i).cost));
                total = total % Double.parseDouble(mRecharges.get(i).cost);
                result += Double.parseDouble(mRecharges.get(i).reward)*count;
            }
        }

        return result;
    }

    /**
     * Refreshes the account for params[0] off the main thread, then finishes the activity whatever
     * error code comes back.
     */
    private class RefreshTask extends AsyncTask<String,Void,Integer>{
        @Override
        protected Integer doInBackground(String... params) {
            SResponseModel model = AccountManager.getInstance().refreshSelfAccountInfo(params[0]);
            return model.errorcode;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            finish();
        }
    }

    /**
     * Handles the local "KALIPAYRESULT" broadcast by toasting its "result" extra. The activity
     * finishes on either branch.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("result");
            ToastHelper.showToast(getApplicationContext(), result);
            // Only this exact success text opens RechargeResultActivity, with the card number and
            // the amount string that was paid.
            if (result.equals("支付成功")) {
                RechargeActivity.this.startActivity(
                        new Intent(RechargeActivity.this, RechargeResultActivity.class).
                                putExtra("RechargeResultActivity:account", mAccount.julycardno).
                                putExtra("RechargeResultActivity:money", moneyRecharged));
                RechargeActivity.this.finish();
            } else {
                RechargeActivity.this.finish();
            }
        }
    };
    LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Tier list, empty until onLoadFinished fills it. Its size chooses how many price buttons
     * setSelectedPrice and onClick consider, and whether a gift amount is shown.
     */
    List<RechargeModel> mRecharges = new ArrayList<RechargeModel>();
}
