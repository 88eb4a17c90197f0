// Stands in for DBFlow's FlowManager (com.raizlabs.android.dbflow, not served by any registry):
// opens the app's one SQLite database and builds each table's adapter (the class named after the
// model with "_Table" appended), creating the table the first time the adapter is asked for.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {
    private static final String DATABASE_NAME = "AppDatabase.db";
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
    private static DatabaseHolder holder;
    private static DatabaseDefinition database;

    private FlowManager() {
    }

    /**
     * Opens the database of this context; a later call opens it again for the new context.
     */
    public static synchronized void init(Context context) {
        if (database != null) {
            database.close();
        }
        adapters.clear();
        holder = new DatabaseHolder();
        database = new DatabaseDefinition(context.getApplicationContext(), DATABASE_NAME);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            try {
                adapter = (ModelAdapter<T>) Class.forName(modelClass.getName() + "_Table")
                        .getConstructor(DatabaseHolder.class, DatabaseDefinition.class)
                        .newInstance(holder, database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No table adapter for " + modelClass.getName(), e);
            }
            database.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }

    public static ModelAdapter getInstanceAdapter(Class<?> modelClass) {
        return getModelAdapter(modelClass);
    }
}
