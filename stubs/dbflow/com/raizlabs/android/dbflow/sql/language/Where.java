// Stands in for DBFlow's Where: builds the SELECT text with ? placeholders, runs it on the app's
// database and loads the rows through the table's adapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions become ? placeholders whose values are bound from args when the query runs; DBFlow
 * writes the values into the SQL string instead.
 */
public class Where<T> {
    private final From<T> from;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private String buildQuery(ModelAdapter<T> adapter, List<String> args) {
        StringBuilder query = new StringBuilder("SELECT ").append(from.columns)
                .append(" FROM ").append(adapter.getTableName());
        StringBuilder where = new StringBuilder();
        conditions.appendConditions(where, args);
        if (where.length() > 0) {
            query.append(" WHERE ").append(where);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i).getQuery());
        }
        if (limit >= 0 || offset >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        if (offset >= 0) {
            query.append(" OFFSET ").append(offset);
        }
        return query.toString();
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<String> args = new ArrayList<>();
        String query = buildQuery(adapter, args);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = adapter.getDatabase().rawQuery(query, args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * The first row, or null when none matches.
     */
    public T querySingle() {
        limit = 1;
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * For a selectCountOf query: whether the count is above 0.
     */
    public boolean hasData(DatabaseWrapper database) {
        List<String> args = new ArrayList<>();
        String query = buildQuery(FlowManager.getModelAdapter(from.table), args);
        return DatabaseUtils.longForQuery(database.getDatabase(), query, args.toArray(new String[0])) > 0;
    }
}
