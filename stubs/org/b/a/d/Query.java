/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): a built query, working on SQLite through android.database.
 */
package org.b.a.d;

import org.b.a.AbstractDao;

import java.util.List;

public class Query<T> {

    private final AbstractDao<T, ?> dao;
    private final String where;
    private final String[] args;

    Query(AbstractDao<T, ?> dao, String where, String[] args) {
        this.dao = dao;
        this.where = where;
        this.args = args;
    }

    /**
     * @return all matching entities
     */
    public List<T> b() {
        return dao.query(where, args);
    }

    /**
     * @return the first matching entity, or null
     */
    public T c() {
        List<T> list = b();
        return list.isEmpty() ? null : list.get(0);
    }
}
