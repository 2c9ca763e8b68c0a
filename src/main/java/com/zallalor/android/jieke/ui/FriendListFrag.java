/*
 * Shows the user's friends sorted by the first letter of each name's pinyin, with a letter sidebar
 * for jumping through the list. A FriendLoader with loader id 0 fetches the data from start index
 * 0, and onLoadFinished copies the result into friends. refresh then gives each model its
 * sortLetters, sorts the list and hands it to the adapter. The list reloads every time the
 * fragment resumes. Two header rows open the new-friend and friend-from-mobile screens.
 */
package com.zallalor.android.jieke.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.ui.adapter.FriendAdapter;
import com.zallalor.android.jieke.ui.loader.FriendLoader;
import com.sortlistview.CharacterParser;
import com.sortlistview.PinyinComparator;
import com.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendListFrag extends BaseFragment implements LoaderManager.LoaderCallbacks<List<FriendModel>> {

    private CharacterParser characterParser;
    private List<FriendModel> friends = new ArrayList<FriendModel>();

    private PinyinComparator pinyinComparator;

    private SideBar sideBar;
    private ListView sortListView;
    private FriendAdapter mAdapter;

    View mNewFriendLayout;
    View mFriendFromMobileLayout;

    /**
     * Inflated once and kept across onCreateView calls, so coming back to the fragment reuses the
     * same view tree.
     */
    private View rootView = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(rootView==null){
            rootView=LayoutInflater.from(getActivity()).inflate(R.layout.frag_friend,container,false);
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned for attaching again.
        ViewGroup parent= (ViewGroup) rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parser must exist before any load finishes, because filledData uses it; it is
        // created here, ahead of initLoader.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) view.findViewById(R.id.siderbar);
        // The sidebar reports the touched letter as a string, and only its first character is used
        // to look up the section.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no friend is filed under that letter, so the list stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) view.findViewById(R.id.country_lvcountry);

        // The adapter starts with the same list object as friends; later lists reach it through
        // updateListView.
        mAdapter = new FriendAdapter(getActivity(), friends);
        sortListView.setAdapter(mAdapter);

        mNewFriendLayout=view.findViewById(R.id.head_layout1);
        mNewFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),FriendNewActivity.class));
            }
        });

        mFriendFromMobileLayout=view.findViewById(R.id.head_layout2);
        mFriendFromMobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),FriendFromMobileActivity.class));
            }
        });

        Bundle bundle = new Bundle();
        bundle.putInt("start-index", 0);
        // initLoader reuses an existing loader with id 0 if there is one; otherwise it creates one
        // from this bundle.
        getLoaderManager().initLoader(0, bundle, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader drops any running loader with id 0 and starts a new one, so the list is
        // fetched again on every resume, including the first one.
        refreshData();
    }

    void refreshData() {
        Bundle bundle = new Bundle();
        bundle.putInt("start-index", 0);
        refreshData(bundle);
    }

    void refreshData(Bundle bundle) {
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public Loader<List<FriendModel>> onCreateLoader(int i, Bundle bundle) {
        // Each call in this class passes a bundle with start-index 0.
        int startIndex = bundle.getInt("start-index");
        // Unlike the other friend lists, this loader is built with 1 as its third argument and a
        // null fourth argument.
        return new FriendLoader(getActivity(), startIndex, 1, null);
    }

    @Override
    public void onLoadFinished(Loader<List<FriendModel>> listLoader, List<FriendModel> friendModels) {
        // The list is replaced, not appended to, because every load here starts at index 0.
        friends.clear();
        friends.addAll(friendModels);
        refresh();
    }

    @Override
    public void onLoaderReset(Loader<List<FriendModel>> listLoader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void refresh() {
        //根据a-z进行排序
        friends = filledData(friends);
        // Sorting runs on the list that filledData has just labelled, after every model has its
        // sortLetters.
        Collections.sort(friends, pinyinComparator);
        // friends now points to the new list from filledData, so the next onLoadFinished clears
        // and refills that list.
        mAdapter.updateListView(friends);
    }

    private List<FriendModel> filledData(List<FriendModel> list) {
        List<FriendModel> mSortList = new ArrayList<FriendModel>();

        for (int i = 0; i < list.size(); i++) {
            FriendModel friendModel = list.get(i);
            //汉字转换成拼音
            String name = "";
            // The alias is preferred; the nickname is used only when the alias is null or empty.
            if (!TextUtils.isEmpty(friendModel.alias)) {
                name = friendModel.alias;
            } else {
                name = friendModel.nickname;
            }
            String pinyin = characterParser.getSelling(name);
            // An empty pinyin string gives an empty sortString, which groups under "#". The models are changed in place,
            // so mSortList holds the same objects as list. Example: pinyin "zhang" gives "Z".
            String sortString = pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // For example, pinyin starting "l" gives "L", while a name whose pinyin starts
                // with a digit gives "3", fails the match and is filed under "#".
                friendModel.sortLetters = sortString.toUpperCase();
            } else {
                friendModel.sortLetters = "#";
            }

            mSortList.add(friendModel);
        }
        return mSortList;

    }

}
