/*
 * Lets the user edit a filter condition for a user list and sends it back to the caller. The
 * condition arrives as the "model" extra, or is built from the current user's selected store when
 * absent. It is then edited in three ways: a single choice from a string-array grid (stored as
 * sex), an optional tag from a grid filled by an asynchronous tag-list request, and a store picked
 * in a web page opened for a result. Grid clicks write straight into the shared condition and each
 * MenuItem's select flag. The OK button re-syncs the selections through listToCondition and
 * returns the condition with RESULT_OK.
 */
package com.zallalor.android.jieke.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Store;
import com.zallalor.android.jieke.model.Tag;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.ChatUserAddListConditionAdapter;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ChatUserAddListConditionActivity extends BaseActivity {
    /**
     * Request code for the store-picking web page, matched again in onActivityResult.
     */
    private static final int REQUEST_STORE = 20001;
    @BindView(R.id.gridview_1)
    MyGridView gridView1;
    @BindView(R.id.gridview_2)
    MyGridView gridView2;
    @BindView(R.id.view_2)
    View view2;
    @BindView(R.id.text_2)
    TextView textView2;

    ChatUserAddListConditionAdapter adapter1;
    ChatUserAddListConditionAdapter adapter2;
    /**
     * Each list is the same instance handed to its adapter, so changing an item's select flag
     * shows on screen after notifyDataSetChanged.
     */
    ArrayList<ChatUserAddListConditionAdapter.MenuItem> list1 = new ArrayList<>();
    ArrayList<ChatUserAddListConditionAdapter.MenuItem> list2 = new ArrayList<>();
    ArrayList<Tag> listTag = new ArrayList<>();
    /**
     * Shared state edited by both grid click handlers, the store result and listToCondition, and
     * returned on OK.
     */
    ChatUserAddListActivity.Condition condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_add_list_condition);
        setTitle(R.string.activity_chat_user_add_list_condition);
        ButterKnife.bind(this);

        condition = (ChatUserAddListActivity.Condition) getIntent().getSerializableExtra("model");

        if (condition == null) {
            // With no incoming condition, a new one takes the current user's selected store id and
            // name, the literal 2 and null as its other arguments.
            condition = new ChatUserAddListActivity.Condition(2, AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreId(), null, AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreName());
        } else {
            // A partial condition gets each missing store field filled on its own, so any values
            // it already carries are kept.
            if (condition.storeId == null) {
                condition.storeId = AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreId();
            }
            if (condition.storeName == null) {
                condition.storeName = AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreName();
            }
        }

        // The label shows a fixed message while the chosen store is the user's currently selected
        // one, and the store name otherwise.
        if (AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreName().equals(condition.storeName)) {
            textView2.setText(R.string.msg_activity_user_add_list_condition);
        } else {
            textView2.setText(condition.storeName);
        }

        setRightText(R.string.btn_ok);
        setRightTextColor(getResources().getColor(R.color.main_color));
        // Selections are copied into the condition before it is put into the result intent.
        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listToCondition();
                Intent intent = new Intent();
                intent.putExtra("model", condition);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Each option's tag is its array index, so the third string gets tag 2, and condition.sex
        // later holds that index.
        String[] strs1 = getResources().getStringArray(R.array.activity_chat_user_add_list_condition_str_1);
        for (int i = 0; i < strs1.length; i++) {
            final ChatUserAddListConditionAdapter.MenuItem menuItem = new ChatUserAddListConditionAdapter.MenuItem(strs1[i], false);
            menuItem.tag = i;
            list1.add(menuItem);
        }

        adapter1 = new ChatUserAddListConditionAdapter(this, list1);
        gridView1.setAdapter(adapter1);
        // Single choice: the clicked item is always selected and all others cleared, so a choice
        // cannot be undone by clicking it again.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatUserAddListConditionAdapter.MenuItem menuItem = (ChatUserAddListConditionAdapter.MenuItem) parent.getItemAtPosition(position);
                menuItem.select = true;
                condition.sex = menuItem.tag;
                for (int i = 0; i < parent.getCount(); i++) {
                    if (i != position) {
                        ((ChatUserAddListConditionAdapter.MenuItem) parent.getItemAtPosition(i)).select = false;
                    }
                }
                adapter1.notifyDataSetChanged();
            }
        });
        // Runs after adapter1 is created because it notifies that adapter; it marks the option
        // matching an incoming sex value.
        conditionToList1();

        adapter2 = new ChatUserAddListConditionAdapter(this, list2);
        gridView2.setAdapter(adapter2);
        // Toggle behaviour: clicking the selected tag clears it and sets tagId to null, while
        // clicking another tag selects it alone.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatUserAddListConditionAdapter.MenuItem menuItem = (ChatUserAddListConditionAdapter.MenuItem) parent.getItemAtPosition(position);
                if (menuItem.select) {
                    menuItem.select = false;
                    condition.tagId = null;
                } else {
                    menuItem.select = true;
                    condition.tagId = menuItem.tag;
                    for (int i = 0; i < parent.getCount(); i++) {
                        if (i != position) {
                            ((ChatUserAddListConditionAdapter.MenuItem) parent.getItemAtPosition(i)).select = false;
                        }
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        });

        // On success the tags replace listTag, list2 is rebuilt and the tag section is shown; any
        // other error code hides the section.
        AccountManager.getTagList(this, response -> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                listTag.clear();
                listTag.addAll((List<Tag>) response.info);
                initTag();
                view2.setVisibility(View.VISIBLE);
            } else {
                view2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the store-changing web page with type=1 and the located flag; the picked store returns
     * through REQUEST_STORE.
     */
    @OnClick(R.id.text_2)
    void onTextView2Click() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WebViewActivity:url", PublicDefine.IP.NFWEBIP.getValue() + "/storeChange?type=1");
        intent.putExtra("WebViewActivity:located", true);
        startActivityForResult(intent, REQUEST_STORE);
    }

    /**
     * Acts only on RESULT_OK with a Store in "model"; the store's shorthand becomes the
     * condition's storeName, and the label follows the same rule as in onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STORE && resultCode == RESULT_OK) {
            if (data != null) {
                Store store = (Store) data.getSerializableExtra("model");
                if (store != null) {
                    condition.storeId = store.getStoreId();
                    condition.storeName = store.getStoreShorthand();
                    if (AccountInfo.getInstance().getCurrentUser().getCurrentSelectedStoreName().equals(condition.storeName)) {
                        textView2.setText(R.string.msg_activity_user_add_list_condition);
                    } else {
                        textView2.setText(condition.storeName);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds list2 from listTag, using each tag's id as the item tag, then preselects the item
     * whose id equals condition.tagId.
     */
    void initTag() {
        list2.clear();
        for (Tag tag : listTag) {
            ChatUserAddListConditionAdapter.MenuItem menuItem = new ChatUserAddListConditionAdapter.MenuItem(tag.getName(), false);
            menuItem.tag = tag.getId();
            list2.add(menuItem);
        }
        // With no tagId, every item keeps the false it was created with.
        if (condition.tagId != null) {
            for (ChatUserAddListConditionAdapter.MenuItem menuItem : list2) {
                if (condition.tagId.equals(menuItem.tag)) {
                    menuItem.select = true;
                } else {
                    menuItem.select = false;
                }
            }
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Selects the option whose index equals condition.sex; a null sex or an index outside the list
     * leaves every option unselected.
     */
    void conditionToList1() {
        for (ChatUserAddListConditionAdapter.MenuItem menuItem : list1) {
            if (menuItem.tag != null && menuItem.tag.equals(condition.sex)) {
                menuItem.select = true;
            } else {
                menuItem.select = false;
            }
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Copies the selected items back into the condition; a list with nothing selected leaves its
     * field as it was, e.g. tagId keeps the null set by a deselecting click.
     */
    void listToCondition() {
        for (ChatUserAddListConditionAdapter.MenuItem menuItem : list1) {
            if (menuItem.select) {
                condition.sex = menuItem.tag;
            }
        }
        for (ChatUserAddListConditionAdapter.MenuItem menuItem : list2) {
            if (menuItem.select) {
                condition.tagId = menuItem.tag;
            }
        }
    }
}
