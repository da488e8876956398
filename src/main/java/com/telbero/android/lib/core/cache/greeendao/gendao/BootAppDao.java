package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;

import org.b.a.AbstractDao;
import org.b.a.Property;
import org.b.a.a.a_2;

/**
 * DAO for table "BOOT_APP".
 */
public class BootAppDao extends AbstractDao<BootApp, Long> {

    public static final String TABLENAME = "BOOT_APP";

    public static class Properties {
        public static final Property Id = new Property(0, "_id");
        public static final Property Key = new Property(1, "KEY");
        public static final Property Content = new Property(2, "CONTENT");
        public static final Property Version = new Property(3, "VERSION");
    }

    public BootAppDao(a_2 db) {
        super(db, TABLENAME, Properties.Id, Properties.Key, Properties.Content, Properties.Version);
    }

    public static void createTable(a_2 db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"BOOT_APP\" (\"_id\" INTEGER PRIMARY KEY, \"KEY\" TEXT UNIQUE, \"CONTENT\" TEXT, \"VERSION\" TEXT)");
    }

    public static void dropTable(a_2 db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOT_APP\"");
    }

    @Override
    protected BootApp readEntity(Cursor cursor) {
        BootApp entity = new BootApp();
        entity.id = cursor.getLong(0);
        entity.key = cursor.getString(1);
        entity.content = cursor.getString(2);
        entity.version = cursor.getString(3);
        return entity;
    }

    @Override
    protected Object[] values(BootApp entity) {
        return new Object[]{entity.id, entity.key, entity.content, entity.version};
    }
}
