/*
 * Keeps the current user's conversation map in step with incoming chat messages and with contacts
 * added or deleted in the app, and writes that map to storage. The message-list addContact sorts
 * each message into one of four cases. System messages of jkType "2" queue a cellphone for
 * removal. One-to-one senders with cached user info go straight into the map. Unknown senders and
 * new group chats wait until AccountManager or GroupManager returns their details. Fetched users
 * go into CacheUtil's user map and the database through addUser, and each mutating entry point
 * then calls saveContact, which persists a copy of the map on BaseManager's executor.
 */
package com.zallalor.android.jieke.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zallalor.android.jieke.manager.AccountManager;
import com.zallalor.android.jieke.manager.BaseManager;
import com.zallalor.android.jieke.manager.GroupManager;
import com.zallalor.android.jieke.manager.dbmanager.DBTools;
import com.zallalor.android.jieke.model.AccountInfo;
import com.zallalor.android.jieke.model.Contact;
import com.zallalor.android.jieke.model.Group;
import com.zallalor.android.jieke.model.SystemMessage;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageUtil {
    private static final String TAG = "MessageUtil";

    public static final MessageUtil getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created by the JVM the first time getInstance reads it, with no
     * explicit locking.
     */
    private static class Singleton {
        private static final MessageUtil INSTANCE = new MessageUtil();
    }

    /**
     * Wraps one message in a list so it takes the same batch path and callback rules as a list.
     */
    public void addContact(EMMessage message, @Nullable Function function) {
        List<EMMessage> list = new ArrayList<>();
        list.add(message);
        addContact(list, function);
    }

    Object lock = new Object();

    /**
     * Returns without calling function when no user is logged in. Messages are handled in list
     * order, so for the same chat the later message wins. For a new chat with two messages, the
     * second Contact replaces the first in the pending map, and for an existing chat it overwrites
     * lastMessage and time.
     */
    public synchronized void addContact(List<EMMessage> messages, @Nullable Function function) {
        LogUtil.e(TAG, "addContact");
        User user = AccountInfo.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        /**
         * 创建临时存储用户id的集合
         */
        Set<String> setUserInfo = new HashSet<>();

        /**
         * 以键值对的形式临时记录会话信息 map
         *
         * key:账号id
         * Contact：会话
         *
         */
        Map<String, Contact> mapUserContact = new HashMap<>(); // 创建用户集合

        /**
         * 以键值对的形式临时记录群组会话信息
         * key:群组id
         * Contact 群组/会话
         */
        Map<String, Contact> mapGroupContact = new HashMap<>();//创建群组集合

        /**
         * 临时删除的会话
         */
        Set<String> mapDeleteContact = new HashSet<>();

        /**
         * 会话列表 Map<String,Contact>
         * key:会话id
         * Contact：会话
         */
        //如果会话为空
        if(user.getMapContact() == null){
            //初始化会话列表
            AccountInfo.initContactList();
        }
        // Read again after initContactList, which is expected to have filled the user's map; the
        // loop below dereferences it without a null check.
        Map<String, Contact> mapContact = user.getMapContact();

        /**
         * 用户信息列表 Map<String,User>
         * key:用户账号
         * User:用户信息
         */
        Map<String, User> mapUserInfo = CacheUtil.getInstance().getMapUserInfo();


        for (EMMessage message : messages) {
            /**
             * 获取系统消息
             * 如果SystemMessage不为空
             */
            SystemMessage systemMessage = SystemMessage.getMessage(message);
            // System messages never become conversations: only jkType "2" has an effect, queuing a
            // cellphone, and every other type is dropped.
            if (systemMessage != null) {
                switch (systemMessage.getJkType()) {
                    case "2": //需要删除联系人的情况

                        mapDeleteContact.add(systemMessage.getCellphone());
                        break;
                    default:
                        break;
                }
                continue;
            }


            /**
             * 遍历消息
             * 新建Contact  会话
             */
            Contact contact = new Contact();

            /**
             * message.getFrom() 发送方
             *
             * mapUserInfo{用户信息列表}.containsKey 该用户是否存在
             * 不存在
             */
            if (!mapUserInfo.containsKey(message.getFrom())) {

                // Applies to group messages too, so an unknown member in a group chat also
                // triggers a user lookup, while the contact still waits on group details.
                contact.setUser(new User());
                setUserInfo.add(message.getFrom());
            }


            /**
             * 获取的消息类型为  单聊
             * setUserId(user) 设置用户id
             * setChatType(1)   设置会话类型
             */
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                // One-to-one chats are keyed by the sender's id and group chats by the recipient,
                // which is the group id.
                contact.setUserId(message.getFrom());
                contact.setChatType(1);

            }

            /**
             * 获取的消息类型为 群聊
             * setUserId(group) 设置组id
             * setChatType(2)   设置会话类型
             */
            else if (message.getChatType() == EMMessage.ChatType.GroupChat) {

                contact.setUserId(message.getTo());
                contact.setChatType(2);
                contact.setGroup(new Group());
            }

            /**
             *  mapContact 对应会话列表
             *
             */
            if (!mapContact.containsKey(contact.getUserId())) {  // 不包含获取的会话的用户id

                //如果不存在   需要添加一条新的会话  setLastMessageTime 更新记录时间
                contact.setLastMessageTime(message.getMsgTime());
                // The id is kept so the network callbacks can reload the message text by id once
                // details arrive.
                contact.setLastMessageId(message.getMsgId());


                // New group chats are never added to mapContact here; they only enter it from the
                // group lookup callback.
                if (contact.getChatType() == 2) { //分别将组放进组集合
                    mapGroupContact.put(contact.getUserId(), contact);
                } else if (contact.getChatType() == 1) {
                    //从基本信息列表中查看
                    if (mapUserInfo.containsKey(message.getFrom())) {  // 已有用户信息，直接加入会话列表
                        // A clone is stored so that editing the conversation's user does not
                        // change the shared cache entry.
                        contact.setUser(mapUserInfo.get(message.getFrom()).clone());
                        contact.setLastMessage(EasemodUtil.getInstance().getMessage(message));
                        mapContact.put(message.getFrom(), contact);
                    } else {
                        // Held back until the account lookup returns; if the lookup fails, this
                        // conversation is not added at all.
                        mapUserContact.put(contact.getUserId(), contact);
                    }
                }
            }
            else {  // mapContact 中已存在该会话
                //如果已经存在  重新设置LastMessage
                mapContact.get(contact.getUserId()).setLastMessage(EasemodUtil.getInstance().getMessage(message));
                //重新设置LastMessageTime
                mapContact.get(contact.getUserId()).setLastMessageTime(message.getMsgTime());

            }

        }

        /**
         * 如果待删除的mapDeleteContact长度大于0
         * 移除掉对应的
         */
        if (mapDeleteContact.size() > 0) {
            // Removal runs after the whole batch, so a delete wins over messages for the same chat
            // anywhere in the batch; it matches only map keys equal to the cellphone.
            for (String key : mapDeleteContact) {
                if (mapContact.containsKey(key)) {
                    mapContact.remove(key);
                }
            }
        }

        // 保存
          saveContact(null);



        /**
         * 联网请求需要新增联系人
         *
         * 如果临时用户集合长度大于0
         */
        if (setUserInfo.size() > 0) {
            // Joins the ids with commas, for example {"a","b"} gives "a,b,", and the trailing
            // comma is then dropped to give "a,b". The set is non-empty here, so deleteCharAt has
            // a character to remove. HashSet order is unspecified.
            StringBuilder stringBuilder = new StringBuilder();
            //遍历，将账号用","分割保存在String中
            for (String string : setUserInfo) {
                stringBuilder.append(string).append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            //联网获取用户信息
            AccountManager.getAccountList(null, stringBuilder.toString(), response1 -> {
                // Runs asynchronously, possibly after this method has returned; any error code
                // skips all pending users.
                if (response1.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    List<User> listUser = (List<User>) response1.info;
                    for (User user_t : listUser) {
                        // Replies are matched to pending contacts by chat id (account id, or
                        // cellphone). Every returned user still goes into the cache through addUser.
                        Contact contact_t = mapUserContact.get(TextUtils.isEmpty(user_t.getZhwkAccountId()) ? user_t.getCellphone() : user_t.getZhwkAccountId());
                        // The cache gets a clone while the conversation gets user_t itself, so the
                        // two hold separate objects.
                        addUser(user_t.clone());  //添加联系人
                        if (contact_t != null) {
                            contact_t.setUser(user_t);
                            mapContact.put(contact_t.getUserId(), contact_t);
                            // The message text is reloaded by the id saved when the message was
                            // first seen.
                            contact_t.setLastMessage(EasemodUtil.getInstance().getMessage(contact_t.getLastMessageId()));
                        }

                    }
                }
            },false);
        }


        /**
         * 联网请求需要新增群组
         *
         * 如果临时群组集合长度大于0
         */
        if (mapGroupContact.size() > 0) {
            // Same comma join as for users, built from the group ids.
            StringBuilder stringBuilder = new StringBuilder();
            for (String string : mapGroupContact.keySet()) {
                stringBuilder.append(string).append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            //联网获取群组信息
            GroupManager.getGroupListByArray(null, stringBuilder.toString(), response -> {
                if (response.errorCode == PublicDefine.ERRORCODE.EOPERATIONSUCCESS.getCode()) {
                    List<Group> listGroup = (List<Group>) response.info;
                    for (Group group : listGroup) {
                        // Matched by hxGroupId, the same key getContact(Group) uses; returned
                        // groups with no pending conversation are ignored.
                        Contact contact_t = mapGroupContact.get(group.getHxGroupId());
                        if (contact_t != null) {
                            contact_t.setGroup(group);
                            mapContact.put(contact_t.getUserId(), contact_t);
                            contact_t.setLastMessage(EasemodUtil.getInstance().getMessage(contact_t.getLastMessageId()));

                        }

                    }
                }
            },false);

        }

        // With nothing pending, function gets null on the calling thread. Otherwise it gets null
        // after a second save finishes on the executor.
        if (mapUserContact.size() == 0 && mapGroupContact.size() == 0) {//如果没有待更新的联系人数据  直接回调
            if (function != null) {
                function.apply(null);
            }
        } else {   //如果有待更新的联系人数据  保存数据到本地后回调
            saveContact(success -> {
                if (function != null) {
                    function.apply(null);
                }
            });
        }


    }

    /**
     * Single-contact form of the list version below.
     */
    public void addContact(Contact messages, boolean useNewLastMessage) {
        List<Contact> list = new ArrayList<>();
        list.add(messages);
        addContact(list, useNewLastMessage);
    }

    /**
     * Unlike the message path, a missing map is replaced here by a new empty one instead of
     * calling initContactList. New contacts are stored as the passed objects, stamped with the
     * current time. Existing ones only get a new time, plus the passed lastMessage when
     * useNewLastMessage is true.
     */
    public void addContact(List<Contact> contactList, boolean useNewLastMessage) {
        User user = AccountInfo.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        Map<String, Contact> mapContact;
        if (user.getMapContact() == null) {
            mapContact = new HashMap<>();
            user.setMapContact(mapContact);
        } else {
            mapContact = user.getMapContact();
        }
        for (Contact contact : contactList) {
            if (!mapContact.containsKey(contact.getUserId())) {
                //如果不存在   需要添加一条新的会话  setLastMessageTime 更新记录时间
                contact.setLastMessageTime(new Date().getTime());
                mapContact.put(contact.getUserId(), contact);
            } else {
                //如果已经存在  重新设置LastMessageTime
                mapContact.get(contact.getUserId()).setLastMessageTime(new Date().getTime());
                if (useNewLastMessage) {
                    mapContact.get(contact.getUserId()).setLastMessage(contact.getLastMessage());
                }

            }
        }
        // 保存
        saveContact(null);

    }

    /**
     * Keys the cache by account id, or by cellphone when the id is null or empty, the same rule
     * getContact(User) and the lookup callback use. A user with an existing key replaces the
     * cached entry, and then it is saved through DBTools.
     */
    public void addUser(User user) {
        if (!TextUtils.isEmpty(user.getZhwkAccountId())) {

            CacheUtil.getInstance().getMapUserInfo().put(user.getZhwkAccountId(), user);
        } else {
            CacheUtil.getInstance().getMapUserInfo().put(user.getCellphone(), user);
        }
        DBTools.saveUser(user);
    }

    public void addUser(List<User> userList) {
        for (User user : userList) {
            addUser(user);
        }
    }

    /**
     * Single-contact form of deleteContact(List).
     */
    public void deleteContact(Contact contact) {
        List<Contact> list = new ArrayList<>();
        list.add(contact);
        deleteContact(list);
    }

    /**
     * No-op without a user or map. Only contacts present in the map lose their local chat SDK
     * conversation as well, and saveContact runs even when nothing was removed.
     */
    public void deleteContact(List<Contact> contactList) {
        User user = AccountInfo.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        Map<String, Contact> mapContact = user.getMapContact();
        if (mapContact == null) {
            return;
        }

        for (Contact contact : contactList) {
            if (mapContact.containsKey(contact.getUserId())) {
                mapContact.remove(contact.getUserId());
                EMClient.getInstance().chatManager().deleteConversation(contact.getUserId(), true);
            }
        }

        saveContact(null);
    }

    /**
     * Reads the current user and copies its contact map when scheduled, then runs on the shared
     * executor. The copied contact map is written under "Contact.cache", keyed by the user's
     * cellphone, and function then gets true.
     */
    public void saveContact(Function<Boolean> function) {
        User user = AccountInfo.getInstance().getCurrentUser();
        // The copy is taken on the caller's thread, so later edits to the live map neither change
        // nor race with the pending write.
        Map<String, Contact> mapContact = user == null || user.getMapContact() == null ? null : new HashMap<>(user.getMapContact());
        BaseManager.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // With no user, nothing is written and function is never called.
                if (user == null) {
                    return;
                }

                DBTools.saveTemp("Contact.cache", user.getCellphone(), mapContact);
                if (function != null) {
                    function.apply(true);
                }
            }
        });
    }


    /**
     * Builds an unsaved one-to-one conversation; the id rule matches addUser, so the contact lines
     * up with the cache key.
     */
    public Contact getContact(User user) {
        Contact contact = new Contact();
        contact.setUser(user);
        contact.setChatType(1);
        // A null or empty account id falls back to the cellphone, as in addUser.
        if (!TextUtils.isEmpty(user.getZhwkAccountId())) {
            contact.setUserId(user.getZhwkAccountId());
        } else {
            contact.setUserId(user.getCellphone());
        }
        return contact;
    }

    /**
     * Builds an unsaved group conversation keyed by hxGroupId.
     */
    public Contact getContact(Group group) {
        Contact contact = new Contact();
        contact.setGroup(group);
        contact.setChatType(2);
        contact.setUserId(group.getHxGroupId());
        return contact;
    }

    /**
     * Null or empty ids return false; true only for these two fixed ids.
     */
    public boolean isSysContact(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if ("11111111111".equals(userId) || "22222222222".equals(userId)) {
            return true;
        }
        return false;
    }
}
