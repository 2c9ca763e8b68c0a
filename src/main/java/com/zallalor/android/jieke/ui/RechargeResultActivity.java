/*
 * Shows the outcome of a recharge. It reads the account and amount strings from the launching
 * intent under PARAM_ACCOUNT and PARAM_MONEY and places them into two fixed lines of text.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zallalor.android.jieke.R;

public class RechargeResultActivity extends BaseActivity {

    public static final String TAG = "RechargeResultActivity";
    /**
     * Keys are prefixed with TAG, for example "RechargeResultActivity:account".
     */
    public static final String PARAM_ACCOUNT = TAG + ":account";
    public static final String PARAM_MONEY = TAG + ":money";

    @InjectView(R.id.text1)
    TextView mUpTv;
    @InjectView(R.id.text2)
    TextView mDownTv;

    private void initToolbar(){
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_recharge_result),true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_result);
        ButterKnife.inject(this);
        initToolbar();

        String mAccount = getIntent().getStringExtra(PARAM_ACCOUNT);
        String money = getIntent().getStringExtra(PARAM_MONEY);
        // A missing extra becomes an empty piece, and the unit is added only when the amount is
        // present: "50" gives "充值50元", while null gives "充值" alone.
        mUpTv.setText("您已成功为账户"+(mAccount == null?"":mAccount));
        mDownTv.setText("充值" + (money == null ? "" : money + "元"));
    }
}
