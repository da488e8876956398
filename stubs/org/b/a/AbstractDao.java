/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): the base of the DAOs: entity rows read, replaced and deleted, working on SQLite through android.database.
 */
package org.b.a;

import android.database.Cursor;

import org.b.a.a.a_2;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao<T, K> {

    protected final a_2 db;
    private final String tablename;
    /**
     * The columns, the row id first.
     */
    private final Property[] properties;

    protected AbstractDao(a_2 db, String tablename, Property... properties) {
        this.db = db;
        this.tablename = tablename;
        this.properties = properties;
    }

    /**
     * Reads the entity from the cursor's current row, its columns in the order of the properties.
     */
    protected abstract T readEntity(Cursor cursor);

    /**
     * @return the column values of the entity in the order of the properties, the row id first
     */
    protected abstract Object[] values(T entity);

    public String getTablename() {
        return tablename;
    }

    public List<T> query(String where, String[] args) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tablename + "\"" + (where.length() > 0 ? " WHERE " + where : ""), args);
        try {
            while (cursor.moveToNext()) {
                result.add(readEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Inserts the entity, replacing the row with the same row id or unique key.
     */
    public void insertOrReplace(T entity) {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Property property : properties) {
            columns.append(columns.length() == 0 ? "\"" : ",\"").append(property.columnName).append('"');
            marks.append(marks.length() == 0 ? "?" : ",?");
        }
        db.execSQL("INSERT OR REPLACE INTO \"" + tablename + "\" (" + columns + ") VALUES (" + marks + ")", values(entity));
    }

    /**
     * Inserts or replaces the entities in a transaction.
     */
    public void a(Iterable<T> entities, boolean setPrimaryKey) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                insertOrReplace(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the entity's row.
     */
    public void b(T entity) {
        db.execSQL("DELETE FROM \"" + tablename + "\" WHERE \"" + properties[0].columnName + "\"=?", new Object[]{values(entity)[0]});
    }

    /**
     * Deletes the entities' rows in a transaction.
     */
    public void a(Iterable<T> entities) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                b(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
