/*
 * Maps AutoReconnectReaderDetailsModel objects to and from a SQLite table keyed by userId, for
 * DBFlow's ModelAdapter. The static Property fields name the five columns for query building. The
 * SQL strings below fix the placeholder order that each bind method must follow. A save inserts
 * with INSERT OR IGNORE, so a second row with an existing userId is dropped. Updates rewrite every
 * column and find the row by userId, and loadFromCursor with newInstance turns query rows back
 * into model objects.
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
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AutoReconnectReaderDetailsModel_Table extends ModelAdapter<AutoReconnectReaderDetailsModel> {
  public static final Property<Long> userId = new Property<Long>(AutoReconnectReaderDetailsModel.class, "userId");

  public static final Property<String> mode = new Property<String>(AutoReconnectReaderDetailsModel.class, "mode");

  public static final Property<String> selectedDeviceName = new Property<String>(AutoReconnectReaderDetailsModel.class, "selectedDeviceName");

  public static final Property<Integer> indexPos = new Property<Integer>(AutoReconnectReaderDetailsModel.class, "indexPos");

  public static final Property<String> serialNumber = new Property<String>(AutoReconnectReaderDetailsModel.class, "serialNumber");

  /**
   * Lists all five columns in the same order as the compiled insert and the create statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,mode,selectedDeviceName,indexPos,serialNumber};

  public AutoReconnectReaderDetailsModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AutoReconnectReaderDetailsModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both userId and `userId` match the cases
    // below. The switch is case-sensitive, so a name such as UserId falls to the default and
    // throws.
    String tmp = QueryBuilder.quoteIfNeeded(columnName);
    switch (tmp) {
      case "`userId`": {
        return userId;
      }
      case "`mode`": {
        return mode;
      }
      case "`selectedDeviceName`": {
        return selectedDeviceName;
      }
      case "`indexPos`": {
        return indexPos;
      }
      case "`serialNumber`": {
        return serialNumber;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`AutoReconnectReaderDetailsModel`";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      AutoReconnectReaderDetailsModel model) {
    // Fills the single placeholder of the DELETE in getDeleteStatementQuery with the row's key.
    statement.bindLong(1, model.getUserId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      AutoReconnectReaderDetailsModel model, int start) {
    // Positions are offset by start, so these values can follow others already bound. With start 0
    // they fill placeholders 1 to 5 of the compiled insert in column order. The three text columns
    // may be stored as NULL.
    statement.bindLong(start + 1, model.getUserId());
    statement.bindStringOrNull(start + 2, model.getMode());
    statement.bindStringOrNull(start + 3, model.getSelectedDeviceName());
    statement.bindLong(start + 4, model.getIndexPos());
    statement.bindStringOrNull(start + 5, model.getSerialNumber());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AutoReconnectReaderDetailsModel model) {
    values.put("`userId`", model.getUserId());
    values.put("`mode`", model.getMode());
    values.put("`selectedDeviceName`", model.getSelectedDeviceName());
    values.put("`indexPos`", model.getIndexPos());
    values.put("`serialNumber`", model.getSerialNumber());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      AutoReconnectReaderDetailsModel model) {
    // Placeholders 1 to 5 are the SET values and 6 is the WHERE key, so userId is bound twice.
    // With userId 42, both 1 and 6 get 42 and the row keeps the same key.
    statement.bindLong(1, model.getUserId());
    statement.bindStringOrNull(2, model.getMode());
    statement.bindStringOrNull(3, model.getSelectedDeviceName());
    statement.bindLong(4, model.getIndexPos());
    statement.bindStringOrNull(5, model.getSerialNumber());
    statement.bindLong(6, model.getUserId());
  }

  @Override
  public final boolean exists(AutoReconnectReaderDetailsModel model, DatabaseWrapper wrapper) {
    // Runs a SELECT COUNT with the primary-key clause and reports whether any matching row came
    // back.
    return SQLite.selectCountOf().from(AutoReconnectReaderDetailsModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Class<AutoReconnectReaderDetailsModel> getModelClass() {
    return AutoReconnectReaderDetailsModel.class;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Because of OR IGNORE, inserting a userId that already has a row leaves the old row untouched
    // instead of raising a constraint error.
    return "INSERT OR IGNORE INTO `AutoReconnectReaderDetailsModel`(`userId`,`mode`,`selectedDeviceName`,`indexPos`,`serialNumber`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE means that if the new userId clashes with another row, SQLite deletes that other
    // row so the update can finish.
    return "UPDATE OR REPLACE `AutoReconnectReaderDetailsModel` SET `userId`=?,`mode`=?,`selectedDeviceName`=?,`indexPos`=?,`serialNumber`=? WHERE `userId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AutoReconnectReaderDetailsModel` WHERE `userId`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AutoReconnectReaderDetailsModel`(`userId` INTEGER, `mode` TEXT, `selectedDeviceName` TEXT, `indexPos` INTEGER, `serialNumber` TEXT, PRIMARY KEY(`userId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AutoReconnectReaderDetailsModel model) {
    // Reads each value by column name, so the column order in the cursor does not matter. A
    // missing or NULL value gives the cursor's default rather than an error.
    model.setUserId(cursor.getLongOrDefault("userId"));
    model.setMode(cursor.getStringOrDefault("mode"));
    model.setSelectedDeviceName(cursor.getStringOrDefault("selectedDeviceName"));
    model.setIndexPos(cursor.getIntOrDefault("indexPos"));
    model.setSerialNumber(cursor.getStringOrDefault("serialNumber"));
  }

  @Override
  public final AutoReconnectReaderDetailsModel newInstance() {
    return new AutoReconnectReaderDetailsModel();
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Kept in step with the OR IGNORE in getCompiledStatementQuery.
    return ConflictAction.IGNORE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Kept in step with the OR REPLACE in getUpdateStatementQuery.
    return ConflictAction.REPLACE;
  }
}
