/*
 * Base open helper that fixes the cache database schema at version 11, the same number
 * TelberoDaoMaster uses.
 */
package com.telbero.android.lib.core.cache.greeendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

public abstract class CacheOpenHelper extends DatabaseOpenHelper {

    public CacheOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 11);
    }
}
