/*
 * A process-wide singleton that opens one SQLCipher-encrypted greenDAO database per user, named
 * userId plus "_tcontent.db". initDB must run first: it stores the context and user, closes a
 * database left open for another user, and calls openDB. openDB creates the helper, the Database,
 * the raw SQLiteDatabase and a DaoSession. isOpenDB counts the database as open only when the
 * helper, sdb and session all exist. closeDB releases them and destroys every BaseDBMgr registered
 * through addCache.
 */
package com.welreren.content.business.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.welreren.content.business.db.gen.DaoMaster;
import com.welreren.content.business.db.gen.DaoSession;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class DBManager {
    private static final String DATABASE_FILE_PATH = Environment.getExternalStorageDirectory() + "/toon";
    private static final String DATABASE_NAME_SUFFIX = "_tcontent.db";
    //数据库版本控制，若新增表，请修改该版本号
    private static int version = 1;
    private static DaoSession session;

    private Context context;
    private String userId;//登录用户id
    private Database db;
    private ToonSQLiteOpenhelper helper;
    private SQLiteDatabase sdb;//____数据库对象
    /**
     * Keyed by tag. Adding a tag that already exists replaces the entry without destroying the
     * previous one.
     */
    private Map<String, BaseDBMgr> cache = new HashMap<String, BaseDBMgr>();

    /**
     * The holder class creates the instance on the first getInstance call, and the JVM's class
     * initialization makes that thread-safe.
     */
    private static class DBManagerHelper {
        private static final DBManager mInstance = new DBManager();
    }

    public void initDB(Context context, String userId) {
        // A null context or empty user id is ignored without any error.
        if (null == context || TextUtils.isEmpty(userId)) {
            return;
        }
        // The database is closed only when a different user is already open. For the same user,
        // openDB returns the existing database.
        if (!TextUtils.isEmpty(this.userId) && !(this.userId.equals(userId)) && isOpenDB()) {
            closeDB();
        }
        this.context = context;
        this.userId = userId;
        openDB(context, userId);
    }

    public SQLiteDatabase openDB(Context context, String userId) {
        if (isOpenDB()) {
            return sdb;
        }
        try {
            String dbName = userId + DATABASE_NAME_SUFFIX;
            helper = new ToonSQLiteOpenhelper(context, dbName, null);
            db = helper.getEncryptedWritableDb("");
            // The raw database behind an encrypted greenDAO Database is SQLCipher's
            // SQLiteDatabase, which makes this cast valid.
            sdb = (SQLiteDatabase) db.getRawDatabase();
            session = new DaoMaster(db).newSession();
        } catch (Exception e) {
            // A failure is only printed. isOpenDB stays false unless all three fields were set,
            // and the returned sdb may be null.
            e.printStackTrace();
        }
        return sdb;
    }

    //__确保helper、sdb、session均存在，才算执行成功
    public boolean isOpenDB() {
        return null != helper && null != sdb && null != session;
    }

    public void closeDB() {
        DBManager dbUtil = getInstance();
        if (null != dbUtil) {
            // The database and the cache are released only when a helper exists.
            if (null != helper) {
                helper.close();
                helper = null;
                if(null!=db){
                    db.close();
                    db=null;
                }
                if (null!=session) {
                    session.clear();
                    session = null;
                }
                sdb = null;
                clearCache();
            }
            if(!TextUtils.isEmpty(userId)){
                // Clearing userId means the next initDB opens without closing again.
                userId=null;
            }
        }
    }

    public String getDBName() {
        // Returns "" when nothing is open.
        return null != helper ? helper.getDatabaseName() : "";
    }

    public void addCache(String tag, BaseDBMgr obj) {
        cache.put(tag, obj);
    }

    public void clearCache() {
        // Calls destroy on each registered manager, then empties the map.
        for (String tag : cache.keySet()) {
            BaseDBMgr mgr = cache.get(tag);
            if (null != mgr) {
                mgr.destroy();
            }
        }
        cache.clear();
    }

    public DaoSession getSession() {
        return session;
    }

    public SQLiteDatabase getDatabase() {
        if (null != sdb && sdb.isOpen()) {
            return sdb;
        } else {
            // Reopening relies on the context and userId stored by initDB.
            return openDB(context, userId);
        }
    }

    public static DBManager getInstance() {
        return DBManagerHelper.mInstance;
    }

    private static class ToonSQLiteOpenhelper extends DatabaseOpenHelper {

        public ToonSQLiteOpenhelper(Context context, String name,
                android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(Database db) {
            // false means the tables are created without IF NOT EXISTS.
            DaoMaster.createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {

        }
    }
}
