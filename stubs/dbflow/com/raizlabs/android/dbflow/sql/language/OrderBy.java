// Stands in for DBFlow's OrderBy: an ORDER BY column, in SQL's default (ascending) order.
package com.raizlabs.android.dbflow.sql.language;

public class OrderBy {
    private final NameAlias column;

    private OrderBy(NameAlias column) {
        this.column = column;
    }

    public static OrderBy fromNameAlias(NameAlias column) {
        return new OrderBy(column);
    }

    String getQuery() {
        return column.getQuery();
    }
}
