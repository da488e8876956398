package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAGE".
 */
public class PageDao extends AbstractDao<Page, Long> {

    public static final String TABLENAME = "PAGE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Key = new Property(1, String.class, "key", false, "KEY");
        public static final Property Url = new Property(2, String.class, "url", false, "URL");
        public static final Property WebKey = new Property(3, String.class, "webKey", false, "WEB_KEY");
        public static final Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public static final Property Expires = new Property(5, long.class, "expires", false, "EXPIRES");
        public static final Property Persistent = new Property(6, boolean.class, "persistent", false, "PERSISTENT");
        public static final Property LastAccess = new Property(7, long.class, "lastAccess", false, "LAST_ACCESS");
    }

    public PageDao(DaoConfig config) {
        super(config);
    }

    public PageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PAGE\" (\"_id\" INTEGER PRIMARY KEY, \"KEY\" TEXT UNIQUE, \"URL\" TEXT, \"WEB_KEY\" TEXT, \"FILE_NAME\" TEXT, \"EXPIRES\" INTEGER, \"PERSISTENT\" INTEGER, \"LAST_ACCESS\" INTEGER)");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Page entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }

        String url = entity.url;
        if (url != null) {
            stmt.bindString(3, url);
        }

        String webKey = entity.webKey;
        if (webKey != null) {
            stmt.bindString(4, webKey);
        }

        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
        stmt.bindLong(6, entity.expires);
        stmt.bindLong(7, entity.persistent ? 1L : 0L);
        stmt.bindLong(8, entity.lastAccess);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Page entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Page readEntity(Cursor cursor, int offset) {
        Page entity = new Page();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Page entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.url = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.webKey = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.fileName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.expires = cursor.getLong(offset + 5);
        entity.persistent = cursor.getShort(offset + 6) != 0;
        entity.lastAccess = cursor.getLong(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(Page entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Page entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Page entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
