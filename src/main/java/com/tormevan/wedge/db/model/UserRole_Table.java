/*
 * Maps UserRole to the `UserRole` SQLite table for DBFlow, with Id as the auto-increment key and
 * RoleName as the only other column. The static properties name the columns for queries. The
 * instance methods give the SQL text and bind values by position, in each statement's parameter
 * order. Because Id is a nullable Integer, the bind methods use bindNumberOrNull, and the load and
 * existence checks allow for a null key.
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

public final class UserRole_Table extends ModelAdapter<UserRole> {
  /**
   * Primary Key
   */
  public static final Property<Integer> Id = new Property<Integer>(UserRole.class, "Id");

  public static final Property<String> RoleName = new Property<String>(UserRole.class, "RoleName");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,RoleName};

  public UserRole_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserRole> getModelClass() {
    return UserRole.class;
  }

  @Override
  public final String getTableName() {
    return "`UserRole`";
  }

  @Override
  public final UserRole newInstance() {
    return new UserRole();
  }

  @Override
  public final Number getAutoIncrementingId(UserRole model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "Id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `UserRole`(`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `RoleName` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Only RoleName is inserted, so SQLite assigns Id; with OR IGNORE, a conflict skips the row
    // without an error.
    return "INSERT OR IGNORE INTO `UserRole`(`RoleName`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Id is bound at parameter 1 for SET and at parameter 3 for WHERE.
    return "UPDATE OR REPLACE `UserRole` SET `Id`=?,`RoleName`=? WHERE `Id`=?";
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
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserRole` WHERE `Id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `UserRole`(`Id`,`RoleName`) VALUES (?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserRole model, int start) {
    // With start 0, RoleName fills parameter 1 of the insert query; bindToStatement passes 1, so
    // it fills parameter 2 of the compiled query after Id.
    statement.bindStringOrNull(start + 1, model.getRoleName());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserRole model) {
      values.put("`RoleName`", model.getRoleName());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserRole model) {
    // A null Id is bound as SQL NULL in both the SET and WHERE positions.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getRoleName());
    statement.bindNumberOrNull(3, model.getId());
  }

  @Override
  public final void bindToContentValues(ContentValues values, UserRole model) {
    values.put("`Id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UserRole model) {
    statement.bindNumberOrNull(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserRole model) {
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final boolean exists(UserRole model, DatabaseWrapper wrapper) {
    // The guard is false only for an Id of zero or below; a null Id passes it and reaches the
    // count query, whose condition compares Id with null.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && SQLite.selectCountOf()
    .from(UserRole.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserRole model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserRole model) {
    // null is the fallback, so a missing or NULL Id column leaves Id null instead of 0.
    model.setId(cursor.getIntOrDefault("Id", null));
    model.setRoleName(cursor.getStringOrDefault("RoleName"));
  }

  @Override
  public final void updateAutoIncrement(UserRole model, Number id) {
    // The assigned id arrives as a Number and is narrowed to int to fit the Integer field.
    model.setId(id.intValue());
  }

  @Override
  public final ModelSaver<UserRole> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded lets bare and backticked names reach the same case; any other name throws
    // below.
    String columnIdentifier = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnIdentifier) {
      case "`Id`":{
        return Id;
      }
      case "`RoleName`":{
        return RoleName;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
