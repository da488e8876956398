package com.telbero.android.lib.core.cache.greeendao.gendao;

import android.database.Cursor;

import org.b.a.AbstractDao;
import org.b.a.Property;
import org.b.a.a.a_2;

/**
 * DAO for table "VARIABLE".
 */
public class VariableDao extends AbstractDao<Variable, Long> {

    public static final String TABLENAME = "VARIABLE";

    public static class Properties {
        public static final Property Id = new Property(0, "_id");
        public static final Property Name = new Property(1, "NAME");
        public static final Property Value = new Property(2, "VALUE");
        public static final Property Namespace = new Property(3, "NAMESPACE");
    }

    public VariableDao(a_2 db) {
        super(db, TABLENAME, Properties.Id, Properties.Name, Properties.Value, Properties.Namespace);
    }

    public static void createTable(a_2 db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"VARIABLE\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT, \"VALUE\" TEXT, \"NAMESPACE\" TEXT, UNIQUE (\"NAME\",\"NAMESPACE\"))");
    }

    public static void dropTable(a_2 db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VARIABLE\"");
    }

    @Override
    protected Variable readEntity(Cursor cursor) {
        Variable entity = new Variable();
        entity.id = cursor.getLong(0);
        entity.name = cursor.getString(1);
        entity.value = cursor.getString(2);
        entity.namespace = cursor.getString(3);
        return entity;
    }

    @Override
    protected Object[] values(Variable entity) {
        return new Object[]{entity.id, entity.name, entity.value, entity.namespace};
    }
}
