/*
 * Maps ChipMakeOrManufacturer objects to a SQLite table for DBFlow, with Id as an AUTOINCREMENT
 * primary key. There are two insert forms: getInsertStatementQuery leaves Id out so SQLite assigns
 * it, while getCompiledStatementQuery includes Id. The bind methods fill each form's placeholders
 * in matching order. Saving goes through an AutoIncrementModelSaver, which passes the new row id
 * back through updateAutoIncrement so the model learns its key. Updates and deletes find the row
 * by Id, and loadFromCursor fills a model from a query row.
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

public final class ChipMakeOrManufacturer_Table extends ModelAdapter<ChipMakeOrManufacturer> {
  public static final Property<Integer> Id = new Property<Integer>(ChipMakeOrManufacturer.class, "Id");

  public static final Property<String> mdid = new Property<String>(ChipMakeOrManufacturer.class, "mdid");

  public static final Property<String> manufacturer = new Property<String>(ChipMakeOrManufacturer.class, "manufacturer");

  public static final Property<String> manufacturerUrl = new Property<String>(ChipMakeOrManufacturer.class, "manufacturerUrl");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id,mdid,manufacturer,manufacturerUrl};

  public ChipMakeOrManufacturer_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ChipMakeOrManufacturer model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Uses the model's current Id, which is the only column that identifies a row here.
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
      case "`mdid`": {
        return mdid;
      }
      case "`manufacturer`": {
        return manufacturer;
      }
      case "`manufacturerUrl`": {
        return manufacturerUrl;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`ChipMakeOrManufacturer`";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      ChipMakeOrManufacturer model) {
    // Fills the DELETE's one placeholder. bindNumberOrNull binds NULL when the model has no Id
    // yet.
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ChipMakeOrManufacturer model, int start) {
    // Id is not bound here, so the three-placeholder insert lets SQLite choose the key. With start
    // 0, mdid, manufacturer and manufacturerUrl fill placeholders 1 to 3.
    statement.bindStringOrNull(start + 1, model.getMdid());
    statement.bindStringOrNull(start + 2, model.getManufacturer());
    statement.bindStringOrNull(start + 3, model.getManufacturerUrl());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ChipMakeOrManufacturer model) {
    values.put("`mdid`", model.getMdid());
    values.put("`manufacturer`", model.getManufacturer());
    values.put("`manufacturerUrl`", model.getManufacturerUrl());
  }

  @Override
  public final void bindToContentValues(ContentValues values, ChipMakeOrManufacturer model) {
    // Puts Id ahead of the other columns so the full value set includes the key.
    values.put("`Id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ChipMakeOrManufacturer model) {
    // Id takes placeholder 1, and start 1 shifts the rest to 2, 3 and 4. This matches the
    // four-column compiled insert.
    statement.bindNumberOrNull(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      ChipMakeOrManufacturer model) {
    // There are four SET values and then the WHERE key, so Id is bound at 1 and again at 5.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getMdid());
    statement.bindStringOrNull(3, model.getManufacturer());
    statement.bindStringOrNull(4, model.getManufacturerUrl());
    statement.bindNumberOrNull(5, model.getId());
  }

  @Override
  public final boolean exists(ChipMakeOrManufacturer model, DatabaseWrapper wrapper) {
    // Returns false for an Id of zero or below without touching the database. For example, Id 0
    // gives false, while Id 7 or a null Id goes on to the count query.
    return ((model.getId() != null && model.getId() > 0)
    || model.getId() == null)
    && SQLite.selectCountOf().from(ChipMakeOrManufacturer.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Class<ChipMakeOrManufacturer> getModelClass() {
    return ChipMakeOrManufacturer.class;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR IGNORE INTO `ChipMakeOrManufacturer`(`mdid`,`manufacturer`,`manufacturerUrl`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `ChipMakeOrManufacturer`(`Id`,`mdid`,`manufacturer`,`manufacturerUrl`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `ChipMakeOrManufacturer` SET `Id`=?,`mdid`=?,`manufacturer`=?,`manufacturerUrl`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChipMakeOrManufacturer` WHERE `Id`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ChipMakeOrManufacturer`(`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `mdid` TEXT, `manufacturer` TEXT, `manufacturerUrl` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ChipMakeOrManufacturer model) {
    // Passing null as the default keeps Id null when the column is absent or NULL, instead of
    // turning it into a number.
    model.setId(cursor.getIntOrDefault("Id", null));
    model.setMdid(cursor.getStringOrDefault("mdid"));
    model.setManufacturer(cursor.getStringOrDefault("manufacturer"));
    model.setManufacturerUrl(cursor.getStringOrDefault("manufacturerUrl"));
  }

  @Override
  public final ModelSaver<ChipMakeOrManufacturer> createSingleModelSaver() {
    // This saver calls updateAutoIncrement after an insert, which is how a new model gets its Id.
    return new AutoIncrementModelSaver<ChipMakeOrManufacturer>();
  }

  @Override
  public final ChipMakeOrManufacturer newInstance() {
    return new ChipMakeOrManufacturer();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "Id";
  }

  @Override
  public final Number getAutoIncrementingId(ChipMakeOrManufacturer model) {
    return model.getId();
  }

  @Override
  public final void updateAutoIncrement(ChipMakeOrManufacturer model,
      Number id) {
    // Narrows the database row id to an int to fit the Integer field.
    model.setId(id.intValue());
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Matches the OR IGNORE in both insert queries.
    return ConflictAction.IGNORE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Matches the OR REPLACE in getUpdateStatementQuery.
    return ConflictAction.REPLACE;
  }
}
