/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): the standard database over an SQLiteDatabase, working on SQLite through android.database.
 */
package org.b.a.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class d implements a_2 {

    private final SQLiteDatabase delegate;

    public d(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        delegate.execSQL(sql, bindArgs);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return delegate.rawQuery(sql, selectionArgs);
    }

    @Override
    public void beginTransaction() {
        delegate.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        delegate.endTransaction();
    }
}
