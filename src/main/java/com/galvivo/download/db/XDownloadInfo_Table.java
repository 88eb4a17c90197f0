/*
 * Maps XDownloadInfo to its SQLite table for DBFlow, with one auto-incrementing id column and four
 * data columns: taskKey, groupId, type and status. It supplies the SQL to create, insert, update
 * and delete, and binds the model's fields to each statement's placeholders in allColumns order.
 * Inserts leave id out and receive the generated key through updateAutoIncrement; updates and
 * deletes find the row by id alone.
 */
package com.galvivo.download.db;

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
 * Adapter between XDownloadInfo and the `XDownloadInfo` table. The columns keep one order in allColumns,
 * the CREATE TABLE statement, the INSERT and UPDATE strings and the bind methods.
 */
public final class XDownloadInfo_Table extends ModelAdapter<XDownloadInfo> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(XDownloadInfo.class, "id");

  public static final Property<String> taskKey = new Property<String>(XDownloadInfo.class, "taskKey");

  public static final Property<String> groupId = new Property<String>(XDownloadInfo.class, "groupId");

  public static final Property<String> type = new Property<String>(XDownloadInfo.class, "type");

  public static final Property<Integer> status = new Property<Integer>(XDownloadInfo.class, "status");

  public static final IProperty[] allColumns = new IProperty[]{id, taskKey, groupId, type, status};

  /**
   * Only the database definition is passed to the base adapter; the holder is not kept.
   */
  public XDownloadInfo_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<XDownloadInfo> getModelClass() {
    return XDownloadInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`XDownloadInfo`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(XDownloadInfo model) {
    return model.getId();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting normalizes the name, so status and `status` both return the same property; any other
    // name throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`" : {
        return id;
      }
      case "`taskKey`" : {
        return taskKey;
      }
      case "`groupId`" : {
        return groupId;
      }
      case "`type`" : {
        return type;
      }
      case "`status`" : {
        return status;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(XDownloadInfo model, Number id) {
    // Receives the key SQLite assigned after an insert; the saver calls it so that later updates
    // and deletes can match by id.
    model.setId(id.intValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, XDownloadInfo model) {
    // No id here: the row gets the next autoincrement key, as in getInsertStatementQuery.
    values.put("`taskKey`", model.getTaskKey());
    values.put("`groupId`", model.getGroupId());
    values.put("`type`", model.getType());
    values.put("`status`", model.getStatus());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, XDownloadInfo model, int start) {
    // Placeholders count from 1 + start. With start 0, taskKey, groupId, type and status take 1 to
    // 4; with start 1, from bindToStatement, they take 2 to 5, behind id. Null strings bind as SQL
    // NULL.
    statement.bindStringOrNull(1 + start, model.getTaskKey());
    statement.bindStringOrNull(2 + start, model.getGroupId());
    statement.bindStringOrNull(3 + start, model.getType());
    // status is a primitive int, so it is always bound as a number, 0 when unset.
    statement.bindLong(4 + start, model.getStatus());
  }

  @Override
  public final void bindToContentValues(ContentValues values, XDownloadInfo model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, XDownloadInfo model) {
    // id takes placeholder 1 of getCompiledStatementQuery before the data columns are bound,
    // shifted by one.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, XDownloadInfo model) {
    // Placeholders 1 to 5 follow the SET list in column order and 6 is the WHERE key; for id 12,
    // both 1 and 6 bind 12.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getTaskKey());
    statement.bindStringOrNull(3, model.getGroupId());
    statement.bindStringOrNull(4, model.getType());
    statement.bindLong(5, model.getStatus());
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, XDownloadInfo model) {
    // The single placeholder is the WHERE id of getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, XDownloadInfo model) {
    // Reads by column name, so the cursor's column order does not matter here.
    model.setId(cursor.getIntOrDefault("id"));
    model.setTaskKey(cursor.getStringOrDefault("taskKey"));
    model.setGroupId(cursor.getStringOrDefault("groupId"));
    model.setType(cursor.getStringOrDefault("type"));
    model.setStatus(cursor.getIntOrDefault("status"));
  }

  @Override
  public final boolean exists(XDownloadInfo model, DatabaseWrapper wrapper) {
    // Short-circuits on an id of 0 or less: such a model was never inserted, so it counts as
    // absent and saving it inserts. Otherwise a count query by id decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(XDownloadInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(XDownloadInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `XDownloadInfo`(`taskKey`,`groupId`,`type`,`status`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `XDownloadInfo`(`id`,`taskKey`,`groupId`,`type`,`status`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `XDownloadInfo` SET `id`=?,`taskKey`=?,`groupId`=?,`type`=?,`status`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `XDownloadInfo` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from handing out a deleted row's id again; the SQL sets no unique
    // constraint on taskKey.
    return "CREATE TABLE IF NOT EXISTS `XDownloadInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `taskKey` TEXT, `groupId` TEXT, `type` TEXT, `status` INTEGER)";
  }

  @Override
  public final XDownloadInfo newInstance() {
    return new XDownloadInfo();
  }

  @Override
  public final ModelSaver<XDownloadInfo> createSingleModelSaver() {
    // Used for single saves: it inserts without id, then writes the generated key back to the
    // model.
    return new AutoIncrementModelSaver<XDownloadInfo>();
  }
}
