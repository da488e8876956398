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

public final class TelberoDaoMaster extends org.b.a.b_2
{
    private static String TAG_NAME = "SGDaoMaster";

    public TelberoDaoMaster(SQLiteDatabase sqLiteDatabase) {
        this(new org.b.a.a.d(sqLiteDatabase));
    }

    private TelberoDaoMaster(org.b.a.a.a_2 sQLiteDatabase) {
        super(sQLiteDatabase, 11);

        a(ResourceDao.class);
        a(PageDao.class);
        a(DataResponseDao.class);
        a(WebStorageDao.class);
        a(VariableDao.class);
        a(StringResourceDao.class);
        a(BootAppDao.class);
    }

    public static void createAllTables(org.b.a.a.a_2 db, boolean ifNotExists) {
        VariableDao.createTable(db, ifNotExists);
        Log.w("SG", "db1");
        createTables(db, ifNotExists);
    }

    public static void dropAllTables(org.b.a.a.a_2 db, boolean ifExists) {
        ResourceDao.dropTable(db, true);
        PageDao.dropTable(db, true);
        DataResponseDao.dropTable(db, true);
        WebStorageDao.dropTable(db, true);
        StringResourceDao.dropTable(db, true);
        BootAppDao.dropTable(db, true);
    }

    public final DaoSession a() {
        return new DaoSession(a, org.b.a.b.d.Session, c);
    }
    
    public static void createTables(org.b.a.a.a_2 db, boolean ifNotExists) {
        ResourceDao.createTable(db, ifNotExists);
        PageDao.createTable(db, ifNotExists);
        DataResponseDao.createTable(db, ifNotExists);
        WebStorageDao.createTable(db, ifNotExists);
        StringResourceDao.createTable(db, ifNotExists);
        BootAppDao.createTable(db, ifNotExists);
    }
}
