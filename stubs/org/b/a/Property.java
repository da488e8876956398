/*
 * Stand-in for the greenDAO runtime (obfuscated as org.b.a): a column of an entity table, working on SQLite through android.database.
 */
package org.b.a;

import org.b.a.d.i;
import org.b.a.d.k;

import java.util.Collection;

public class Property {

    public final int ordinal;
    public final String columnName;

    public Property(int ordinal, String columnName) {
        this.ordinal = ordinal;
        this.columnName = columnName;
    }

    /**
     * Equals.
     */
    public i a(Object value) {
        return new k(this, "=?", new Object[]{value});
    }

    /**
     * In.
     */
    public i a(Collection<?> values) {
        StringBuilder op = new StringBuilder(" IN (");
        for (int n = 0; n < values.size(); n++) {
            op.append(n == 0 ? "?" : ",?");
        }
        return new k(this, op.append(')').toString(), values.toArray());
    }

    /**
     * Greater than.
     */
    public i b(Object value) {
        return new k(this, ">?", new Object[]{value});
    }

    /**
     * Less than.
     */
    public i c(Object value) {
        return new k(this, "<?", new Object[]{value});
    }
}
