/*
 * Static helpers that read and write the app's local SQLite tables through the DBManager
 * singleton: chat messages, phone contacts, friends, the logged-in account, stores, games, prices,
 * cities and areas, and cached UI text. Methods that touch the app database call openDatabase, run
 * their inserts, updates, deletes or queries, and call closeDatabase before returning, so callers
 * never open or close the database themselves. Most queries pass their cursor to
 * PublicDefine.readAllValue and return a raw list of ContentValues rows. The area queries use this
 * class's own readAllValue to build AreaModel objects instead. Many methods scope rows to the
 * current user from AccountInfo, which must be set before they run.
 */
package com.zallalor.android.jieke.manager.dbtools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.zallalor.android.jieke.manager.dbmanager.DBManager;
import com.zallalor.android.jieke.manager.initializedmanager.AccountInfo;
import com.zallalor.android.jieke.model.AccountModel;
import com.zallalor.android.jieke.model.AreaModel;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SCityModel;
import com.zallalor.android.jieke.model.SGames;
import com.zallalor.android.jieke.model.SPriceModel;
import com.zallalor.android.jieke.model.SStoreModel;
import com.zallalor.android.jieke.model.StoreModel;
import com.zallalor.android.jieke.publicdefine.PublicDefine;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds no fields; every member is a static method, so it is used without an instance and keeps no
 * state between calls.
 */
public class DBTools
{
    /**
     * 消息相关 B
     */
    /**
     * 保存聊天消息
     * @Description:
     * @param fromuserid
     * @param touserid
     * @param msg
     * @param readstatus
     * @param time
     * @return void
     * @throws
     */
    public static void saveChatMsg(String fromuserid, String touserid, String msg, String readstatus, String time)
    {
        // Every call inserts a fresh row, even for a message identical to one already stored;
        // nothing here checks for duplicates.
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("fromuserid", fromuserid);
        contentValues.put("touserid", touserid);
        contentValues.put("message", msg);
        contentValues.put("readstatus", readstatus);
        contentValues.put("time", time);

        // Stamps the row with the logged-in account's id, so queryChatMsg, which filters on
        // accountid, only shows messages saved under the current account. A current user must be
        // set or this line fails.
        contentValues.put("accountid",AccountInfo.getInstance().getCurrentUser().id);
        dbmgr.insert("MessageInfo", contentValues);

        dbmgr.closeDatabase();
    }

    /**
     * 获取通讯录信息
     * @Description:
     * @param activity
     * @return ArrayList<FriendModel>
     * @throws
     */
    public static ArrayList<FriendModel> getAddressBook(Context activity)
    {
        ArrayList<FriendModel> contactlist = new ArrayList<FriendModel>();
        // Reads the device contacts provider with every column and no filter, which requires the
        // contacts read permission on Android.
        Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // moveToFirst returns false when the provider has no contacts, so the loop never runs and
        // an empty list is returned.
        boolean temp = cursor.moveToFirst();
        int contactIdIndex = 0;
        int nameIndex = 0;

        try
        {
            // Column indices are looked up only when at least one row exists; with zero rows they
            // stay 0 but are never read.
            if (cursor.getCount() > 0)
            {
                contactIdIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            }
            while (temp == true)
            {
                String contractID = cursor.getString(contactIdIndex);
                String name = cursor.getString(nameIndex);

                // A second query per contact fetches that contact's phone rows, with the contact
                // id written straight into the selection string; N contacts therefore cost N extra
                // queries.
                Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contractID, null, null);

                int phoneIndex = 0;
                if (phones.getCount() > 0)
                {
                    phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                }

                String phoneNumber = "";
                // Only the first phone row is used: a contact with several numbers keeps just one,
                // and a contact with none gets an empty string rather than null.
                boolean hasPhone = phones.moveToFirst();
                if (hasPhone == true)
                {
                    phoneNumber = phones.getString(phoneIndex);
                }
                phones.close();
                FriendModel itam = new FriendModel();
                itam.contactName = name;
                // Spaces are stripped so numbers compare consistently in saveContactList, e.g.
                // "123 456 789" becomes "123456789".
                itam.phone = phoneNumber.replace(" ", "");
                contactlist.add(itam);

                temp = cursor.moveToNext();
            }
            return contactlist;

        } catch (Exception e)
        {
            // Any failure mid-loop is printed and the contacts gathered so far are returned, so
            // callers may receive a partial list instead of an exception.
            e.printStackTrace();
            return contactlist;
        } finally
        {
            // Runs on both the normal and the exception path, so the outer cursor is always
            // released before the method returns.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * 保存通讯录信息
     * @Description:
     * @param contactlist
     * @return void
     * @throws
     */
    public static void saveContactList(ArrayList<FriendModel> contactlist)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // The database stays open across the whole loop and is closed once after the last contact.
        for (FriendModel model : contactlist)
        {
            // Looks for a row with the same name and phone; a contact already stored this way is
            // skipped, so saving the same address book twice adds no duplicate rows.
            Cursor cursor = dbmgr.query("ContactInfo", null, "(contactname = ? and phone = ?)",
                    new String[]
                    { model.contactName, model.phone }, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0)
            {
                ContentValues cv = new ContentValues();
                cv.put("contactname", model.contactName);
                cv.put("phone", model.phone);
                // Stores the character code of the first sort letter, e.g. "A" is saved as 65 and
                // "B" as 66, so ordering by this column in queryContactList orders by that code.
                // sortLetters must be non-null and non-empty or charAt throws.
                cv.put("sortletters", (int) model.sortLetters.charAt(0));
                dbmgr.insert("ContactInfo", cv);
            }
            cursor.close();
        }

        dbmgr.closeDatabase();
    }

