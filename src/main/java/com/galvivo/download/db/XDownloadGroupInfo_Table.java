/*
 * Maps XDownloadGroupInfo to its SQLite table for DBFlow: it names the columns, builds the SQL
 * strings and copies fields to and from statements, content values and cursors. The id column
 * auto-increments, so inserts leave it out and the saver writes the new key back through
 * updateAutoIncrement. Each bind method fills the placeholders of its matching query string in the
 * same column order, so adding or moving a column means changing both together.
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
 * Adapter between XDownloadGroupInfo and the `XDownloadGroupInfo` table. The columns keep one order in allColumns,
 * the CREATE TABLE statement, the INSERT and UPDATE strings and the bind methods.
 */
public final class XDownloadGroupInfo_Table extends ModelAdapter<XDownloadGroupInfo> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(XDownloadGroupInfo.class, "id");

  public static final Property<String> groupId = new Property<String>(XDownloadGroupInfo.class, "groupId");

  public static final IProperty[] allColumns = new IProperty[]{id, groupId};

  /**
   * The holder argument is not used; only the database definition reaches the base adapter.
   */
  public XDownloadGroupInfo_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<XDownloadGroupInfo> getModelClass() {
    return XDownloadGroupInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`XDownloadGroupInfo`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(XDownloadGroupInfo model) {
    return model.getId();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets callers pass either id or `id`; any name other than the two columns
    // throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`" : {
        return id;
      }
      case "`groupId`" : {
        return groupId;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(XDownloadGroupInfo model, Number id) {
    // The auto-increment saver calls this after an insert with the generated key, so the model
    // learns its row id.
    model.setId(id.intValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, XDownloadGroupInfo model) {
    // Leaves id out so SQLite picks the next key, matching getInsertStatementQuery.
    values.put("`groupId`", model.getGroupId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, XDownloadGroupInfo model, int start) {
    // With start 0, groupId fills placeholder 1 of getInsertStatementQuery; bindToStatement passes
    // 1, so it fills placeholder 2 of getCompiledStatementQuery, after id.
    statement.bindStringOrNull(1 + start, model.getGroupId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, XDownloadGroupInfo model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, XDownloadGroupInfo model) {
    // Binds id first for getCompiledStatementQuery, then reuses the insert binding shifted by one.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, XDownloadGroupInfo model) {
    // Placeholders 1 and 2 are the SET values and 3 is the WHERE key, so id is bound twice.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getGroupId());
    statement.bindLong(3, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, XDownloadGroupInfo model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, XDownloadGroupInfo model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setGroupId(cursor.getStringOrDefault("groupId"));
  }

  @Override
  public final boolean exists(XDownloadGroupInfo model, DatabaseWrapper wrapper) {
    // A model with id 0 or below has never been saved and is reported absent without a query, so
    // saving it inserts instead of updating.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(XDownloadGroupInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(XDownloadGroupInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `XDownloadGroupInfo`(`groupId`) VALUES (?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `XDownloadGroupInfo`(`id`,`groupId`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `XDownloadGroupInfo` SET `id`=?,`groupId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `XDownloadGroupInfo` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
    return "CREATE TABLE IF NOT EXISTS `XDownloadGroupInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `groupId` TEXT)";
  }

  @Override
  public final XDownloadGroupInfo newInstance() {
    return new XDownloadGroupInfo();
  }

  @Override
  public final ModelSaver<XDownloadGroupInfo> createSingleModelSaver() {
    // This saver inserts without id and then calls updateAutoIncrement with the new key.
    return new AutoIncrementModelSaver<XDownloadGroupInfo>();
  }
}
