/*
 * Maps VideoFollow objects to and from the SQLite table VideoFollow for DBFlow. It supplies the
 * table's creation, insert, update and delete SQL, binds model fields to those statements'
 * placeholders, and fills a model back from a cursor row. Each binding method must list fields in
 * the same order as the columns in its matching SQL string, because placeholders are bound by
 * position. Inserts leave out id so the database assigns it, and AutoIncrementModelSaver then
 * hands the new key to updateAutoIncrement. The updateTime column goes through a DateConverter
 * taken from the database holder at construction.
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
 * Final and tied to one model class; getModelClass and getTableName name that class and its
 * backtick-quoted table.
 */
public final class VideoFollow_Table extends ModelAdapter<VideoFollow> {
  /**
   * id
   */
  public static final Property<Integer> idColumn = new Property<>(VideoFollow.class, "id");

  /**
   * currTime
   */
  public static final Property<Integer> currTimeColumn = new Property<>(VideoFollow.class, "currTime");

  /**
   * totalTime
   */
  public static final Property<Integer> totalTimeColumn = new Property<>(VideoFollow.class, "totalTime");

  /**
   * updateTime
   */
  public static final TypeConvertedProperty<Long, Date> updateTimeColumn = new TypeConvertedProperty<Long, Date>(VideoFollow.class, "updateTime", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      // Resolves the converter lazily through the adapter registered for the model class. This
      // lets the static property exist before any VideoFollow_Table is constructed while still
      // using that instance's dateConverter.
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((VideoFollow_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
      }
    });

  /**
   * videoId
   */
  public static final Property<String> videoIdColumn = new Property<>(VideoFollow.class, "videoId");

  /**
   * videoDramaId
   */
  public static final Property<Integer> videoDramaIdColumn = new Property<>(VideoFollow.class, "videoDramaId");

  /**
   * videoUrl
   */
  public static final Property<String> videoUrlColumn = new Property<>(VideoFollow.class, "videoUrl");

  /**
   * videoName
   */
  public static final Property<String> videoNameColumn = new Property<>(VideoFollow.class, "videoName");

  /**
   * videoType
   */
  public static final Property<Integer> videoTypeColumn = new Property<>(VideoFollow.class, "videoType");

  /**
   * videoSession
   */
  public static final Property<Integer> videoSessionColumn = new Property<>(VideoFollow.class, "videoSession");

  /**
   * videoPart
   */
  public static final Property<Integer> videoPartColumn = new Property<>(VideoFollow.class, "videoPart");

  /**
   * videoCover
   */
  public static final Property<String> videoCoverColumn = new Property<>(VideoFollow.class, "videoCover");

  /**
   * videoDetail
   */
  public static final Property<String> videoDetailColumn = new Property<>(VideoFollow.class, "videoDetail");

  /**
   * videoJson
   */
  public static final Property<String> videoJsonColumn = new Property<>(VideoFollow.class, "videoJson");

  /**
   * videoExt
   */
  public static final Property<String> videoExtColumn = new Property<>(VideoFollow.class, "videoExt");

  /**
   * videoActors
   */
  public static final Property<String> videoActorsColumn = new Property<>(VideoFollow.class, "videoAcotrs");

  /**
   * remark
   */
  public static final Property<String> remarkColumn = new Property<>(VideoFollow.class, "remark");

  /**
   * isEnd
   */
  public static final Property<Boolean> isEndColumn = new Property<>(VideoFollow.class, "isEnd");

  /**
   * Converts Date to Long and back for updateTime; shared by every bind method and by
   * loadFromCursor.
   */
  private final DateConverter dateConverter;

  /**
   * Order matches the creation query's column order, id first.
   */
  public static final IProperty[] allColumns = new IProperty[] {idColumn,currTimeColumn,totalTimeColumn,updateTimeColumn,videoIdColumn,videoDramaIdColumn,videoUrlColumn,videoNameColumn,videoTypeColumn,videoSessionColumn,videoPartColumn,videoCoverColumn,videoDetailColumn,videoJsonColumn,videoExtColumn,videoActorsColumn,remarkColumn,isEndColumn};

