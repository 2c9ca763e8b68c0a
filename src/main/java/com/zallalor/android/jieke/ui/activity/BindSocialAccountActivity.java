/*
 * Lists WeChat, QQ and Weibo rows with an icon, label and bound state read from the current user.
 * A row's button on a bound account asks for confirmation and unbinds it. On an unbound account it
 * runs ShareSDK authorization and then binds using the platform's user id. After a successful bind
 * or unbind the user info is fetched again and the list rebuilt. TYPE ordinals index the icon
 * array, label array and bound flags, so their order must match the resource arrays.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.Function;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindSocialAccountActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_social_account);
        setTitle(R.string.activity_bind_social_account);
        ButterKnife.bind(this);
        // The adapter wraps list itself, so initData's clear-and-refill changes what is shown. The
        // adapter and both resource arrays must exist before initData, which reads the arrays and
        // notifies the adapter.
        adapter = new Adapter(this, list);
        listView.setAdapter(adapter);
        array = getResources().obtainTypedArray(R.array.activity_bind_social_account);
        strs = getResources().getStringArray(R.array.activity_bind_social_account_str);
        initData();
        adapter.setOnItemClickListener((position) -> {
            MenuItem item = list.get(position);
            if (item.isBinded) {
                // The confirming action sits on the negative button labelled OK; the positive
                // button labelled cancel only dismisses.
                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.msg_activity_bind_social_account_3)).setNegativeButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Server platform codes are WeChat 3, QQ 2 and Weibo 4, the same mapping
                        // authorize uses. A 0 left over means no request is sent.
                        int type = 0;
                        switch (item.type) {
                            case WECHAT:
                                type = 3;
                                break;
                            case QQ:
                                type = 2;
                                break;
                            case MICRO_BLOG:
                                type = 4;
                                break;
                        }
                        if (type != 0) {
                            AccountManager.thirdUnbind(BindSocialAccountActivity.this, type, AccountInfo.getInstance().getCurrentUser().getAccountId(), response -> {
                                ToastHelper.show(response.getMessage());
                                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                    // initData runs inside the getUserInfo callback so the list is
                                    // rebuilt after the refetch finishes; initData reads bound
                                    // state from AccountInfo's current user.
                                    AccountManager.getUserInfo(BindSocialAccountActivity.this, AccountInfo.getInstance().getCurrentUser().getAccountId(), null, response1 -> {
                                        initData();
                                    });
                                }
                            });
                        }
                        // Dismisses as soon as the request is started, without waiting for its
                        // result.
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                dialog.show();
            } else {
                // Unbound row: resolve the ShareSDK platform for this type and start
                // authorization.
                Platform plat = null;
                switch (item.type) {
                    case WECHAT:
                        plat = ShareSDK.getPlatform(Wechat.NAME);
                        break;
                    case QQ:
                        plat = ShareSDK.getPlatform(QQ.NAME);
                        break;
                    case MICRO_BLOG:
                        plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                        break;
                }
                // Stops when the type maps to no platform.
                if (plat == null) {
                    return;
                }
                plat.setPlatformActionListener(listener);
                // With a still-valid authorization it fetches the user instead of authorizing
                // again. Results arrive through listener, whose onComplete calls authorize.
                if (plat.isAuthValid()) {
                    plat.showUser(null);
                    plat.SSOSetting(false);
                } else {
                    plat.authorize();
                }
            }
        });
    }

    /**
     * Icon resources indexed by TYPE ordinal, loaded in onCreate before the first initData.
     */
    TypedArray array;

    String[] strs;

    List<MenuItem> list = new ArrayList<>();

    public class MenuItem {
        int resId;
        TYPE type;
        String text;
        boolean isBinded;

        public MenuItem() {
        }

        public MenuItem(int resId, TYPE type, String text, boolean isBinded) {
            this.resId = resId;
            this.type = type;
            this.text = text;
            this.isBinded = isBinded;
        }

        public TYPE getType() {
            return type;
        }

        public void setType(TYPE type) {
            this.type = type;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isBinded() {
            return isBinded;
        }

        public void setBinded(boolean binded) {
            isBinded = binded;
        }
    }

    Adapter adapter;

    /**
     * Rebuilds the three rows from the current user, which must be non-null. A platform counts as
     * bound when its account field is non-empty. For example, a user with only a QQ value gets
     * arr[1] true, so only the QQ row shows as bound.
     */
    void initData() {
        User user = AccountInfo.getInstance().getCurrentUser();
        list.clear();
        // Size 3 matches the number of TYPE values; each flag is stored at that type's ordinal.
        boolean[] arr = new boolean[3];
        arr[TYPE.QQ.ordinal()] = !TextUtils.isEmpty(user.getQq());
        arr[TYPE.WECHAT.ordinal()] = !TextUtils.isEmpty(user.getWechat());
        arr[TYPE.MICRO_BLOG.ordinal()] = !TextUtils.isEmpty(user.getMicroBlog());
        for (TYPE type : TYPE.values()) {
            // getResourceId falls back to 0 when the array has no entry at that index.
            list.add(new MenuItem(array.getResourceId(type.ordinal(), 0), type, strs[type.ordinal()], arr[type.ordinal()]));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * One listener serves all three platforms. A completed action toasts and then binds, an error
     * only toasts, and a cancel only logs.
     */
    PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastHelper.show(R.string.auth_complete);
            authorize(platform);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastHelper.show(R.string.auth_error);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtil.e("onCancel", "");
        }
    };

    /**
     * Maps the platform name to the server code, then binds the current account to the user id
     * that ShareSDK stored for that platform. On success it refetches user info and rebuilds the
     * list the same way unbinding does.
     */
    void authorize(Platform plat) {
        int type = 0;
        if (Wechat.NAME.equals(plat.getName())) {
            type = 3;
        } else if (QQ.NAME.equals(plat.getName())) {
            type = 2;
        } else if (SinaWeibo.NAME.equals(plat.getName())) {
            type = 4;
        }
        if (type != 0) {
            String openId = plat.getDb().getUserId();
            AccountManager.thirdBind(this, type, openId, AccountInfo.getInstance().getCurrentUser().getAccountId(), (response -> {
                ToastHelper.show(response.getMessage());
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    AccountManager.getUserInfo(this, AccountInfo.getInstance().getCurrentUser().getAccountId(), null, response1 -> {
                        initData();
                    });
                }
            }));
        }
    }

    /**
     * Row adapter over the activity's MenuItem list; the button click is reported by position
     * through the registered Function.
     */
    public class Adapter extends ArrayAdapter<MenuItem> {

        LayoutInflater inflater;

        Function<Integer> function;

        public Adapter(Context context, List<MenuItem> list) {
            super(context, 0, list);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // New rows get a holder stored as the view tag, and reused rows read it back. The
            // click listener is attached only when a row is inflated and forwards to function only
            // if one is registered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_bind_social_account, null);
                holder = new ViewHolder(convertView);
                holder.textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (function != null) {
                            function.apply(position);
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MenuItem item = getItem(position);
            holder.imageView1.setImageResource(item.resId);
            holder.textView1.setText(item.text);
            // Bound state chooses both the button label and its background drawable.
            if (item.isBinded) {
                holder.textView2.setText(R.string.msg_activity_bind_social_account_2);
                holder.textView2.setBackgroundResource(R.drawable.activity_bind_social_account_2);
            } else {
                holder.textView2.setText(R.string.msg_activity_bind_social_account_1);
                holder.textView2.setBackgroundResource(R.drawable.activity_bind_social_account_1);
            }
            return convertView;
        }

        /**
         * Its three fields are filled by the generated ViewBinding class when ButterKnife.bind
         * runs.
         */
        public class ViewHolder {

            @BindView(R.id.image_1)
            ImageView imageView1;

            @BindView(R.id.text_1)
            TextView textView1;

            @BindView(R.id.text_2)
            TextView textView2;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * The activity sets this in onCreate; until then button clicks do nothing.
         */
        public void setOnItemClickListener(Function<Integer> function) {
            this.function = function;
        }
    }

    /**
     * Ordinal order indexes the icon array, label array and bound flags in initData, so reordering
     * it changes which resource each row uses.
     */
    enum TYPE {
        WECHAT, QQ, MICRO_BLOG
    }
}
