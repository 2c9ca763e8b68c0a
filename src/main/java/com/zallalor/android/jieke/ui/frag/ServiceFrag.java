/*
 * Drives the service home tab. Each resume reloads banner pictures, sign-in reward state, the
 * selected store's details and the grid of service icons from the server. The results fill lists
 * that the pager and grid adapters share with the fragment. onCreateView inflates and binds the
 * layout only once and reattaches that cached view afterwards, and onViewCreated creates each
 * adapter only on its first call. Taps on icons, banners, the store strip, the scan button and the
 * sign-in label open web pages, dialogs or other screens, and several of them first send a user
 * whose card binding status is not 1 to the member binding screen. Replies from the store switch
 * and scanner screens update the current user or send a PC login request.
 */
package com.zallalor.android.jieke.ui.frag;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.ServiceManager;
import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Picture;
import com.zallalor.android.jieke.model.ServiceIcon;
import com.zallalor.android.jieke.model.Store;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.sys.Response;
import com.zallalor.android.jieke.ui.activity.JLMemberBindingActivity;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.ui.adapter.ServiceAdapter;
import com.zallalor.android.jieke.ui.base.BaseFragment;
import com.zallalor.android.jieke.ui.dialog.PayBillDialog;
import com.zallalor.android.jieke.ui.dialog.SignDialog;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.widget.HeadViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ServiceFrag extends BaseFragment implements AdapterView.OnItemClickListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Matched in onActivityResult, where a RESULT_OK reply carrying a Store under the "model"
     * extra becomes the current selection.
     */
    private static final int REQUEST_STORE = 20001;//切换门店

    /**
     * Matched in onActivityResult, which reads the scanner's result_type and result_string extras.
     */
    private static final int REQUEST_CODE_SCAN = 20002;//扫码界面需要的code

    //刷新数据
    @Override
    public void refreshData() {

        // Called from onResume and after a successful sign-in. It fires up to four independent
        // async requests whose callbacks may finish in any order, and each callback changes its
        // own part of the UI or user state only when the reply has the success code, leaving it
        // untouched otherwise.
        User user = AccountInfo.getInstance().getCurrentUser();

        // The store strip is hidden when the binding status is missing or 0, or when no store is
        // selected; otherwise it shows the selected store's name.
        if (user.getBindingStatus() == null || user.getBindingStatus() != null && user.getBindingStatus() == 0 || user.getCurrentSelectedStoreId() == null) {
            storeView.setVisibility(View.GONE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            storeTv.setText(user.getCurrentSelectedStoreName());
        }

        //获取广告位信息
        ServiceManager.getBannerList(getActivity(), new Response.Listener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    // The list is cleared and refilled in place rather than replaced, because the
                    // pager adapter holds this same list object.
                    listPic.clear();
                    listPic.addAll((List<Picture>) response.info);
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
        //签到信息
        ServiceManager.getSignInReward(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), new Response.Listener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    try {
                        JSONObject jsonObject = (JSONObject) response.info;

                        //根据奖励类型设置图标和颜色
                        if (jsonObject.containsKey("coin") && jsonObject.getIntValue("coin") > 0) {
                            imageView.setImageResource(R.mipmap.ic_frag_service_8);
                            textView1.setTextColor(0xffffba13);
                        } else if (jsonObject.containsKey("money") && jsonObject.getLong("money") > 0) {
                            imageView.setImageResource(R.mipmap.ic_frag_service_10);
                            textView1.setTextColor(0xff2fabfa);
                        } else if (jsonObject.containsKey("couponList")) {
                            imageView.setImageResource(R.mipmap.ic_frag_service_9);
                            textView1.setTextColor(0xffff5c7b);
                        }
                        // rewardStr is shown whichever style branch matched, or when none did.
                        textView1.setText(jsonObject.getString("rewardStr"));

                        if (jsonObject.containsKey("isSignIn")) {
                            // The flag is stored as the label's tag so onTextView2Click can choose
                            // between opening the calendar (1) and signing in. If isSignIn is
                            // absent, the tag and style keep their last values.
                            int isSignIn = jsonObject.getIntValue("isSignIn");
                            textView2.setTag(isSignIn);
                            if (isSignIn == 1) {
                                textView2.setBackgroundResource(R.drawable.frag_service_bg_2);
                                textView2.setTextColor(0xff7e7e7e);
                                textView2.setText(R.string.msg_frag_service_2);
                            } else {
                                textView2.setBackgroundResource(R.drawable.frag_service_bg_1);
                                textView2.setTextColor(getResources().getColor(R.color.black));
                                textView2.setText(R.string.msg_frag_service_1);
                            }
                        }
                    } catch (Exception e) {
                        // A failed cast or lookup is only printed, leaving the views as they were.
                        e.printStackTrace();
                    }
                }
            }
        });
        //首次请求或者改变店面以后获取门店信息
        if (AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreId() != null) {
            // Only the first store of the reply is kept as the user's Store. onItemClick later
            // reads that Store for the store id, net id, short name and coin reward it puts in web
            // links.
            AccountManager.getStoreList(getActivity(), AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreId(), new Response.Listener<Response>() {
                @Override
                public void onResponse(Response response) {
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        List<Store> list = (List<Store>) response.info;
                        AccountInfo.getInstance().getCurrentUser().setStore(list.get(0));
                    }
                }
            });
        }
        //获取app的icon信息
        AccountManager.getAppIconList(getActivity(), AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreId(), new Response.Listener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    // The store id sent here is null when no store is selected. On success the
                    // icon list is replaced wholesale and the grid redrawn.
                    list.clear();
                    list.addAll((List<ServiceIcon>) response.info);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Adapters are built only on the first call. Because onCreateView reuses the same inflated
        // view, later calls find the grid and pager already wired and the banner cycling already
        // started.
        super.onViewCreated(view, savedInstanceState);

        //初始化图标列表
        if (adapter == null) {
            adapter = new ServiceAdapter(getActivity(), list);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
        if (imageAdapter == null) {
            imageAdapter = new ImagePagerAdapter(getActivity(), listPic);
            viewPager.setAdapter(imageAdapter);
            indicator.setViewPager(viewPager);
            viewPager.startCycle();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mainView across view recreation. On later calls it is
        // detached from its old parent first, because a view that still has a parent cannot be
        // attached to the new container.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.frag_service, container, false);
            ButterKnife.bind(this, mainView);
        } else {
            if (mainView.getParent() != null)
                ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        vFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a fresh API handle and sends a mini program launch request; in
                // this SDK, miniprogramType 0 selects the release build.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        });
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means every return to this tab refetches all server data, including a
        // return from the store switch, scanner or web screens.
        refreshData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @BindView(R.id.view_pager)
    HeadViewPager viewPager;

    @BindView(R.id.indicator)
    CirclePageIndicator indicator;

    @BindView(R.id.vFrame)
    View vFrame;

    @BindView(R.id.text_store)
    TextView storeTv;

    /**
     * Shown or hidden by refreshData; a click opens the store switch page.
     */
    @BindView(R.id.view_store)
    View storeView;

    @OnClick(R.id.view_store)
    void onStoreViewClick() {
        // Opens the store-change web page with the located flag set and waits for a REQUEST_STORE
        // result.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("WebViewActivity:url", PublicDefine.IP.NFWEBIP.getValue() + "/storeChange?type=1&version=3.1.3");
        intent.putExtra("WebViewActivity:located", true);
        startActivityForResult(intent, REQUEST_STORE);
    }


    @OnClick(R.id.view_scan)
    void onScanViewClick() {

        // Only the camera permission is checked. When it is missing, EasyPermissions shows the
        // rationale and asks with request code 0, and the answer comes back through
        // onRequestPermissionsResult.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Already have permission, do the thing
            toScan();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "拍照需要摄像头权限",
                    0, perms);

        }

    }

    private void toScan() {
        // Reached directly when the camera permission is already held, or from
        // onPermissionsGranted. A null user does nothing, a missing binding status shows an error
        // toast, and any status other than 1 opens member binding instead of the scanner.
        User user = AccountInfo.getInstance().getCurrentUser();
        if (user == null)
            return;
        if (user.getBindingStatus() == null) {
            ToastHelper.show("会员卡绑定状态错误.");
            return;
        }
        if (user.getBindingStatus() != 1) {
            startActivity(new Intent(getActivity(), JLMemberBindingActivity.class));
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // The scanner's result is handled under REQUEST_CODE_SCAN in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }


    /**
     * The icon, reward text and sign-in label are all styled by the sign-in reward callback in
     * refreshData.
     */
    @BindView(R.id.image_1)
    ImageView imageView;
    @BindView(R.id.text_1)
    TextView textView1;
    @BindView(R.id.text_2)
    TextView textView2;

    @OnClick(R.id.text_2)
    void onTextView2Click() {
        // A tag of 1, set by refreshData from isSignIn, opens the sign-in calendar for the
        // account. A missing tag or any other value takes the sign-in path.
        if (textView2.getTag() != null && (int) textView2.getTag() == 1) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WebViewActivity:url", PublicDefine.IP.NFWEBIP.getValue() + "/calendar/index?accountId="
                    + AccountInfo.getInstance().getCurrentUser().getAccountId());
            startActivity(intent);
        } else {
            // Unlike toScan, a null binding status is let through to sign in; only a known status
            // other than 1 opens member binding.
            if (AccountInfo.getInstance().getCurrentUser().getBindingStatus() != null
                    && AccountInfo.getInstance().getCurrentUser().getBindingStatus() != 1) {
                startActivity(new Intent(getActivity(), JLMemberBindingActivity.class));
                return;
            }
            //签到
            ServiceManager.signIn(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId()
                    , AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreId(), new Response.Listener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                // On success the reward dialog is built from the reply, and
                                // refreshData runs again so the label and reward views pick up the
                                // new state.
                                new SignDialog(getActivity(), (JSONObject) response.info);
                                //更新签到状态
                                refreshData();
                            } else {
                                // On failure only the server's message is shown, and the label is
                                // not refreshed.
                                ToastHelper.show(response.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Created once in onViewCreated over list, which the icon callback in refreshData refills.
     */
    ServiceAdapter adapter;
    @BindView(R.id.gridview)
    GridView gridView;

    /**
     * Both lists belong to the fragment and are shared by reference with the adapters, so they are
     * changed in place and never reassigned.
     */
    List<ServiceIcon> list = new ArrayList<>();
    List<Picture> listPic = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every icon tap first checks binding: a known status other than 1 opens member binding,
        // while null passes. Type 1 opens a web page, type 2 with nativeId 2 runs checkout, and
        // type 2 with nativeId 1 runs the call flow; any other type or id does nothing.
        ServiceIcon item = (ServiceIcon) parent.getItemAtPosition(position);
        User user = AccountInfo.getInstance().getCurrentUser();
        if (user.getBindingStatus() != null && user.getBindingStatus() != 1) {
            startActivity(new Intent(getActivity(), JLMemberBindingActivity.class));
            return;
        }
        try {
            if (item.getType() == 1) {   //H5页面
                // Web icons whose serviceEnable is not 1 only show a notice.
                if (item.getServiceEnable() != 1) {
                    ToastHelper.show(R.string.msg_frag_service_4);
                    return;
                }

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The link carries the account, store, net, card, phone and coin reward values as
                // query parameters, and only the store short name is URL-encoded as UTF-8.
                // user.getStore() is filled by the store request in refreshData; if it is still
                // null here, the exception is caught below and the tap does nothing.
                intent.putExtra("WebViewActivity:url", item.getLinkUrl() + "?accountId="
                        + user.getAccountId() + "&storeId="
                        + user.getStore().getStoreId() + "&netId="
                        + user.getStore().getNetId() + "&netName="
                        + URLEncoder.encode(user.getStore().getStoreShorthand(), "utf-8") + "&cardNo="
                        + user.getUniqueId() + "&phone="
                        + user.getCellphone() + "&coinReward="
                        + user.getStore().getCoinReward() + "&version=3.1.3");
                intent.putExtra("WebViewActivity:located", true);
                startActivity(intent);
            } else

            if (item.getType() == 2) {   //原生

                // 1 为呼叫
                //2 为买单
                if (item.getNativeId() == 2) {
                    // Checkout takes two steps. The bill is fetched first and shown in
                    // PayBillDialog, and only that dialog's OK button sends the checkout request.
                    // A failed fetch just shows the server message.
                    ServiceManager.getCheckoutInfo(getActivity(), user.getUniqueId(), user.getCurrentSelectedStoreId(), new Response.Listener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                final PayBillDialog payBillDialog = new PayBillDialog(getActivity(), (JSONObject) response.info);
                                payBillDialog.setOkBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ServiceManager.checkout(getActivity(), user.getAccountId(), user.getUniqueId()
                                                , user.getCurrentSelectedStoreId(), new Response.Listener<Response>() {
                                                    @Override
                                                    public void onResponse(Response response) {
                                                        // The checkout reply's message is shown whatever its
                                                        // error code. Its OK closes both this alert and the
                                                        // bill dialog.
                                                        new AlertDialog.Builder(getActivity())
                                                                .setMessage(response.getMessage())
                                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                        payBillDialog.dismiss();
                                                                    }
                                                                }).show();
                                                    }
                                                });
                                    }
                                });
                            } else
                                new AlertDialog.Builder(getActivity())
                                        .setMessage(response.getMessage())
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                        }
                    });

                } else if (item.getNativeId() == 1) {
                    // The call flow first asks the server to confirm. A failure shows its message;
                    // a success shows a confirmation whose OK sends callAdmin and whose cancel
                    // only closes it.
                    ServiceManager.callAdminConfirm(getActivity(), user.getUniqueId(), new Response.Listener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            if (response.errorCode != PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                AlertDialog dialog = new AlertDialog
                                        .Builder(getActivity())
                                        .setMessage(response.getMessage())
                                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                dialog.show();
                            } else {
                                AlertDialog dialog = new AlertDialog
                                        .Builder(getActivity())
                                        .setMessage(R.string.msg_frag_service_8)
                                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // The callAdmin reply's message is shown in a new
                                                // alert regardless of its error code.
                                                ServiceManager.callAdmin(getActivity(), user.getUniqueId(), new Response.Listener<Response>() {
                                                    @Override
                                                    public void onResponse(Response response) {
                                                        AlertDialog dialog1 = new AlertDialog
                                                                .Builder(getActivity())
                                                                .setMessage(response.getMessage())
                                                                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).create();
                                                        dialog1.show();
                                                    }
                                                });
                                            }
                                        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                dialog.show();
                            }
                        }
                    });


                }
            }
        } catch (Exception e) {
            // Any exception while handling the tap, such as an encoding failure or a missing
            // Store, is printed and the tap is otherwise ignored.
            e.printStackTrace();
        }

    }

    /**
     * Pages banner pictures from listPic. It is an inner class so its click handlers can call the
     * fragment's getActivity and startActivity.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mInflater;
        List<Picture> mData;
        /**
         * Page cache keyed by position. destroyItem only detaches a view, so entries stay here and
         * a page created again at the same position reuses its view and holder.
         */
        private SparseArray<View> mViews;

        public ImagePagerAdapter(Context context, List<Picture> data) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mData = data;
            mViews = new SparseArray<>();
        }

        @Override
        public int getCount() {
            // The count is the list size, so the pager has no pages until the banner callback
            // fills listPic and calls notifyDataSetChanged.
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url;
            if (!(mData.size() > 0)) {
                url = mData.get(position).getImgUrl();
            } else {
                // The index is taken modulo the list size; for example, position 5 with 3 pictures
                // loads picture 2.
                url = mData.get(position % mData.size()).getImgUrl();
            }
            // A cached page keeps its holder in the view tag, so reuse skips both inflation and
            // the view lookup.
            View view = mViews.get(position);
            ViewHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.adapter_frag_service, container, false);
                mViews.put(position, view);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A new listener replaces the old one on every instantiation, so it captures the
            // position of the current call.
            holder.photoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A picture whose type is null ignores taps.
                    if (mData.get(position).getType() == null ||
                            (mData.get(position).getType() == 0
                                    && mData.get(position).getType() == 1
                            )) {
                        return;
                    }
                    // When the picture has a jump URI, accountId, cardNumber and version are
                    // appended, starting with & if the URI already holds a ? and with ? otherwise;
                    // for example, a?x=1 becomes a?x=1&accountId=.... Without a jump URI, the
                    // activity starts with no url extra.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    if (mData.get(position).getJumpUri() != null) {
                        StringBuilder url = new StringBuilder(mData.get(position).getJumpUri());
                        User user = AccountInfo.getInstance().getCurrentUser();
                        if (url.indexOf("?") != -1) {
                            url.append("&accountId=");
                        } else {
                            url.append("?accountId=");
                        }
                        url.append(user.getAccountId());
                        url.append("&cardNumber=");
                        url.append(user.getCertificateId());
                        url.append("&version=");
                        url.append("3.1.3");
                        intent.putExtra("WebViewActivity:url", url.toString());
                    }
                    startActivity(intent);
                }
            });
            // The image loader sets the bitmap on the view, and the page is added to the container
            // before it is returned, as PagerAdapter requires.
            ImageLoader.getInstance().displayImage(url, holder.photoIv);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the cached view; the mViews entry is kept for reuse.
            container.removeView(mViews.get(position));
        }

        class ViewHolder {
            @BindView(R.id.image1)
            ImageView photoIv;

            public ViewHolder(View view) {
                // Fills photoIv through the ViewHolder_ViewBinding class, which finds the required
                // image view in the page.
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Created once in onViewCreated and redrawn by the banner callback in refreshData.
     */
    ImagePagerAdapter imageAdapter;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fragment receives its result before onResume, so anything written here is already on
        // the user when the following refreshData runs.
        switch (requestCode) {
            case REQUEST_STORE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A chosen store updates the selected id, the display name and the Store
                    // object together and is saved to the local database. The next refreshData
                    // then shows the new name and loads the icons for that store.
                    Store store = (Store) data.getSerializableExtra("model");
                    if (store != null) {
                        AccountInfo.getInstance().getCurrentUser().setCurrentSelectedStoreId(store.getStoreId());
                        AccountInfo.getInstance().getCurrentUser().setCurrentSelectedStoreName(store.getStoreShorthand());
                        AccountInfo.getInstance().getCurrentUser().setStore(store);
                        DBTools.saveAccountInfoByAccount(AccountInfo.getInstance().getCurrentUser());

                    }

                }
                break;
            case REQUEST_CODE_SCAN:
                // 扫描二维码/条码回传
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data == null) return;

                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries the decoded text, which is sent with the account id as
                    // a PC login request. 2 means decoding failed, and any other value is ignored.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        //扫码登录PC端
                        AccountManager.scanLoginPC(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), result, new Response.Listener<Response>() {
                            @Override
                            public void onResponse(Response response) {
                                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                    ToastHelper.show("扫码上机成功.");
                                } else {
                                    // Falls back to a generic failure toast when the server
                                    // message is null or empty.
                                    ToastHelper.show(StringUtils.isNotEmpty(response.getMessage()) ? response.getMessage() : "扫码失败.");
                                }
                            }
                        });


                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding makes EasyPermissions call onPermissionsGranted or onPermissionsDenied on
        // this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The request code is not checked; the camera is the only permission this fragment asks
        // for, so a grant goes straight to the scan flow.
        toScan();
    }

    /**
     * Every denial leads to the settings dialog, whether or not the refusal is permanent, and the
     * scan is not started.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // This will display a dialog directing them to enable the permission in app settings.
        new AppSettingsDialog.Builder(this)
                .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                .setTitle("必需权限")
                .build()
                .show();
    }
}
