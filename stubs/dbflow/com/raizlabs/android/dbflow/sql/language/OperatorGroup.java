// Stands in for DBFlow's OperatorGroup: conditions joined by AND / OR, in parentheses when nested.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions are written with ? placeholders and their values collected into args in order,
 * whereas DBFlow writes each value into the SQL text itself.
 */
public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        conditions.add(condition);
        separators.add(separator);
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    /**
     * Appends the conditions without the outer parentheses; an empty group appends nothing.
     */
    void appendConditions(StringBuilder query, List<String> args) {
        int start = query.length();
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            if (condition instanceof OperatorGroup && ((OperatorGroup) condition).isEmpty()) {
                continue;
            }
            if (query.length() > start) {
                query.append(separators.get(i));
            }
            condition.appendConditionToQuery(query, args);
        }
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        StringBuilder inner = new StringBuilder();
        appendConditions(inner, args);
        query.append('(').append(inner).append(')');
    }
}
