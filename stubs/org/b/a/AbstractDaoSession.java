/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): the DAO session, working on SQLite through android.database.
 */
package org.b.a;

import org.b.a.a.a_2;

public class AbstractDaoSession {

    private final a_2 db;

    public AbstractDaoSession(a_2 db) {
        this.db = db;
    }

    /**
     * Runs the task in a transaction.
     */
    public void a(Runnable runnable) {
        db.beginTransaction();
        try {
            runnable.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
