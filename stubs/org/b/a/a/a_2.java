/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): the database interface, working on SQLite through android.database.
 */
package org.b.a.a;

import android.database.Cursor;

public interface a_2 {

    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    Cursor rawQuery(String sql, String[] selectionArgs);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
