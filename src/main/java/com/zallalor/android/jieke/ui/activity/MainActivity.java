package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.hms.HMSPushHelper;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.AppVersion;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.model.MainPop;
import com.zallalor.android.jieke.model.SystemMessage;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.ui.base.BaseFragment;
import com.zallalor.android.jieke.ui.dialog.MainPopDialog;
import com.zallalor.android.jieke.ui.dialog.UpdateAppDialog;
import com.zallalor.android.jieke.ui.frag.MessageFrag;
import com.zallalor.android.jieke.ui.frag.ServiceFrag;
import com.zallalor.android.jieke.ui.frag.UserFrag;
import com.zallalor.android.jieke.util.BadgeUtil;
import com.zallalor.android.jieke.util.CacheUtil;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.widget.BadgeView;
import com.zallalor.android.jieke.widget.PopMenu;
import com.zallalor.android.jieke.widget.TabManager;
import com.zallalor.android.jieke.widget.TipView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    static int[] TAB_TITLES = {
            R.string.tab_main_1,
            R.string.tab_main_2,
            R.string.tab_main_3};

    static final int TAB_COUNT = TAB_TITLES.length;
    static String[] TAB_TAGS = new String[]{"msg", "service", "user"};

    static Class<?>[] TAB_CLS = new Class<?>[]{
            MessageFrag.class,
            ServiceFrag.class,
            UserFrag.class};

    static RadioButton[] TAB_BTNS = new RadioButton[TAB_COUNT];
    static BadgeView TAB1_BADGEVIEW;
    static TipView TAB3_TIPVIEW;
    PopMenu popMenu;

    TabManager mTabManager;

    int mTabIndex;
    @BindView(android.R.id.tabhost)
    TabHost mTabHost;

    public ArrayList<Contact> listMsg = new ArrayList<>();

    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        AccountManager.getNewVersion(this, response -> {
            if(response.errorCode==PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode() && response.info!=null) {
                List<AppVersion> list = (List)response.info;
                AppVersion appVersion = list.get(0);
                boolean ifNeedUpdate = false;
                if(appVersion.getInnerVer()>Utils.getAppVersionCode(this)){
                    ifNeedUpdate = true;
                }

                //获取强制更新的状态
                boolean isForceUpdate = false;
                if(list.size()>1){
                    AppVersion forceUpdateBean = ((List<AppVersion>)response.info).get(1);
                    if(appVersion.getIsForceUpdate() || forceUpdateBean.getStatus()){
                        isForceUpdate = true;
                    }else{
                        isForceUpdate = false;
                    }
                }
                if(ifNeedUpdate){
                    new UpdateAppDialog(this, appVersion.getApkUrl(), appVersion.getContent(), isForceUpdate);
                }
            }
        });

        setRightView1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTabIndex == 0) {
                    showPopMenu();
                } else if(mTabIndex == 2) {
                    mTabManager.findFragmentByTag(TAB_TAGS[mTabIndex]).startActivityForResult(new Intent(MainActivity.this, UserInfoActivity.class), UserFrag.REQUEST_LOGOUT);
                }
            }
        });

        int[] ids = new int[]{
                R.id.radio_button0,
                R.id.radio_button1,
                R.id.radio_button2};
        float px = Utils.dpTopx(this, 4);
        for (int i = 0, len = TAB_BTNS.length; i < len; i++) {
            RadioButton btn = (RadioButton) findViewById(ids[i]);
            btn.setOnCheckedChangeListener(this);
            btn.setOnClickListener(this);
            TAB_BTNS[i] = btn;
        }

        TAB1_BADGEVIEW = new BadgeView(this, TAB_BTNS[0]);
        TAB1_BADGEVIEW.setBadgePosition(7);
        TAB1_BADGEVIEW.setBadgeMargin(4*(int)px, (int)px);

        TAB3_TIPVIEW = new TipView(this, TAB_BTNS[2]);
        TAB3_TIPVIEW.setBadgePosition(7);
        TAB3_TIPVIEW.setBadgeMargin(3*(int)px, (int)px);

        initTabHost();
        updateCurrentFrag(1);
        refreshFragmentData(0);
        refreshFragmentData(2);

        //注册消息回调
        registerEMMessage();

        HMSPushHelper.getInstance().getHMSToken(this);
    }

    /**
     * 获取平台弹框
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //仅在第一次获得焦点时请求弹框
        if(hasFocus && firstLoad){
            firstLoad = false;
            AccountManager.getAppPopup(this,AccountInfo.getInstance().getCurrentUser().getAccountId(),(r)->{
                if(r.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    MainPop mainPop = (MainPop) r.info;
                    new MainPopDialog(this, mainPop);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateCurrentFrag(1);
        refreshFragmentData(0);
        refreshFragmentData(2);
    }

    @Override
    protected void onNewMessage(List<EMMessage> messages) {
        super.onNewMessage(messages);
        LogUtil.e(getClass().getSimpleName(), "onNewMessage");
        boolean isOpinion = false;
        for(EMMessage msg: messages){
            try {
                SystemMessage systemMessage = SystemMessage.getMessage(msg);
                //透传消息
                if(systemMessage != null){
                    //意见详情页消息
                    if("3".equals(systemMessage.getJkType()) && systemMessage.getRpType() != null){
                        CacheUtil.getInstance().getMapBadge().put(systemMessage.getRpType(),true);
                        CacheUtil.getInstance().saveBadge();
                        isOpinion = true;
                    }
                }else{
                    //普通信息消息
                    EaseMessage easeMessage = EaseMessage.getMessage(msg);
                    //推送控制类型的消息（判断使用控制消息的type）
                    if(easeMessage!=null && easeMessage.getType()!=null && easeMessage.getType() == 5){
                        if(EMMessage.ChatType.GroupChat.equals(msg.getChatType())) {
                            EMConversation conv = EMClient.getInstance().chatManager().getConversation(msg.getTo());
                            if (conv != null) {
                                conv.markMessageAsRead(msg.getMsgId());
                            }
                        }else if(EMMessage.ChatType.Chat.equals(msg.getChatType())) {
                            EMConversation conv = EMClient.getInstance().chatManager().getConversation(msg.getFrom());
                            if (conv != null) {
                                conv.markMessageAsRead(msg.getMsgId());
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        refreshFragmentData(0);
        if(isOpinion) {
            refreshFragmentData(2);
        }
        //使用环信默认的通知类
        if(messages.size() > 0) {
            EaseUI.getInstance().getNotifier().notify(messages);
        }
    }

    private void initTabHost() {
        mTabHost.setup();
        mTabManager = new TabManager(this, getSupportFragmentManager(), mTabHost, R.id.realtabcontent);

        for (int i = 0; i < TAB_CLS.length; i++) {
            String title = TAB_TAGS[i];
            Drawable d = getResources().getDrawable(R.mipmap.ic_launcher);
            mTabManager.addTab(
                    mTabHost.newTabSpec(TAB_TAGS[i]).setIndicator(title, d),
                    TAB_CLS[i], null);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // 以下为页面切换处理
    // ///////////////////////////////////////////////////////////////////////////////
    void updateCurrentFrag(int index) {
        mTabIndex = index;
        for (int i = 0; i < TAB_BTNS.length; i++) {
            TAB_BTNS[i].setChecked(i == mTabIndex);
        }
        setTitle(TAB_TITLES[mTabIndex]);
        String fragTag = TAB_TAGS[mTabIndex];
        showBackIv(false);
        if (mTabIndex == 0) {
            showToolBar(true);
            showRightView(true);
            setRightImage(R.mipmap.ic_address_book_add);
            setToolbarTitleColor(getResources().getColor(R.color.black));
            setToolbarColor(getResources().getColor(R.color.white));
        } else if (mTabIndex == 1) {
            showToolBar(false);
            showRightView(false);
            setToolbarTitleColor(getResources().getColor(R.color.white));
            setToolbarColor(getResources().getColor(R.color.main_color));
        } else if (mTabIndex == 2) {
            showToolBar(true);
            showRightView(true);
            setRightImage(R.mipmap.ic_frag_user_9);
            setToolbarTitleColor(getResources().getColor(R.color.white));
            setToolbarColor(getResources().getColor(R.color.main_color));
        }
        mTabHost.setCurrentTabByTag(fragTag);
    }

    void refreshData(int index) {
        Bundle bundle = new Bundle();
        if(index == 0){
            bundle.putSerializable("list",listMsg);
        }
        try {
            BaseFragment fragment = (BaseFragment) mTabManager.findFragmentByTag(TAB_TAGS[index]);
            fragment.refreshData(bundle);
        } catch (Exception e) {
        }
    }

    public void refreshFragmentData(int index) {
        fragHandler.sendEmptyMessage(index);
    }

    Handler fragHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int index = msg.what;
            if(index == 0){
                MainActivity.this.listMsg.clear();
                MainActivity.this.listMsg.addAll(AccountInfo.getInstance().getCurrentUser().getMapContact().values());
                if(MainActivity.this.listMsg.size()>0){
                    Collections.sort(MainActivity.this.listMsg);
                }
                int count = 0;
                if(MainActivity.this.listMsg!=null && MainActivity.this.listMsg.size()>0) {
                    for(Contact cantact: MainActivity.this.listMsg) {
                        try {
                            String userId = cantact.getUserId();
                            int unReadMsgCount = EMClient.getInstance().chatManager().getConversation(userId).getUnreadMsgCount();
                            //免打扰的群的角标数不加入统计
                            if(!cantact.isNoDisturbing()) {
                                count += unReadMsgCount;
                            }
                            cantact.setUnReadCount(unReadMsgCount);
                        } catch (Exception e) {
                        }
                    }
                }
                if(count>0) {
                    BadgeUtil.setBadgeCount(MyApplication.getInstance(), count);
                    if(!TAB1_BADGEVIEW.isShown()){
                        TAB1_BADGEVIEW.show();
                    }
                    if(count>99) {
                        TAB1_BADGEVIEW.setText("99+");
                    }else {
                        TAB1_BADGEVIEW.setText(count+"");
                    }
                }else {
                    BadgeUtil.resetBadgeCount(MyApplication.getInstance());
                    try {
                        // 重置通知栏
                        EaseUI.getInstance().getNotifier().reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(TAB1_BADGEVIEW.isShown()){
                        TAB1_BADGEVIEW.hide();
                    }
                }
            } else if (index == 2) {
                boolean show = false;
                for(Boolean showTipOfView1: CacheUtil.getInstance().getMapBadge().values()){
                    if(showTipOfView1!=null && showTipOfView1){
                        show = true;
                        break;
                    }
                }
                if(show){
                    if(!TAB3_TIPVIEW.isShown()) {
                        TAB3_TIPVIEW.show();
                    }
                }else{
                    if(TAB3_TIPVIEW.isShown()) {
                        TAB3_TIPVIEW.hide();
                    }
                }
            }
            refreshData(index);
        }
    };

    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键不结束页面，只将应用移到后台
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(getClass().getSimpleName(), "onActivityResult,"+requestCode+","+resultCode);
        if(requestCode==UserFrag.REQUEST_LOGOUT && resultCode==RESULT_OK){
            AccountManager.logout();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_button0:
                if(Utils.doubleClickCheck(v.getId(),System.currentTimeMillis())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("smoothScoll",true);
                    BaseFragment fragment = (BaseFragment) mTabManager.findFragmentByTag(TAB_TAGS[mTabIndex]);
                    fragment.refreshData(bundle);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int index = -1;
            switch (buttonView.getId()) {
                case R.id.radio_button0:
                    index = 0;
                    break;
                case R.id.radio_button1:
                    index = 1;
                    break;
                case R.id.radio_button2:
                    index = 2;
                    break;
            }
            if (index != -1) {
                updateCurrentFrag(index);
                refreshFragmentData(index);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("tab-index")) {
                mTabIndex = savedInstanceState.getInt("tab-index", 0);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("tab-index", mTabIndex);
        super.onSaveInstanceState(outState);
    }

    public void showPopMenu(){
        if(popMenu==null) {
            popMenu = new PopMenu(this);
            String[] strs = getResources().getStringArray(R.array.activity_main_str);
            TypedArray array = getResources().obtainTypedArray(R.array.activity_main_int);
            List<PopMenu.PopMenuItem> list = new ArrayList<>();
            for(int i=0; i<strs.length; i++){
                list.add(new PopMenu.PopMenuItem(null,array.getResourceId(i,0),strs[i]));
            }
            popMenu.addItems(list);
            popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position){
                        case 0:
                            Intent intent0 = new Intent(MainActivity.this,ChatAddressBookActivity.class);
                            intent0.putExtra("ChatAddressBookActivity:type", 0);
                            startActivity(intent0);
                            break;
                        case 1:
                            User user = AccountInfo.getInstance().getCurrentUser();
                            if(user.getBindingStatus() != null && user.getBindingStatus() != 1){
                                startActivity(new Intent(MainActivity.this, JLMemberBindingActivity.class));
                                return;
                            }
                            Intent intent1 = new Intent(MainActivity.this,ChatAddressBookAddActivity.class);
                            startActivity(intent1);
                            break;
                    }
                    popMenu.dismiss();
                }
            });
            popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popMenu.dismiss();
                }
            });
        }
        popMenu.showAsDropDown(findViewById(R.id.view_right),-1);
    }
}
