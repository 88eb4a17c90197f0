// Stands in for DBFlow's SQLOperator: one condition of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /**
     * Appends the condition with a ? for each value, and adds the values to args in that order.
     */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
