package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;

import org.b.a.AbstractDao;
import org.b.a.Property;
import org.b.a.a.a_2;

/**
 * DAO for table "PAGE".
 */
public class PageDao extends AbstractDao<Page, Long> {

    public static final String TABLENAME = "PAGE";

    public static class Properties {
        public static final Property Id = new Property(0, "_id");
        public static final Property Key = new Property(1, "KEY");
        public static final Property Url = new Property(2, "URL");
        public static final Property WebKey = new Property(3, "WEB_KEY");
        public static final Property FileName = new Property(4, "FILE_NAME");
        public static final Property Expires = new Property(5, "EXPIRES");
        public static final Property Persistent = new Property(6, "PERSISTENT");
        public static final Property LastAccess = new Property(7, "LAST_ACCESS");
    }

    public PageDao(a_2 db) {
        super(db, TABLENAME, Properties.Id, Properties.Key, Properties.Url, Properties.WebKey, Properties.FileName, Properties.Expires, Properties.Persistent, Properties.LastAccess);
    }

    public static void createTable(a_2 db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PAGE\" (\"_id\" INTEGER PRIMARY KEY, \"KEY\" TEXT UNIQUE, \"URL\" TEXT, \"WEB_KEY\" TEXT, \"FILE_NAME\" TEXT, \"EXPIRES\" INTEGER, \"PERSISTENT\" INTEGER, \"LAST_ACCESS\" INTEGER)");
    }

    public static void dropTable(a_2 db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE\"");
    }

    @Override
    protected Page readEntity(Cursor cursor) {
        Page entity = new Page();
        entity.id = cursor.getLong(0);
        entity.key = cursor.getString(1);
        entity.url = cursor.getString(2);
        entity.webKey = cursor.getString(3);
        entity.fileName = cursor.getString(4);
        entity.expires = cursor.getLong(5);
        entity.persistent = cursor.getInt(6) != 0;
        entity.lastAccess = cursor.getLong(7);
        return entity;
    }

    @Override
    protected Object[] values(Page entity) {
        return new Object[]{entity.id, entity.key, entity.url, entity.webKey, entity.fileName, entity.expires, entity.persistent, entity.lastAccess};
    }
}
