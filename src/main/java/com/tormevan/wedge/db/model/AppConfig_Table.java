/*
 * DBFlow ModelAdapter that maps AppConfig to the `AppConfig` table, which has an autoincrement
 * integer primary key Id and the text columns AK and AV. Statements are bound by position in the
 * same column order as the SQL strings below. Full binding puts Id at position 1 and then reuses
 * the insert binder with start 1, so AK and AV fill positions 2 and 3. The insert binder on its
 * own fills positions start+1 and start+2, which covers the insert query that leaves out Id.
 * Inserts use OR IGNORE and updates use OR REPLACE. AutoIncrementModelSaver stores a new row and
 * passes the generated key back through updateAutoIncrement.
 */
package com.tormevan.wedge.db.model;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import android.content.ContentValues;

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

public final class AppConfig_Table extends ModelAdapter<AppConfig> {

  public static final Property<Integer> Id = new Property<Integer>(AppConfig.class, "Id");

  public static final Property<String> AK = new Property<String>(AppConfig.class, "AK");

  public static final Property<String> AV = new Property<String>(AppConfig.class, "AV");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,AK,AV};

  public AppConfig_Table(DatabaseDefinition holder) {
    super(holder);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AppConfig model) {
    statement.bindNumberOrNull(1, model.getId());

    // Start 1 shifts AK and AV to positions 2 and 3, after the Id just bound at 1, matching the
    // compiled insert that lists Id first.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AppConfig model,
                                          int start) {
    // With start 0 these bind positions 1 and 2, as the insert query without Id expects.
    statement.bindStringOrNull(start + 1, model.getAK());
    statement.bindStringOrNull(start + 2, model.getAV());
  }

  @Override
  public final void bindToContentValues( ContentValues contentValues,
                                        AppConfig model) {
    // Keys are backtick-quoted to match the column names in the SQL strings.
    contentValues.put("`Id`", model.getId());

    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues( ContentValues values,
                                        AppConfig model) {
    values.put("`AK`", model.getAK());
    values.put("`AV`", model.getAV());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
                                          AppConfig model) {
    // Positions 1 to 3 fill the SET list, and position 4 fills the WHERE clause with the same
    // model id, so the row is matched by its current Id.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getAK());
    statement.bindStringOrNull(3, model.getAV());
    statement.bindNumberOrNull(4, model.getId());
  }

  @Override
  public final boolean exists(AppConfig model, DatabaseWrapper databaseWrapper) {
    // An Id of zero or below returns false without querying; a null or positive Id is looked up by
    // primary key.
    return ((model.getId() != null && model.getId()>0) || (model.getId() == null))
    && SQLite.selectCountOf().from(AppConfig.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AppConfig model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "AK" and "`AK`" reach the same case label.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Id`": {
        return Id;
      }
      case "`AK`": {
        return AK;
      }
      case "`AV`": {
        return AV;
      }
      default:
        // Any name other than the three columns throws rather than returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(AppConfig model, Number id) {
    // The generated key is narrowed to int to fit the Integer Id field.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(AppConfig model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "Id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AppConfig`(`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `AK` TEXT, `AV` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Id is omitted so SQLite assigns it; with OR IGNORE, a row that would conflict is skipped
    // without an error.
    return "INSERT OR IGNORE INTO `AppConfig`(`AK`,`AV`) VALUES (?,?)";
  }

  @Override
  public final Class<AppConfig> getModelClass() {
    return AppConfig.class;
  }

  @Override
  public final String getTableName() {
    return "`AppConfig`";
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.IGNORE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    return ConflictAction.REPLACE;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `AppConfig` SET `Id`=?,`AK`=?,`AV`=? WHERE `Id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This form includes Id, used when the full binding with Id at position 1 is applied.
    return "INSERT OR IGNORE INTO `AppConfig`(`Id`,`AK`,`AV`) VALUES (?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AppConfig` WHERE `Id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
                                   AppConfig model) {
    // A null default keeps Id null when the column holds no value, instead of turning it into 0.
    model.setId(cursor.getIntOrDefault("Id", null));
    model.setAK(cursor.getStringOrDefault("AK"));
    model.setAV(cursor.getStringOrDefault("AV"));
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AppConfig model) {
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final ModelSaver<AppConfig> createSingleModelSaver() {
    // The autoincrement saver is what calls updateAutoIncrement after an insert, so a saved model
    // carries its new Id.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final AppConfig newInstance() {
    return new AppConfig();
  }
}
