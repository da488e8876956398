package com.telbero.android.lib.core.cache.greeendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the cache tables and renews them on a schema upgrade; the variables are kept.
 */
final class CacheDbHelper extends CacheOpenHelper {

    CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TelberoDaoMaster.createAllTables(new org.b.a.a.d(db), false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        org.b.a.a.d database = new org.b.a.a.d(db);
        TelberoDaoMaster.dropAllTables(database, true);
        TelberoDaoMaster.createTables(database, false);
    }
}
