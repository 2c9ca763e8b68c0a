/*
 * Shows either the friend list (argument type 0) or the group list (type 1) in a swipeable list
 * with a letter sidebar. getData loads User or Group objects into listObj, and sort rebuilds the
 * displayed list. For friends, that list is the two fixed menu rows plus one row per object,
 * ordered by first letter, and the sidebar gets the set of letters. Swiping a row and confirming
 * deletes the friend or leaves the group, then reloads. Incoming system messages refresh the
 * friend-apply count or reload the data, and the view reloads when it returns to the screen after
 * the first load.
 */
package com.zallalor.android.jieke.ui.frag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zallalor.android.jieke.R;
import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.GroupManager;
import com.zallalor.android.jieke.manager.MessageManager;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.model.Group;
import com.zallalor.android.jieke.model.SystemMessage;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.ui.activity.ChatAddressBookActivity;
import com.zallalor.android.jieke.ui.activity.ChatGroupInfoActivity;
import com.zallalor.android.jieke.ui.activity.ChatNewFriendActivity;
import com.zallalor.android.jieke.ui.activity.ChatUserInfoActivity;
import com.zallalor.android.jieke.ui.adapter.ChatAddressBookAdapter;
import com.zallalor.android.jieke.ui.base.BaseFragment;
import com.zallalor.android.jieke.util.LogUtil;
import com.zallalor.android.jieke.util.MessageUtil;
import com.zallalor.android.jieke.util.ToastHelper;
import com.zallalor.android.jieke.widget.swipelistview.SwipeListView;
import com.hyphenate.chat.EMMessage;
import com.sortlistview.CharacterParser;
import com.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ChatAddressBookFrag extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.sidebar)
    SideBar sideBar;
    @BindView(R.id.swipe_listview)
    SwipeListView listView;
    ChatAddressBookAdapter adapter;
    /**
     * Master copies of the fixed menu rows, filled once and only for the friend list. Index 0 is
     * the new-friend row, whose count shows pending applies.
     */
    List<ChatAddressBookAdapter.MenuItem> listConstant = new ArrayList<>();
    /**
     * The adapter's backing list; it is cleared and refilled in place, never reassigned, because
     * the adapter holds this instance.
     */
    List<ChatAddressBookAdapter.MenuItem> list = new ArrayList<>();
    /**
     * Raw User or Group objects from the last successful load, kept so sort can rebuild the rows.
     */
    List<Object> listObj = new ArrayList<>();
    /**
     * A TreeSet, so each letter appears once and the sidebar receives them in ascending order.
     */
    Set<String> listSortLetter = new TreeSet<>();

    private CharacterParser characterParser;
    ChatComparator chatComparator = new ChatComparator();
    /**
     * onActivityCreated does the first load, so the first onResume only clears this flag instead
     * of loading twice.
     */
    boolean firstLoad = true;
    int type;
    View emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEMMessage();
    }

    @Override
    protected void onNewMessage(List<EMMessage> list) {
        super.onNewMessage(list);
        // The flags gather over the whole batch, so each refresh runs at most once however many
        // messages arrive. Non-system messages and other jkType values are ignored.
        boolean flag = false;
        boolean deleteFlag = false;
        for (EMMessage emMessage : list) {
            SystemMessage systemMessage = SystemMessage.getMessage(emMessage);
            if (systemMessage != null) {
                switch (systemMessage.getJkType()) {
                    case "1":
                        flag = true;
                        break;
                    case "2":
                        deleteFlag = true;
                        break;
                }
            }
        }
        // only the friend list has the fixed menu items that hold the apply count
        if (flag && type == 0) {
            AccountManager.countFriendApply(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), response -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    int count = ((JSONObject) response.info).getIntValue("count");
                    // The count is written to both the master row and the shown row, because the
                    // next sort rebuilds list from clones of listConstant and would otherwise lose
                    // it.
                    listConstant.get(0).count = count;
                    ChatAddressBookFrag.this.list.get(0).count = count;
                    adapter.notifyDataSetChanged();
                }
            });
        }
        if (deleteFlag) {
            getData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. On reuse it is detached from its old
        // parent, since a view that still has a parent cannot be added to the new container.
        // Binding, type and the empty view are set up only the first time.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.frag_chat_address_book, container, false);
            ButterKnife.bind(this, mainView);
            type = getArguments().getInt("type", 0);
            LogUtil.e("ChatAddressBookFrag", "type=" + type);
            // setEmptyView only toggles visibility, so the empty view must be added to the list's
            // parent to appear at all.
            if (type == 1) {
                //群列表
                emptyView = getLayoutInflater().inflate(R.layout.activity_chat_user_add_list_empty_view, null);
                emptyView.setVisibility(View.GONE);
                ((ViewGroup) listView.getParent()).addView(emptyView);
                listView.setEmptyView(emptyView);
            }
            // Picking a sidebar letter jumps to the first row carrying that letter.
            sideBar.setPositionChangedListener(sortLetter -> listView.setSelection(getPosition(sortLetter)));
        } else {
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The size check keeps the fixed rows from being added again when the view is recreated.
        // They carry no value object, so swiping them opens no dialog.
        if (listConstant.size() == 0 && type == 0) {
            listConstant.add(new ChatAddressBookAdapter.MenuItem(R.mipmap.ic_activity_address_book_1, getString(R.string.msg_frag_chat_address_book), 0, null, 0));
            listConstant.add(new ChatAddressBookAdapter.MenuItem(R.mipmap.ic_activity_address_book_2, getString(R.string.msg_frag_chat_address_book_3), 0, null, 1));
            initList();
        }
        // Created once, over the same list instance that sort and initList later refill.
        if (adapter == null) {
            adapter = new ChatAddressBookAdapter(getActivity(), list);
            adapter.setRightViewClickListener(position -> {
                LogUtil.e("ChatAddressBookAdapter", "" + position);
                final Object value = list.get(position).value;
                if (value != null) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setCanceledOnTouchOutside(true);
                    if (type == 0) {
                        dialog.setMessage(getString(R.string.msg_frag_chat_address_book_1));
                    } else {
                        dialog.setMessage(getString(R.string.msg_frag_chat_address_book_2));
                    }
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (type == 0) {
                                if (value instanceof User) {
                                    // On success the list is reloaded and the contact is dropped
                                    // from the user's cached map. The map is keyed by zhwk account
                                    // id, or by cellphone when that id is empty. saveContact runs
                                    // only when an entry was actually removed.
                                    MessageManager.deleteFriend(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), ((User) value).getAccountId(), response -> {
                                        if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                            ChatAddressBookFrag.this.getData();
                                            Map<String, Contact> map = AccountInfo.getInstance().getCurrentUser().getMapContact();
                                            String userId;
                                            if (!TextUtils.isEmpty(((User) value).getZhwkAccountId())) {
                                                userId = ((User) value).getZhwkAccountId();
                                            } else {
                                                userId = ((User) value).getCellphone();
                                            }
                                            if (map.containsKey(userId)) {
                                                map.remove(userId);
                                                MessageUtil.getInstance().saveContact(null);
                                            }
                                        }
                                        ToastHelper.show(response.getMessage());
                                    });
                                }
                            } else if (type == 1) {
                                if (value instanceof Group) {
                                    GroupManager.quitGroup(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), ((Group) value).getGroupId(), response -> {
                                        if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                                            ChatAddressBookFrag.this.getData();
                                        }
                                        ToastHelper.show(response.getMessage());
                                    });
                                }
                            }
                            // The dialog closes at once; the delete or quit result arrives later
                            // through the callback and is shown as a toast.
                            dialog.dismiss();
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(this);

        // sort uses this parser, so data must not be sorted before this point. getData first runs
        // from onActivityCreated, which comes after onViewCreated.
        characterParser = CharacterParser.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad == false) {
            getData();
        } else {
            firstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when a pager makes this page visible, but not before the first load has
        // happened.
        if (isVisibleToUser && firstLoad == false) {
            getData();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData();
    }

    /**
     * For friends, two independent requests run, and either may finish first. The apply-count
     * callback writes to row 0, which exists because initList has already placed the fixed rows.
     * Failed list loads show the server message; a failed count is ignored.
     */
    void getData() {
        if (type == 0) {
            MessageManager.getFriendList(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), response -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    listObj.clear();
                    // response.info is taken to be a list of User or Group objects, as sort
                    // expects.
                    listObj.addAll((List<Object>) response.info);
                    sort();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastHelper.show(response.getMessage());
                }
            });
            AccountManager.countFriendApply(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), response -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    int count = ((JSONObject) response.info).getIntValue("count");
                    listConstant.get(0).count = count;
                    list.get(0).count = count;
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (type == 1) {
            GroupManager.getGroupList(getActivity(), AccountInfo.getInstance().getCurrentUser().getAccountId(), response -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    listObj.clear();
                    listObj.addAll((List<Object>) response.info);
                    sort();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastHelper.show(response.getMessage());
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatAddressBookAdapter.MenuItem item = (ChatAddressBookAdapter.MenuItem) parent.getItemAtPosition(position);
        // For the friend list, the positions below the number of fixed rows are the menu entries.
        // Entry 0 opens the new-friend screen and entry 1 opens the address book in group mode.
        // For the group list listConstant is empty, so every row goes to the else branch.
        if (listConstant.size() > 0 && position < listConstant.size()) {
            switch (position) {
                case 0:
                    startActivity(new Intent(getActivity(), ChatNewFriendActivity.class));
                    break;
                case 1:
                    Intent intent = new Intent(getActivity(), ChatAddressBookActivity.class);
                    intent.putExtra("ChatAddressBookActivity:type", 1);
                    startActivity(intent);
                    break;
            }
        } else {
            if (type == 1) {
                Intent intent = new Intent(getActivity(), ChatGroupInfoActivity.class);
                // The row's value is the Group or User object that sort stored, passed whole to
                // the info screen.
                intent.putExtra("model", (Group) item.value);
                startActivity(intent);
            } else if (type == 0) {
                Intent intent = new Intent(getActivity(), ChatUserInfoActivity.class);
                intent.putExtra("model", (User) item.value);
                startActivity(intent);
            }
        }
    }

    /**
     * 根据分类的首字母获取其第一次出现该首字母的位置
     */
    int getPosition(String sortLetter) {
        // Returns -1 for a null letter or one no row carries. The scan runs over the sorted list,
        // so the first match is the top row of that letter group.
        if (sortLetter == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sortLetter != null && list.get(i).sortLetter.equals(sortLetter)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rows are clones, so changes to displayed rows do not touch the masters, and each rebuild
     * starts from the masters' state.
     */
    void initList() {
        list.clear();
        for (ChatAddressBookAdapter.MenuItem item : listConstant) {
            list.add(item.clone());
        }
    }

    /**
     * Rebuilds list as the fixed rows plus one row per loaded object. The letter is the first
     * character of getSelling's result, upper-cased: a result of "zhang" gives "Z". A null or empty
     * nickname or group name leaves the letter null.
     */
    void sort() {
        initList();
        listSortLetter.clear();
        String sortLetter;
        ChatAddressBookAdapter.MenuItem item;
        for (Object t : listObj) {
            sortLetter = null;
            item = null;
            if (t instanceof User) {
                if (TextUtils.isEmpty(((User) t).getNickname())) {
                    sortLetter = null;
                } else {
                    sortLetter = characterParser.getSelling(((User) t).getNickname()).substring(0, 1).toUpperCase();
                    // The letter may be added again below; the TreeSet ignores the duplicate.
                    listSortLetter.add(sortLetter);
                }
                item = new ChatAddressBookAdapter.MenuItem(((User) t).getAvatar(), ((User) t).getNickname(), 0, sortLetter, t);
            } else if (t instanceof Group) {
                if (TextUtils.isEmpty(((Group) t).getName())) {
                    sortLetter = null;
                } else {
                    sortLetter = characterParser.getSelling(((Group) t).getName()).substring(0, 1).toUpperCase();
                    listSortLetter.add(sortLetter);
                }
                item = new ChatAddressBookAdapter.MenuItem(((Group) t).getAvatar(), ((Group) t).getName(), 0, sortLetter, t);
            }
            if (sortLetter != null) {
                listSortLetter.add(sortLetter);
            }
            list.add(item);
        }
        // Rows without a letter come first, ordered by their order value, then lettered rows
        // alphabetically. For example B, null with order 1, A, null with order 0 becomes null0,
        // null1, A, B. Collections.sort is stable, so rows with the same letter keep their load
        // order.
        Collections.sort(list, chatComparator);
        sideBar.setList(listSortLetter);

        adapter.notifyDataSetChanged();
    }

    /**
     * Treats a null letter as smaller than any letter. Two null-letter rows compare by order, and
     * two lettered rows by String.compareTo.
     */
    private class ChatComparator implements Comparator<ChatAddressBookAdapter.MenuItem> {

        @Override
        public int compare(ChatAddressBookAdapter.MenuItem t1, ChatAddressBookAdapter.MenuItem t2) {
            if (t1.sortLetter == null) {
                if (t2.sortLetter != null) {
                    return -1;
                }
                if (t1.order > t2.order) {
                    return 1;
                } else if (t1.order == t2.order) {
                    return 0;
                } else {
                    return -1;
                }
            }
            if (t2.sortLetter == null) {
                return 1;
            }
            // String.compareTo orders by character code, so a first character such as a digit
            // sorts before "A".
            return t1.sortLetter.compareTo(t2.sortLetter);
        }
    }
}
