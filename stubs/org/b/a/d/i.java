/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): a where condition, working on SQLite through android.database.
 */
package org.b.a.d;

import java.util.List;

public interface i {

    /**
     * Appends the condition's SQL.
     */
    void a(StringBuilder sql);

    /**
     * Appends the values bound to the condition.
     */
    void a(List<Object> values);
}
