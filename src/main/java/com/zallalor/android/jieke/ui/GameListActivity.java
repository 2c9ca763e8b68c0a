/*
 * Lists every game from the local database and returns the user's pick to the caller via
 * setResult. The intent supplies a comma-separated id list used to preselect games, and a flag for
 * multi-select mode, which defaults to true. The adapter draws from mSearchResult, a filtered copy
 * of mGames, and checks rows whose game is in mSeleectGames. In multi-select each click toggles a
 * game and rewrites the result; single-select returns one id and finishes.
 */
package com.zallalor.android.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.dbmanager.DBHelper;
import com.zallalor.android.jieke.model.SGames;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表界面，可以选择一个，也可以选择多个
 */
public class GameListActivity extends BaseListActivity {
    GameAdapter mAdapter;

    public static final String PARAM_GAMES = "GameListActivity:games";

    public static final String PARAM_MULTI_SELECT = "GameListActivity:multi-select";

    public static final String RESULT_GAMES = "games";

    boolean mMultiSelect; // 是否多选模式

    /**
     * Currently checked games; contains and remove use SGames equality, so a preselected database
     * row matches a list row only if the two compare equal.
     */
    List<SGames>         mSeleectGames  = new ArrayList<SGames>();
    List<SGames>         mGames = new ArrayList<SGames>(); // 可供搜索的数据
    /**
     * The adapter holds this same instance, so filtering changes its contents and never replaces
     * the list.
     */
    final List<SGames>   mSearchResult = new ArrayList<SGames>();

    private void initToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);

        setToolbarContent(getString(R.string.activity_order_select_sgame), true); // 设置标题

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        mMultiSelect = getIntent().getBooleanExtra(PARAM_MULTI_SELECT, true);
        String games = getIntent().getStringExtra(PARAM_GAMES);
        if (!TextUtils.isEmpty(games)) {
            // For example "3,,7" splits into "3", "" and "7"; the empty piece is skipped, and ids
            // not found in the database are dropped.
            String[] gameIds = TextUtils.split(games, ",");
            SGames game;
            for (String gameId : gameIds) {
                if (!TextUtils.isEmpty(gameId)) {
                    game = DBHelper.queryGame(gameId);
                    if (game != null) {
                        mSeleectGames.add(game);
                    }
                }
            }
        }
        mGames.addAll(DBHelper.queryAllSGames());
        // Starts unfiltered, so every game is listed.
        mSearchResult.addAll(mGames);

        getListView().setBackgroundColor(getResources().getColor(R.color.list_item_normal));
        mAdapter = new GameAdapter(this, mSearchResult);
        getListView().setAdapter(mAdapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        final SGames item = (SGames) l.getItemAtPosition(position);
        if (item != null) {
            if (mMultiSelect) {
                // The list keeps click order, so result ids follow the preselected games and then
                // the order games were checked.
                if (mSeleectGames.contains(item)) {
                    mSeleectGames.remove(item);
                } else {
                    mSeleectGames.add(item);
                }
                mAdapter.notifyDataSetChanged();
                // Multi-select returns the selected gameIds, comma-separated, under RESULT_GAMES.
                List<String> ids = new ArrayList<String>();
                for (SGames game : mSeleectGames) {
                    ids.add(String.valueOf(game.gameId));
                }
                Intent data = new Intent();
                data.putExtra(RESULT_GAMES, TextUtils.join(",", ids));
                // The activity stays open, so whatever selection is current when the user leaves
                // is what the caller receives.
                setResult(RESULT_OK, data);
            } else {
                Intent data = new Intent();
                // Unlike multi-select, this stores the gameId value itself rather than a joined
                // string.
                data.putExtra(RESULT_GAMES, item.gameId);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Keeps games whose name contains keyWords as a case-sensitive substring; null or empty text
     * restores the full list.
     */
    void filterResult(String keyWords) {
        mSearchResult.clear();
        if(!TextUtils.isEmpty(keyWords)) {
            for(SGames game : mGames) {
                if(game.name.contains(keyWords)) {
                    mSearchResult.add(game);
                }
            }
        }else{
            mSearchResult.addAll(mGames);
        }
        mAdapter.notifyDataSetChanged();
    }

    private class GameAdapter extends ArrayAdapter<SGames> {

        public GameAdapter(Context context, List<SGames> objects) {
            super(context, R.layout.list_item_select, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_select,
                        parent, false);
            }
            final ImageView checkmark = (ImageView) convertView.findViewById(R.id.image1);
            final TextView textView = (TextView) convertView.findViewById(R.id.text1);

            final SGames item = getItem(position);
            textView.setText(item.name);
            // Rows are recycled, so visibility is set on every bind to clear a check left by an
            // earlier game.
            checkmark.setVisibility(mSeleectGames.contains(item) ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    }

}
