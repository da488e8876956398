package com.telbero.android.lib.core.cache.greeendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Creates the cache tables and renews them on a schema upgrade; the variables are kept.
 */
final class CacheDbHelper extends CacheOpenHelper {

    CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        TelberoDaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        TelberoDaoMaster.dropAllTables(db, true);
        TelberoDaoMaster.createTables(db, false);
    }
}
