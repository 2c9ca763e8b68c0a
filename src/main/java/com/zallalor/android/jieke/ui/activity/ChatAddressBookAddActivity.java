/*
 * Search screen for adding a user or a group. Two tabs, backed by plain empty Fragments, only
 * switch the search target, and their titles come from the string array through getPageTitle. When
 * the search field's editor action fires, a non-empty query starts ChatUserAddListActivity from
 * tab 0 or ChatGroupAddListActivity from tab 1, passing the text as "keyword"; an empty query does
 * nothing.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.widget.HeadViewPager;
import com.zallalor.android.jieke.widget.SearchTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatAddressBookAddActivity extends BaseActivity {


    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    HeadViewPager viewPager;

    ChatAddressBookAddAdapter adapter;

    /**
     * Page titles; position 0 is the user tab and 1 is the group tab, matching the positions
     * checked in the search listener.
     */
    String[] titles;
    int type;


    @BindView(R.id.search_text)
    SearchTextView searchTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_chat_address_book_add);
        ButterKnife.bind(this);

        setTitle(R.string.activity_chat_address_book_add);

        titles = getResources().getStringArray(R.array.activity_chat_address_book_add_str);


        setToolbarColor(getResources().getColor(R.color.white));

        // The two blank fragments exist only to give the tab layout two pages; the visible input
        // is the search field.
        for (int i = 0; i < 2; i++) {
            Fragment frag = new Fragment();
            fragments.add(frag);
        }

        adapter = new ChatAddressBookAddAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Tab labels come from the adapter's getPageTitle, so the adapter must be set before this
        // call.
        tabLayout.setupWithViewPager(viewPager);


        // the selected tab decides whether users or groups are searched
        searchTextView.setEditorActionListener((CharSequence charSequence) -> {
            if (tabLayout.getSelectedTabPosition() == 0) {
                if (!TextUtils.isEmpty(charSequence)) {
                    Intent intent = new Intent(ChatAddressBookAddActivity.this, ChatUserAddListActivity.class);
                    intent.putExtra("keyword", charSequence.toString());
                    ChatAddressBookAddActivity.this.startActivity(intent);
                }

            } else if (tabLayout.getSelectedTabPosition() == 1) {
                if (!TextUtils.isEmpty(charSequence)) {
                    Intent intent = new Intent(ChatAddressBookAddActivity.this, ChatGroupAddListActivity.class);
                    intent.putExtra("keyword", charSequence.toString());
                    ChatAddressBookAddActivity.this.startActivity(intent);
                }

            }


        });
    }

    /**
     * Filled in onCreate before the adapter is built; the adapter keeps a reference to this same
     * list.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Page count follows the list size, here 2, and page i is titled titles[i].
     */
    private class ChatAddressBookAddAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public ChatAddressBookAddAdapter(FragmentManager manager, List<Fragment> fragments) {
            super(manager);
            mFragments = fragments;

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
