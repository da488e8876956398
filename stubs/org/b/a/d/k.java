/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): a where condition on a column, working on SQLite through android.database.
 */
package org.b.a.d;

import org.b.a.Property;

public class k extends l {

    public k(Property property, String op, Object[] values) {
        super("\"" + property.columnName + "\"" + op, values);
    }
}
