/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): the collector of where conditions, working on SQLite through android.database.
 */
package org.b.a.d;

import java.util.ArrayList;
import java.util.List;

public class h {

    final List<i> conditions = new ArrayList<i>();

    /**
     * Appends the condition's SQL and values.
     */
    public void a(StringBuilder sql, List<Object> values, i cond) {
        cond.a(sql);
        cond.a(values);
    }
}
