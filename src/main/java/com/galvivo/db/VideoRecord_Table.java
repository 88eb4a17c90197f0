/*
 * Maps VideoRecord objects to and from a SQLite table named VideoRecord through DBFlow's
 * ModelAdapter contract. The static properties name each column for typed queries. The binding
 * methods copy model fields into ContentValues or into statement slots in the exact column order
 * of the SQL strings returned further down, and loadFromCursor reads a row back into a model.
 * Inserts leave out id so SQLite assigns it, and the saver then writes the new id back through
 * updateAutoIncrement. The one converted column, updateTime, goes through a DateConverter taken
 * from the database holder when the adapter is built.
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

public final class VideoRecord_Table extends ModelAdapter<VideoRecord> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(VideoRecord.class, "id");

  /**
   * Each Property pairs the model class with an unquoted column name, so queries can be built as
   * typed expressions such as id.eq(5).
   */
  public static final Property<Integer> currTime = new Property<Integer>(VideoRecord.class, "currTime");

  public static final Property<Integer> totalTime = new Property<Integer>(VideoRecord.class, "totalTime");

  /**
   * The converter is not captured here. Each lookup asks FlowManager for the registered adapter of
   * the model class, casts it to this class and reads its dateConverter field, so this adapter
   * must be registered before the property is used in a query.
   */
  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<Long, Date>(VideoRecord.class, "updateTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((VideoRecord_Table) FlowManager.getInstanceAdapter(modelClass)).dateConverter;
        }
      });

  public static final Property<String> videoId = new Property<String>(VideoRecord.class, "videoId");

  public static final Property<Integer> videoDramaId = new Property<Integer>(VideoRecord.class, "videoDramaId");

  public static final Property<String> videoUrl = new Property<String>(VideoRecord.class, "videoUrl");

  public static final Property<String> videoName = new Property<String>(VideoRecord.class, "videoName");

  public static final Property<Integer> videoType = new Property<Integer>(VideoRecord.class, "videoType");

  public static final Property<Integer> videoSession = new Property<Integer>(VideoRecord.class, "videoSession");

  public static final Property<Integer> videoPart = new Property<Integer>(VideoRecord.class, "videoPart");

  public static final Property<String> videoCover = new Property<String>(VideoRecord.class, "videoCover");

  public static final Property<String> videoDetail = new Property<String>(VideoRecord.class, "videoDetail");

  public static final Property<String> videoJson = new Property<String>(VideoRecord.class, "videoJson");

  public static final Property<String> videoExt = new Property<String>(VideoRecord.class, "videoExt");

  /**
   * The Java name is videoActors but the column string is "videoAcotrs". getProperty, every
   * binding method, loadFromCursor and all the SQL strings use that same spelling, so renaming the
   * column means changing every one of them together.
   */
  public static final Property<String> videoActors = new Property<String>(VideoRecord.class, "videoAcotrs");

  /**
   * The order here follows the column order of the creation and compiled insert queries, with id
   * first.
   */
  public static final IProperty[] allColumns = new IProperty[]{id, currTime, totalTime, updateTime, videoId, videoDramaId, videoUrl, videoName, videoType, videoSession, videoPart, videoCover, videoDetail, videoJson, videoExt, videoActors};

  private final DateConverter dateConverter;

  public VideoRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter typeConverter;

    // The holder returns whatever converter is registered for Date, and the cast throws
    // ClassCastException if that converter is not a DateConverter.
    typeConverter = holder.getTypeConverterForClass(Date.class);
    dateConverter = (DateConverter) typeConverter;
  }

  @Override
  public final Class<VideoRecord> getModelClass() {
    return VideoRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`VideoRecord`";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(VideoRecord model) {
    return model.getId();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks when they are missing, so "id" and "`id`" both reach case
    // "`id`". Any other name, including the Java name "videoActors", reaches the default branch
    // and throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`" : {
        return id;
      }
      case "`currTime`" : {
        return currTime;
      }
      case "`totalTime`" : {
        return totalTime;
      }
      case "`updateTime`" : {
        return updateTime;
      }
      case "`videoId`" : {
        return videoId;
      }
      case "`videoDramaId`" : {
        return videoDramaId;
      }
      case "`videoUrl`" : {
        return videoUrl;
      }
      case "`videoName`" : {
        return videoName;
      }
      case "`videoType`" : {
        return videoType;
      }
      case "`videoSession`" : {
        return videoSession;
      }
      case "`videoPart`" : {
        return videoPart;
      }
      case "`videoCover`" : {
        return videoCover;
      }
      case "`videoDetail`" : {
        return videoDetail;
      }
      case "`videoJson`" : {
        return videoJson;
      }
      case "`videoExt`" : {
        return videoExt;
      }
      case "`videoAcotrs`" : {
        return videoActors;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(VideoRecord model, Number id) {
    // The new row id arrives as a Number and is narrowed with intValue, because the model stores
    // id as an int.
    model.setId(id.intValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return allColumns;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, VideoRecord model) {
    // Keys are quoted column names. id is left out so SQLite's AUTOINCREMENT chooses it, while
    // bindToContentValues adds id first when it is wanted.
    values.put("`currTime`", model.getCurrTime());
    values.put("`totalTime`", model.getTotalTime());
    Date updateTimeValue = model.getUpdateTime();
    // A null Date is stored as SQL NULL instead of being passed to the converter. Otherwise
    // getDBValue turns it into the Long kept in the INTEGER column.
    values.put("`updateTime`", updateTimeValue != null ? dateConverter.getDBValue(updateTimeValue) : null);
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
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VideoRecord model, int start) {
    // start shifts every slot. With start 0, as for getInsertStatementQuery, the fields fill slots
    // 1 to 15. bindToStatement passes 1 so that id can take slot 1, and then videoActors lands in
    // slot 16 instead of 15.
    statement.bindLong(1 + start, model.getCurrTime());
    statement.bindLong(2 + start, model.getTotalTime());
    Date updateTimeValue = model.getUpdateTime();
    // bindNumberOrNull binds NULL when the converted value is null, which keeps the slot count
    // fixed.
    statement.bindNumberOrNull(3 + start, updateTimeValue != null ? dateConverter.getDBValue(updateTimeValue) : null);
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
  }

  @Override
  public final void bindToContentValues(ContentValues values, VideoRecord model) {
    // Puts id before the remaining columns, giving the full column set used when the key is
    // already known.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, VideoRecord model) {
    // Matches getCompiledStatementQuery, where id is the first of its 16 placeholders.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, VideoRecord model) {
    // The update query has 17 placeholders: 16 for the SET list in column order and a last one for
    // WHERE. id is therefore bound twice, here and in slot 17, which rewrites the key with its own
    // value.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getCurrTime());
    statement.bindLong(3, model.getTotalTime());
    Date updateTimeValue = model.getUpdateTime();
    statement.bindNumberOrNull(4, updateTimeValue != null ? dateConverter.getDBValue(updateTimeValue) : null);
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
    statement.bindStringOrNull(16, model.getVideoActors());
    statement.bindLong(17, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, VideoRecord model) {
    // The delete query's only placeholder is the WHERE id.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VideoRecord model) {
    // The OrDefault readers fall back to a default when the column is missing from the cursor or
    // holds NULL, so a partial projection still fills every field.
    model.setId(cursor.getIntOrDefault("id"));
    model.setCurrTime(cursor.getIntOrDefault("currTime"));
    model.setTotalTime(cursor.getIntOrDefault("totalTime"));
    // getColumnIndex returns -1 when updateTime is not in the projection. That case and a NULL
    // cell share the else branch.
    int index_updateTime = cursor.getColumnIndex("updateTime");
    if (index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      // The raw long is boxed to Long because the converter works on Long database values.
      model.setUpdateTime(dateConverter.getModelValue((Long) cursor.getLong(index_updateTime)));
    } else {
      // The converter is handed null, so a missing or NULL column becomes whatever getModelValue
      // returns for null, instead of a value left over from an earlier load.
      model.setUpdateTime(dateConverter.getModelValue((Long) null));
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
    model.setVideoActors(cursor.getStringOrDefault("videoAcotrs"));
  }

  @Override
  public final boolean exists(VideoRecord model, DatabaseWrapper wrapper) {
    // SQLite's AUTOINCREMENT starts at 1, so an id of 0 or below marks a model that was never
    // saved, and the method returns false without a query. Otherwise it counts rows matching the
    // primary key clause and reports whether any are found.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(VideoRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VideoRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    // id is the only key column, so the clause holds a single equality.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits id, so its 15 placeholders match bindToInsertStatement with start 0.
    return "INSERT INTO `VideoRecord`(`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id, and its 16 placeholders match bindToStatement.
    return "INSERT INTO `VideoRecord`(`id`,`currTime`,`totalTime`,`updateTime`,`videoId`,`videoDramaId`,`videoUrl`,`videoName`,`videoType`,`videoSession`,`videoPart`,`videoCover`,`videoDetail`,`videoJson`,`videoExt`,`videoAcotrs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The trailing WHERE `id`=? is placeholder 17, bound last in bindToUpdateStatement.
    return "UPDATE `VideoRecord` SET `id`=?,`currTime`=?,`totalTime`=?,`updateTime`=?,`videoId`=?,`videoDramaId`=?,`videoUrl`=?,`videoName`=?,`videoType`=?,`videoSession`=?,`videoPart`=?,`videoCover`=?,`videoDetail`=?,`videoJson`=?,`videoExt`=?,`videoAcotrs`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `VideoRecord` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Because of IF NOT EXISTS, changes to this schema do not reach a table that already exists.
    // updateTime is INTEGER because it holds the Long produced by the DateConverter.
    return "CREATE TABLE IF NOT EXISTS `VideoRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `currTime` INTEGER, `totalTime` INTEGER, `updateTime` INTEGER, `videoId` TEXT, `videoDramaId` INTEGER, `videoUrl` TEXT, `videoName` TEXT, `videoType` INTEGER, `videoSession` INTEGER, `videoPart` INTEGER, `videoCover` TEXT, `videoDetail` TEXT, `videoJson` TEXT, `videoExt` TEXT, `videoAcotrs` TEXT)";
  }

  @Override
  public final VideoRecord newInstance() {
    // Called to get an empty model that loadFromCursor then fills, so VideoRecord needs a
    // no-argument constructor.
    return new VideoRecord();
  }

  @Override
  public final ModelSaver<VideoRecord> createSingleModelSaver() {
    // The auto-increment saver inserts with the id-free insert statement and passes the row id
    // that SQLite returns to updateAutoIncrement, so a saved model ends up holding its new key.
    return new AutoIncrementModelSaver<VideoRecord>();
  }
}
