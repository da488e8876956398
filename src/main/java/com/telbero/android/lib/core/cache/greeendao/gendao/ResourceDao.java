package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * DAO for table "RESOURCE".
 */
public class ResourceDao extends AbstractDao<Resource, Long> {

    public static final String TABLENAME = "RESOURCE";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Key = new Property(1, String.class, "key", false, "KEY");
        public static final Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public static final Property MimeType = new Property(3, String.class, "mimeType", false, "MIME_TYPE");
        public static final Property Encoding = new Property(4, String.class, "encoding", false, "ENCODING");
        public static final Property StatusCode = new Property(5, int.class, "statusCode", false, "STATUS_CODE");
        public static final Property ReasonPhrase = new Property(6, String.class, "reasonPhrase", false, "REASON_PHRASE");
        public static final Property ResponseHeaders = new Property(7, String.class, "responseHeaders", false, "RESPONSE_HEADERS");
        public static final Property Expires = new Property(8, long.class, "expires", false, "EXPIRES");
        public static final Property Persistent = new Property(9, boolean.class, "persistent", false, "PERSISTENT");
        public static final Property LastAccess = new Property(10, long.class, "lastAccess", false, "LAST_ACCESS");
    }

    private final ResponseHeadersConverter responseHeadersConverter = new ResponseHeadersConverter();

    public ResourceDao(DaoConfig config) {
        super(config);
    }

    public ResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"RESOURCE\" (\"_id\" INTEGER PRIMARY KEY, \"KEY\" TEXT UNIQUE, \"FILE_NAME\" TEXT, \"MIME_TYPE\" TEXT, \"ENCODING\" TEXT, \"STATUS_CODE\" INTEGER, \"REASON_PHRASE\" TEXT, \"RESPONSE_HEADERS\" TEXT, \"EXPIRES\" INTEGER, \"PERSISTENT\" INTEGER, \"LAST_ACCESS\" INTEGER)");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Resource entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }

        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        String mimeType = entity.mimeType;
        if (mimeType != null) {
            stmt.bindString(4, mimeType);
        }

        String encoding = entity.encoding;
        if (encoding != null) {
            stmt.bindString(5, encoding);
        }
        stmt.bindLong(6, entity.statusCode);

        String reasonPhrase = entity.reasonPhrase;
        if (reasonPhrase != null) {
            stmt.bindString(7, reasonPhrase);
        }

        Map<String, String> responseHeaders = entity.responseHeaders;
        if (responseHeaders != null) {
            stmt.bindString(8, responseHeadersConverter.convertToDatabaseValue(responseHeaders));
        }
        stmt.bindLong(9, entity.expires);
        stmt.bindLong(10, entity.persistent ? 1L : 0L);
        stmt.bindLong(11, entity.lastAccess);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Resource entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Resource readEntity(Cursor cursor, int offset) {
        Resource entity = new Resource();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Resource entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.fileName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.mimeType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.encoding = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.statusCode = cursor.getInt(offset + 5);
        entity.reasonPhrase = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.responseHeaders = cursor.isNull(offset + 7) ? null : responseHeadersConverter.convertToEntityProperty(cursor.getString(offset + 7));
        entity.expires = cursor.getLong(offset + 8);
        entity.persistent = cursor.getShort(offset + 9) != 0;
        entity.lastAccess = cursor.getLong(offset + 10);
    }

    @Override
    protected final Long updateKeyAfterInsert(Resource entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Resource entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Resource entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
