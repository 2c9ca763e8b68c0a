/*
 * Shows a GodnessListFrag list under three filter buttons and a toolbar sort menu. Each button
 * opens a popup menu, and each pick writes its keys into the shared mSearchBundle, sets
 * "start-index" to 0 and calls restartLoadData on the fragment. Keys are only added or
 * overwritten, never removed, so filters build up. For example, picking a game and then the first
 * sex entry reloads with both "game" and "sex" set. onCreate must finish before any click, because
 * every handler uses the bundle and the fragment it creates.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.SGames;
import com.zallalor.android.jieke.widget.PopMenu;
import com.zallalor.android.jieke.widget.PopMenu1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuewanActivity extends BaseActivity {


    /**
     * Intent extra key under which startYuewanActivity stores the type string.
     */
    private static final String PARAM_TYPE = "YuewanActivity:type";
    @InjectView(R.id.text1)
    TextView mGame;
    @InjectView(R.id.text2)
    TextView mSex;
    @InjectView(R.id.text3)
    TextView mOnline;
    ImageButton mActionBarBackIb;
    TextView mActionBarTitleTv;
    /**
     * Filled once in onCreate from DBHelper; it is the only source of the game menu entries.
     */
    List<SGames> mGames = new ArrayList<>();
    /**
     * Maps each game name shown in the game menu to its gameId; it is rebuilt each time that menu
     * opens.
     */
    HashMap<String, String> hm = new HashMap<>();
    /**
     * Search criteria shared by all menus and passed whole to the fragment on every reload.
     */
    public Bundle mSearchBundle;
    GodnessListFrag mYuewanListFrag;

    public static void startYuewanActivity(Context context, String type) {
        Intent intent = new Intent(context, YuewanActivity.class);
        intent.putExtra(PARAM_TYPE, type);
        context.startActivity(intent);
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolbarContent(getString(R.string.title_yuewan), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuewan);
        // Must follow setContentView, because the injected views are looked up in that layout.
        ButterKnife.inject(this);
        initToolbar();
        // Relies on initToolbar having set mToolbar just before.
        ImageButton menu = (ImageButton) mToolbar.findViewById(R.id.action_bar_options_menu);
        menu.setVisibility(View.VISIBLE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOptionMenu();
            }
        });

        mGames.addAll(DBHelper.queryAllSGames());

        // The bundle and fragment are created before any handler can fire; all four handlers
        // dereference both.
        mSearchBundle = new Bundle();
        mYuewanListFrag = new GodnessListFrag();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container1, mYuewanListFrag);
        ft.commit();
    }

    @OnClick(R.id.btn1)
    void selectGame() {
        PopMenu1 popMenu = new PopMenu1(this);
        // With duplicate game names the last gameId wins; an empty mGames gives an empty menu.
        hm = new HashMap<>();
        ArrayList<String> stringArraryList = new ArrayList<>();
        for (SGames game : mGames) {
            stringArraryList.add(game.name);
            hm.put(game.name, game.gameId);
        }
        popMenu.addItems(stringArraryList.toArray(new String[stringArraryList.size()]));
        View v = findViewById(R.id.search_bar1);
        popMenu.showAsDropDown(v);
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's label is looked up in hm to get the gameId sent as "game".
                mSearchBundle.putString("game", hm.get(parent.getItemAtPosition(position)));
                mSearchBundle.putInt("start-index", 0);
                mGame.setText(parent.getItemAtPosition(position).toString());
                mYuewanListFrag.restartLoadData(mSearchBundle);
                popMenu.dismiss();
            }
        });
    }

    @OnClick(R.id.btn2)
    void selectGodnessOrGod() {
        PopMenu1 popMenu = new PopMenu1(this);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("女神");
        stringArrayList.add("大神");
        popMenu.addItems(stringArrayList.toArray(new String[stringArrayList.size()]));
        View v = findViewById(R.id.search_bar1);
        popMenu.showAsDropDown(v);
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The first entry sends sex "0" and the second sends "1"; any other index only
                // dismisses the menu.
                if (i == 0) {
                    mSearchBundle.putString("sex", "0");
                    mSearchBundle.putInt("start-index", 0);
                    mSex.setText("女神");
                    mYuewanListFrag.restartLoadData(mSearchBundle);

                } else if (i == 1) {
                    mSearchBundle.putString("sex", "1");
                    mSearchBundle.putInt("start-index", 0);
                    mSex.setText("大神");
                    mYuewanListFrag.restartLoadData(mSearchBundle);
                }
                popMenu.dismiss();

            }
        });
    }

    @OnClick(R.id.btn3)
    void selectOnlineOrOffline() {
        PopMenu1 popMenu = new PopMenu1(this);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("线上");
        stringArrayList.add("线下");
        popMenu.addItems(stringArrayList.toArray(new String[stringArrayList.size()]));
        View v = findViewById(R.id.search_bar1);
        popMenu.showAsDropDown(v);
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The first entry sends online "0" and the second sends "1"; other indices only
                // dismiss the menu.
                if (i == 0) {
                    mSearchBundle.putString("online", "0");
                    mSearchBundle.putInt("start-index", 0);
                    mOnline.setText("线上");
                    mYuewanListFrag.restartLoadData(mSearchBundle);
                } else if (i == 1) {
                    mSearchBundle.putString("online", "1");
                    mSearchBundle.putInt("start-index", 0);
                    mOnline.setText("线下");
                    mYuewanListFrag.restartLoadData(mSearchBundle);
                }
                popMenu.dismiss();
            }
        });
    }

    private void onClickOptionMenu() {
        PopMenu popMenu = new PopMenu(this);
        ArrayList<String> list = new ArrayList<>();
        list.add("按活跃度排序");
        list.add("按热度排序");
        AccountModel myAccount = AccountInfo.getInstance().getCurrentUser();
        // The same-city entry is added only when a current user exists with a non-empty city, so
        // the menu has two or three entries.
        boolean flag = myAccount != null && !TextUtils.isEmpty(myAccount.city);
        if (flag) {
            list.add("同一城市");
        }
        popMenu.addItems(list.toArray(new String[list.size()]));
        View v = mToolbar.findViewById(R.id.action_bar_options_menu);
        popMenu.showAsDropDown(v);
        final boolean temp = flag;
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The first entry sets ordertype 2 and the second sets ordertype 1; both keep any
                // earlier keyWord and searchType.
                if (i == 0) {
                    mSearchBundle.putInt("ordertype", 2);
                    mSearchBundle.putInt("start-index", 0);
                    mYuewanListFrag.restartLoadData(mSearchBundle);

                } else if (i == 1) {
                    mSearchBundle.putInt("ordertype", 1);
                    mSearchBundle.putInt("start-index", 0);
                    mYuewanListFrag.restartLoadData(mSearchBundle);
                }
                // With flag true the list has three entries, so the last index is 2 and never
                // collides with the sort entries. With flag false this block is skipped, so index
                // 1 is not read as same-city.
                if (temp) {
                    // the same-city entry is the last one in the menu
                    if (i == (list.size() - 1)) {
                        // The user is read again at click time; if it is now null, nothing
                        // reloads, but the menu is still dismissed.
                        AccountModel myAccount = AccountInfo.getInstance().getCurrentUser();
                        if (myAccount != null) {
                            mSearchBundle.putString("keyWord", myAccount.city);
                            mSearchBundle.putInt("searchType", 2);
                            // Setting ordertype to -1 replaces any earlier sort choice, and
                            // keyWord and searchType stay in the bundle for every later reload.
                            mSearchBundle.putInt("ordertype", -1);
                            mSearchBundle.putInt("start-index", 0);
                            mYuewanListFrag.restartLoadData(mSearchBundle);
                        }
                    }
                }
                popMenu.dismiss();
            }
        });
    }

}
