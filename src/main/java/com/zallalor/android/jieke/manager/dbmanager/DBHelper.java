/*
 * Builds the SQLite schema from the database.xml asset and offers static lookups that turn rows
 * from the imported dbtools.DBTools into model objects. Each constructor stores its Context in a
 * static field, and getResources reads that field, so onCreate uses whichever helper was
 * constructed last. onCreate and onUpgrade both run the same XML-driven CREATE TABLE IF NOT EXISTS
 * pass inside one transaction. The query methods take each row as a ContentValues, and first and
 * fill copy its String columns into the public String fields of a new model, returning null when
 * no row matches.
 */
package com.zallalor.android.jieke.manager.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zallalor.android.jieke.manager.dbtools.DBTools;
import com.zallalor.android.jieke.model.FriendModel;
import com.zallalor.android.jieke.model.SGames;
import com.zallalor.android.jieke.model.SStoreModel;
import com.zallalor.android.jieke.model.StoreModel;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Shared by every instance; each constructor overwrites it, and getResources reads it when
     * onCreate opens the asset.
     */
    private static Context context;

    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on a database file
     * created with a lower version.
     */
    public static final int DBVERSION = 1;

    public DBHelper(Context context) {
        // Opens the database file named jklm.db with the default cursor factory.
        super(context, "jklm.db", null, DBVERSION);
        DBHelper.context = context;
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        DBHelper.context = context;
    }

    /**
     * Returns the application's resources from the stored Context; the asset manager for
     * database.xml comes from here, so a constructor must have run first.
     */
    private Resources getResources() {
        Resources systemResources = Resources.getSystem();
        Resources appResources = context.getResources();
        Resources useResources = appResources;
        return useResources;
    }

    /**
     *
     * 1.execSQL：用于执行SQL语句。它接收一个字符串参数，该参数指定要执行的SQL语句。
     * 2.insert：用于插入数据到表中。该方法接收三个参数，分别为表名、可选的空列参数（可以设置为null）和一个ContentValues对象，
     * 该对象包含要插入的列和值对。
     * 3.update：用于更新表中的数据。该方法接收四个参数，分别为表名、一个ContentValues对象、可选的WHERE子句参数和WHERE子句参数值。
     * 4.delete：用于删除表中的数据。该方法接收三个参数，分别为表名、可选的WHERE子句参数和WHERE子句参数值。
     * 5.query：用于查询表中的数据并返回一个Cursor对象。该方法接收多个参数，包括表名、列名数组、WHERE子句、WHERE子句参数值、
     * GROUP BY子句、HAVING子句、ORDER BY子句和LIMIT子句。您还可以使用rawQuery方法执行原始的SELECT语句。
     * 6.beginTransaction和endTransaction：用于管理数据库事务。通过调用beginTransaction开启事务，
     * 然后可以执行一系列数据库操作，最后调用endTransaction来提交或回滚事务。
     * 7.close：用于关闭数据库连接。在使用完SQLiteDatabase后，应始终调用close方法来释放资源。
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any exception is printed and swallowed; setTransactionSuccessful is then skipped, so
        // endTransaction in finally rolls back every CREATE TABLE run in this pass.
        try {
            InputStream databaseStream = getResources().getAssets().open("database.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = factory.newDocumentBuilder();
            Document document = documentBuilder.parse(databaseStream);
            Element rootElement = document.getDocumentElement();
            // getElementsByTagName finds entity elements at any depth, in document order, and each
            // one produces one table.
            NodeList entityElements = rootElement.getElementsByTagName("entity");
            // All tables are created in a single transaction, so a failure on any entity leaves
            // none of this pass's tables behind.
            db.beginTransaction();
            for (int i = 0; i < entityElements.getLength(); i++) {
                Node entityNode = entityElements.item(i);
                String createTableSQL = "CREATE TABLE IF NOT EXISTS ";
                // The table name is the value of the first attribute in the entity's NamedNodeMap,
                // whatever that attribute is called.
                String tableName = entityNode.getAttributes().item(0).getNodeValue();
                createTableSQL += tableName + "(";
                NodeList attributeElements = entityNode.getChildNodes();
                boolean firstAttribute = true;
                for (int j = 0; j < attributeElements.getLength(); j++) {
                    Node attributeNode = attributeElements.item(j);
                    // Child nodes also include whitespace text and other elements; only attribute
                    // elements become columns.
                    if (attributeNode.getNodeName().equals("attribute")) {
                        NamedNodeMap attributeNodeMap = attributeNode.getAttributes();
                        String attributeName = "";
                        String attributeType = "";
                        String attributeConstraint = "";
                        // Unknown XML attributes are ignored; a missing name, attributeType or
                        // constraint leaves that part as an empty string in the column definition.
                        for (int k = 0; k < attributeNodeMap.getLength(); k++) {
                            Node attributeNodeValue = attributeNodeMap.item(k);
                            if (attributeNodeValue.getNodeName().equals("name")) {
                                attributeName = attributeNodeValue.getNodeValue();
                            } else if (attributeNodeValue.getNodeName().equals("attributeType")) {
                                attributeType = attributeNodeValue.getNodeValue();
                            } else if (attributeNodeValue.getNodeName().equals("constraint")) {
                                attributeConstraint = attributeNodeValue.getNodeValue();
                            }
                        }
                        // Commas go only between columns. For an entity T with a INTEGER
                        // (constraint PRIMARY KEY) and b TEXT, the loop builds CREATE TABLE IF NOT
                        // EXISTS T(a INTEGER PRIMARY KEY,b TEXT );
                        if (!firstAttribute) {
                            createTableSQL += ",";
                        }
                        createTableSQL += attributeName + " " + attributeType + " " + attributeConstraint;
                        firstAttribute = false;
                    }
                }
                createTableSQL += ");";
                // IF NOT EXISTS means a rerun skips existing tables without altering their
                // columns.
                db.execSQL(createTableSQL);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade therefore only adds tables that are missing; existing tables and their data
        // keep their current columns.
        this.onCreate(db);
    }


    // 旧版界面读取的门店、游戏、城市与通讯录：取自 dbtools.DBTools 的记录

    public static StoreModel queryStore(String id) {
        // Returns null when the id matches no row; otherwise the first row fills a new StoreModel.
        return first(DBTools.queryOneStores(id), new StoreModel());
    }

    public static SStoreModel querySStore(String id) {
        return first(DBTools.queryOneSStores(id), new SStoreModel());
    }

    public static SStoreModel querySpecialSStore() {
        return first(DBTools.querySpecialSStore(), new SStoreModel());
    }

    public static SGames queryGame(String gameId) {
        return first(DBTools.queryOneSGames(gameId), new SGames());
    }

    public static SGames querySpecialGame() {
        return first(DBTools.querySpecialSGame(), new SGames());
    }

    /**
     * Every row becomes an SGames; an empty result gives an empty list, never null.
     */
    public static ArrayList<SGames> queryAllSGames() {
        ArrayList<SGames> games = new ArrayList<>();
        for (Object row : DBTools.querySGames()) {
            games.add(fill((ContentValues) row, new SGames()));
        }
        return games;
    }

    public static String querySCityName(String code) {
        ArrayList rows = DBTools.queryOneSCity(code);
        // Returns an empty string, not null, when the code matches no city; otherwise only the
        // name column of the first row.
        return rows.isEmpty() ? "" : ((ContentValues) rows.get(0)).getAsString("name");
    }

    /** "1,3" → 游戏名 "名1,名3"，找不到的略去 */
    public static String formatGameIds(String ids) {
        List<String> names = new ArrayList<>();
        // A null ids string is treated as empty, so no ids are split out and the result is an
        // empty string. Ids are not trimmed, so in "1, 3" the second id is looked up as " 3".
        for (String id : TextUtils.split(ids == null ? "" : ids, ",")) {
            SGames game = queryGame(id);
            if (game != null) {
                names.add(game.name);
            }
        }
        return TextUtils.join(",", names);
    }

    /**
     * Same scheme as formatGameIds but resolves names through querySStore, so "1,3" with no store
     * 3 yields only store 1's name.
     */
    public static String formatSStoreIds(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : TextUtils.split(ids == null ? "" : ids, ",")) {
            SStoreModel store = querySStore(id);
            if (store != null) {
                names.add(store.name);
            }
        }
        return TextUtils.join(",", names);
    }

    public static void saveContactList(ArrayList<FriendModel> list) {
        DBTools.saveContactList(list);
    }

    public static ArrayList<FriendModel> queryAllContactList() {
        ArrayList<FriendModel> list = new ArrayList<>();
        for (Object row : DBTools.queryContactList()) {
            ContentValues v = (ContentValues) row;
            FriendModel model = new FriendModel();
            model.contactName = v.getAsString("contactname");
            model.phone = v.getAsString("phone");
            // The sortletters column holds a character code as decimal text, so "65" becomes "A";
            // a missing or non-numeric value makes parseInt throw and aborts the whole list.
            model.sortLetters = String.valueOf((char) Integer.parseInt(v.getAsString("sortletters")));
            list.add(model);
        }
        return list;
    }

    /**
     * Only the first row is used; the passed-in model is returned filled, or dropped in favour of
     * null when there are no rows.
     */
    private static <T> T first(ArrayList rows, T model) {
        return rows.isEmpty() ? null : fill((ContentValues) rows.get(0), model);
    }

    // 按列名填入模型的同名公有字段
    private static <T> T fill(ContentValues values, T model) {
        // getFields lists public fields, inherited ones included; only String-typed fields whose
        // name equals a column key are set, so a column "name" fills a public String name and
        // other fields keep their defaults.
        for (Field field : model.getClass().getFields()) {
            if (field.getType() == String.class && values.containsKey(field.getName())) {
                try {
                    field.set(model, values.getAsString(field.getName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return model;
    }
}
