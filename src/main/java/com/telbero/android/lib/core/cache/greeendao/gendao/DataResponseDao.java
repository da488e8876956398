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
 * DAO for table "DATA_RESPONSE".
 */
public class DataResponseDao extends AbstractDao<DataResponse, Long> {

    public static final String TABLENAME = "DATA_RESPONSE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Key = new Property(1, String.class, "key", false, "KEY");
        public static final Property WebKey = new Property(2, String.class, "webKey", false, "WEB_KEY");
        public static final Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public static final Property Expires = new Property(4, long.class, "expires", false, "EXPIRES");
    }

    public DataResponseDao(DaoConfig config) {
        super(config);
    }

    public DataResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DATA_RESPONSE\" (\"_id\" INTEGER PRIMARY KEY, \"KEY\" TEXT UNIQUE, \"WEB_KEY\" TEXT, \"FILE_NAME\" TEXT, \"EXPIRES\" INTEGER)");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_RESPONSE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataResponse entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }

        String webKey = entity.webKey;
        if (webKey != null) {
            stmt.bindString(3, webKey);
        }

        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
        stmt.bindLong(5, entity.expires);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataResponse entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataResponse readEntity(Cursor cursor, int offset) {
        DataResponse entity = new DataResponse();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataResponse entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.webKey = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.fileName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.expires = cursor.getLong(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(DataResponse entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DataResponse entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataResponse entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