    /**
     * 查询通讯录信息
     * @Description:
     * @return ArrayList
     * @throws
     */
    public static ArrayList queryContactList()
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        String sortOrder = new String("sortletters");

        // Returns every ContactInfo row, ascending by the numeric sortletters code, as
        // ContentValues built by PublicDefine.readAllValue.
        Cursor cursor = dbmgr.query("ContactInfo", null, null, null, null, null, sortOrder, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();

        dbmgr.closeDatabase();

        return arrlist;
    }

    /**
     * 删除聊天消息
     * @Description:
     * @param id
     * @return void
     * @throws
     */
    public static void deleteChatMsg(String id)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Removes only the row whose keyid matches; an id that is not present deletes nothing.
        dbmgr.delete("MessageInfo", "keyid = ?", new String[]
        { id });
        dbmgr.closeDatabase();
    }

    public static void deleteChatMsgs(String fromuserid, String touserid)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Deletes the whole conversation by binding the two ids in both orders, e.g. ("1","7")
        // removes rows sent 1 to 7 and rows sent 7 to 1. No accountid filter applies, so matching
        // rows of every account go.
        dbmgr.delete("MessageInfo",
                "((fromuserid = ? and touserid = ?) or (fromuserid = ? and touserid = ?))",
                new String[]
                { fromuserid, touserid, touserid, fromuserid });
        dbmgr.closeDatabase();
    }

    /**
     * 更新聊天消息状态
     * @Description:
     * @param fromuserid
     * @param touserid
     * @param readstatus
     * @param time
     * @return void
     * @throws
     */
    public static void updateChatMsgReadStatus(String fromuserid, String touserid, String readstatus, String time)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("fromuserid", fromuserid);
        contentValues.put("touserid", touserid);
        contentValues.put("readstatus", readstatus);
        contentValues.put("time", time);
        // Matches rows between the two users in either direction that carry exactly this time
        // value, so time serves as the message key. Every matched row gets the given readstatus,
        // and its fromuserid, touserid and time are overwritten with the values passed in.
        dbmgr.update(
                "MessageInfo",
                contentValues,
                "((fromuserid = ? and touserid = ?) or (fromuserid = ? and touserid = ?)) and time = ?",
                new String[]
                { fromuserid, touserid, touserid, fromuserid, time });

        dbmgr.closeDatabase();
    }

    /**
     * 查询聊天消息根据2个阶级login用户id
     * @Description:
     * @param fromuser
     * @return int
     * @throws
     */
    public static int queryChatMsgUnreadCount_(String fromuser)
    {

        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Selects unread rows, with readstatus 'no', that were either sent by fromuser or
        // addressed to the current user; one condition alone is enough for a row to qualify.
        Cursor cursor = dbmgr.query("MessageInfo", null, "(fromuserid = ? or touserid = ?) and readstatus = 'no'",
                new String[]
                { fromuser, AccountInfo.getInstance().getCurrentUser().id }, null, null, null, null);
        // Loads the FriendInfo rows stored under the current user's id so each unread message can
        // be matched against them.
        Cursor cursor1 = dbmgr.query("FriendInfo", null, "id = ?",
                new String[]
                { AccountInfo.getInstance().getCurrentUser().id }, null, null, null, null);
        ArrayList arrlist1 = PublicDefine.readAllValue(cursor);
        ArrayList arrlist2 = PublicDefine.readAllValue(cursor1);

        int unreadcount = 0;
        if (cursor != null)
        {
            for (Object o : arrlist1)
            {
                ContentValues cv = (ContentValues) o;
                if (cursor1 != null)
                {
                    for (Object o1 : arrlist2)
                    {
                        ContentValues cv1 = (ContentValues) o1;
                        // A message counts once for every friend row whose friendid equals its
                        // sender and whose id equals its recipient. Example: an unread message
                        // from "7" to "1" and a friend row with id "1" and friendid "7" add 1,
                        // while a message sent by "1" to "7" finds no such row and adds 0.
                        if (TextUtils.equals(cv.getAsString("fromuserid"), cv1.getAsString("friendid")))
                        {
                            if (TextUtils.equals(cv.getAsString("touserid"), cv1.getAsString("id")))
                            {
                                ++unreadcount;
                            }
                        }
                    }
                }

            }
        }
        cursor.close();

        dbmgr.closeDatabase();

        return unreadcount;
    }

    public static ArrayList queryChatMsg(String fromuser, String touser, int startindex, int endindex)
    {
        ArrayList arrlist = new ArrayList();
        // startindex is 1-based and endindex exclusive; a start below 1 or an end not past the
        // start returns an empty list without touching the database.
        if (startindex < 1)
            return arrlist;
        if (endindex <= startindex)
            return arrlist;

        // Converts the range to SQLite's "offset,rows" limit: startindex 1 and endindex 21 give
        // "0,20", and startindex 21 and endindex 41 give "20,20".
        int offset = startindex - 1;
        int rows = endindex - startindex;

        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Pages the conversation newest first, limited to rows saved under the current account, so
        // the range starting at 1 holds the latest messages.
        Cursor cursor = dbmgr.query("MessageInfo", null,
                "((fromuserid = ? and touserid = ?) or (fromuserid = ? and touserid = ?)) and accountid = ?",
                new String[]
                { fromuser, touser, touser, fromuser , AccountInfo.getInstance().getCurrentUser().id}, null, null, "time desc", offset
                        + "," + rows);

        arrlist = PublicDefine.readAllValue(cursor);
        // Reading a page marks its unread rows as read: each row whose readstatus is present and
        // not "yes" is updated by its own sender, recipient and time. updateChatMsgReadStatus
        // calls openDatabase and closeDatabase itself while this method still has the database
        // open.
        for (Object o : arrlist)
        {
            ContentValues cv = (ContentValues) o;
            if (cv.get("readstatus") != null && !cv.get("readstatus").equals("yes"))
                updateChatMsgReadStatus((String) cv.get("fromuserid"), (String) cv.get("touserid"), "yes",
                        (String) cv.get("time"));
        }
        cursor.close();

        dbmgr.closeDatabase();

        // The page was fetched newest first; reversing returns it oldest first, e.g. rows with
        // times 30, 20, 10 come back as 10, 20, 30.
        Collections.reverse(arrlist);
        return arrlist;
    }

    /**
     * 查询聊天消息根据2个阶级login用户id
     * @Description:
     * @param fromuser  当前的主人id
     * @param touser    对方的id
     * @return int
     * @throws
     */
    public static int queryChatMsgCount(String fromuser, String touser)
    {

        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Counts unread rows between the two users in either direction, fetching only the
        // readstatus column because only the number of matches matters. No accountid filter
        // applies here.
        Cursor cursor = dbmgr.query(
                "MessageInfo",
                new String[]
                { "readstatus" },
                "((fromuserid = ? and touserid = ?) or (fromuserid = ? and touserid = ?)) and readstatus = 'no'",
                new String[]
                { fromuser, touser, touser, fromuser }, null, null, null, null);

        Cursor cursor1 = dbmgr.query("FriendInfo", null, "accountid = ?",
                new String[]
                { AccountInfo.getInstance().getCurrentUser().id }, null, null, null, null);
        ArrayList arrlist1 = PublicDefine.readAllValue(cursor);
        ArrayList arrlist2 = PublicDefine.readAllValue(cursor1);

        int unreadcount = 0;
        if (cursor != null)
        {
            // The result is the number of matched rows, 0 when the conversation has no unread
            // message.
            unreadcount = cursor.getCount();
        }

        cursor.close();

        dbmgr.closeDatabase();

        return unreadcount;
    }

    public static ContentValues queryLatestChatMsg(String fromuser, String touser)
    {
        // Offset 0 and 1 row form the limit "0,1", so with "time desc" only the newest message of
        // the conversation is read.
        int startindex = 0;
        int rows = 1;
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Unlike queryChatMsg, rows are not filtered by accountid, so the newest message between
        // the two ids under any account is returned.
        Cursor cursor = dbmgr
                .query("MessageInfo", null, "(fromuserid = ? and touserid = ?) or (fromuserid = ? and touserid = ?)",
                        new String[]
                        { fromuser, touser, touser, fromuser }, null, null, "time desc", startindex + "," + rows);

        ArrayList arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();

        dbmgr.closeDatabase();

        // With no messages the returned ContentValues is empty rather than null, so every get on
        // it yields null.
        ContentValues cv = new ContentValues();
        if (arrlist.size() > 0)
            cv = (ContentValues) arrlist.get(0);

        return cv;
    }

    /**
     * 好友相关 B
     */
    public static void saveFriendInfo(FriendModel friendModel, String grouptype)
    {
        ContentValues cv = null;
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Checks whether this friend is already stored under the current username; only the
        // friendusername column is fetched because only the presence of a row matters.
        Cursor cursor = dbmgr.query("FriendInfo", new String[]
        { "friendusername" }, "(username = ? and friendusername = ?)",
                new String[]
                { AccountInfo.getInstance().getCurrentUser().username, friendModel.username }, null, null, null, null);
        if (cursor != null && cursor.getCount() != 0)
        {
            // For a known friend only nickname, alias and photo are refreshed; id, friendid and
            // grouptype keep their stored values.
            cv = new ContentValues();
            cv.put("friendnickname", friendModel.nickname);
            cv.put("friendalias", friendModel.alias);
            cv.put("friendphoto", friendModel.photo);
            dbmgr.update("FriendInfo", cv, "(username = ? and friendusername = ?)",
                    new String[]
                    { AccountInfo.getInstance().getCurrentUser().username, friendModel.username });
        } else
        {
            cv = new ContentValues();
            cv.put("id", AccountInfo.getInstance().getCurrentUser().id);
            cv.put("username", AccountInfo.getInstance().getCurrentUser().username);
            cv.put("nickname", AccountInfo.getInstance().getCurrentUser().nickname);

            cv.put("friendid", friendModel.id);
            cv.put("friendusername", friendModel.username);
            cv.put("friendnickname", friendModel.nickname);
            cv.put("friendalias", friendModel.alias);
            cv.put("friendphoto", friendModel.photo);

            cv.put("grouptype", grouptype);
            String username = (String) cv.get("friendusername");
            // A new friend is inserted only when its username is exactly 11 characters; any other
            // length is skipped without notice, and a null username throws here.
            if (username.length() == 11)
            {
                dbmgr.insert("FriendInfo", cv);
            }
        }
        cursor.close();

        dbmgr.closeDatabase();
    }

    /**
     * 修改备注
     * @Description:
     * @param friendModel
     * @return void
     * @throws
     */
    public static void modifyFriendRemark(FriendModel friendModel)
    {
        ContentValues cv = null;
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Finds the friend row by current username and friend username; when none exists nothing
        // is inserted.
        Cursor cursor = dbmgr.query("FriendInfo", new String[]
        { "friendusername" }, "(username = ? and friendusername = ?)",
                new String[]
                { AccountInfo.getInstance().getCurrentUser().username, friendModel.username }, null, null, null, null);
        if (cursor != null && cursor.getCount() != 0)
        {
            // Writes only the alias column, leaving every other stored friend field unchanged.
            cv = new ContentValues();
            cv.put("friendalias", friendModel.alias);
            dbmgr.update("FriendInfo", cv, "(username = ? and friendusername = ?)",
                    new String[]
                    { AccountInfo.getInstance().getCurrentUser().username, friendModel.username });
        }

        cursor.close();

        dbmgr.closeDatabase();

    }

    public static void deleteFriendInfo(String friendserverid)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Deletes by the current user's id and the friend's server id, so only this account's row
        // for that friend is removed.
        dbmgr.delete("FriendInfo", "id = ? and friendid = ?",
                new String[]
                { AccountInfo.getInstance().getCurrentUser().id, friendserverid });
        dbmgr.closeDatabase();
    }

    public static ArrayList queryFriendInfo(String fromusername)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Returns every friend row stored under the current username, leaving out a row in which
        // the user appears as their own friend.
        Cursor cursor = dbmgr.query("FriendInfo", null, "username = ? and username <> friendusername", new String[]
        { AccountInfo.getInstance().getCurrentUser().username }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static ArrayList queryFriendInfoById(String friendusername)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Narrows the current user's friend rows to one friend username; the list holds zero or
        // more ContentValues rows.
        Cursor cursor = dbmgr.query("FriendInfo", null,
                "username = ? and friendusername = ? and username <> friendusername", new String[]
                { AccountInfo.getInstance().getCurrentUser().username, friendusername }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    /**
     * 账号个人信息相关 B
     */

    public static void saveAccountInfo(AccountModel accountInfo)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        ContentValues cv = new ContentValues();

        cv.put("id",accountInfo.id);
        cv.put("username",accountInfo.username);
        cv.put("password",accountInfo.password);
        cv.put("nickname",accountInfo.nickname);
        cv.put("realname", accountInfo.realname);
        cv.put("idcard", accountInfo.idcard);
        cv.put("sex", accountInfo.sex);
        cv.put("city", accountInfo.city);
        cv.put("ywid", accountInfo.ywid);
        cv.put("julycardno", accountInfo.julycardno);
        cv.put("photo", accountInfo.photo);
        cv.put("status", accountInfo.status);
        cv.put("bindingStore", accountInfo.bindingStore);
        cv.put("locatingStore", accountInfo.locatingStore);
        cv.put("token", accountInfo.token);
        cv.put("money", accountInfo.money);
        cv.put("award", accountInfo.award);
        cv.put("coin", accountInfo.coin);
        cv.put("point", accountInfo.point);
        cv.put("vipType", accountInfo.vipType);
        cv.put("areaCode", accountInfo.areaCode);
        cv.put("sign", accountInfo.sign);
        cv.put("voiceNotify", accountInfo.voiceNotify);
        cv.put("videoNotify", accountInfo.videoNotify);
        cv.put("lastStoreName", accountInfo.lastStoreName);
        cv.put("lastStoreId", accountInfo.lastStoreId);

        cv.put("applyTeamIsRead", accountInfo.applyTeamIsRead);
        cv.put("createTeamIsRead",accountInfo.createTeamIsRead);
        cv.put("shopIsRead", accountInfo.shopIsRead);
        cv.put("ywIsRead", accountInfo.ywIsRead);
        cv.put("reserveIsRead", accountInfo.reserveIsRead);
        cv.put("longitude",accountInfo.longitude);
        cv.put("latitude",accountInfo.latitude);
        cv.put("background",accountInfo.background);
        cv.put("inviteCode",accountInfo.inviteCode);


        // Deleting any row with this id before inserting makes the save a replace, so at most one
        // row per id remains; model fields that are null are stored as null.
        dbmgr.delete("AccountInfo", "id = ?", new String[] {accountInfo.id  });
        dbmgr.insert("AccountInfo", cv);
        dbmgr.closeDatabase();
    }

    public static AccountModel queryAccountInfoByAccountid(String accountid)
    {
        AccountModel sAccountModel = null;

        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // The argument is matched against the username column, not the id column.
        Cursor cursor = dbmgr.query("AccountInfo", null, "username = ?", new String[]
        { accountid }, null, null, null, null);
        ArrayList arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();

        // Returns null when no row matches; otherwise only the first row is copied into a new
        // AccountModel, using the same column names saveAccountInfo writes.
        if (PublicDefine.isArrListLengthMoreThanZero(arrlist))
        {
            sAccountModel = new AccountModel();
            ContentValues cv = (ContentValues) arrlist.get(0);

            sAccountModel.id =(String) cv.get("id");
            sAccountModel.username = (String) cv.get("username");
            sAccountModel.password = (String) cv.get("password");
            sAccountModel.nickname = (String) cv.get("nickname");
            sAccountModel.realname = (String) cv.get("realname");
            sAccountModel.idcard = (String) cv.get("idcard");
            sAccountModel.sex = (String) cv.get("sex");
            sAccountModel.city = (String) cv.get("city");
            sAccountModel.ywid = (String) cv.get("ywid");
            sAccountModel.julycardno = (String) cv.get("julycardno");
            sAccountModel.photo = (String) cv.get("photo");
            sAccountModel.status = (String) cv.get("status");
            sAccountModel.bindingStore = (String) cv.get("bindingStore");
            sAccountModel.locatingStore = (String) cv.get("locatingStore");
            sAccountModel.token = (String) cv.get("token");
            sAccountModel.money = (String) cv.get("money");
            sAccountModel.award = (String) cv.get("award");
            sAccountModel.coin = (String) cv.get("coin");
            sAccountModel.point = (String) cv.get("point");
            sAccountModel.vipType = (String) cv.get("vipType");
            sAccountModel.areaCode = (String) cv.get("areaCode");
            sAccountModel.sign = (String) cv.get("sign");
            sAccountModel.voiceNotify = (String) cv.get("voiceNotify");
            sAccountModel.videoNotify = (String) cv.get("videoNotify");
            sAccountModel.lastStoreName = (String) cv.get("lastStoreName");
            sAccountModel.lastStoreId = (String) cv.get("lastStoreId");

            sAccountModel.applyTeamIsRead = (String) cv.get("applyTeamIsRead");
            sAccountModel.createTeamIsRead = (String) cv.get("createTeamIsRead");
            sAccountModel.shopIsRead = (String) cv.get("shopIsRead");
            sAccountModel.ywIsRead = (String) cv.get("ywIsRead");
            sAccountModel.reserveIsRead = (String) cv.get("reserveIsRead");
            sAccountModel.longitude = (String) cv.get("longitude");
            sAccountModel.latitude = (String) cv.get("latitude");
            sAccountModel.background = (String) cv.get("background");
            sAccountModel.inviteCode = (String) cv.get("inviteCode");

        }

        dbmgr.closeDatabase();

        return sAccountModel;
    }

    /**
     * 商家列表相关  B
     */

    public static ArrayList querySStores()
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Returns all SStoreModel rows as ContentValues, with no ordering clause.
        Cursor cursor = dbmgr.query("SStoreModel", null, null, null, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }


    public static ArrayList queryStores()
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Returns all StoreModel rows as ContentValues, with no ordering clause.
        Cursor cursor = dbmgr.query("StoreModel", null, null, null, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static ArrayList queryOneSStores(String storeid)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Lookup by id; a store that is not present yields an empty list.
        Cursor cursor = dbmgr.query("SStoreModel", null, "id = ?", new String[]
        { storeid }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static ArrayList queryOneStores(String storeid)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Lookup by id in StoreModel; a store that is not present yields an empty list.
        Cursor cursor = dbmgr.query("StoreModel", null, "id = ?", new String[]
        { storeid }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }


    public static void saveStores(SStoreModel sStoreModel)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        ContentValues sStoreModelContent = new ContentValues();
        sStoreModelContent.put("id",sStoreModel.id);
        sStoreModelContent.put("parentId",sStoreModel.parentId);
        sStoreModelContent.put("address",sStoreModel.address);
        sStoreModelContent.put("name",sStoreModel.name);
        sStoreModelContent.put("wallet",sStoreModel.wallet);
        sStoreModelContent.put("account",sStoreModel.account);
        sStoreModelContent.put("city",sStoreModel.city);
        // Plain insert: nothing here checks for an existing id, and deleteAllSStoreModel is the
        // method that clears this table.
        dbmgr.insert("SStoreModel", sStoreModelContent);

        dbmgr.closeDatabase();
    }

    public static void saveStore(StoreModel storeModel)
    {
        DBManager dbManager = DBManager.getInstance();
        dbManager.openDatabase();

        ContentValues sStoreModelContent = new ContentValues();
        sStoreModelContent.put("id", storeModel.id);
        sStoreModelContent.put("name", storeModel.name);
        sStoreModelContent.put("address",storeModel.address);
        sStoreModelContent.put("contactName",storeModel.contactName);
        sStoreModelContent.put("contactTel",storeModel.contactTel);
        sStoreModelContent.put("longitude",storeModel.longitude);
        sStoreModelContent.put("latitude",storeModel.latitude);
        sStoreModelContent.put("serverid",storeModel.serverid);
        sStoreModelContent.put("port",storeModel.port);
        sStoreModelContent.put("city",storeModel.city);
        sStoreModelContent.put("password",storeModel.password);
        sStoreModelContent.put("floorCount",storeModel.floorCount);
        sStoreModelContent.put("reserveStatus",storeModel.reserveStatus);
        // Plain insert into StoreModel with no check for an existing id; deleteAllStore clears
        // this table.
        dbManager.insert("StoreModel", sStoreModelContent);

        dbManager.closeDatabase();
    }


    public static void deleteAllSStoreModel()
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // A null where clause deletes every row of the table.
        dbmgr.delete("SStoreModel", null, null);
        dbmgr.closeDatabase();
    }

    public static void deleteAllStore()
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        dbmgr.delete("StoreModel", null, null);
        dbmgr.closeDatabase();
    }

    /**
     * 游戏列表相关  B
     */

    public static ArrayList querySGames()
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Returns all games ordered by gameId.
        Cursor cursor = dbmgr.query("SGames", null, null, null, null, null, "gameId", null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static ArrayList queryOneSGames(String gameid)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Lookup by gameId; a missing game yields an empty list.
        Cursor cursor = dbmgr.query("SGames", null, "gameId = ?", new String[]
        { gameid }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }
    public static void saveSGames(SGames sGames)
    {

        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        ContentValues sSGamesContent = new ContentValues();
        sSGamesContent.put("gameId",sGames.gameId);
        sSGamesContent.put("name",sGames.name);
        // Plain insert with no check for an existing gameId; deleteAllSGames clears the table.
        dbmgr.insert("SGames", sSGamesContent);
        dbmgr.closeDatabase();
    }

    public static void deleteAllSGames()
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        dbmgr.delete("SGames", null, null);
        dbmgr.closeDatabase();
    }


    public static void saveSPriceMode(SPriceModel sPriceModel)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        ContentValues sSPriceModelContent = new ContentValues();
        sSPriceModelContent.put("id",sPriceModel.id);
        sSPriceModelContent.put("type",sPriceModel.type);
        sSPriceModelContent.put("price",sPriceModel.price);
        // Plain insert with no check for an existing id; deleteAllPrice clears the table.
        dbmgr.insert("SPriceModel", sSPriceModelContent);
        dbmgr.closeDatabase();

    }
    public static ArrayList queryOneKindByType(String type)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Returns every price row with the given type, as ContentValues.
        Cursor cursor = dbmgr.query("SPriceModel", null, "type = ?", new String[]
        { type }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static ArrayList queryOneByid(String id)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Returns the price rows with the given id, usually zero or one unless the same id was
        // saved twice.
        Cursor cursor = dbmgr.query("SPriceModel", null, "id = ?", new String[]
                { id }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static void deleteAllPrice()
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        dbmgr.delete("SPriceModel", null, null);
        dbmgr.closeDatabase();
    }

    public static ArrayList querySCities()
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Reads the SCityModel table, which saveSCity fills.
        Cursor cursor = dbmgr.query("SCityModel", null, null, null, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static ArrayList queryCities()
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Reads every row of the AreaModel table as ContentValues, including rows saved by both
        // saveArea and saveCity.
        Cursor cursor = dbmgr.query("AreaModel", null, null, null, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static ArrayList<AreaModel> queryCities(String parent_code,String level)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Filters areas by parent code and level and decodes them with this class's readAllValue,
        // so the list holds AreaModel objects rather than ContentValues.
        Cursor cursor = dbmgr.query("AreaModel", null, "p_code = ? and level = ?", new String[]
                { parent_code,level }, null, null, null, null);

        arrlist = readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }


    public static ArrayList<AreaModel> queryArea(String code)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Looks an area up by code and decodes it with this class's readAllValue into AreaModel
        // objects.
        Cursor cursor = dbmgr.query("AreaModel", null, "code = ?", new String[]
                { code }, null, null, null, null);

        arrlist = readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    /**
     * Turns each row into an AreaModel by first reading every column as a string into a
     * ContentValues keyed by column name, then copying code, name, p_code and level. Rows whose
     * code is "900000" are left out, and a row with a null code throws at equals. A null or empty
     * cursor yields an empty list, and the cursor is left open for the caller to close.
     */
    public static ArrayList<AreaModel> readAllValue(Cursor cursor)
    {
        ArrayList<AreaModel> arrayList = new ArrayList<AreaModel>();
        if (cursor != null && cursor.moveToFirst())
        {
            int columnCount = cursor.getColumnCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                ContentValues cv = new ContentValues();
                for (int j = 0; j < columnCount; j++)
                {
                    String colName = cursor.getColumnName(j);
                    String colData = cursor.getString(j);
                    cv.put(colName, colData);
                }
                AreaModel area = new AreaModel();
                area.code = (String)cv.get("code");
                area.name = (String)cv.get("name");
                area.parentCode = (String)cv.get("p_code");
                area.level = (String)cv.get("level");
                if(!area.code.equals("900000"))
                {
                    arrayList.add(area);
                }
                cursor.moveToNext();
            }
        }
        return arrayList;
    }




    public static void saveCity(SCityModel sCityModel)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        ContentValues sSGamesContent = new ContentValues();
        sSGamesContent.put("code",sCityModel.code);
        sSGamesContent.put("name",sCityModel.name);
        // Writes into the AreaModel table, not SCityModel, and sets only code and name, so p_code
        // and level stay empty and queryCities(parent_code, level) cannot match these rows.
        dbmgr.insert("AreaModel", sSGamesContent);
        dbmgr.closeDatabase();
    }

    public static void deleteAllCitys()
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Removes every AreaModel row, whether it came from saveArea or saveCity.
        dbmgr.delete("AreaModel", null, null);
        dbmgr.closeDatabase();
    }


    public static void saveArea(AreaModel areaModel)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        ContentValues sAreasContent = new ContentValues();
        sAreasContent.put("code", areaModel.code);
        sAreasContent.put("name", areaModel.name);
        sAreasContent.put("p_code", areaModel.parentCode);
        sAreasContent.put("level", areaModel.level);
        // Stores the full hierarchy fields, so these rows are found by queryCities(parent_code,
        // level) and queryArea.
        dbmgr.insert("AreaModel", sAreasContent);
        dbmgr.closeDatabase();

    }

    public static ArrayList queryOneSCity(String citycode)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Lookup by code in SCityModel; a missing city yields an empty list.
        Cursor cursor = dbmgr.query("SCityModel", null, "code = ?", new String[]
        { citycode }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static void saveSCity(SCityModel sCityModel)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        ContentValues sSGamesContent = new ContentValues();
        sSGamesContent.put("code",sCityModel.code);
        sSGamesContent.put("name",sCityModel.name);
        // Inserts into SCityModel, the table querySCities and queryOneSCity read.
        dbmgr.insert("SCityModel", sSGamesContent);
        dbmgr.closeDatabase();
    }

    public static void deleteAllSCitys()
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        dbmgr.delete("SCityModel", null, null);
        dbmgr.closeDatabase();
    }

    public static ArrayList querySpecialSGame()
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();

        // Returns the SGames rows whose gameId equals the text "3", since the value is bound as a
        // string through String.valueOf.
        Cursor cursor = dbmgr.query("SGames", null, "gameId = ?", new String[]
                { String.valueOf(3) }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        dbmgr.closeDatabase();
        return arrlist;
    }

    public static ArrayList querySpecialSStore()
    {
        ArrayList arrlist = new ArrayList();
        // Reuses querySStores, which opens and closes the database itself, so this method does not
        // open it.
        ArrayList arrlistTemp = querySStores();
        // The first store is returned only when more than one exists: 3 rows give a one-element
        // list holding row 0, while exactly 1 row gives an empty list.
        if(arrlistTemp != null && arrlistTemp.size() > 1)
        {
            arrlist.add(arrlistTemp.get(0));
        }
        return arrlist;
    }

    public static ArrayList querySpecialStore()
    {
        ArrayList arrlist = new ArrayList();
        ArrayList arrlistTemp = queryStores();
        // Same rule over StoreModel: 2 or more rows yield a list with the first row, 0 or 1 rows
        // yield an empty list.
        if(arrlistTemp != null && arrlistTemp.size() > 1)
        {
            arrlist.add(arrlistTemp.get(0));
        }
        return arrlist;
    }


    //缓存ui

    public static void saveUICacheWithoutAccountid(String type,String msg)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Deletes every cached row of this type whatever its accountid, then inserts a row without
        // an accountid, so one row per type remains for queryUICacheWithoutAccountid.
        dbmgr.delete("SUICache", "type = ?", new String[]{type});
        ContentValues sUICacheContentValues = new ContentValues();
        sUICacheContentValues.put("type",type);
        sUICacheContentValues.put("msg",msg);
        dbmgr.insert("SUICache", sUICacheContentValues);
        dbmgr.closeDatabase();
    }

    public static void saveUICacheWithAccountid(String accountid,String type,String msg)
    {
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Delete then insert keeps one row per accountid and type pair; rows of other accounts
        // with the same type are left alone.
        dbmgr.delete("SUICache", "accountid = ? and type = ?", new String[]{accountid,type});
        ContentValues sUICacheContentValues = new ContentValues();
        sUICacheContentValues.put("accountid",accountid);
        sUICacheContentValues.put("type",type);
        sUICacheContentValues.put("msg",msg);
        dbmgr.insert("SUICache", sUICacheContentValues);
        dbmgr.closeDatabase();
    }


    public static String queryUICacheWithAccountid(String accountid,String type)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        Cursor cursor = dbmgr.query("SUICache", null, "accountid = ? and type = ?", new String[]
                { accountid,type }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        ContentValues cv = new ContentValues();

        // With no matching row cv stays empty and get returns null, so a cache miss returns null.
        if (PublicDefine.isArrListLengthMoreThanZero(arrlist))
        {
            cv = (ContentValues) arrlist.get(0);
        }
        dbmgr.closeDatabase();
        return (String)cv.get("msg");
    }

    public static String queryUICacheWithoutAccountid(String type)
    {
        ArrayList arrlist = new ArrayList();
        DBManager dbmgr = DBManager.getInstance();
        dbmgr.openDatabase();
        // Matches by type only, so it can also return a row saved by saveUICacheWithAccountid;
        // when several rows match, the first one the cursor returns wins.
        Cursor cursor = dbmgr.query("SUICache", null, "type = ?", new String[]
                { type }, null, null, null, null);
        arrlist = PublicDefine.readAllValue(cursor);
        cursor.close();
        ContentValues cv = new ContentValues();

        if (PublicDefine.isArrListLengthMoreThanZero(arrlist))
        {
            cv = (ContentValues) arrlist.get(0);
            // The database is closed on both return paths, here before returning the hit and below
            // before returning null for a miss.
            dbmgr.closeDatabase();
            return (String)cv.get("msg");
        }
        dbmgr.closeDatabase();
        return null;
    }
}
