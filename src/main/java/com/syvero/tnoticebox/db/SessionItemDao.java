/*
 * Maps SessionItem objects to rows of SESSION_ITEM for greenDAO: it creates the table, binds an
 * entity into insert or update statements and reads rows from cursors. The column order set by
 * createTable is relied on by the Properties ordinals, the 1-based bind indexes and the cursor
 * offsets, so changing one column means changing every one of these.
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
 * DAO for table "SESSION_ITEM".
 */
public class SessionItemDao extends AbstractDao<SessionItem, Long> {

    public static final String TABLENAME = "SESSION_ITEM";

    /**
     * Properties of entity SessionItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal k is read at cursor offset+k and bound at statement parameter k+1; _id is
         * ordinal 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property UnreadCount = new Property(3, int.class, "unreadCount", false, "UNREAD_COUNT");
    }

    public SessionItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, CREATE TABLE fails when SESSION_ITEM already exists; true makes
        // a repeated call do nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT," + // 1: sessionId
                "\"TITLE\" TEXT," + // 2: title
                "\"UNREAD_COUNT\" INTEGER NOT NULL );"); // 3: unreadCount
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionItem entity) {
        // Clears the bindings left from the statement's previous use; null fields are then skipped
        // and so go in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays NULL, which lets AUTOINCREMENT pick the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // Always bound, since UNREAD_COUNT is NOT NULL; the int is widened to long.
        stmt.bindLong(4, entity.getUnreadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionItem entity) {
        // Mirror of the DatabaseStatement overload; keep both in step when the columns change.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getUnreadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SessionItem readEntity(Cursor cursor, int offset) {
        // unreadCount is read with getInt and no null check, because its column is NOT NULL.
        return new SessionItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.getInt(offset + 3) // unreadCount
        );
    }

    @Override
    public void readEntity(Cursor cursor, SessionItem entity, int offset) {
        // Overwrites every field of the given object from the row, reusing it instead of
        // allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnreadCount(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SessionItem entity, long rowId) {
        // rowId is the new _id, because SQLite makes an INTEGER PRIMARY KEY an alias of rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SessionItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SessionItem entity) {
        // entity must not be null here, unlike in getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
