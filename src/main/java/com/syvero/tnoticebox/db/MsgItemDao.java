/*
 * Maps MsgItem objects to rows of MSG_ITEM for greenDAO: it creates the table, binds an entity's
 * fields to statement parameters and reads rows back from cursors. The column positions set in
 * createTable must agree with the Properties ordinals, the bind indexes and the cursor offsets, so
 * a new or moved column means changing all four together.
 */
package com.syvero.tnoticebox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_ITEM".
 */
public class MsgItemDao extends AbstractDao<MsgItem, Long> {

    public static final String TABLENAME = "MSG_ITEM";

    /**
     * Properties of entity MsgItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id column; each ordinal k is read at cursor offset+k and bound at
         * statement parameter k+1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }

    public MsgItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing database does nothing; with false,
        // CREATE TABLE fails if MSG_ITEM already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT," + // 1: sessionId
                "\"CONTENT\" TEXT," + // 2: content
                "\"TIME\" INTEGER NOT NULL );"); // 3: time
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgItem entity) {
        // Statements are reused, so old bindings are cleared first; a null field is then left
        // unbound and is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left NULL, so AUTOINCREMENT assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgItem entity) {
        // Same binding as the DatabaseStatement overload above; the two must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, and _id sits at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgItem readEntity(Cursor cursor, int offset) {
        // Time is read without a null check because its column is NOT NULL.
        return new MsgItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.getLong(offset + 3) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, MsgItem entity, int offset) {
        // Fills an existing object in place instead of creating one, using the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgItem entity, long rowId) {
        // The row id equals _id because an INTEGER PRIMARY KEY column aliases the SQLite rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgItem entity) {
        // A null entity yields a null key, while hasKey needs a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MsgItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
