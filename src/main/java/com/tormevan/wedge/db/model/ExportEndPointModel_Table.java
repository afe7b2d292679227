/*
 * Maps ExportEndPointModel to the SQLite table ExportEndPointModel for the DBFlow library. It
 * supplies the table's SQL text, binds model fields to statement placeholders and reads rows back
 * from a cursor. The typed Property constants let queries name columns. getPrimaryConditionClause
 * builds the end_point_id match that exists relies on, and the update and delete queries bind the
 * same key into their WHERE clauses. Each bind method must place values in the same order as the
 * placeholders of its matching query string. Adding or renaming a column therefore means editing
 * the creation query, every query string, every bind method and loadFromCursor together.
 */
package com.tormevan.wedge.db.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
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

public final class ExportEndPointModel_Table extends ModelAdapter<ExportEndPointModel> {
  /**
   * Primary Key.
   */
  public static final Property<Long>
      end_point_id = new Property<>(ExportEndPointModel.class, "end_point_id");

  public static final Property<String>
      end_point_name = new Property<>(ExportEndPointModel.class, "end_point_name");

  public static final Property<String>
      url = new Property<>(ExportEndPointModel.class, "url");

  public static final Property<Boolean>
      header_check_state = new Property<>(ExportEndPointModel.class, "header_check_state");

  /**
   * The order matches the column list of getCompiledStatementQuery and getCreationQuery.
   * getAllColumnProperties hands out this same static array, so changing an element affects every
   * caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {end_point_id,end_point_name,url,header_check_state};

  public ExportEndPointModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ExportEndPointModel> getModelClass() {
    return ExportEndPointModel.class;
  }

  @Override
  public final String getTableName() {
    return "`ExportEndPointModel`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // The cases are written with backquotes, so a bare name such as url must be quoted first to
    // match. Any other name, including a column of another table, ends in the
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`end_point_id`":
        return end_point_id;
      case "`end_point_name`":
        return end_point_name;
      case "`url`":
        return url;
      case "`header_check_state`":
        return header_check_state;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ExportEndPointModel model, int start) {
    // Binds only the three non-key columns, from position start+1 onward. With start 0 they fill
    // the three placeholders of getInsertStatementQuery, which leaves end_point_id for SQLite to
    // assign.
    statement.bindStringOrNull(start + 1, model.getEnd_point_name());
    statement.bindStringOrNull(start + 2, model.getUrl());
    // The flag is stored as 1 or 0 because the column is INTEGER, and loadFromCursor turns it back
    // into a boolean.
    statement.bindLong(start + 3, model.isHeader_check_state() ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      ExportEndPointModel model) {
    // Unlike bindToInsertValues, this adds the key first, so the values describe the full row.
    contentValues.put("`end_point_id`", model.getEnd_point_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ExportEndPointModel model) {
    values.put("`end_point_name`", model.getEnd_point_name());
    values.put("`url`", model.getUrl());
    values.put("`header_check_state`", model.isHeader_check_state() ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ExportEndPointModel model) {
    // The key takes position 1. Passing start 1 puts name, url and flag at 2, 3 and 4, filling the
    // four placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.getEnd_point_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      ExportEndPointModel model) {
    // The id is bound twice. Position 1 sets end_point_id in the SET list and position 5 fills the
    // WHERE match, so an update keeps the row's own key.
    statement.bindLong(1, model.getEnd_point_id());
    statement.bindStringOrNull(2, model.getEnd_point_name());
    statement.bindStringOrNull(3, model.getUrl());
    statement.bindLong(4, model.isHeader_check_state() ? 1 : 0);
    statement.bindLong(5, model.getEnd_point_id());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ExportEndPointModel model) {
    // Fills the single WHERE placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.getEnd_point_id());
  }

  @Override
  public final ModelSaver<ExportEndPointModel> createSingleModelSaver() {
    // This saver works with updateAutoIncrement and getAutoIncrementingId below, which carry the
    // generated key between the model and the database.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final boolean exists(ExportEndPointModel model, DatabaseWrapper wrapper) {
    // An id of 0 or less, such as a fresh model's default 0, returns false without running a
    // query. Otherwise rows matching getPrimaryConditionClause are counted.
    long id = model.getEnd_point_id();
return id > 0 && SQLite.selectCountOf().from(ExportEndPointModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      ExportEndPointModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(end_point_id.eq(model.getEnd_point_id()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // OR IGNORE means a row whose end_point_id already exists is skipped without an error, which
    // matches getInsertOnConflictAction.
    return "INSERT OR IGNORE INTO `ExportEndPointModel`(`end_point_id`,`end_point_name`,`url`,`header_check_state`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR IGNORE INTO `ExportEndPointModel`(`end_point_name`,`url`,`header_check_state`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE means that if setting end_point_id clashes with another row's key, SQLite removes
    // that row, which matches getUpdateOnConflictAction.
    return "UPDATE OR REPLACE `ExportEndPointModel` SET `end_point_id`=?,`end_point_name`=?,`url`=?,`header_check_state`=? WHERE `end_point_id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      ExportEndPointModel model) {
    // The OrDefault reads return 0 or null when the column is missing from the cursor or NULL, so
    // a partial projection still loads.
    model.setEnd_point_id(cursor.getLongOrDefault("end_point_id"));
    model.setEnd_point_name(cursor.getStringOrDefault("end_point_name"));
    model.setUrl(cursor.getStringOrDefault("url"));
    // getColumnIndex gives -1 for a column absent from the cursor. Both that case and a NULL value
    // fall back to false.
    int index_header_check_state = cursor.getColumnIndex("header_check_state");
    if(index_header_check_state != -1 && !cursor.isNull(index_header_check_state)) {
      model.setHeader_check_state((boolean) cursor.getBoolean(index_header_check_state));
    } else {
      model.setHeader_check_state(false);
    }
  }

  @Override
  public final void updateAutoIncrement(ExportEndPointModel model,
      Number id) {
    // Stores the key SQLite generated on insert, so later exists, update and delete calls target
    // that row.
    model.setEnd_point_id(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(ExportEndPointModel model) {
    return model.getEnd_point_id();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "end_point_id";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing the key of a deleted row. The flag column holds 1 or
    // 0.
    return "CREATE TABLE IF NOT EXISTS `ExportEndPointModel`(`end_point_id` INTEGER PRIMARY KEY AUTOINCREMENT, `end_point_name` TEXT, `url` TEXT, `header_check_state` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ExportEndPointModel` WHERE `end_point_id`=?";
  }

  @Override
  public final ExportEndPointModel newInstance() {
    return new ExportEndPointModel();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.IGNORE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }
}
