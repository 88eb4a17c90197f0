// Stands in for DBFlow's Property: a typed column that makes the conditions of a query.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        nameAlias = new NameAlias(columnName);
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    public Operator eq(T value) {
        return new Operator(nameAlias, "=?", value);
    }

    public Operator isNotNull() {
        return new Operator(nameAlias, " IS NOT NULL");
    }
}
