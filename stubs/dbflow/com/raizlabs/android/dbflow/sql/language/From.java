// Stands in for DBFlow's From: the table of a SELECT; each call starts the query's Where.
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {
    final String columns;
    final Class<T> table;

    From(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        return where().orderBy(orderBy);
    }

    public Where<T> offset(int offset) {
        return where().offset(offset);
    }
}
