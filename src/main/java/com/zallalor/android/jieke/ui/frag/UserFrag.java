/*
 * Renders the signed-in user's profile screen inside MainActivity: a header with nickname, tags,
 * avatar and member state, an optional card panel, a balance grid, and a menu list with unread
 * badges. onCreateView inflates and binds the layout once and reuses it afterwards, onViewCreated
 * builds the adapters, and onResume fetches fresh user and store data through AccountManager,
 * whose callbacks feed initGridView. Badge flags live in the shared map from CacheUtil; showBadge
 * writes them and copies them onto matching menu rows, and refreshData(Bundle) reaches
 * initBadgeView through the handler. Most taps open WebViewActivity with a URL built from the
 * current user and store, and a RESULT_OK from the profile or settings screen under REQUEST_LOGOUT
 * logs the user out.
 */
package com.zallalor.android.jieke.ui.frag;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Store;
import com.zallalor.android.jieke.model.SystemMessage;
import com.zallalor.android.jieke.model.Tag;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.Constants;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.activity.CertificateActivity1;
import com.zallalor.android.jieke.ui.activity.CertificateActivity6;
import com.zallalor.android.jieke.ui.activity.JLMemberBindingActivity;
import com.zallalor.android.jieke.ui.activity.LoginActivity;
import com.zallalor.android.jieke.ui.activity.MainActivity;
import com.zallalor.android.jieke.ui.activity.SettingActivity;
import com.zallalor.android.jieke.ui.activity.UserInfoActivity;
import com.zallalor.android.jieke.ui.activity.WebViewActivity;
import com.zallalor.android.jieke.ui.adapter.GridViewUserAdapter;
import com.zallalor.android.jieke.ui.adapter.MenuAdapter;
import com.zallalor.android.jieke.ui.base.BaseFragment;
import com.zallalor.android.jieke.util.CacheUtil;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.util.Utils;
import com.zallalor.android.jieke.widget.MyGridView;
import com.handmark.pulltorefresh.library.views.MyListView;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

