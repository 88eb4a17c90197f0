// Stands in for DBFlow's Operator: a condition on one column, its value bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator implements SQLOperator {
    private final NameAlias column;
    private final String operation;
    private final Object value;
    private final boolean hasValue;

    public Operator(NameAlias column, String operation) {
        this.column = column;
        this.operation = operation;
        this.value = null;
        this.hasValue = false;
    }

    public Operator(NameAlias column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.hasValue = true;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column.getQuery()).append(operation);
        if (hasValue) {
            // booleans are stored as 1 or 0
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
    }
}
