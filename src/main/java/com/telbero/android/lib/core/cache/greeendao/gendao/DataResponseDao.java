package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;

import org.b.a.AbstractDao;
import org.b.a.Property;
import org.b.a.a.a_2;

/**
 * DAO for table "DATA_RESPONSE".
 */
public class DataResponseDao extends AbstractDao<DataResponse, Long> {

    public static final String TABLENAME = "DATA_RESPONSE";

    public static class Properties {
        public static final Property Id = new Property(0, "_id");
        public static final Property Key = new Property(1, "KEY");
        public static final Property WebKey = new Property(2, "WEB_KEY");
        public static final Property FileName = new Property(3, "FILE_NAME");
        public static final Property Expires = new Property(4, "EXPIRES");
    }

    public DataResponseDao(a_2 db) {
        super(db, TABLENAME, Properties.Id, Properties.Key, Properties.WebKey, Properties.FileName, Properties.Expires);
    }

    public static void createTable(a_2 db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DATA_RESPONSE\" (\"_id\" INTEGER PRIMARY KEY, \"KEY\" TEXT UNIQUE, \"WEB_KEY\" TEXT, \"FILE_NAME\" TEXT, \"EXPIRES\" INTEGER)");
    }

    public static void dropTable(a_2 db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_RESPONSE\"");
    }

    @Override
    protected DataResponse readEntity(Cursor cursor) {
        DataResponse entity = new DataResponse();
        entity.id = cursor.getLong(0);
        entity.key = cursor.getString(1);
        entity.webKey = cursor.getString(2);
        entity.fileName = cursor.getString(3);
        entity.expires = cursor.getLong(4);
        return entity;
    }

    @Override
    protected Object[] values(DataResponse entity) {
        return new Object[]{entity.id, entity.key, entity.webKey, entity.fileName, entity.expires};
    }
}