  @Override
  public final Class<VideoFollow> getModelClass() {
    return VideoFollow.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks unless it is already quoted, so both id and `id` hit the
    // first case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return idColumn;
      }
      case "`currTime`": {
        return currTimeColumn;
      }
      case "`totalTime`": {
        return totalTimeColumn;
      }
      case "`updateTime`": {
        return updateTimeColumn;
      }
      case "`videoId`": {
        return videoIdColumn;
      }
      case "`videoDramaId`": {
        return videoDramaIdColumn;
      }
      case "`videoUrl`": {
        return videoUrlColumn;
      }
      case "`videoName`": {
        return videoNameColumn;
      }
      case "`videoType`": {
        return videoTypeColumn;
      }
      case "`videoSession`": {
        return videoSessionColumn;
      }
      case "`videoPart`": {
        return videoPartColumn;
      }
      case "`videoCover`": {
        return videoCoverColumn;
      }
      case "`videoDetail`": {
        return videoDetailColumn;
      }
      case "`videoJson`": {
        return videoJsonColumn;
      }
      case "`videoExt`": {
        return videoExtColumn;
      }
      // The stored column is spelled videoAcotrs, so a lookup of videoActors falls to the default
      // case and throws.
      case "`videoAcotrs`": {
        return videoActorsColumn;
      }
      case "`remark`": {
        return remarkColumn;
      }
      case "`isEnd`": {
        return isEndColumn;
      }
      // Any name not in this table ends here, including a correct name in different letter case,
      // since a String switch is case-sensitive.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Names the key the database fills on insert; it matches the AUTOINCREMENT column in the
    // creation query.
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so adding or renaming a column here does
    // not change a table that was already created.
    return "CREATE TABLE IF NOT EXISTS `VideoFollow`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `currTime` INTEGER, `totalTime` INTEGER, `updateTime` INTEGER, `videoId` TEXT, `videoDramaId` INTEGER, `videoUrl` TEXT, `videoName` TEXT, `videoType` INTEGER, `videoSession` INTEGER, `videoPart` INTEGER, `videoCover` TEXT, `videoDetail` TEXT, `videoJson` TEXT, `videoExt` TEXT, `videoAcotrs` TEXT, `remark` TEXT, `isEnd` INTEGER)";
  }

  public VideoFollow_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast throws ClassCastException if the holder registers a Date converter of another
    // class.
    dateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, VideoFollow model) {
    // Leaves id out so SQLite assigns it from AUTOINCREMENT. Keys are backtick-quoted like the
    // column names in the SQL strings.
    values.put("`currTime`", model.getCurrTime());
    values.put("`totalTime`", model.getTotalTime());
    // A null date stays null and is stored as SQL NULL rather than being passed to the converter.
    values.put("`updateTime`", model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    values.put("`videoId`", model.getVideoId());
    values.put("`videoDramaId`", model.getVideoDramaId());
    values.put("`videoUrl`", model.getVideoUrl());
    values.put("`videoName`", model.getVideoName());
    values.put("`videoType`", model.getVideoType());
    values.put("`videoSession`", model.getVideoSession());
    values.put("`videoPart`", model.getVideoPart());
    values.put("`videoCover`", model.getVideoCover());
    values.put("`videoDetail`", model.getVideoDetail());
    values.put("`videoJson`", model.getVideoJson());
    values.put("`videoExt`", model.getVideoExt());
    values.put("`videoAcotrs`", model.getVideoActors());
    values.put("`remark`", model.getRemark());
    // The boolean is stored as the integer 1 or 0, matching the INTEGER column type.
    values.put("`isEnd`", model.isEnd() ? 1 : 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, VideoFollow model) {
    // Placeholder 1 is the SET `id`=? of getUpdateStatementQuery, and 19 is its WHERE `id`=?. Both
    // take the model's id, so the row keeps its key.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getCurrTime());
    statement.bindLong(3, model.getTotalTime());
    // bindNumberOrNull binds SQL NULL for a null updateTime, the same rule as in
    // bindToInsertValues.
    statement.bindNumberOrNull(4, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindStringOrNull(5, model.getVideoId());
    statement.bindLong(6, model.getVideoDramaId());
    statement.bindStringOrNull(7, model.getVideoUrl());
    statement.bindStringOrNull(8, model.getVideoName());
    statement.bindLong(9, model.getVideoType());
    statement.bindLong(10, model.getVideoSession());
    statement.bindLong(11, model.getVideoPart());
    statement.bindStringOrNull(12, model.getVideoCover());
    statement.bindStringOrNull(13, model.getVideoDetail());
    statement.bindStringOrNull(14, model.getVideoJson());
    statement.bindStringOrNull(15, model.getVideoExt());
    // Column 16 is videoAcotrs in the UPDATE text; the order here must track that string.
    statement.bindStringOrNull(16, model.getVideoActors());
    statement.bindStringOrNull(17, model.getRemark());
    statement.bindLong(18, model.isEnd() ? 1 : 0);
    statement.bindLong(19, model.getId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, VideoFollow model) {
    // Adds id ahead of the other seventeen columns, which bindToInsertValues supplies.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VideoFollow model, int start) {
    // start shifts every index. With start 0, currTime fills placeholder 1 of
    // getInsertStatementQuery; with start 1 from bindToStatement, it fills placeholder 2 of
    // getCompiledStatementQuery, after id.
    statement.bindLong(1 + start, model.getCurrTime());
    statement.bindLong(2 + start, model.getTotalTime());
    statement.bindNumberOrNull(3 + start, model.getUpdateTime() != null ? dateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindStringOrNull(4 + start, model.getVideoId());
    statement.bindLong(5 + start, model.getVideoDramaId());
    statement.bindStringOrNull(6 + start, model.getVideoUrl());
    statement.bindStringOrNull(7 + start, model.getVideoName());
    statement.bindLong(8 + start, model.getVideoType());
    statement.bindLong(9 + start, model.getVideoSession());
    statement.bindLong(10 + start, model.getVideoPart());
    statement.bindStringOrNull(11 + start, model.getVideoCover());
    statement.bindStringOrNull(12 + start, model.getVideoDetail());
    statement.bindStringOrNull(13 + start, model.getVideoJson());
    statement.bindStringOrNull(14 + start, model.getVideoExt());
    statement.bindStringOrNull(15 + start, model.getVideoActors());
    statement.bindStringOrNull(16 + start, model.getRemark());
    statement.bindLong(17 + start, model.isEnd() ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, VideoFollow model) {
    statement.bindLong(1, model.getId());
    // Offset 1 leaves placeholder 1 for id, so the remaining seventeen fields land on 2 to 18.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final boolean exists(VideoFollow model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false at once without a query; otherwise a COUNT query on the id
    // clause decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(VideoFollow.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VideoFollow model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id forms the key, so two rows with equal content but different ids are distinct.
    clause.and(idColumn.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Seventeen placeholders and no id, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `VideoFollow`(`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`,`remark`,`isEnd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Eighteen placeholders with id first, filled by bindToStatement.
    return "INSERT INTO `VideoFollow`(`id`,`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`,`remark`,`isEnd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VideoFollow model) {
    // Columns that are absent from the cursor or NULL fall back to the cursor's defaults instead
    // of throwing, so partial projections still load.
    model.setId(cursor.getIntOrDefault("id"));
    model.setCurrTime(cursor.getIntOrDefault("currTime"));
    model.setTotalTime(cursor.getIntOrDefault("totalTime"));
    // updateTime is read by index so that a missing column (-1) or a NULL value can be sent to the
    // converter as a null Long.
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(dateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      // The converter receives a null Long here, and the model takes whatever it returns for null.
      model.setUpdateTime(dateConverter.getModelValue((Long)null));
    }
    model.setVideoId(cursor.getStringOrDefault("videoId"));
    model.setVideoDramaId(cursor.getIntOrDefault("videoDramaId"));
    model.setVideoUrl(cursor.getStringOrDefault("videoUrl"));
    model.setVideoName(cursor.getStringOrDefault("videoName"));
    model.setVideoType(cursor.getIntOrDefault("videoType"));
    model.setVideoSession(cursor.getIntOrDefault("videoSession"));
    model.setVideoPart(cursor.getIntOrDefault("videoPart"));
    model.setVideoCover(cursor.getStringOrDefault("videoCover"));
    model.setVideoDetail(cursor.getStringOrDefault("videoDetail"));
    model.setVideoJson(cursor.getStringOrDefault("videoJson"));
    model.setVideoExt(cursor.getStringOrDefault("videoExt"));
    // Read from the videoAcotrs column to match the insert and update SQL.
    model.setVideoActors(cursor.getStringOrDefault("videoAcotrs"));
    model.setRemark(cursor.getStringOrDefault("remark"));
    // A missing or NULL isEnd loads as false; otherwise getBoolean reads the stored integer.
    int index_isEnd = cursor.getColumnIndex("isEnd");
    if (index_isEnd != -1 && !cursor.isNull(index_isEnd)) {
      model.setEnd(cursor.getBoolean(index_isEnd));
    } else {
      model.setEnd(false);
    }
  }

  @Override
  public final void updateAutoIncrement(VideoFollow model, Number id) {
    // Narrows the database key to int with intValue, so a key past Integer.MAX_VALUE would wrap.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(VideoFollow model) {
    // Returns the int id boxed as a Number; it is 0 before the first insert.
    return model.getId();
  }

  @Override
  public final String getTableName() {
    // Returned already backtick-quoted, the same form used inside every SQL string here.
    return "`VideoFollow`";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, VideoFollow model) {
    // The only placeholder of getDeleteStatementQuery is id.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nineteen placeholders: eighteen columns, then the WHERE id, matching bindToUpdateStatement's
    // indexes 1 to 19.
    return "UPDATE `VideoFollow` SET `id`=?,`currTime`=?,`totalTime`=?,`updateTime`=?,`videoId`=?,`videoDramaId`=?,`videoUrl`=?,`videoName`=?,`videoType`=?,`videoSession`=?,`videoPart`=?,`videoCover`=?,`videoDetail`=?,`videoJson`=?,`videoExt`=?,`videoAcotrs`=?,`remark`=?,`isEnd`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by key only, whatever the other columns hold.
    return "DELETE FROM `VideoFollow` WHERE `id`=?";
  }

  @Override
  public final ModelSaver<VideoFollow> createSingleModelSaver() {
    // AutoIncrementModelSaver inserts without id and calls updateAutoIncrement with the generated
    // key.
    return new AutoIncrementModelSaver<>();
  }
}
