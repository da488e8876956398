package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;

import org.b.a.AbstractDao;
import org.b.a.Property;
import org.b.a.a.a_2;

/**
 * DAO for table "STRING_RESOURCE".
 */
public class StringResourceDao extends AbstractDao<StringResource, Long> {

    public static final String TABLENAME = "STRING_RESOURCE";

    public static class Properties {
        public static final Property Id = new Property(0, "_id");
        public static final Property Key = new Property(1, "KEY");
        public static final Property Namespace = new Property(2, "NAMESPACE");
        public static final Property Value = new Property(3, "VALUE");
    }

    public StringResourceDao(a_2 db) {
        super(db, TABLENAME, Properties.Id, Properties.Key, Properties.Namespace, Properties.Value);
    }

    public static void createTable(a_2 db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"STRING_RESOURCE\" (\"_id\" INTEGER PRIMARY KEY, \"KEY\" TEXT, \"NAMESPACE\" TEXT, \"VALUE\" TEXT)");
    }

    public static void dropTable(a_2 db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STRING_RESOURCE\"");
    }

    @Override
    protected StringResource readEntity(Cursor cursor) {
        StringResource entity = new StringResource();
        entity.id = cursor.getLong(0);
        entity.key = cursor.getString(1);
        entity.namespace = cursor.getString(2);
        entity.value = cursor.getString(3);
        return entity;
    }

    @Override
    protected Object[] values(StringResource entity) {
        return new Object[]{entity.id, entity.key, entity.namespace, entity.value};
    }
}
