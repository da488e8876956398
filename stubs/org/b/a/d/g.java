/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): the query builder, working on SQLite through android.database.
 */
package org.b.a.d;

import org.b.a.AbstractDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class g<T> {

    /**
     * The where conditions, joined with AND.
     */
    public final h c = new h();
    private final AbstractDao<T, ?> dao;

    private g(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public static <T> g<T> a(AbstractDao<T, ?> dao) {
        return new g<T>(dao);
    }

    /**
     * Adds conditions that must all hold.
     */
    public g<T> a(i cond, i... more) {
        c.conditions.add(cond);
        Collections.addAll(c.conditions, more);
        return this;
    }

    /**
     * Builds the query.
     */
    public Query<T> a() {
        StringBuilder where = new StringBuilder();
        List<Object> values = new ArrayList<Object>();
        for (i cond : c.conditions) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            c.a(where, values, cond);
        }
        String[] args = new String[values.size()];
        for (int n = 0; n < args.length; n++) {
            Object value = values.get(n);
            args[n] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        }
        return new Query<T>(dao, where.toString(), args);
    }
}