public class UserFrag extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Request code used for both UserInfoActivity and SettingActivity; onActivityResult logs out
     * when either returns RESULT_OK under it.
     */
    public static final int REQUEST_LOGOUT = 10001;
    /**
     * Placeholder put in every grid cell before values are filled, and in all cells again when the
     * user is not a bound member.
     */
    private static final String CONSTANT_DISPLAY_TEXT = "-- --";

    /**
     * Card panel container; initCardView hides it unless the card is enabled, and shows at most
     * one of the three child panels below according to card status.
     */
    @BindView(R.id.view_2) View cardView;
    @BindView(R.id.view_2_1) View cardView1;
    @BindView(R.id.view_2_2) View cardView2;
    @BindView(R.id.view_2_3) View cardView3;
    @BindView(R.id.text_2_2_1) TextView textView221;
    @BindView(R.id.text_2_2_2) TextView textView222;
    @BindView(R.id.text_2_2_3) TextView textView223;
    @BindView(R.id.text_2_3_2) TextView textView232;
    @BindView(R.id.card_image) ImageView cardIv;
    @BindView(R.id.image_1) ImageView photoIv;
    @BindView(R.id.text_1) TextView textView1;
    @BindView(R.id.text_2) TextView textView2;
    @BindView(R.id.text_3) TextView textView3;
    @BindView(R.id.image_2) ImageView imageView2;
    @BindView(R.id.text_4) TextView textView4;
    @BindView(R.id.gridview_1) MyGridView gridView1;
    /**
     * Grid cell titles; their count decides how many cells initGridView creates, and cells 0 to 3
     * receive the user's values.
     */
    String[] items1;
    GridViewUserAdapter adapter1;
    /**
     * Backing list of adapter1; initGridView clears and refills it in place so the adapter keeps
     * seeing the same list object.
     */
    List<GridViewUserAdapter.MenuItem> list1 = new ArrayList<>();

    @BindView(R.id.listview) MyListView listView;
    MenuAdapter adapter;
    /**
     * Menu rows for MenuAdapter; it may contain a null entry, so any loop over it must skip nulls
     * as showBadge does.
     */
    List<MenuAdapter.MenuItem> list = new ArrayList<>();
    /**
     * Codes of all SystemMessage.RpType values in declaration order, handed out one per menu row
     * as that row's tag so badges can find their row.
     */
    String[] rpTypes;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEMMessage();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mainView across view re-creation; only the first call binds
        // views and installs the grid listener, and later calls detach it from its old parent so
        // it can be returned again, because a view can have only one parent.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.frag_user, container, false);
            ButterKnife.bind(this, mainView);

            items1 = getResources().getStringArray(R.array.frag_user_str_1);
            // 点击GridView
            gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Read at tap time, so the URL uses the current user as last stored in
                    // AccountInfo.
                    User user = AccountInfo.getInstance().getCurrentUser();
                    // Only position 3, the cell initGridView fills with the coin value, opens a
                    // page; the other positions do nothing.
                    switch (position) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            // The URL below needs the store's net id, store id and short name, so
                            // without a store only a toast is shown.
                            if (user.getStore() == null) {
                                ToastHelper.show(R.string.msg_frag_user_1);
                                break;
                            }
                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            // Page address is the NFWEBIP base plus a path, with account, store,
                            // card and phone fields appended as query parameters under the
                            // WebViewActivity:url extra key.
                            intent1.putExtra("WebViewActivity:url",
                                PublicDefine.IP.NFWEBIP.getValue() + "/userCoin/myCoinChange?accountId=" + user.getAccountId() + "&netId=" + user.getStore()
                                    .getNetId() + "&storeId=" + user.getStore().getStoreId() + "&netName=" + user.getStore().getStoreShorthand() + "&cardNo="
                                    + user.getUniqueId() + "&phone=" + user.getCellphone());
                            startActivity(intent1);
                            break;
                    }
                }
            });
        } else {
            ViewGroup view = (ViewGroup) mainView.getParent();
            if (view != null) {
                view.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created once per fragment instance; since the view is reused, a later
        // onViewCreated keeps the adapter already attached to the grid.
        if (adapter1 == null) {
            adapter1 = new GridViewUserAdapter(getActivity(), list1);
            gridView1.setAdapter(adapter1);
        }
        // Menu rows are built only while list is empty, so coming back to the fragment does not
        // add duplicate rows.
        if (list.size() == 0) {
            SystemMessage.RpType[] rpTypesT = SystemMessage.RpType.values();
            rpTypes = new String[rpTypesT.length];
            for (int i = 0; i < rpTypesT.length; i++) {
                rpTypes[i] = rpTypesT[i].getCode();
            }

            // Index into rpTypes, advanced only for entries that become rows.
            int n = 0;
            String[] items = getResources().getStringArray(R.array.frag_user_str);
            TypedArray array = getResources().obtainTypedArray(R.array.frag_user_res);
            MenuAdapter.MenuItem item;
            for (int i = 0; i < items.length; i++) {
                // Entry 0 of the title array is skipped, but icons are read from frag_user_res at
                // the same index i, so the two arrays must stay aligned entry for entry.
                if (i == 0) continue;
                // A null row goes in before the row for entry 3; MenuAdapter receives it as a list
                // item and showBadge skips it.
                if (i == 3) {
                    list.add(null);
                }
                // Each kept entry takes the next RpType code as its tag until the codes run out,
                // after which tags are null. Example: with three codes, entries 1, 2 and 3 get
                // codes 0, 1 and 2, and entry 4 onward gets null.
                String rptype = n >= rpTypes.length ? null : rpTypes[n++];
                item = new MenuAdapter.MenuItem(items[i], array.getResourceId(i, 0), rptype);
                list.add(item);
            }

            adapter = new MenuAdapter(getActivity(), list);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            listView.setOnItemClickListener(this);
        }
        // Draws the header and grid at once from the cached user; getData, run from onResume,
        // redraws them later with server data.
        initGridView(AccountInfo.getInstance().getCurrentUser());
    }

    @Override protected void onNewMessage(List<EMMessage> list) {
        super.onNewMessage(list);
        if (false) {
            refreshData();
        }
    }

    void getData() {
        // Two chained requests: the user info result is drawn directly, then, if the cached user
        // has a selected store id, its store list is fetched. A response whose error code is not
        // the success code leaves the screen unchanged.
        AccountManager.getUserInfo(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), null, response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                User user = (User) response.info;
                // The fetched user is drawn but not stored into AccountInfo, so taps keep reading
                // the cached user.
                initGridView(user);
                if (AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreId() != null) {
                    AccountManager.getStoreList(getActivity(), AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreId(), response1 -> {
                        if (response1.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                            List<Store> list = (List) response1.info;

                            // Only the first store of the returned list is kept, as the cached
                            // user's store.
                            AccountInfo.getInstance().getCurrentUser().setStore(list.get(0));

                            // Redraws from the cached user, which now carries the new store, not
                            // from the user fetched above.
                            initGridView(AccountInfo.getInstance().getCurrentUser());
                        }
                    });
                }
            }
        });
    }

    @Override public void onResume() {
        super.onResume();

        // Both run on every resume: getData refreshes the profile, and refreshData passes 2 to
        // MainActivity.refreshFragmentData.
        getData();
        refreshData();
    }

    @Override public void refreshData(Bundle bundle) {
        // Badge drawing goes through the handler instead of running here, so it runs on the thread
        // whose Looper the handler was created with.
        handler.sendEmptyMessage(0);
    }

    @Override public void refreshData() {
        ((MainActivity) getActivity()).refreshFragmentData(2);
    }

    Handler handler = new Handler() {
        // dispatchMessage is overridden, so every message, whatever its what value, runs
        // initBadgeView and the usual handleMessage path is bypassed.
        @Override public void dispatchMessage(Message msg) {
            initBadgeView();
        }
    };

    @OnClick(R.id.text_2) void onTextView2Click() {
        User user = AccountInfo.getInstance().getCurrentUser();
        // A non-null binding status other than 1 sends the user to member binding; a null status
        // or 1 opens the account page.
        if (user.getBindingStatus() != null && user.getBindingStatus() != 1) {
            startActivity(new Intent(getActivity(), JLMemberBindingActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WebViewActivity:url",
                PublicDefine.IP.NFWEBIP.getValue() + "/myaccount" + "?accountId=" + user.getAccountId());
            startActivity(intent);
        }
    }

    @OnClick(R.id.text_4) void onTextView4Click() {
        startActivity(new Intent(getActivity(), JLMemberBindingActivity.class));
    }

    /**
     * For each of the three badge types a missing map entry counts as false; each value is written
     * back through showBadge and the list is redrawn once. adapter is set in onViewCreated, so
     * this needs that to have run.
     */
    void initBadgeView() {
        Map<String, Boolean> mapBadge = CacheUtil.getInstance().getMapBadge();
        showBadge(SystemMessage.RpType.RP_RECORD.getCode(),
            mapBadge.get(SystemMessage.RpType.RP_RECORD.getCode()) != null && mapBadge.get(SystemMessage.RpType.RP_RECORD.getCode()));
        showBadge(SystemMessage.RpType.RP_RED_BAG.getCode(),
            mapBadge.get(SystemMessage.RpType.RP_RED_BAG.getCode()) != null && mapBadge.get(SystemMessage.RpType.RP_RED_BAG.getCode()));
        showBadge(SystemMessage.RpType.RP_COUPON.getCode(),
            mapBadge.get(SystemMessage.RpType.RP_COUPON.getCode()) != null && mapBadge.get(SystemMessage.RpType.RP_COUPON.getCode()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the flag into the shared cached map and sets showTip on every non-null row whose tag
     * equals type; callers redraw the adapter themselves, and the callers in onItemClick follow
     * with saveBadge.
     */
    void showBadge(String type, boolean show) {
        Map<String, Boolean> mapBadge = CacheUtil.getInstance().getMapBadge();
        mapBadge.put(type, show);
        for (MenuAdapter.MenuItem item : list) {
            if (item != null && type.equals(item.tag)) {
                item.showTip = show;
            }
        }
    }

    void initGridView(final User user) {
        // Returns without drawing when the fragment is detached; otherwise all view work is posted
        // to the UI thread, so network callbacks such as those in getData can call it.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                textView1.setText(user.getNickname());
                initCardView(user);

                try {
                    // Cells are first rebuilt from items1 with the placeholder, so if a getter
                    // below throws, that cell and the ones after it keep the placeholder and the
                    // adapter is still redrawn.
                    list1.clear();
                    for (int i = 0; i < items1.length; i++) {
                        list1.add(new GridViewUserAdapter.MenuItem(items1[i], CONSTANT_DISPLAY_TEXT));
                    }
                    try {
                        list1.get(0).text2 = user.getTotalMonStr();
                        list1.get(1).text2 = user.getAccountMonStr();
                        list1.get(2).text2 = user.getPresentMonStr();
                        list1.get(3).text2 = user.getCoin() + "";
                    } catch (Exception e) {
                    }
                    adapter1.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Joins tag names with commas and drops the trailing comma; tags A and B give
                // "A,B". With no tags the earlier text is left in place.
                if (user.getTagList() != null && user.getTagList().size() > 0) {
                    StringBuilder tagSb = new StringBuilder();
                    List<Tag> tagList = user.getTagList();
                    for (Tag tag : tagList) {
                        tagSb.append(tag.getName());
                        tagSb.append(",");
                    }
                    tagSb.deleteCharAt(tagSb.length() - 1);
                    textView2.setText(tagSb);
                }

                // Avatar load uses a round default image chosen by the user's sex while loading or
                // on failure.
                ImageLoader.getInstance().displayImage(user.getAvatar(), photoIv, Constants.getDefaultRoundAvatarOption(user.getSex()));

                // Binding status 1 shows the level name and hides the binding prompt; any other
                // value, null included, shows the prompt instead.
                if (user.getBindingStatus() != null && user.getBindingStatus() == 1) {
                    imageView2.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.GONE);
                    textView3.setVisibility(View.VISIBLE);

                    textView3.setText(user.getLevelName());
                } else {
                    imageView2.setVisibility(View.GONE);
                    textView4.setVisibility(View.VISIBLE);
                    textView3.setVisibility(View.GONE);

                    // Unbound users see placeholders in every cell, overwriting the values filled
                    // just above.
                    for (GridViewUserAdapter.MenuItem item : list1) {
                        item.text2 = CONSTANT_DISPLAY_TEXT;
                    }
                    adapter1.notifyDataSetChanged();
                }
            }
        });
    }

    void initCardView(final User user) {
        // The card panel shows only when cardEnable is 1. Status 0, 1 or 2, and 3 each show one
        // child panel, with cardIv visible only for status 1; a null status, or any other value,
        // leaves the child panels as they were.
        if (user.getCardEnable() != null && user.getCardEnable() == 1) {
            cardView.setVisibility(View.VISIBLE);

            if (user.getCardStatus() != null) {
                switch (user.getCardStatus()) {
                    case 0:
                        cardIv.setVisibility(View.GONE);
                        cardView1.setVisibility(View.VISIBLE);
                        cardView2.setVisibility(View.GONE);
                        cardView3.setVisibility(View.GONE);
                        break;
                    case 1:
                    case 2:
                        if (user.getCardStatus() == 1) {
                            cardIv.setVisibility(View.VISIBLE);
                        } else {
                            cardIv.setVisibility(View.GONE);
                        }
                        cardView1.setVisibility(View.GONE);
                        cardView2.setVisibility(View.VISIBLE);
                        cardView3.setVisibility(View.GONE);
                        textView221.setText(
                            getString(R.string.msg_frag_user_3, user.getCardValidTimeStr() == null ? "" : user.getCardValidTimeStr()));

                        // Lengths of the parts that get highlighted; a null part counts as length
                        // 0, so its span collapses to an empty range.
                        int lenhour = user.getCardHour() == null ? 0 : user.getCardHour().length();
                        int lenmin = user.getCardMinute() == null ? 0 : user.getCardMinute().length();
                        int lensubsidy = user.getCardRewardMoney() == null ? 0 : user.getCardRewardMoney().length();

                        SpannableStringBuilder builder222 = new SpannableStringBuilder(
                            getString(R.string.msg_frag_user_4, user.getCardHour(), user.getCardMinute(), user.getCardRewardMoney()));
                        // Offsets assume the formatted string puts the hour at index 2, the minute
                        // two characters after the hour's end and the reward five characters after
                        // the minute's end. Example: hour "12" and minute "30" give spans [2,4)
                        // and [6,8), and the reward starts at 13.
                        builder222.setSpan(new ForegroundColorSpan(Color.WHITE), 2, 2 + lenhour, SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder222.setSpan(new ForegroundColorSpan(Color.WHITE), 4 + lenhour, 4 + lenhour + lenmin, SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder222.setSpan(new ForegroundColorSpan(Color.WHITE), 9 + lenhour + lenmin, 9 + lenhour + lenmin + lensubsidy,
                            SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 20dp converted to pixels, because AbsoluteSizeSpan built with one
                        // argument takes pixels.
                        int size = Utils.dpTopx(getContext(), 20.0F);
                        builder222.setSpan(new AbsoluteSizeSpan(size), 2, 2 + lenhour, SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder222.setSpan(new AbsoluteSizeSpan(size), 4 + lenhour, 4 + lenhour + lenmin, SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder222.setSpan(new AbsoluteSizeSpan(size), 9 + lenhour + lenmin, 9 + lenhour + lenmin + lensubsidy, SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView222.setText(builder222);

                        SpannableStringBuilder builder223 = new SpannableStringBuilder(getString(R.string.msg_frag_user_5, user.getCardTotalMoneyStr()));
                        // Everything from index 8 to the end, meaning the total, is white and
                        // 12dp; this assumes the formatted prefix before the total is 8 characters
                        // long.
                        builder223.setSpan(new ForegroundColorSpan(Color.WHITE), 8, builder223.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder223.setSpan(new AbsoluteSizeSpan(Utils.dpTopx(getContext(), 12.0F)), 8, builder223.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView223.setText(builder223);
                        break;
                    case 3:
                        cardIv.setVisibility(View.GONE);
                        cardView1.setVisibility(View.GONE);
                        cardView2.setVisibility(View.GONE);
                        cardView3.setVisibility(View.VISIBLE);
                        textView232.setText(
                            getString(R.string.msg_frag_user_3, user.getCardValidTimeStr() == null ? "" : user.getCardValidTimeStr()));
                        break;
                    default:
                        break;
                }
            }
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.view_2) void onCardViewClick() {
        // Needs a store, like the grid tap; the base URL here comes from the user's cardUrl rather
        // than NFWEBIP, and type=1 is appended.
        User user = AccountInfo.getInstance().getCurrentUser();
        if (user.getStore() == null) {
            ToastHelper.show(R.string.msg_frag_user_1);
            return;
        }
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("WebViewActivity:url",
            AccountInfo.getInstance().getCurrentUser().getCardUrl() + "?accountId=" + user.getAccountId() + "&netId=" + user.getStore().getNetId()
                + "&storeId=" + user.getStore().getStoreId() + "&netName=" + user.getStore().getStoreShorthand() + "&cardNo=" + user.getUniqueId() + "&phone="
                + user.getCellphone() + "&type=1");
        // Extra flag read by WebViewActivity under the located key.
        intent.putExtra("WebViewActivity:located", true);
        startActivity(intent);
    }

    @OnClick(R.id.image_1) void onImageView1Click() {
        // Started for result so a RESULT_OK from the profile screen can trigger logout.
        startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), REQUEST_LOGOUT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are dispatched by icon resource id rather than position, so the null row and array
        // order do not shift behaviour as long as icons stay paired with titles.
        MenuAdapter.MenuItem item = (MenuAdapter.MenuItem) parent.getItemAtPosition(position);
        final User user = AccountInfo.getInstance().getCurrentUser();
        CacheUtil.getInstance().getMapBadge();
        // Any exception thrown while handling a tap, including the UnsupportedEncodingException
        // that URLEncoder.encode declares, is caught below and only printed.
        try {
        switch (item.titleIconResId) {
            case R.mipmap.ic_frag_user_4://消费记录
                // Unbound members go to binding and bound users need a store; otherwise the page
                // opens and the RP_RECORD badge is cleared, redrawn and saved.
                if (user.getBindingStatus() != null && user.getBindingStatus() != 1) {
                    startActivity(new Intent(getActivity(), JLMemberBindingActivity.class));
                } else if (user.getStore() == null) {
                    ToastHelper.show(R.string.msg_frag_user_1);
                } else {
                    Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                    intent2.putExtra("WebViewActivity:url",
                        PublicDefine.IP.NFWEBIP.getValue() + "/consumeList?accountId=" + user.getAccountId() + "&netId=" + user.getStore().getNetId()
                            + "&storeId=" + user.getStore().getStoreId() + "&netName=" + user.getStore().getStoreShorthand() + "&cardNo="
                            + user.getUniqueId() + "&phone=" + user.getCellphone() + "&version=3.1.3");
                    startActivity(intent2);

                    showBadge(SystemMessage.RpType.RP_RECORD.getCode(), false);
                    adapter.notifyDataSetChanged();
                    CacheUtil.getInstance().saveBadge();
                }
                break;
            case R.mipmap.ic_frag_user_5://我的红包
                // Same checks as the consumption entry; opening the page clears the RP_RED_BAG
                // badge.
                if (user.getBindingStatus() != null && user.getBindingStatus() != 1) {
                    startActivity(new Intent(getActivity(), JLMemberBindingActivity.class));
                } else if (user.getStore() == null) {
                    ToastHelper.show(R.string.msg_frag_user_1);
                } else {
                    Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
                    intent3.putExtra("WebViewActivity:url",
                        PublicDefine.IP.NFWEBIP.getValue() + "/redBag/redBagIndex?accountId=" + user.getAccountId() + "&netId=" + user.getStore().getNetId()
                            + "&storeId=" + user.getStore().getStoreId() + "&netName=" + user.getStore().getStoreShorthand() + "&cardNo="
                            + user.getUniqueId() + "&phone=" + user.getCellphone());
                    startActivity(intent3);

                    showBadge(SystemMessage.RpType.RP_RED_BAG.getCode(), false);
                    adapter.notifyDataSetChanged();
                    CacheUtil.getInstance().saveBadge();
                }
                break;
            case R.mipmap.ic_frag_user_6://我的优惠券
                Intent intent4 = new Intent(getActivity(), WebViewActivity.class);
                // Of the menu URLs, only this one URL-encodes the store short name, as UTF-8.
                intent4.putExtra("WebViewActivity:url", PublicDefine.IP.NFWEBIP.getValue() + "/coupon/myCoupon?accountId=" + user.getAccountId()
                    + "&storeId=" + user.getStore().getStoreId() + "&netId=" + user.getStore().getNetId() + "&netName=" + URLEncoder.encode(
                    user.getStore().getStoreShorthand(), "utf-8") + "&cardNo=" + user.getUniqueId() + "&phone=" + user.getCellphone() + "&version=3.1.3");
                startActivity(intent4);

                // Clears the RP_COUPON badge after opening the page.
                showBadge(SystemMessage.RpType.RP_COUPON.getCode(), false);
                adapter.notifyDataSetChanged();
                CacheUtil.getInstance().saveBadge();
                break;
            case R.mipmap.ic_frag_user_13://推广中心
                // Unbound members go to binding; otherwise the page also receives the certificate
                // id as idCardNo.
                if (user.getBindingStatus() != null && user.getBindingStatus() != 1) {
                    startActivity(new Intent(getActivity(), JLMemberBindingActivity.class));
                } else {
                    Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                    intent1.putExtra("WebViewActivity:url",
                        PublicDefine.IP.NFWEBIP.getValue() + "/promotion/promoter_pro?accountId=" + user.getAccountId() + "&netId=" + user.getStore()
                            .getNetId() + "&storeId=" + user.getStore().getStoreId() + "&netName=" + user.getStore().getStoreShorthand() + "&idCardNo="
                            + user.getCertificateId() + "&cardNo=" + user.getUniqueId() + "&phone=" + user.getCellphone() + "&version=3.1.3");
                    startActivity(intent1);

                    // Clears the same RP_RECORD badge that the consumption entry clears.
                    showBadge(SystemMessage.RpType.RP_RECORD.getCode(), false);
                    adapter.notifyDataSetChanged();
                    CacheUtil.getInstance().saveBadge();
                }
                break;
            case R.mipmap.ic_frag_user_12://身份验证
                // Unbound members go to binding; ID auth status 1 opens CertificateActivity6 and
                // any other status, null included, opens CertificateActivity1.
                if (user.getBindingStatus() != null && user.getBindingStatus() != 1) {
                    startActivity(new Intent(getActivity(), JLMemberBindingActivity.class));
                } else if (user.getIdAuthStatus() != null && user.getIdAuthStatus() == 1) {
                    startActivity(new Intent(getActivity(), CertificateActivity6.class));
                } else {
                    Intent intent = new Intent(getActivity(), CertificateActivity1.class);
                    startActivity(intent);
                }
                break;
            case R.mipmap.ic_frag_user_7://设置
                // Started for result with the same code as the profile screen, so a RESULT_OK from
                // settings also logs out.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class), REQUEST_LOGOUT);
                break;
            default:
                break;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        // Calls AccountManager.logout, then opens LoginActivity and finishes the host activity so
        // Back does not return to it.
        AccountManager.logout();

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, is passed only to the base
        // class.
        if (requestCode == REQUEST_LOGOUT && resultCode == Activity.RESULT_OK) {
            LogUtil.e(UserFrag.class.getSimpleName(), "onActivityResult");
            logout();
        }
    }
}
