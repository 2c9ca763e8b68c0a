/*
 * Shows the user's mall address screen. Each time the screen resumes, it fetches addresses on a
 * background task. If any exist, it shows a container hosting MallMyAddressFrag. Otherwise it
 * shows an empty-state container. The footer opens the address form in add mode. onDestroy cancels
 * a fetch that is still running.
 */
package com.zallalor.android.jieke.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.mallmanager.MallManager;
import com.zallalor.android.jieke.model.SResponseModel;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

import java.util.ArrayList;
import java.util.List;

public class MallMyAddressActivity extends BaseActivity {

    @InjectView(R.id.container3)
    LinearLayout mLayout3;

    @InjectView(R.id.container2)
    LinearLayout mLayout2;

    /**
     * Holds the latest fetched list. It is used here only to decide which container to show.
     */
    List<Object> mMallAddressList = new ArrayList<Object>();

    FindAddressListTask findAddressListTask;

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_mall_my_address), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_my_address);
        ButterKnife.inject(this);
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the add screen switches between the empty
        // and list states.
        findAddressListTask = new FindAddressListTask();
        findAddressListTask.execute();
    }

    @OnClick(R.id.footer)
    void doAdd() {
        MallAddModifyAddressActivity.startActivity(MallMyAddressActivity.this, MallAddModifyAddressActivity.PARAM_TYPE_ADD, null);
    }

    /**
     * Replaces the list contents, then shows the list for one or more items and the empty state
     * for none.
     */
    void refreshUI(List<Object> competitionList) {
        mMallAddressList.clear();
        mMallAddressList.addAll(competitionList);
        if (mMallAddressList.size() > 0) {
            setShow(true);
        } else {
            setShow(false);
        }
    }

    /**
     * true shows mLayout3 and puts a new MallMyAddressFrag into container1, replacing any earlier
     * one. false shows mLayout2 instead.
     */
    void setShow(boolean flag) {
        if(flag) {
            mLayout3.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.GONE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.container1, new MallMyAddressFrag());
            // commitAllowingStateLoss lets the commit go through even when the fetch result
            // arrives after the activity state was saved.
            transaction.commitAllowingStateLoss();
        } else {
            mLayout3.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (findAddressListTask != null) {
            findAddressListTask.cancel(true);
            findAddressListTask = null;
        }
    }


    private class FindAddressListTask extends AsyncTask<String, Void, SResponseModel> {

        @Override
        protected SResponseModel doInBackground(String... params) {
            // Only the result's error code and list are used.
            return MallManager.getInstance().getMallAddressList(0, 10);
        }

        @Override
        protected void onPostExecute(SResponseModel result) {
            findAddressListTask = null;
            // On an error code, the screen keeps whichever container it showed before.
            if (result.errorcode == ErrorCodeDefine.KOPERATIONSUCCESS) {
                refreshUI(result.list);
            }
        }

        @Override
        protected void onCancelled() {
            findAddressListTask = null;
        }

    }

}
