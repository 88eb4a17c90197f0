/*
 * Maps SearchRecord objects to rows of the SearchRecord SQLite table through DBFlow's
 * ModelAdapter. Inserts leave id out so SQLite assigns it, and updateAutoIncrement copies that row
 * id back into the model; updates, deletes and the existence check then key on it. The Date field
 * goes through a DateConverter that the constructor takes from the database holder. The static
 * searchTime property reads the same converter back from the registered adapter instance, and the
 * times are stored in an INTEGER column. No other instance state is kept.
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
 * Adapter between SearchRecord and the `SearchRecord` table. The columns keep one order in allColumns,
 * the CREATE TABLE statement, the INSERT and UPDATE strings and the bind methods.
 */
public final class SearchRecord_Table extends ModelAdapter<SearchRecord> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(SearchRecord.class, "id");

  public static final Property<String> keyword = new Property<String>(SearchRecord.class, "keyword");

  public static final Property<Integer> count = new Property<Integer>(SearchRecord.class, "count");

  /**
   * The getter looks up the adapter registered for the model class on each use and borrows its
   * dateConverter, so queries on searchTime convert Dates the same way the bind methods do; the
   * cast assumes that adapter is this class.
   */
  public static final TypeConvertedProperty<Long, Date> searchTime = new TypeConvertedProperty<Long, Date>(SearchRecord.class, "searchTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((SearchRecord_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
      });

  public static final IProperty[] allColumns = new IProperty[]{id, keyword, count, searchTime};

  private final DateConverter dateConverter;

  public SearchRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // A converter of another type registered for Date would make this cast throw
    // ClassCastException when the adapter is built.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<SearchRecord> getModelClass() {
    return SearchRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`SearchRecord`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(SearchRecord model) {
    return model.getId();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets a bare name such as count and the backticked `count` reach the same case;
    // a name of any other column throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`" : {
        return id;
      }
      case "`keyword`" : {
        return keyword;
      }
      case "`count`" : {
        return count;
      }
      case "`searchTime`" : {
        return searchTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(SearchRecord model, Number id) {
    // Receives the row id SQLite assigned on insert; intValue narrows it to the int id field.
    model.setId(id.intValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SearchRecord model) {
    values.put("`keyword`", model.getKeyword());
    values.put("`count`", model.getCount());
    // A null searchTime is stored as NULL without calling the converter; otherwise the Date
    // becomes the converter's Long for the INTEGER column.
    values.put("`searchTime`", model.getSearchTime() != null ? dateConverter.getDBValue(model.getSearchTime()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SearchRecord model, int start) {
    // Positions shift by start: with 0 they fill getInsertStatementQuery (keyword 1, count 2,
    // searchTime 3); with 1, as bindToStatement passes, they fill 2 to 4 of
    // getCompiledStatementQuery after the id.
    statement.bindStringOrNull(1 + start, model.getKeyword());
    statement.bindLong(2 + start, model.getCount());
    statement.bindNumberOrNull(3 + start, model.getSearchTime() != null ? dateConverter.getDBValue(model.getSearchTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, SearchRecord model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SearchRecord model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SearchRecord model) {
    // Positions 1 to 4 fill the SET list and 5 the WHERE key, so id is bound twice with the same
    // value.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getKeyword());
    statement.bindLong(3, model.getCount());
    statement.bindNumberOrNull(4, model.getSearchTime() != null ? dateConverter.getDBValue(model.getSearchTime()) : null);
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SearchRecord model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SearchRecord model) {
    // The OrDefault reads give a default value when the column is absent from the cursor or NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.setKeyword(cursor.getStringOrDefault("keyword"));
    model.setCount(cursor.getIntOrDefault("count"));
    int index_searchTime = cursor.getColumnIndex("searchTime");
    // A missing column (index -1) or a NULL cell skips getLong and the conversion and takes the
    // else branch.
    if (index_searchTime != -1 && !cursor.isNull(index_searchTime)) {
      model.setSearchTime(dateConverter.getModelValue(cursor.getLong(index_searchTime)));
    } else {
      // The field is still reassigned here, so a reused model does not keep the date of an earlier
      // row.
      model.setSearchTime(dateConverter.getModelValue((Long) null));
    }
  }

  @Override
  public final boolean exists(SearchRecord model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted, so this returns false without a
    // query; otherwise it asks whether any row matches getPrimaryConditionClause.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(SearchRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SearchRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SearchRecord`(`keyword`,`count`,`searchTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SearchRecord`(`id`,`keyword`,`count`,`searchTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SearchRecord` SET `id`=?,`keyword`=?,`count`=?,`searchTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SearchRecord` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table already exists; the INTEGER PRIMARY KEY
    // AUTOINCREMENT column supplies ids for inserts that omit it.
    return "CREATE TABLE IF NOT EXISTS `SearchRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `count` INTEGER, `searchTime` INTEGER)";
  }

  @Override
  public final SearchRecord newInstance() {
    return new SearchRecord();
  }

  @Override
  public final ModelSaver<SearchRecord> createSingleModelSaver() {
    // This saver writes the id SQLite assigns back through updateAutoIncrement after an insert.
    return new AutoIncrementModelSaver<SearchRecord>();
  }
}
