/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): a where condition given as SQL, working on SQLite through android.database.
 */
package org.b.a.d;

import java.util.Collections;
import java.util.List;

public class l implements i {

    private final String sql;
    private final Object[] values;

    public l(String sql, Object... values) {
        this.sql = sql;
        this.values = values;
    }

    @Override
    public void a(StringBuilder builder) {
        builder.append(sql);
    }

    @Override
    public void a(List<Object> list) {
        Collections.addAll(list, values);
    }
}
