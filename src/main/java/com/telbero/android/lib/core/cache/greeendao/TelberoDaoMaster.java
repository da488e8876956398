/*
 * Registers the seven cache DAO classes under schema version 11 and creates sessions that share
 * their configs. Static helpers create and drop tables. createTables covers six tables but not
 * variables, and createAllTables creates the variables table first and then calls createTables.
 */
package com.telbero.android.lib.core.cache.greeendao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telbero.android.lib.core.cache.greeendao.gendao.BootAppDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.DaoSession;
import com.telbero.android.lib.core.cache.greeendao.gendao.DataResponseDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.PageDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.ResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.StringResourceDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.VariableDao;
import com.telbero.android.lib.core.cache.greeendao.gendao.WebStorageDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public final class TelberoDaoMaster extends AbstractDaoMaster
{
    private static String TAG_NAME = "SGDaoMaster";

    public TelberoDaoMaster(SQLiteDatabase sqLiteDatabase) {
        this(new StandardDatabase(sqLiteDatabase));
    }

    private TelberoDaoMaster(Database db) {
        // Uses the same schema version 11 that CacheOpenHelper passes to its base class.
        super(db, 11);

        // Each registered DAO gets a config in daoConfigMap, which both newSession methods pass to
        // the DaoSession.
        registerDaoClass(ResourceDao.class);
        registerDaoClass(PageDao.class);
        registerDaoClass(DataResponseDao.class);
        registerDaoClass(WebStorageDao.class);
        registerDaoClass(VariableDao.class);
        registerDaoClass(StringResourceDao.class);
        registerDaoClass(BootAppDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        VariableDao.createTable(db, ifNotExists);
        Log.w("SG", "db1");
        createTables(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops six tables and leaves the variables table in place, so variables survive a drop
        // followed by createTables.
        ResourceDao.dropTable(db, true);
        PageDao.dropTable(db, true);
        DataResponseDao.dropTable(db, true);
        WebStorageDao.dropTable(db, true);
        StringResourceDao.dropTable(db, true);
        BootAppDao.dropTable(db, true);
    }

    public final DaoSession newSession() {
        // The Session identity scope lets the session cache loaded entities, so repeated queries
        // for the same row return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static void createTables(Database db, boolean ifNotExists) {
        ResourceDao.createTable(db, ifNotExists);
        PageDao.createTable(db, ifNotExists);
        DataResponseDao.createTable(db, ifNotExists);
        WebStorageDao.createTable(db, ifNotExists);
        StringResourceDao.createTable(db, ifNotExists);
        BootAppDao.createTable(db, ifNotExists);
    }
}
