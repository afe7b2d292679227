/*
 * Maps ChipModel objects to a six-column SQLite table for DBFlow, with Id as an AUTOINCREMENT
 * primary key. The five text columns pass through unchanged. The short insert form omits Id so
 * SQLite assigns one, while the compiled form and the update bind Id explicitly. An
 * AutoIncrementModelSaver performs saves and copies the new row id back through
 * updateAutoIncrement. Every bind method must place values in the same column order as its SQL
 * string, or values would land in the wrong columns. Rows are found by Id for update, delete and
 * exists.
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

public final class ChipModel_Table extends ModelAdapter<ChipModel> {
  public static final Property<Integer> Id = new Property<Integer>(ChipModel.class, "Id");

  public static final Property<String> manufacturer = new Property<String>(ChipModel.class, "manufacturer");

  public static final Property<String> tmnHex = new Property<String>(ChipModel.class, "tmnHex");

  public static final Property<String> tmnBinary = new Property<String>(ChipModel.class, "tmnBinary");

  public static final Property<String> modelName = new Property<String>(ChipModel.class, "modelName");

  public static final Property<String> productUrl = new Property<String>(ChipModel.class, "productUrl");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,manufacturer,tmnHex,tmnBinary,modelName,productUrl};

  public ChipModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChipModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only Id identifies a row, so models that differ only in their text fields still match the
    // same row.
    clause.and(Id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts a column name with or without backticks. Unknown or wrongly cased names reach the
    // default and throw.
    String tmp = QueryBuilder.quoteIfNeeded(columnName);
    switch (tmp) {
      case "`Id`": {
        return Id;
      }
      case "`manufacturer`": {
        return manufacturer;
      }
      case "`tmnHex`": {
        return tmnHex;
      }
      case "`tmnBinary`": {
        return tmnBinary;
      }
      case "`modelName`": {
        return modelName;
      }
      case "`productUrl`": {
        return productUrl;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`ChipModel`";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ChipModel model) {
    // Fills the DELETE's one placeholder, binding NULL when the model has no Id.
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ChipModel model,
      int start) {
    // Id is left out so SQLite assigns it. With start 0, manufacturer through productUrl fill
    // placeholders 1 to 5 of the short insert.
    statement.bindStringOrNull(start + 1, model.getManufacturer());
    statement.bindStringOrNull(start + 2, model.getTmnHex());
    statement.bindStringOrNull(start + 3, model.getTmnBinary());
    statement.bindStringOrNull(start + 4, model.getModelName());
    statement.bindStringOrNull(start + 5, model.getProductUrl());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChipModel model) {
    values.put("`manufacturer`", model.getManufacturer());
    values.put("`tmnHex`", model.getTmnHex());
    values.put("`tmnBinary`", model.getTmnBinary());
    values.put("`modelName`", model.getModelName());
    values.put("`productUrl`", model.getProductUrl());
  }

  @Override
  public final void bindToContentValues(ContentValues values, ChipModel model) {
    // Adds Id first so the full value set carries the key as well as the five text columns.
    values.put("`Id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ChipModel model) {
    // Id goes to placeholder 1, and start 1 shifts the five text columns to 2 through 6. This
    // matches the six placeholders of the compiled insert.
    statement.bindNumberOrNull(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ChipModel model) {
    // There are six SET values and then the WHERE key, so Id is bound at 1 and again at 7. With Id
    // 3, both positions get 3.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getManufacturer());
    statement.bindStringOrNull(3, model.getTmnHex());
    statement.bindStringOrNull(4, model.getTmnBinary());
    statement.bindStringOrNull(5, model.getModelName());
    statement.bindStringOrNull(6, model.getProductUrl());
    statement.bindNumberOrNull(7, model.getId());
  }

  @Override
  public final boolean exists(ChipModel model, DatabaseWrapper wrapper) {
    // Returns false for an Id of zero or below without a query. For example, Id -1 gives false,
    // while Id 5 or a null Id goes on to count matching rows.
    return ((model.getId() != null && model.getId() > 0)
    || model.getId() == null)
    && SQLite.selectCountOf().from(ChipModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Class<ChipModel> getModelClass() {
    return ChipModel.class;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Omits Id so the AUTOINCREMENT column is filled by SQLite. OR IGNORE makes a constraint clash
    // skip the row quietly.
    return "INSERT OR IGNORE INTO `ChipModel`(`manufacturer`,`tmnHex`,`tmnBinary`,`modelName`,`productUrl`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `ChipModel`(`Id`,`manufacturer`,`tmnHex`,`tmnBinary`,`modelName`,`productUrl`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // OR REPLACE lets SQLite delete another row whose Id clashes with the new value so the update
    // can finish.
    return "UPDATE OR REPLACE `ChipModel` SET `Id`=?,`manufacturer`=?,`tmnHex`=?,`tmnBinary`=?,`modelName`=?,`productUrl`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChipModel` WHERE `Id`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ChipModel`(`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `manufacturer` TEXT, `tmnHex` TEXT, `tmnBinary` TEXT, `modelName` TEXT, `productUrl` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChipModel model) {
    // A null default keeps Id null for an absent or NULL column. The text columns fall back to the
    // cursor's default string.
    model.setId(cursor.getIntOrDefault("Id", null));
    model.setManufacturer(cursor.getStringOrDefault("manufacturer"));
    model.setTmnHex(cursor.getStringOrDefault("tmnHex"));
    model.setTmnBinary(cursor.getStringOrDefault("tmnBinary"));
    model.setModelName(cursor.getStringOrDefault("modelName"));
    model.setProductUrl(cursor.getStringOrDefault("productUrl"));
  }

  @Override
  public final ModelSaver<ChipModel> createSingleModelSaver() {
    // This saver calls updateAutoIncrement after an insert, so a new ChipModel learns its Id.
    return new AutoIncrementModelSaver<ChipModel>();
  }

  @Override
  public final ChipModel newInstance() {
    return new ChipModel();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "Id";
  }

  @Override
  public final Number getAutoIncrementingId(ChipModel model) {
    return model.getId();
  }

  @Override
  public final void updateAutoIncrement(ChipModel model, Number id) {
    // Narrows the database row id to an int to fit the Integer field.
    model.setId(id.intValue());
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
