/*
 * Maps WebHistory objects to rows of the WebHistory SQLite table through DBFlow's ModelAdapter.
 * Inserts omit id so SQLite assigns the key, which updateAutoIncrement writes into the model;
 * later updates, deletes and existence checks find the row by that id. url, title and icon are
 * plain text, while updateTime goes through a DateConverter that the constructor takes from the
 * database holder. The static updateTime property reaches the same converter through the
 * registered adapter instance, and the time is stored in an INTEGER column.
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
 * Adapter between WebHistory and the `WebHistory` table. The columns keep one order in allColumns,
 * the CREATE TABLE statement, the INSERT and UPDATE strings and the bind methods.
 */
public final class WebHistory_Table extends ModelAdapter<WebHistory> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(WebHistory.class, "id");

  public static final Property<String> url = new Property<String>(WebHistory.class, "url");

  public static final Property<String> title = new Property<String>(WebHistory.class, "title");

  public static final Property<String> icon = new Property<String>(WebHistory.class, "icon");

  /**
   * Each time the converter is needed the getter fetches the adapter registered for WebHistory and
   * reads its dateConverter field, so comparisons built on updateTime encode Dates the way the
   * bind methods do; the cast requires that adapter to be this class.
   */
  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<Long, Date>(WebHistory.class, "updateTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((WebHistory_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
      });

  public static final IProperty[] allColumns = new IProperty[]{id, url, title, icon, updateTime};

  private final DateConverter dateConverter;

  public WebHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Throws ClassCastException while the adapter is built if the converter registered for Date is
    // not a DateConverter.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<WebHistory> getModelClass() {
    return WebHistory.class;
  }

  @Override
  public final String getTableName() {
    return "`WebHistory`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(WebHistory model) {
    return model.getId();
  }

  @Override
  public final Property getProperty(String name) {
    // Accepts a name with or without backticks because quoting happens before the switch; unknown
    // names, such as another table's column, throw.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`" : {
        return id;
      }
      case "`url`" : {
        return url;
      }
      case "`title`" : {
        return title;
      }
      case "`icon`" : {
        return icon;
      }
      case "`updateTime`" : {
        return updateTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(WebHistory model, Number id) {
    // Stores the key assigned on insert; intValue narrows the Number to the int id field.
    model.setId(id.intValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WebHistory model) {
    values.put("`url`", model.getUrl());
    values.put("`title`", model.getTitle());
    values.put("`icon`", model.getIcon());
    // A missing updateTime becomes SQL NULL without reaching the converter; a present one is
    // stored as the converter's Long.
    values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WebHistory model, int start) {
    // Offsets by start: start 0 fills the four placeholders of getInsertStatementQuery (url 1,
    // title 2, icon 3, updateTime 4), and start 1 from bindToStatement shifts them to 2 to 5
    // behind the id in getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getUrl());
    statement.bindStringOrNull(2 + start, model.getTitle());
    statement.bindStringOrNull(3 + start, model.getIcon());
    statement.bindNumberOrNull(4 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, WebHistory model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, WebHistory model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WebHistory model) {
    // Six placeholders: 1 to 5 for the SET list and 6 for WHERE, so the id appears first and last.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getUrl());
    statement.bindStringOrNull(3, model.getTitle());
    statement.bindStringOrNull(4, model.getIcon());
    statement.bindNumberOrNull(5, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WebHistory model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WebHistory model) {
    // The OrDefault reads return a default when the column is absent from the cursor or NULL.
    model.setId(cursor.getIntOrDefault("id"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setIcon(cursor.getStringOrDefault("icon"));
    // updateTime needs the index itself: -1 for a column the query did not select and a NULL cell
    // both skip getLong and go to the else branch.
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      // Still assigns the field, so a model reused for another row drops its previous time.
      model.setUpdateTime(dateConverter.getModelValue((Long) null));
    }
  }

  @Override
  public final boolean exists(WebHistory model, DatabaseWrapper wrapper) {
    // Unsaved models, with an id of 0 or less, are reported absent at once; for the others a COUNT
    // query on the primary clause decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(WebHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WebHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaving id out lets SQLite choose the AUTOINCREMENT key.
    return "INSERT INTO `WebHistory`(`url`,`title`,`icon`,`updateTime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WebHistory`(`id`,`url`,`title`,`icon`,`updateTime`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WebHistory` SET `id`=?,`url`=?,`title`=?,`icon`=?,`updateTime`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WebHistory` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched; updateTime is INTEGER to hold the
    // converter's Long.
    return "CREATE TABLE IF NOT EXISTS `WebHistory`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `title` TEXT, `icon` TEXT, `updateTime` INTEGER)";
  }

  @Override
  public final WebHistory newInstance() {
    return new WebHistory();
  }

  @Override
  public final ModelSaver<WebHistory> createSingleModelSaver() {
    // The saver passes the key of each new row to updateAutoIncrement.
    return new AutoIncrementModelSaver<WebHistory>();
  }
}
