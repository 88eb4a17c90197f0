// Stands in for DBFlow's OrderBy: an ORDER BY column, in SQL's default (ascending) order unless
// descending() is asked for.
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {
    private final NameAlias column;
    private boolean descending;

    private OrderBy(NameAlias column) {
        this.column = column;
    }

    public static OrderBy fromNameAlias(NameAlias column) {
        return new OrderBy(column);
    }

    public OrderBy descending() {
        descending = true;
        return this;
    }

    String getQuery() {
        return descending ? column.getQuery() + " DESC" : column.getQuery();
    }
}
