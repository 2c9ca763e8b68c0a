/*
 * Gives fragments the same session persistence and chat hooks as BaseActivity. onSaveInstanceState
 * stores the current user and config under the same keys, and onViewStateRestored puts them back
 * into the shared singletons. Unlike the activity, a missing user is simply not restored rather
 * than sending the user to login. registerEMMessage and onDestroy pair up to add and remove a chat
 * message listener, and the refreshData overloads are empty hooks.
 */
package com.zallalor.android.jieke.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.util.ConfigUtil;
import com.zallalor.android.jieke.util.EasemodUtil;
import com.zallalor.android.jieke.util.Function;
import com.zallalor.android.jieke.util.LogUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class BaseFragment extends Fragment {

    protected View mainView;

    EMMessageListener emMessageListener=null;

    //这几个变量的名字都是预先定义好的
    static final String CACHE_ACCOUNTINFO = "user";//bundle key为user
    static final String CACHE_CONFIG = "config";//bundle key为config
    //备注，由类名和创建时间生成
    String remark;

    /**
     * Raw Function supplied through setFunction; this class only stores it.
     */
    Function function;

    public void setFunction(Function function) {
        this.function = function;
    }

    //刷新界面数据
    public void refreshData() {}
    /**
     * Both overloads do nothing here; subclasses override the one their host calls.
     */
    public void refreshData(Bundle data) {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //类名加上创建时的毫秒数
        remark = this.getClass().getSimpleName() + System.currentTimeMillis();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.e("BaseFragment","onSaveInstanceState");
        // Written only when the key is absent or holds null, as in BaseActivity.
        if(!outState.containsKey(CACHE_ACCOUNTINFO) || (outState.containsKey(CACHE_ACCOUNTINFO)&&outState.getSerializable(CACHE_ACCOUNTINFO)==null))
            outState.putSerializable(CACHE_ACCOUNTINFO, AccountInfo.getInstance().getCurrentUser());
        if(!outState.containsKey(CACHE_CONFIG) || (outState.containsKey(CACHE_CONFIG)&& outState.getSerializable(CACHE_CONFIG)==null))
            outState.putSerializable(CACHE_CONFIG, ConfigUtil.getInstance());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        LogUtil.e("BaseFragment","onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
        //读存档数据
        if(savedInstanceState != null && savedInstanceState.containsKey(CACHE_CONFIG) && savedInstanceState.getSerializable(CACHE_CONFIG)!=null)
            ConfigUtil.setConfig((ConfigUtil) savedInstanceState.getSerializable(CACHE_CONFIG));
        // Config is restored before the user; with no saved user, the singleton is left as it is.
        if(savedInstanceState != null && savedInstanceState.containsKey(CACHE_ACCOUNTINFO) && savedInstanceState.getSerializable(CACHE_ACCOUNTINFO)!=null)
            AccountInfo.getInstance().setCurrentUser((User)savedInstanceState.getSerializable(CACHE_ACCOUNTINFO));
    }

    protected void registerEMMessage(){
        // The returned listener is kept so onDestroy removes it; messages are forwarded to
        // onNewMessage.
        emMessageListener = EasemodUtil.getInstance().registerEaseUI(emMessageListener,(List<EMMessage> list)->{
            onNewMessage(list);
        });

    }
    protected void onNewMessage(List<EMMessage> list){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销消息监听
        EasemodUtil.getInstance().removeMessageListener(emMessageListener);
    }

    public String getRemark() {
        return remark;
    }
}
