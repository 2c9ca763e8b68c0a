/*
 * Shows the signed-in user's invite statistics: the invite count, the total sum, the invite code
 * and a tip naming the reward per invite. The main layout stays hidden until loader 0, an
 * InviteDetailLoader, delivers its result. onLoadFinished shows a toast with any server error
 * message, replaces the cached details only when the list is non-empty, and then fills the views
 * through refreshUI. Because mDetails starts with three "0" entries, refreshUI always has indexes
 * 0 to 2 to read.
 */
package com.zallalor.android.jieke.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dallerio.android.helper.ToastHelper;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.loader.InviteDetailLoader;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<List<String>> {
    private static final String TAG = "InviteFriendActivity";

    @InjectView(R.id.layout_main)
    ScrollView mLayoutMain;

    @InjectView(R.id.text1)
    TextView mCountTv;

    @InjectView(R.id.text2)
    TextView mSumTv;

    @InjectView(R.id.text3)
    TextView mInviteCodeTv;

    @InjectView(R.id.text4)
    TextView mTipTv;

    /**
     * By refreshUI's use, index 0 is the count, 1 is the sum and 2 is the reward per invite.
     */
    List<String> mDetails = new ArrayList<String>();

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_invite_friend), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        ButterKnife.inject(InviteFriendActivity.this);

        initToolbar();

        // Hidden so that the placeholder values are not shown before the first load completes.
        mLayoutMain.setVisibility(View.INVISIBLE);

        mDetails.add("0");
        mDetails.add("0");
        mDetails.add("0");

        // start load data
        Bundle b = new Bundle();
        b.putBoolean("refreshing", true);
        // initLoader reuses loader 0 if it already exists, so a recreated activity receives the
        // existing result instead of starting a new load.
        getSupportLoaderManager().initLoader(0, b, this);
    }

        private void refreshUI() {
                AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
                mCountTv.setText(mDetails.get(0) != null ? mDetails.get(0) : "0");
                mSumTv.setText(mDetails.get(1) != null ? mDetails.get(1) : "0");
                // The invite code comes from the current account rather than from the loader, and
                // is blank when no user or code is present.
                mInviteCodeTv.setText((mAccount != null && mAccount.inviteCode != null) ? mAccount.inviteCode : "");
                // Builds two-colour HTML text, with the reward figure highlighted; a null reward
                // entry falls back to "10".
                String s = "<font color='#3f3e3e'>每邀请一位好友获得</font>" 
                                        + "<font color='#005c33'>" + (mDetails.get(2) != null ? mDetails.get(2) : "10") + "个杰客元宝</font>" 
                                        + "<font color='#3f3e3e'>，杰客元宝可兑换网费、杰客商城购物等。</font>";
                mTipTv.setText(Html.fromHtml(s));
        }


    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        // The bundle passed to initLoader has no start-index, so this reads 0 and is only logged;
        // the loader is always built with 0.
        int index = args.getInt("start-index");
        Log.d(TAG, "onCreateLoader " + index);
        return new InviteDetailLoader(this, 0);
    }

    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> data) {
        Log.d(TAG, "onLoadFinished " + data);

        InviteDetailLoader gloader = (InviteDetailLoader) loader;
        SResponseModel response = gloader.getLoadResult();
        // A toast appears only when the result is not a success and carries a non-empty message.
        if (response.errorcode != ErrorCodeDefine.KOPERATIONSUCCESS
                && PublicDefine.isStringLengthMoreThanZero(response.message))
            ToastHelper.showToast(InviteFriendActivity.this, response.message);

        // A null or empty result keeps the previous values, which are the zero placeholders on the
        // first load.
        if (data != null && data.size() > 0) {
            mDetails.clear();
            mDetails.addAll(data);
        }
        refreshUI();
        mLayoutMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List<String>> loader) {

    }
}
