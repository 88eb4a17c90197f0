/*
 * Maps WebFavorite objects to rows of the WebFavorite SQLite table through DBFlow's ModelAdapter.
 * All three data columns are text and need no converter, so the constructor ignores the holder and
 * the adapter keeps no instance state. Inserts omit id and SQLite assigns it. updateAutoIncrement
 * then stores it in the model, and update, delete and the existence check match rows by that id
 * alone.
 */
package com.galvivo.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Adapter between WebFavorite and the `WebFavorite` table. The columns keep one order in allColumns,
 * the CREATE TABLE statement, the INSERT and UPDATE strings and the bind methods.
 */
public final class WebFavorite_Table extends ModelAdapter<WebFavorite> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(WebFavorite.class, "id");

  public static final Property<String> url = new Property<String>(WebFavorite.class, "url");

  public static final Property<String> title = new Property<String>(WebFavorite.class, "title");

  public static final Property<String> icon = new Property<String>(WebFavorite.class, "icon");

  public static final IProperty[] allColumns = new IProperty[]{id, url, title, icon};

  public WebFavorite_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<WebFavorite> getModelClass() {
    return WebFavorite.class;
  }

  @Override
  public final String getTableName() {
    return "`WebFavorite`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(WebFavorite model) {
    // An unsaved favourite still holds the int default 0 here.
    return model.getId();
  }

  @Override
  public final Property getProperty(String name) {
    // A bare name like url is quoted to `url` before matching, so both forms are accepted;
    // anything else throws IllegalArgumentException.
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
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(WebFavorite model, Number id) {
    // Narrows the assigned row id to the int field; called after an insert that omitted id.
    model.setId(id.intValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WebFavorite model) {
    // id is left out so the row gets a new key; bindToContentValues puts it in front when the key
    // must be written.
    values.put("`url`", model.getUrl());
    values.put("`title`", model.getTitle());
    values.put("`icon`", model.getIcon());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WebFavorite model, int start) {
    // With start 0 these fill the three placeholders of getInsertStatementQuery (url 1, title 2,
    // icon 3); bindToStatement passes 1, so they follow the id at 2 to 4 of
    // getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getUrl());
    statement.bindStringOrNull(2 + start, model.getTitle());
    statement.bindStringOrNull(3 + start, model.getIcon());
  }

  @Override
  public final void bindToContentValues(ContentValues values, WebFavorite model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, WebFavorite model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WebFavorite model) {
    // The SET list takes positions 1 to 4 and the WHERE clause position 5, hence the id bound at
    // both ends.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getUrl());
    statement.bindStringOrNull(3, model.getTitle());
    statement.bindStringOrNull(4, model.getIcon());
    statement.bindLong(5, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WebFavorite model) {
    // Binds the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WebFavorite model) {
    // Each OrDefault read yields a default when its column is missing from the cursor or NULL, so
    // a query selecting only some columns still fills the model.
    model.setId(cursor.getIntOrDefault("id"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setIcon(cursor.getStringOrDefault("icon"));
  }

  @Override
  public final boolean exists(WebFavorite model, DatabaseWrapper wrapper) {
    // The id test short-circuits: a model with id 0, never saved, is reported missing without a
    // COUNT query against the table.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(WebFavorite.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WebFavorite model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by id alone, compared with the model's current value.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // No id column here, so each execution adds a row with a fresh key.
    return "INSERT INTO `WebFavorite`(`url`,`title`,`icon`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WebFavorite`(`id`,`url`,`title`,`icon`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `WebFavorite` SET `id`=?,`url`=?,`title`=?,`icon`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WebFavorite` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Runs without error when the table already exists because of IF NOT EXISTS.
    return "CREATE TABLE IF NOT EXISTS `WebFavorite`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT, `title` TEXT, `icon` TEXT)";
  }

  @Override
  public final WebFavorite newInstance() {
    return new WebFavorite();
  }

  @Override
  public final ModelSaver<WebFavorite> createSingleModelSaver() {
    // After an insert this saver writes the key SQLite chose back through updateAutoIncrement.
    return new AutoIncrementModelSaver<WebFavorite>();
  }
}
