/*
 * Shows a two-entry team menu for the signed-in account, with an unread tip on each entry, and
 * opens the matching team screen when an entry is tapped. The menu is rebuilt from the cached
 * current account whenever the screen resumes. A background RefreshTask fetches fresh account data
 * and rebuilds the menu again when it succeeds. A local broadcast with the action KREDPOINTMESSAGE
 * also starts a refresh, and mRefreshTask marks that a refresh is already running.
 */
package com.zallalor.android.jieke.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.accountmanager.AccountManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.ui.adapter.MenuAdapter;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;

public class TeamMyActivity extends BaseListActivity {

    MenuAdapter mAdapter;

    /**
     * Non-null while a refresh is running; onPostExecute, onCancelled and onDestroy clear it so
     * that onResume can start a new one.
     */
    RefreshTask mRefreshTask;

    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Unlike onResume, this starts a new refresh on every broadcast, whether or not one is
     * running, and points mRefreshTask at the newest task.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播后刷新当前账户信息
            mRefreshTask = new RefreshTask();
            AccountModel account = AccountInfo.getInstance().getCurrentUser();
            if (account != null) {
                mRefreshTask.execute(account.id);
            }

        }
    };

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.activity_team_my), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered here and unregistered in onDestroy, so broadcasts reach the activity for its
        // whole lifetime, including while it is paused.
        mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter("KREDPOINTMESSAGE"));

        getListView().setBackgroundColor(getResources().getColor(R.color.list_item_normal));

        mAdapter = new MenuAdapter(this);
        getPullRefreshListView().setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the menu from the cached account first, so entries appear before the network
        // refresh returns.
        refreshUI();

        // A refresh already in progress is not started again; with no signed-in account nothing is
        // fetched.
        if (mRefreshTask == null) {
            mRefreshTask = new RefreshTask();
            AccountModel account = AccountInfo.getInstance().getCurrentUser();
            if (account != null) {
                mRefreshTask.execute(account.id);
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MenuAdapter.MenuItem item = (MenuAdapter.MenuItem) l.getItemAtPosition(position);
        if (item != null) {
            // Dispatch uses the title resource id, because refreshUI gives each entry a distinct
            // title.
            switch (item.titleResId) {
                case R.string.activity_team_i_created:
                    startActivity(new Intent(this, TeamCreatedActivity.class));
                    break;
                case R.string.activity_team_i_applied:
                    startActivity(new Intent(this, TeamAppliedActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshUI() {
        // Clearing first means repeated calls, on resume and after a successful refresh, replace
        // the two entries instead of adding duplicates.
        mAdapter.clear();
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();

        MenuAdapter.MenuItem itemApply = new MenuAdapter.MenuItem(R.string.activity_team_i_applied, 0);
        // The tip shows only when the flag is exactly "0"; an empty, null or other value, for
        // example "1", hides it.
        if (!TextUtils.isEmpty(mAccount.applyTeamIsRead) && "0".equals(mAccount.applyTeamIsRead)) {
            itemApply.tip = true;
        } else {
            itemApply.tip = false;
        }
        mAdapter.add(itemApply);

        MenuAdapter.MenuItem itemCreated = new MenuAdapter.MenuItem(R.string.activity_team_i_created, 0);
        if (!TextUtils.isEmpty(mAccount.createTeamIsRead) && "0".equals(mAccount.createTeamIsRead)) {
            itemCreated.tip = true;
        } else {
            itemCreated.tip = false;
        }
        mAdapter.add(itemCreated);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a pending refresh
        // cannot rebuild the menu after the activity is gone.
        if (mRefreshTask != null) {
            mRefreshTask.cancel(true);
            mRefreshTask = null;
        }
    }

    private class RefreshTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the main thread and keeps only the error code of the refresh result;
            // params[0] is the account id.
            return AccountManager.getInstance().refreshSelfAccountInfo(params[0]).errorcode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            mRefreshTask = null;
            // Only a successful refresh rebuilds the menu; any other code leaves the previous
            // entries shown.
            if (result == ErrorCodeDefine.KOPERATIONSUCCESS) {
                refreshUI();
            }
        }

        @Override
        protected void onCancelled() {
            mRefreshTask = null;
        }
    }
}
