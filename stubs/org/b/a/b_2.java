/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): the DAO master, working on SQLite through android.database.
 */
package org.b.a;

import org.b.a.a.a_2;

import java.util.HashMap;
import java.util.Map;

public abstract class b_2 {

    /**
     * The database.
     */
    protected final a_2 a;

    protected final int schemaVersion;

    /**
     * The registered DAO classes, each with the database it works on.
     */
    protected final Map<Class<? extends AbstractDao<?, ?>>, Object> c = new HashMap<Class<? extends AbstractDao<?, ?>>, Object>();

    public b_2(a_2 db, int schemaVersion) {
        this.a = db;
        this.schemaVersion = schemaVersion;
    }

    /**
     * Registers a DAO class.
     */
    protected void a(Class<? extends AbstractDao<?, ?>> daoClass) {
        c.put(daoClass, a);
    }
}
