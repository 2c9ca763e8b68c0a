/*
 * Shows a profile header above a menu list and sends taps to other screens. The header holds the
 * background, portrait, name, signature, VIP type, coin, balance, points and gift money, with a
 * separate layout when nobody is signed in. refreshUI rebuilds both the header and the menu from
 * AccountInfo's current user. It runs on every onResume, and again when a RefreshTask, which asks
 * WalletManager in the background to refresh the account, reports success. Two local broadcasts
 * drive updates while the fragment exists: "KREDPOINTMESSAGE" starts a new RefreshTask, and
 * "update_background" reloads the background image. Injected view fields exist only between
 * onViewCreated and onDestroyView, which is why refreshUI and the receivers test them for null
 * first.
 */
package com.zallalor.android.jieke.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.widget.ActionSheet;
import com.easemob.makeramen.RoundedImageView;
import com.zallalor.android.jieke.Constants;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.manager.walletmanager.WalletManager;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.MenuAdapter;
import com.zallalor.android.jieke.ui.dialog.NoBindDialogFrag;
import com.zallalor.android.jieke.ui.dialog.NoUserDialogFrag;
import com.zallalor.android.jieke.util.IOUtils;
import com.zallalor.android.jieke.publicdefine.ErrorCodeDefine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class UserFrag extends BaseListFragment implements ActionSheet.ActionSheetListener {

    /**
     * Menu rows for the list. refreshUI clears and refills it on each call.
     */
    MenuAdapter mAdapter;

    /**
     * Header row inflated from list_header_user. It holds all the injected header views.
     */
    View mHeaderView;

    @InjectView(R.id.layout_login)
    View mLoginContainer;

    @InjectView(R.id.user_background)
    ImageView mUserBackground;

    @InjectView(R.id.layout_unlogin)
    View mUnLoginContainer;

    @InjectView(R.id.image1)
    RoundedImageView mPortraitImageView;

    @InjectView(R.id.text1)
    TextView mNameTv;

    @InjectView(R.id.text2)
    TextView mSignatureTv;

    @InjectView(R.id.text3)
    TextView mVipType;

    @InjectView(R.id.text4)
    TextView mCoinTv;

    @InjectView(R.id.text5)
    TextView mMoneyTv;

    @InjectView(R.id.text6)
    TextView mPointTv;

    @InjectView(R.id.text7)
    TextView mGiftMoneyTv;

    @InjectView(R.id.text_name)
    TextView mDefaultNameTv;

    @InjectView(R.id.image_default)
    ImageView mDefaultImageIv;

    /**
     * Placeholder painted behind the portrait while it loads or after loading fails. onViewCreated
     * replaces it with PublicDefine.getMyDrawable().
     */
    int defaultHeadDrawableInt = R.drawable.default_head1;

    /**
     * The running RefreshTask, or null. onResume starts a new task only when this is null. The
     * task sets it back to null when it finishes or is cancelled.
     */
    RefreshTask mRefreshTask;

    /**
     * LocalBroadcastManager.getInstance returns one shared manager, so this field and the next
     * refer to the same object. Each is kept to unregister the receiver it registered.
     */
    LocalBroadcastManager mLocalBroadcastManager ;

    LocalBroadcastManager mLocalBroadcastManager1 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receivers are registered here and unregistered in onDestroy, so they stay live while
        // the fragment's view is destroyed, for example on the back stack. Their work therefore
        // has to tolerate null view fields.
        super.onCreate(savedInstanceState);
        mLocalBroadcastManager=LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter("KREDPOINTMESSAGE"));
        mLocalBroadcastManager1=LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager1.registerReceiver(mReceiver1, new IntentFilter("update_background"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is added to the list before ButterKnife.inject runs. ListView's view lookup
        // also searches its header views, which is how the header's ids are found from the
        // fragment's root view.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_user, null);
        getListView().addHeaderView(mHeaderView);
        ButterKnife.inject(this, view);
        AccountModel account = AccountInfo.getInstance().getCurrentUser();
        // Shows the stored background at once. A null background URL leaves the view as the layout
        // defines it.
        if (account != null && account.background != null) {
            ImageLoader.getInstance().displayImage(account.background, mUserBackground, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_USER_BACKGROUND);
        }
        mAdapter = new MenuAdapter(getActivity());
        getPullRefreshListView().setAdapter(mAdapter);

        // refreshUI fills the adapter with ten entries in either branch, so the standard empty
        // view is hidden and detached from the list.
        mStandardEmptyView.setVisibility(View.GONE);
        getPullRefreshListView().setEmptyView(null);
        defaultHeadDrawableInt = PublicDefine.getMyDrawable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registrations in onCreate. Otherwise the manager keeps delivering
        // broadcasts to a destroyed fragment.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        mLocalBroadcastManager1.unregisterReceiver(mReceiver1);
        if (mRefreshTask!=null){
            // Cancelling means onCancelled runs instead of onPostExecute, so this task cannot call
            // refreshUI after the fragment is destroyed.
            mRefreshTask.cancel(true);
            mRefreshTask=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the cached account values right away, then starts a background refresh if none is
        // running and a user is signed in. On success the task calls refreshUI a second time.
        refreshUI();
        if (mRefreshTask==null){
            mRefreshTask=new RefreshTask();
            AccountModel account=AccountInfo.getInstance().getCurrentUser();
            if (account!=null){
                mRefreshTask.execute(account.id);
            }
        }
    }

    /**
     * Runs WalletManager.refreshSelfAccountInfo for one account id off the main thread and keeps
     * only its error code. The header values themselves are reread from AccountInfo when refreshUI
     * runs.
     */
    private class RefreshTask extends AsyncTask <String, Void, Integer>{
        @Override
        protected Integer doInBackground(String... params) {
            // params[0] is the account id passed to execute by onResume or mReceiver. Exactly one
            // id is always passed.
            return WalletManager.getInstance().refreshSelfAccountInfo(params[0]).errorcode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Cleared before anything else, so a later onResume can start a new refresh whatever
            // the result was.
            mRefreshTask=null;
            // Only the success code repaints. On any other code, the cached values that onResume
            // already showed stay on screen.
            if (result==ErrorCodeDefine.KOPERATIONSUCCESS){
                refreshUI();
            }
        }

        @Override
        protected void onCancelled() {
            // The cancelled path clears the field too, since onPostExecute does not run after
            // cancel.
            mRefreshTask=null;
        }

        @Override
        protected void finalize() throws Throwable {
            mRefreshTask=null;
            super.finalize();
        }
    }

    void refreshUI() {
        // mLoginContainer works as the marker that the views are injected. It is null before
        // onViewCreated and after onDestroyView, so calls from onResume, the task or a broadcast
        // outside that window do nothing.
        if (mLoginContainer != null) {
            final AccountModel account = AccountInfo.getInstance().getCurrentUser();
            // Clearing first means repeated calls never stack rows. Each call leaves exactly ten
            // entries: a null at each end around eight menu items.
            mAdapter.clear();
            if (account == null) {
                // Signed-out state: swap the containers and reset every figure, so nothing from a
                // previous user stays visible.
                mLoginContainer.setVisibility(View.GONE);
                mUnLoginContainer.setVisibility(View.VISIBLE);
                mVipType.setVisibility(View.GONE);

                mSignatureTv.setText("");
                mCoinTv.setText("0");
                mMoneyTv.setText("0元");
                mPointTv.setText("0");
                mGiftMoneyTv.setText("0元");

                // The null entries are the list's first and last rows. onListItemClick skips null
                // items, so tapping them does nothing.
                mAdapter.add(null);
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_1, R.drawable.ic_menu_profile));// 我的资料
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_2, R.drawable.ic_menu_team));// 我的组队
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_3, R.drawable.ic_menu_bills));// 我的账单
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_4, R.drawable.ic_menu_seat));// 我的选座
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_5, R.drawable.ic_menu_mission));// 我的任务
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_6, R.drawable.ic_menu_setting));// 设置
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_7, R.drawable.ic_menu_advice));// 意见箱
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_8, R.drawable.ic_menu_invite_friend));//邀请好友
                mAdapter.add(null);
            } else {
                if (account != null && account.background != null) {
                    // Reloaded on every refresh so a background changed since onViewCreated shows
                    // up.
                    ImageLoader.getInstance().displayImage(account.background, mUserBackground, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_USER_BACKGROUND);
                }
                mLoginContainer.setVisibility(View.VISIBLE);
                mUnLoginContainer.setVisibility(View.GONE);
                // The default-head overlay is shown again on every refresh and hidden only when a
                // portrait bitmap arrives, so it covers the portrait until the image is ready.
                mDefaultImageIv.setVisibility(View.VISIBLE);
                // Captured as final so the image listener below can build the name shown on the
                // default head from it.
                final String defaultName=account.nickname;

                // Until the portrait loads, show the default head with the last two characters of the nickname
                ImageLoader.getInstance().displayImage(account.photo, mPortraitImageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // The portrait view gets the placeholder as its background. Examples: the
                        // nickname "abcde" shows "de", "ab" shows "ab", and an empty or null
                        // nickname leaves mDefaultNameTv unchanged. mDefaultNameTv is tested for
                        // null because the callback can arrive after onDestroyView has reset the
                        // fields.
                        view.setBackgroundResource(defaultHeadDrawableInt);
                        if (!TextUtils.isEmpty(defaultName)){
                            if (defaultName.length()>2){
                                if (mDefaultNameTv!=null) {
                                    mDefaultNameTv.setText(defaultName.substring(defaultName.length() - 2));
                                }
                            }else if (defaultName.length()>0){
                                if (mDefaultNameTv!=null) {
                                    mDefaultNameTv.setText(defaultName);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // Failure applies the same placeholder and short name as the start
                        // callback, so a missing portrait leaves the default head visible.
                        view.setBackgroundResource(defaultHeadDrawableInt);
                        if (!TextUtils.isEmpty(defaultName)){
                            if (defaultName.length()>2){
                                if (mDefaultNameTv!=null) {
                                    mDefaultNameTv.setText(defaultName.substring(defaultName.length() - 2));
                                }
                            }else if (defaultName.length()>0){
                                if (mDefaultNameTv!=null) {
                                    mDefaultNameTv.setText(defaultName);
                                }

                            }
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // A null bitmap counts as no image and leaves the placeholder. A real
                        // bitmap clears the short name and hides the overlay, revealing the
                        // portrait.
                        if (bitmap!=null){
                            if (mDefaultNameTv!=null) {
                                mDefaultNameTv.setText("");
                            }
                            if (mDefaultImageIv!=null) {
                                mDefaultImageIv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                mNameTv.setText(account.nickname);
                // A null or empty vipType hides the label entirely rather than showing a blank
                // one.
                if (TextUtils.isEmpty(account.vipType)) {
                    mVipType.setVisibility(View.GONE);
                } else {
                    mVipType.setVisibility(View.VISIBLE);
                    mVipType.setText(TextUtils.isEmpty(account.vipType) ? "" : account.vipType);
                }
                // Only a null sign gives the unfilled text. An empty sign still shows the prefix
                // with nothing after it.
                mSignatureTv.setText(account.sign == null ? "未填写签名" : "签名：" + account.sign);
                mCoinTv.setText(TextUtils.isEmpty(account.coin) ? "0" : account.coin);
                // The balance needs a bound card. With no julycardno the unbound message shows.
                // With a card and an empty money value it shows "0元". With money "12.5" it shows
                // "12.5元".
                mMoneyTv.setText(TextUtils.isEmpty(account.julycardno) ? "未绑定会员卡" : (TextUtils.isEmpty(account.money) ? "0元" : account.money + "元"));
                mPointTv.setText(TextUtils.isEmpty(account.point) ? "0" : account.point);
                // Same rule as the balance, using award. An unbound card hides the amount even
                // when award is set.
                mGiftMoneyTv.setText(TextUtils.isEmpty(account.julycardno) ? "未绑定会员卡" : (TextUtils.isEmpty(account.award) ? "0元" : account.award + "元"));
                mAdapter.add(null);
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_1, R.drawable.ic_menu_profile));// 我的资料
                MenuAdapter.MenuItem item = new MenuAdapter.MenuItem(R.string.menu_2, R.drawable.ic_menu_team);
                // Either team flag equal to "0" marks the item with a tip. The checks only ever
                // set tip, so one matching flag is enough.
                if (!TextUtils.isEmpty(account.applyTeamIsRead) && "0".equals(account.applyTeamIsRead)) {
                    item.tip = true;
                }
                if (!TextUtils.isEmpty(account.createTeamIsRead) && "0".equals(account.createTeamIsRead)) {
                    item.tip = true;
                }
                mAdapter.add(item);// 我的组队
                item = new MenuAdapter.MenuItem(R.string.menu_3, R.drawable.ic_menu_bills);
                // Same rule for the bills item, using the shop and yw flags.
                if (!TextUtils.isEmpty(account.shopIsRead) && "0".equals(account.shopIsRead)) {
                    item.tip = true;
                }
                if (!TextUtils.isEmpty(account.ywIsRead) && "0".equals(account.ywIsRead)) {
                    item.tip = true;
                }
                mAdapter.add(item);// 我的账单
                item = new MenuAdapter.MenuItem(R.string.menu_4, R.drawable.ic_menu_seat);
                // The seat item has a single flag, reserveIsRead.
                if (!TextUtils.isEmpty(account.reserveIsRead) && "0".equals(account.reserveIsRead)) {
                    item.tip = true;
                }
                mAdapter.add(item);// 我的选座
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_5, R.drawable.ic_menu_mission));// 我的任务
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_6, R.drawable.ic_menu_setting));// 设置
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_7, R.drawable.ic_menu_advice));// 意见箱
                mAdapter.add(new MenuAdapter.MenuItem(R.string.menu_8, R.drawable.ic_menu_invite_friend));//邀请好友
                mAdapter.add(null);
            }

        }
    }

    @OnClick(R.id.btn_login)
    void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout1)
    void toJielaCoin() {
        // Needs only a signed-in user. Unlike the other three header buttons, it does not require
        // a bound card.
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        if (mAccount == null) {
            NoUserDialogFrag frag = NoUserDialogFrag.newInstance();
            frag.show(getFragmentManager(), "no-user");
        } else {
            Intent intent = new Intent(getActivity(), JielaCoinActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.layout2)
    void toRecharge() {
        // Two checks in order: signed in, then a bound card in julycardno. Each failure shows its
        // own dialog, tagged "no-user" or "no-bind", and the activity opens only when both pass.
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        if (mAccount == null) {
            NoUserDialogFrag frag = NoUserDialogFrag.newInstance();
            frag.show(getFragmentManager(), "no-user");
        } else {
            if (TextUtils.isEmpty(mAccount.julycardno)) {
                NoBindDialogFrag fragbind = NoBindDialogFrag.newInstance();
                fragbind.show(getFragmentManager(), "no-bind");
            } else {
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.layout3)
    void toPointExchange() {
        // Same two checks as toRecharge before opening the point exchange screen.
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        if (mAccount == null) {
            NoUserDialogFrag frag = NoUserDialogFrag.newInstance();
            frag.show(getFragmentManager(), "no-user");
        } else {
            if (TextUtils.isEmpty(mAccount.julycardno)) {
                NoBindDialogFrag fragbind = NoBindDialogFrag.newInstance();
                fragbind.show(getFragmentManager(), "no-bind");
            } else {
                Intent intent = new Intent(getActivity(), PointExchangeActivity.class);
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.layout4)
    void toGiftMoney() {
        // Same two checks as toRecharge before opening the gift money screen.
        AccountModel mAccount = AccountInfo.getInstance().getCurrentUser();
        if (mAccount == null) {
            NoUserDialogFrag frag = NoUserDialogFrag.newInstance();
            frag.show(getFragmentManager(), "no-user");
        } else {
            if (TextUtils.isEmpty(mAccount.julycardno)) {
                NoBindDialogFrag fragbind = NoBindDialogFrag.newInstance();
                fragbind.show(getFragmentManager(), "no-bind");
            } else {
                Intent intent = new Intent(getActivity(), GiftMoneyActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.reset nulls the injected fields through the injector. The explicit null on
        // mLoginContainer keeps refreshUI's guard in force after this point.
        ButterKnife.reset(this);
        mLoginContainer = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MenuAdapter.MenuItem item = (MenuAdapter.MenuItem) l.getItemAtPosition(position);
        // A null item, such as the null entries that refreshUI adds, is ignored.
        if (item != null) {

            AccountModel account = AccountInfo.getInstance().getCurrentUser();
            // Every menu entry needs a signed-in user, so the dialog shows before any dispatch.
            if (account == null) {
                NoUserDialogFrag frag = NoUserDialogFrag.newInstance();
                frag.show(getFragmentManager(), "no-user");
                return;
            }
            // Dispatch goes by the item's title string id. An id with no matching case does
            // nothing.
            switch (item.titleResId) {
                case R.string.menu_1:// 我的资料
                    startActivity(new Intent(getActivity(), MyProfileActivity.class));
                    break;
                case R.string.menu_2:// 我的组队
                    startActivity(new Intent(getActivity(), TeamMyActivity.class));
                    break;
                case R.string.menu_3:// 我的账单
                    startActivity(new Intent(getActivity(), BillsActivity.class));
                    break;
                case R.string.menu_4:// 我的选座
                    startActivity(new Intent(getActivity(), SeatMyActivity.class));
                    break;
                case R.string.menu_5:// 我的任务
                    startActivity(new Intent(getActivity(), MissionMyActivity.class));
                    break;
                case R.string.menu_6:// 设置
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.string.menu_7:// 意见箱
                    startActivity(new Intent(getActivity(), AdviceActivity.class));
                    break;
                case R.string.menu_8:// 邀请好友
                    startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                    break;
            }
        }
    }

    private void showShare() {

        File file = new File(Environment.getExternalStorageDirectory() + "/jieke/welcome.png");
        // Decodes the logo and writes it to w.png under PublicDefine.getPhoneCardStoragePath(). A
        // toast reports when IOUtils.saveBitmap returns false.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        File tempFile = new File(PublicDefine.getPhoneCardStoragePath(), "w.png");
        if (!IOUtils.saveBitmap(bitmap, tempFile)){
            Toast.makeText(getActivity(),R.string.error_unknow,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If a refresh is still outstanding at stop, mRefreshTask is dropped five seconds later. A
        // later onResume can then start a fresh task even if the old one never reports back. The
        // old task is not cancelled and may still call refreshUI.
        if (mRefreshTask != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshTask != null)
                        mRefreshTask = null;
                }
            }, 5000L);

        }
    }

    /**
     * Starts a refresh on every "KREDPOINTMESSAGE" broadcast while a user is signed in. Unlike
     * onResume, it starts one even when a task is already running, and mRefreshTask then points to
     * the newest.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AccountModel account = AccountInfo.getInstance().getCurrentUser();
            if (account != null) {
                mRefreshTask = new RefreshTask();
                mRefreshTask.execute(account.id);
            }
        }
    };

    /**
     * Handles "update_background" by reloading only the background image. The mUserBackground
     * check skips the load while the view is destroyed, since this receiver stays registered until
     * onDestroy.
     */
    BroadcastReceiver mReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AccountModel account = AccountInfo.getInstance().getCurrentUser();
            if (mUserBackground != null && account != null && account.background != null) {
                ImageLoader.getInstance().displayImage(account.background, mUserBackground, Constants.USER_PORTRAIT_DISPLAY_OPTIONS_USER_BACKGROUND);
            }
        }
    };

    @OnClick(R.id.user_background)
    void updateBackground() {
        // The "add-photo" tag lets onOtherButtonClick tell this sheet apart. The sheet has a
        // cancel button and one other button.
        ActionSheet.createBuilder(getActivity(), getFragmentManager())
                .setTag("add-photo")
                .setCancelButtonTitle(R.string.btn_cancel)
                .setOtherButtonTitles(getString(R.string.pick_photo))
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    /**
     * Dismissal and cancel need no handling.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The sheet's single other button asks the host to choose an image, passing 291. The cast
        // requires the host activity to be a MainActivity, otherwise it throws ClassCastException.
        if (actionSheet.getTag().equals("add-photo")) {
            ((MainActivity) getActivity()).chooseImage(291);
        }

    }
}
