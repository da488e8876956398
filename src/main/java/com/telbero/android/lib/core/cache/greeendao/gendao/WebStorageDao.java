package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;

import org.b.a.AbstractDao;
import org.b.a.Property;
import org.b.a.a.a_2;

/**
 * DAO for table "WEB_STORAGE".
 */
public class WebStorageDao extends AbstractDao<WebStorage, Long> {

    public static final String TABLENAME = "WEB_STORAGE";

    public static class Properties {
        public static final Property Id = new Property(0, "_id");
        public static final Property Key = new Property(1, "KEY");
        public static final Property Value = new Property(2, "VALUE");
        public static final Property CreatedAt = new Property(3, "CREATED_AT");
        public static final Property Expires = new Property(4, "EXPIRES");
    }

    public WebStorageDao(a_2 db) {
        super(db, TABLENAME, Properties.Id, Properties.Key, Properties.Value, Properties.CreatedAt, Properties.Expires);
    }

    public static void createTable(a_2 db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"WEB_STORAGE\" (\"_id\" INTEGER PRIMARY KEY, \"KEY\" TEXT UNIQUE, \"VALUE\" TEXT, \"CREATED_AT\" INTEGER, \"EXPIRES\" INTEGER)");
    }

    public static void dropTable(a_2 db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEB_STORAGE\"");
    }

    @Override
    protected WebStorage readEntity(Cursor cursor) {
        WebStorage entity = new WebStorage();
        entity.id = cursor.getLong(0);
        entity.key = cursor.getString(1);
        entity.value = cursor.getString(2);
        entity.createdAt = cursor.getLong(3);
        entity.expires = cursor.getLong(4);
        return entity;
    }

    @Override
    protected Object[] values(WebStorage entity) {
        return new Object[]{entity.id, entity.key, entity.value, entity.createdAt, entity.expires};
    }
}
