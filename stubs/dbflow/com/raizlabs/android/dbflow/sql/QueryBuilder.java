// Stands in for DBFlow's QueryBuilder: only the quoting of column and table names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /**
     * Wraps a bare name in backticks; a name already in backticks is returned as it is.
     */
    public static String quoteIfNeeded(String name) {
        if (name.startsWith("`") && name.endsWith("`") && name.length() > 1) {
            return name;
        }
        return "`" + name + "`";
    }
}
