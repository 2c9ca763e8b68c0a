/*
 * Shows the address book as a HeadViewPager holding a single ChatAddressBookFrag, which gets the
 * "type" extra as its argument. Type 0 takes the first string of the title array and any other
 * value takes the second. The right toolbar button sends members whose binding status is set but
 * not 1 to the binding screen, and everyone else to the add-contact search screen.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.ui.frag.ChatAddressBookFrag;
import com.zallalor.android.jieke.widget.HeadViewPager;

import java.util.ArrayList;
import java.util.List;

public class ChatAddressBookActivity extends BaseActivity {


    /**
     * Intent key for an int; a missing extra defaults to 0, which selects the first title.
     */
    public static final String PARAM_TYPE = "ChatAddressBookActivity:type";


    @BindView(R.id.viewpager)
    HeadViewPager viewPager;

    ChatAddressBookAdapter adapter;

    /**
     * Feeds both the toolbar title and getPageTitle, so the array needs an entry for each page
     * position.
     */
    String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_chat_address_book);
        ButterKnife.bind(this);

        int type = getIntent().getIntExtra(PARAM_TYPE, 0);


        titles = getResources().getStringArray(R.array.activity_chat_address_book_str);
        if (type == 0)
            setTitle(titles[0]);
        else
            setTitle(titles[1]);

        setToolbarColor(getResources().getColor(R.color.white));

        setRightImage(R.mipmap.ic_address_book_add);
        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = AccountInfo.getInstance().getCurrentUser();
                // an unbound member has to bind before adding contacts
                if (user.getBindingStatus() != null && user.getBindingStatus() != 1) {
                    startActivity(new Intent(ChatAddressBookActivity.this, JLMemberBindingActivity.class));
                    return;
                }
                startActivity(new Intent(ChatAddressBookActivity.this, ChatAddressBookAddActivity.class));
            }
        });

        // Builds exactly one page; the fragment reads the same type through its "type" argument.
        for (int i = 0; i < 1; i++) {
            ChatAddressBookFrag frag = new ChatAddressBookFrag();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            frag.setArguments(bundle);
            fragments.add(frag);
        }


        adapter = new ChatAddressBookAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

    }

    /**
     * Initialised when the activity is constructed, so it is already there when onCreate fills it
     * and hands it to the adapter.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Serves the pages straight from the shared list, and page i takes titles[i] as its title.
     */
    private class ChatAddressBookAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public ChatAddressBookAdapter(FragmentManager manager, List<Fragment> fragments) {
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
