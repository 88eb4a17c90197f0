/*
 * Maps WebSearchHistory objects to rows of the WebSearchHistory SQLite table through DBFlow's
 * ModelAdapter. An insert binds variety, link and updateTime but not id; SQLite picks the key and
 * updateAutoIncrement copies it into the model, after which update, delete and exists all address
 * the row by id. updateTime is the only converted column. Its DateConverter comes from the
 * database holder in the constructor, is the only instance field, and is also what the static
 * updateTime property fetches through the registered adapter.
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
 * Adapter between WebSearchHistory and the `WebSearchHistory` table. The columns keep one order in allColumns,
 * the CREATE TABLE statement, the INSERT and UPDATE strings and the bind methods.
 */
public final class WebSearchHistory_Table extends ModelAdapter<WebSearchHistory> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(WebSearchHistory.class, "id");

  public static final Property<String> variety = new Property<String>(WebSearchHistory.class, "variety");

  public static final Property<String> link = new Property<String>(WebSearchHistory.class, "link");

  /**
   * The getter resolves the converter on each use from the adapter instance registered for
   * WebSearchHistory, so the static property and the bind methods share one DateConverter; it
   * fails with ClassCastException if that adapter is of another class.
   */
  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<Long, Date>(WebSearchHistory.class, "updateTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((WebSearchHistory_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
      });

  public static final IProperty[] allColumns = new IProperty[]{id, variety, link, updateTime};

  private final DateConverter dateConverter;

  public WebSearchHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's Date converter must be a DateConverter or this cast throws during construction.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<WebSearchHistory> getModelClass() {
    return WebSearchHistory.class;
  }

  @Override
  public final String getTableName() {
    return "`WebSearchHistory`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(WebSearchHistory model) {
    return model.getId();
  }

  @Override
  public final Property getProperty(String name) {
    // Normalising to the backticked form means variety and `variety` select the same property;
    // names outside these four columns throw.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`" : {
        return id;
      }
      case "`variety`" : {
        return variety;
      }
      case "`link`" : {
        return link;
      }
      case "`updateTime`" : {
        return updateTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(WebSearchHistory model, Number id) {
    // Called with the key SQLite generated; intValue narrows it to fit the int id.
    model.setId(id.intValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WebSearchHistory model) {
    values.put("`variety`", model.getVariety());
    values.put("`link`", model.getLink());
    // A null updateTime is stored as NULL and never passed to the converter; otherwise the Long
    // from the converter goes into the INTEGER column.
    values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WebSearchHistory model, int start) {
    // Start 0 binds variety 1, link 2 and updateTime 3 for getInsertStatementQuery; start 1, as
    // bindToStatement uses, moves them to 2, 3 and 4 after the id placeholder of
    // getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getVariety());
    statement.bindStringOrNull(2 + start, model.getLink());
    statement.bindNumberOrNull(3 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, WebSearchHistory model) {
    // Unlike bindToInsertValues this includes id, so the written row keeps the model's key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, WebSearchHistory model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WebSearchHistory model) {
    // SET takes positions 1 to 4 and WHERE position 5, so the id is bound at 1 and again at 5.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getVariety());
    statement.bindStringOrNull(3, model.getLink());
    statement.bindNumberOrNull(4, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WebSearchHistory model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WebSearchHistory model) {
    // Default-returning reads cope with a cursor that lacks the column or holds NULL in it.
    model.setId(cursor.getIntOrDefault("id"));
    model.setVariety(cursor.getStringOrDefault("variety"));
    model.setLink(cursor.getStringOrDefault("link"));
    int index_updateTime = cursor.getColumnIndex("updateTime");
    // Both a column the cursor lacks (index -1) and a NULL cell avoid getLong and fall to the else
    // branch.
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      // The field is reassigned even then, so a reused model cannot carry over an older time.
      model.setUpdateTime(dateConverter.getModelValue((Long) null));
    }
  }

  @Override
  public final boolean exists(WebSearchHistory model, DatabaseWrapper wrapper) {
    // An id of 0 or less ends the check with false and no query; a positive id is looked up with a
    // COUNT restricted to getPrimaryConditionClause.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(WebSearchHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WebSearchHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id forms the key; variety and link play no part in matching rows.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WebSearchHistory`(`variety`,`link`,`updateTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WebSearchHistory`(`id`,`variety`,`link`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WebSearchHistory` SET `id`=?,`variety`=?,`link`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WebSearchHistory` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS avoids an error when the table is already present.
    return "CREATE TABLE IF NOT EXISTS `WebSearchHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `variety` TEXT, `link` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final WebSearchHistory newInstance() {
    return new WebSearchHistory();
  }

  @Override
  public final ModelSaver<WebSearchHistory> createSingleModelSaver() {
    // Inserts through this saver hand the new key to updateAutoIncrement.
    return new AutoIncrementModelSaver<WebSearchHistory>();
  }
}
