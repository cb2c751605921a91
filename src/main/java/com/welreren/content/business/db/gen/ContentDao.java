/*
 * Maps Content objects to rows of the CONTENT table and back for greenDAO. bindValues writes an
 * entity's fields into statement parameters 1 to 4 in column order. readEntity and readKey read
 * them back from a cursor, starting at a column offset. updateKeyAfterInsert stores the row id
 * that SQLite assigned into the entity. The property ordinals, the CREATE TABLE column order, the
 * parameter indexes and the cursor offsets are all positional, so they must agree.
 */
package com.welreren.content.business.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTENT".
 */
public class ContentDao extends AbstractDao<Content, Long> {

    public static final String TABLENAME = "CONTENT";

    /**
     * Properties of entity Content.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are each column's position, and readEntity reads offset + ordinal, so
         * reordering these means changing the cursor reads as well.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MediaType = new Property(1, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property ShowType = new Property(2, int.class, "showType", false, "SHOW_TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
    }

    public ContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CONTENT" and has
        // no effect when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 1: mediaType
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 2: showType
                "\"CONTENT\" TEXT);"); // 3: content
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Content entity) {
        // Bindings are cleared first because a null id or content skips its bind; without
        // clearing, a value bound earlier on the same statement would remain.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite inserts NULL into the INTEGER PRIMARY KEY column and
        // chooses the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMediaType());
        stmt.bindLong(3, entity.getShowType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Content entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMediaType());
        stmt.bindLong(3, entity.getShowType());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Content readEntity(Cursor cursor, int offset) {
        // The nullable columns are checked with isNull first; the two int columns are NOT NULL, so
        // getInt reads them directly.
        return new Content(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // mediaType
                cursor.getInt(offset + 2), // showType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // content
        );
    }

    @Override
    public void readEntity(Cursor cursor, Content entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMediaType(cursor.getInt(offset + 1));
        entity.setShowType(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Content entity, long rowId) {
        // After an insert the entity carries its new row id, so hasKey returns true and later
        // updates find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Content entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Content entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
