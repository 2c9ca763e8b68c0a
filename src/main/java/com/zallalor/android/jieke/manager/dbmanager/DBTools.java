/*
 * Keeps per-account cached data, user records and auto-login settings. Cached values go to the
 * Temp table as a key, an optional account and AES-encrypted text, with non-String payloads first
 * serialized to JSON by fastjson. Users go to the User table keyed by cellphone, and login choices
 * go to the AUTO_LOGIN SharedPreferences. Every database method brackets its work with DBManager
 * openDatabase and closeDatabase, so DBManager must be initialized before any call. Writes are
 * delete-then-insert; reads decrypt and parse, and exceptions are printed and turned into null or
 * skipped entries rather than thrown.
 */
package com.zallalor.android.jieke.manager.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zallalor.android.jieke.MyApplication;
import com.zallalor.android.jieke.model.User;
import com.zallalor.android.jieke.sys.PublicDefine;
import com.zallalor.android.jieke.util.AESOperator;
import com.zallalor.android.jieke.util.JSONHelper;
import com.zallalor.android.jieke.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DBTools {
    @SuppressWarnings("unused")
    private final static String TAG = DBTools.class.getName();

    public static void saveBadge(String badgeKey, Map<String,Boolean> badge){
        // The map becomes JSON here, so saveTemp stores it as a String without a second
        // serialization, under key BadgeTemp scoped to badgeKey.
        String value = JSON.toJSONString(badge);
        saveTemp("BadgeTemp", badgeKey, value);
    }

    /**
     * 获取某节点的提示内容
     * @param nodeKey
     * @return
     */
    public static Map<String, Boolean> getBadge(String nodeKey){
        Map<String,Boolean> badge=null;
        try{
            // Reads the BadgeTemp entry for nodeKey as raw JSON text; any failure while reading or
            // parsing is printed and the method returns null.
            String val = getTemp("BadgeTemp",nodeKey, String.class);
            badge = JSON.parseObject(val, Map.class);
        }catch(Exception err){
            err.printStackTrace();
        }
        return badge ;
    }

    /**
     * 缓存指定部门的成员列表信息
     * @param nodeKey
     * @param deptId
     * @param listFilter
     */
    public static void saveGroupMembers(String nodeKey, Integer deptId, List<User> listFilter) {
        String value = JSON.toJSON(listFilter).toString();
        // Each department gets its own key: deptId 12 gives GroupTemp12, and a null deptId gives
        // GroupTempnull.
        saveTemp("GroupTemp"+deptId, nodeKey, value);
    }

    /**
     * 获取制定部门的成员列表信息
     * @param nodeKey
     * @param deptId
     * @return
     */
    public static List<User> getGroupMembers(String nodeKey, Integer deptId) {
        List<User> list=null;
        try{
            String val = getTemp("GroupTemp"+deptId, nodeKey, String.class);
            // Parsed back into User objects; a failure yields null rather than an empty list.
            list = JSON.parseArray(val, User.class);
        }catch(Exception err){
            err.printStackTrace();
        }
        return list;
    }

    /**
     * 保存临时数据
     * @param tempId 临时数据ID
     * @param param 具体数据
     */
    public static <T> void saveTemp(String tempId, String accountId, T param){
        // Opened before the try and closed after it, so swallowed exceptions still release the
        // reference count.
        DBManager dbManager = DBManager.getInstance();
        dbManager.openDatabase();
        try{

            String value=null;
            // Strings are stored unchanged and anything else is serialized to JSON first, so
            // getTemp can read either back by class.
            if(param instanceof String){
                value = (String)param;
            }else{
                value = JSON.toJSONString(param);
            }

            if (value != null) {
                ContentValues tempDbData= new ContentValues();
                tempDbData.put("key", tempId);
                tempDbData.put("value", AESOperator.encrypt(value));
                // Without an account the row carries no account column, and the delete below then
                // matches every row with this key, across all accounts.
                if(!TextUtils.isEmpty(accountId)){
                    tempDbData.put("account", accountId);
                }
                // Deleting before inserting makes the save an overwrite: after this call at most
                // one row exists for this key and account.
                dbManager.delete("Temp", TextUtils.isEmpty(accountId) ? "key = ?" : "key = ? and account = ?",
                        TextUtils.isEmpty(accountId) ? new String[]{tempId} : new String[]{tempId, accountId});
                dbManager.insert("Temp", tempDbData);
            }
        }catch(Exception err){
            err.printStackTrace();
        }
        dbManager.closeDatabase();
    }

    /**
     * 读取临时数据
     * @param accountId 当前用户账号
     * @param tempId 临时数据ID
     */
    public static <T> T getTemp(String tempId, String accountId, Class<T> classOfT){
        T result=null;
        DBManager dbManager = DBManager.getInstance();
        dbManager.openDatabase();
        try{
            // 读取数据
            Cursor tempDbCursor = dbManager.query("Temp",
                    null,
                    TextUtils.isEmpty(accountId) ? "key = ?" : "key = ? and account = ?",
                    TextUtils.isEmpty(accountId) ? new String[]{tempId} : new String[]{tempId, accountId},
                    null, null, null,null);

            ArrayList<Object> arrayList = PublicDefine.readAllValue(tempDbCursor);
            // The cursor is closed right after its rows are copied, before closeDatabase may close
            // the shared database.
            tempDbCursor.close();
            if(arrayList!=null && arrayList.size()>0) {
                // 只读取第一条记录
                Iterator<Object> iterator = arrayList.iterator();
                // If several rows match, only the first in cursor order is used.
                if (iterator.hasNext()) {
                    ContentValues entry = (ContentValues) iterator.next();
                    try{
                        String val = entry.getAsString("value");
                        val = AESOperator.decrypt(val);
                        // When JSONHelper.isString accepts the class, the decrypted text is
                        // returned as is; otherwise fastjson parses it into classOfT. A decrypt or
                        // parse failure is printed and leaves the result null.
                        if(JSONHelper.isString(classOfT)){
                            result = (T)val;
                        }else{
                            result = JSON.parseObject(val, classOfT);
                        }
                    }catch(Exception err){
                        err.printStackTrace();
                    }
                }
            }
        }catch(Exception err){
            err.printStackTrace();
        }

        dbManager.closeDatabase();
        return result;
    }

    public static void saveAccountInfoByAccount(User loginInfo) {
        ContextWrapper cw = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
        SharedPreferences preferences = cw.getSharedPreferences("AUTO_LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor autoLogin = preferences.edit();
        autoLogin.putString("AUTO_ACCOUNT", loginInfo.getCellphone());
        autoLogin.putInt("AUTO_THIRD_TYPE", loginInfo.getType());
        // Type 1 keeps no open id, so any stored AUTO_THIRD_OPENID is removed; every other type
        // records the user's open id.
        if(loginInfo.getType()!=1) {
            autoLogin.putString("AUTO_THIRD_OPENID", loginInfo.getOpenId());
        }else{
            autoLogin.remove("AUTO_THIRD_OPENID");
        }
        // commit writes synchronously, so the preferences are on disk before the user record is
        // cached.
        autoLogin.commit();
        // The whole User is serialized to JSON and cached under AccountInfo.cache, scoped to the
        // cellphone, where queryLoginInfoByAccount reads it back.
        saveTemp("AccountInfo.cache",loginInfo.getCellphone(), loginInfo);
    }

    /**
     * 根据账号查询账号信息（包含登录凭证）
     * @param appCloudAccount
     * @return
     */
    public static User queryLoginInfoByAccount(String appCloudAccount){
        // Returns null when no cache row exists for the account or it cannot be decrypted or
        // parsed.
        User userLogin = getTemp("AccountInfo.cache", appCloudAccount, User.class);
        return userLogin;
    }

    /**
     * 清除账号信息与缓存
     */
    public static void clearAccountInfo(String appCloudAccount){
        ContextWrapper cw = new ContextWrapper(MyApplication.getInstance().getApplicationContext());
        SharedPreferences preferences = cw.getSharedPreferences("AUTO_LOGIN", Context.MODE_PRIVATE);
        SharedPreferences.Editor autoLogin = preferences.edit();
        autoLogin.remove("AUTO_ACCOUNT");
        autoLogin.remove("AUTO_THIRD_TYPE");
        autoLogin.remove("AUTO_THIRD_OPENID");
        autoLogin.commit();
        DBManager dbManager = DBManager.getInstance();
        dbManager.openDatabase();
        // The delete filters only on the key, so the cached account info of every account is
        // removed.
        dbManager.delete("Temp", "key = ?", new String[]{"AccountInfo.cache"});
        dbManager.closeDatabase();
    }



    /**
    * 保持用户信息到缓存
    *
    * @param userInfo
    */
    public static void saveUser(User userInfo){
        DBManager dbManager = DBManager.getInstance();
        dbManager.openDatabase();
        try{
            // Users without a cellphone are skipped, since cellphone is the row key.
            if(!TextUtils.isEmpty(userInfo.getCellphone())){
                // 保持授权信息
                ContentValues userDbData= new ContentValues();
                userDbData.put("cellphone", userInfo.getCellphone());
                String value = JSON.toJSONString(userInfo);
                userDbData.put("value", AESOperator.encrypt(value));
                // Delete then insert replaces any previous row for this cellphone.
                dbManager.delete("User", "cellphone = ?", new String[]{userInfo.getCellphone()});
                dbManager.insert("User", userDbData);
            }
        }catch(Exception err){
            err.printStackTrace();
        }
        dbManager.closeDatabase();
    }


   /**
    * 保存用户信息列表 动态添加/修改
    *
    * @param userModelList
    */
    public static void saveUserList(ArrayList<User> userModelList){
        // Each user runs its own open and close cycle through saveUser; a null list throws
        // NullPointerException.
        for(User userModel : userModelList){
            DBTools.saveUser(userModel);
        }
    }

    /**
     * 读取所有用户到缓存
     *
     */
    public static ArrayList<User> getUserList(){
        ArrayList<User> result=new ArrayList<User>();
        DBManager dbManager = DBManager.getInstance();
        dbManager.openDatabase();
        try{
            // 读取数据
            Cursor userDbCursor = dbManager.query("User",
                    null, null, null,
                    null, null, null,null);

            ArrayList<Object> arrayList = PublicDefine.readAllValue(userDbCursor);
            userDbCursor.close();
            if(arrayList!=null && arrayList.size()>0) {
                for (Object obj : arrayList) {
                    ContentValues entry = (ContentValues) obj;
                    // Rows that fail to decrypt or parse are dropped one by one, so a single bad
                    // row does not lose the rest.
                    try {
                        String val = entry.getAsString("value");
                        val = AESOperator.decrypt(val);
                        User userModel = JSON.parseObject(val, User.class);
                        result.add(userModel);
                    } catch (Exception err) {
                        // 反序列化异常，丢弃当前内容
                        err.printStackTrace();
                    }
                }
            }
        }catch(Exception err){
            err.printStackTrace();
        }

        dbManager.closeDatabase();


        // An empty result is returned as null, so callers must check for null, not for an empty
        // list.
        if(result.size()==0){
            result=null;
        }

        return result;
    }


    /**
     * 将实体数据转化到ContentValues<br/>
     * 1.Date类型的属性格式化为yyyy-MM-dd HH:mm:ss<br/>
     * 2.其他类型的属性转化为String，值为null的属性跳过<br/>
     * 3.DeptModel、OrgModel、UserModel类型的属性以类型名（首字母小写）为键，存储其toString()<br/>
     *
     * @param obj
     * @param <T>
     */
    private static <T> ContentValues objectToContentValues(T obj) {
        ContentValues values=new ContentValues();
        try {
            Class<? extends Object> objClazz = obj.getClass();
            Method[] methods = JSONHelper.getMethod(objClazz);
            Field[] fields = JSONHelper.getFields(objClazz);
            for (Field field : fields) {
                try {
                    String fieldType = field.getType().getSimpleName();
                    Method fieldGetMet;
                    Object fieldVal;
                    String result;
                    String fieldGetName = JSONHelper.parseMethodName(field.getName(), "get");
                    // Only fields with a getter named by JSONHelper.parseMethodName are copied;
                    // the value comes from invoking that public getter.
                    if (!JSONHelper.haveMethod(methods, fieldGetName)) {
                        continue;
                    }
                    fieldGetMet = objClazz.getMethod(fieldGetName);
                    // A DeptModel field is stored under key deptModel; a null DeptModel, OrgModel
                    // or UserModel value throws on toString, and the per-field catch drops that
                    // field.
                    if("DeptModel".equals(fieldType)){
                        fieldVal = fieldGetMet.invoke(obj);
                        values.put(fieldType.substring(0, 1).toLowerCase() + fieldType.substring(1), fieldVal.toString());
                    }else if("OrgModel".equals(fieldType)){
                        fieldVal = fieldGetMet.invoke(obj);
                        values.put(fieldType.substring(0, 1).toLowerCase() + fieldType.substring(1), fieldVal.toString());
                    }else if("UserModel".equals(fieldType)){
                        fieldVal = fieldGetMet.invoke(obj);
                        values.put(fieldType.substring(0, 1).toLowerCase() + fieldType.substring(1), fieldVal.toString());
                    }else {
                        fieldVal = fieldGetMet.invoke(obj);
                        // Null values reach no put, so the key is absent rather than stored as
                        // null.
                        if (fieldVal != null) {
                            result = null;
                            if ("Date".equals(fieldType)) {
                                // Dates use a fixed US-locale pattern so the text does not vary
                                // with the device locale; other values go through String.valueOf,
                                // so Integer 5 becomes "5".
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                result = format.format((Date) fieldVal);
                            } else {
                                if (fieldVal != null) {
                                    // 其他类型转化为String
                                    result = String.valueOf(fieldVal);
                                }
                            }
                            values.put(field.getName(), result);
                        }
                    }
                }catch(Exception filedErr){
                    // 不拷贝源数据值
                }
            }
        } catch (Exception e) {
            // A failure outside the per-field loop, such as in JSONHelper, returns null instead of
            // a partial result.
            values = null;
            e.printStackTrace();
        }

        return values;
    }

    /**
     * ContentValues转换到object
     * @param value
     * @param params
     * @param <T>
     * @return T
     */
    private static <T> T contentValuesToObject(ContentValues value, Class<T> cls, T params) {
        // Fills and returns the given params object in place; cls names the class whose setters
        // are looked up.
        try {
            Method[] methods = JSONHelper.getMethod(cls);
            Field[] fields = JSONHelper.getFields(cls);
            for (Field field : fields) {
                try {
                    String fieldType = field.getType().getSimpleName();
                    // 写入属性值
                    String fieldSetName = JSONHelper.parseMethodName(field.getName(), "set");
                    if (JSONHelper.haveMethod(methods, fieldSetName)) {
                        // 实体类中存在该属性的set方法
                        if("Integer".equals(fieldType)){
                            Method fieldSetMet = cls.getMethod(fieldSetName, field.getType());
                            // Integer and Double values are converted from their text via Utils; a
                            // missing key makes value.get return null, toString throws and the
                            // field is skipped.
                            fieldSetMet.invoke(params, Utils.parseInteger(value.get(field.getName()).toString()));
                        } else if("Double".equals(fieldType)){
                            Method fieldSetMet = cls.getMethod(fieldSetName, field.getType());
                            fieldSetMet.invoke(params, Utils.parseDouble(value.get(field.getName()).toString()));
                        }else{
                            Method fieldSetMet = cls.getMethod(fieldSetName, field.getType());
                            // Other types are passed as stored; if the stored type does not match
                            // the setter parameter, invoke throws and the field keeps its current
                            // value.
                            fieldSetMet.invoke(params, value.get(field.getName()));
                        }
                    }
                }catch(Exception err){
                    // 出现异常时跳过该字段
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failure before the loop, in JSONHelper, discards the object and returns null.
            params = null;
        }

        return params;
    }

    private static String getContentValue(ContentValues value, String key){
        Object temp = value.get(key);
        // A missing key or null value gives null; anything else gives its toString text.
        return temp==null ? null : temp.toString();
    }
}
