/*
 * The insert path binds four columns without id, and the id that AUTOINCREMENT assigns is written
 * back through updateAutoIncrement. The compiled-statement path binds id first, then the same four
 * columns shifted by one. The update binds all five columns, then the id again for the WHERE
 * clause. updateTime goes through the DateConverter registered in the DatabaseHolder, both when
 * writing and when reading.
 */
package com.galvivo.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Adapter between KeyValueCache and the `KeyValueCache` table. The columns keep one order in allColumns,
 * the CREATE TABLE statement, the INSERT and UPDATE strings and the bind methods.
 */
public final class KeyValueCache_Table extends ModelAdapter<KeyValueCache> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(KeyValueCache.class, "id");

  /**
   * Names are unquoted here; getProperty quotes the name it is given before matching.
   */
  public static final Property<String> key = new Property<String>(KeyValueCache.class, "key");

  public static final Property<String> value = new Property<String>(KeyValueCache.class, "value");

  public static final Property<String> extra = new Property<String>(KeyValueCache.class, "extra");

  /**
   * The static property is built before any adapter exists, so the converter is looked up from the
   * registered adapter instance only when it is needed.
   */
  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<Long, Date>(KeyValueCache.class, "updateTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          // The cast requires that the adapter registered for modelClass is this class.
          return ((KeyValueCache_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
      });

  /**
   * Same order as the columns of the CREATE TABLE statement.
   */
  public static final IProperty[] allColumns = new IProperty[]{id, key, value, extra, updateTime};

  private final DateConverter dateConverter;

  public KeyValueCache_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The converter comes from the holder's registration for Date and is used by every bind and
    // load below.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<KeyValueCache> getModelClass() {
    return KeyValueCache.class;
  }

  @Override
  public final String getTableName() {
    return "`KeyValueCache`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(KeyValueCache model) {
    return model.getId();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both "id" and "`id`" match; any name that is not a column throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`" : {
        return id;
      }
      case "`key`" : {
        return key;
      }
      case "`value`" : {
        return value;
      }
      case "`extra`" : {
        return extra;
      }
      case "`updateTime`" : {
        return updateTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(KeyValueCache model, Number id) {
    // Narrows the Number the database returns to the model's int id.
    model.setId(id.intValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, KeyValueCache model) {
    values.put("`key`", model.getKey());
    values.put("`value`", model.getValue());
    values.put("`extra`", model.getExtra());
    // A null date is stored as SQL NULL instead of being passed to the converter.
    values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, KeyValueCache model, int start) {
    statement.bindStringOrNull(1 + start, model.getKey());
    statement.bindStringOrNull(2 + start, model.getValue());
    statement.bindStringOrNull(3 + start, model.getExtra());
    statement.bindNumberOrNull(4 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, KeyValueCache model) {
    // Unlike the insert values, these values include id.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, KeyValueCache model) {
    // id goes to slot 1, then start 1 puts key, value, extra and updateTime in slots 2 to 5,
    // matching the compiled query.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, KeyValueCache model) {
    // Slots 1 to 5 are the SET values, and slot 6 repeats id for WHERE.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getKey());
    statement.bindStringOrNull(3, model.getValue());
    statement.bindStringOrNull(4, model.getExtra());
    statement.bindNumberOrNull(5, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, KeyValueCache model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, KeyValueCache model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setKey(cursor.getStringOrDefault("key"));
    model.setValue(cursor.getStringOrDefault("value"));
    model.setExtra(cursor.getStringOrDefault("extra"));
    // The date is read by column index with a null check, so a missing column or SQL NULL gives
    // the converter's result for null.
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      // The (Long) cast selects the converter's Long overload for the null argument.
      model.setUpdateTime(dateConverter.getModelValue((Long) null));
    }
  }

  @Override
  public final boolean exists(KeyValueCache model, DatabaseWrapper wrapper) {
    // An id of 0 or less returns false without a query, so an unsaved model counts as new.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(KeyValueCache.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(KeyValueCache model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is left out so SQLite assigns it.
    return "INSERT INTO `KeyValueCache`(`key`,`value`,`extra`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `KeyValueCache`(`id`,`key`,`value`,`extra`,`updateTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `KeyValueCache` SET `id`=?,`key`=?,`value`=?,`extra`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `KeyValueCache` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // updateTime is an INTEGER column holding the long value the date converter produces.
    return "CREATE TABLE IF NOT EXISTS `KeyValueCache`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT, `extra` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final KeyValueCache newInstance() {
    return new KeyValueCache();
  }

  @Override
  public final ModelSaver<KeyValueCache> createSingleModelSaver() {
    // The saver type DBFlow provides for a table whose id comes from AUTOINCREMENT.
    return new AutoIncrementModelSaver<KeyValueCache>();
  }
}
