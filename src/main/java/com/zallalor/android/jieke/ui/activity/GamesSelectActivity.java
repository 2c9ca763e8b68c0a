/*
 * Shows every tag from AccountManager.getTagList as a checkable row and pre-selects those whose id
 * matches a tag in the "list" extra. Tapping a row flips its select flag. The title bar's save
 * button joins the selected tag ids with commas and sends them with the current account id,
 * passing null when none are selected. On success it finishes with RESULT_OK.
 */
package com.zallalor.android.jieke.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Tag;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.adapter.GamesSelectAdapter;
import com.zallalor.android.jieke.ui.base.BaseActivity;
import com.zallalor.android.jieke.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GamesSelectActivity extends BaseActivity  implements AdapterView.OnItemClickListener {

    @BindView(R.id.listview)
    ListView listView;


    /**
     * Raw tags from the server. Each MenuItem in list keeps its Tag as value, and save reads the
     * id back from it.
     */
    List<Tag> listTag = new ArrayList<>();
    List<GamesSelectAdapter.MenuItem> list = new ArrayList<>();
    GamesSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games_select);
        setTitle(R.string.activity_games_select);
        ButterKnife.bind(this);

        // Tags the account already has; it may be null, which the match loop below allows for.
        ArrayList<Tag> tags = (ArrayList<Tag>)getIntent().getSerializableExtra("list");
        setRightText(R.string.btn_save);
        setRightTextColor(getResources().getColor(R.color.main_color));
        setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder str = new StringBuilder();
                for (GamesSelectAdapter.MenuItem item: list) {
                    if (item.select) {
                        // Example: selected tags with ids 3 and 7 build "3,7,", and the trailing
                        // comma is removed below, giving "3,7".
                        str.append(((Tag)item.value).getId());
                        str.append(",");
                    }
                }
                if (str.length() > 0)
                    str.deleteCharAt(str.length()-1);

                // When nothing is selected, null is sent rather than an empty string.
                AccountManager.saveAccountTag(GamesSelectActivity.this, str.length() > 0 ? str.toString(): null, AccountInfo.getInstance().getCurrentUser().getAccountId(), (response)-> {
                    if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    ToastHelper.show(response.getMessage());
                });
            }
        });

        // The header takes list position 0, so adapter rows start at position 1.
        View view = LayoutInflater.from(this).inflate(R.layout.item_divider_2, null);
        listView.addHeaderView(view);
        adapter = new GamesSelectAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Rows are built only after this load succeeds; on failure the list stays empty.
        AccountManager.getTagList(this, (response)-> {
            if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                listTag.clear();
                listTag.addAll((List<Tag>)response.info);
                for (Tag tag: listTag) {
                    GamesSelectAdapter.MenuItem item = new GamesSelectAdapter.MenuItem(tag.getName(), false, tag);
                    if (tags != null) {
                        for (Tag tag1 : tags) {
                            // Each server tag is compared by id with every passed-in tag, so a
                            // match anywhere marks the row selected, whatever the order.
                            if (tag.getId().equals(tag1.getId()))
                                item.select = true;
                        }
                    }
                    list.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GamesSelectAdapter.MenuItem item = (GamesSelectAdapter.MenuItem)parent.getItemAtPosition(position);
        // The header row has no data, so getItemAtPosition returns null for it and the tap is
        // ignored.
        if (item == null)
            return;
        // Changes only the in-memory flag; nothing is sent until save is pressed.
        item.select = !item.select;
        adapter.notifyDataSetChanged();
    }
}
