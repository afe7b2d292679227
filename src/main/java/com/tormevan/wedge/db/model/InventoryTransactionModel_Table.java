/*
 * Maps InventoryTransactionModel objects to and from the `InventoryTransactionModel` SQLite table
 * for DBFlow. The static properties name each column for query building. The instance methods
 * supply the SQL text and bind model values into prepared statements or ContentValues, in the
 * parameter order each statement expects. Both Date columns are stored as INTEGER and pass through
 * one DateConverter, which the constructor takes from the DatabaseHolder and the static properties
 * later reach by looking up the registered adapter. Saving goes through an
 * AutoIncrementModelSaver, so plain inserts leave out the key column, and SQLite's assigned id is
 * written back through updateAutoIncrement.
 */
package com.tormevan.wedge.db.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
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

public final class InventoryTransactionModel_Table extends ModelAdapter<InventoryTransactionModel> {
  /**
   * Primary Key
   */
  public static final Property<Long> transaction_id = new Property<Long>(InventoryTransactionModel.class, "transaction_id");

  public static final Property<String> transaction_name = new Property<String>(InventoryTransactionModel.class, "transaction_name");

  /**
   * The column is stored as an INTEGER but read as a Date. The getter resolves the converter when
   * the property is used, from the adapter instance FlowManager holds, because a static field
   * cannot reach the instance-held converter directly.
   */
  public static final TypeConvertedProperty<Long, Date> transaction_time = new TypeConvertedProperty<Long, Date>(InventoryTransactionModel.class, "transaction_time", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        // The registered adapter holds the shared date converter
        InventoryTransactionModel_Table adapter = (InventoryTransactionModel_Table) FlowManager.getInstanceAdapter(modelClass);
        return adapter.global_typeConverterDateConverter;
      }
    });

  public static final Property<String> notes = new Property<String>(InventoryTransactionModel.class, "notes");

  /**
   * Converted the same way as transaction_time, through the same shared converter instance.
   */
  public static final TypeConvertedProperty<Long, Date> modified_time = new TypeConvertedProperty<Long, Date>(InventoryTransactionModel.class, "modified_time", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        InventoryTransactionModel_Table adapter = (InventoryTransactionModel_Table) FlowManager.getInstanceAdapter(modelClass);
        return adapter.global_typeConverterDateConverter;
      }
    });

  /**
   * The order matches the column order of the creation query and the compiled insert query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{transaction_id,transaction_name,transaction_time,notes,modified_time};

  /**
   * Shared by every bind and load method here and by both type-converted static properties.
   */
  private final DateConverter global_typeConverterDateConverter;

  public InventoryTransactionModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast assumes the converter registered for Date is a DateConverter; any other registered
    // type fails here with a ClassCastException when the adapter is built.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<InventoryTransactionModel> getModelClass() {
    return InventoryTransactionModel.class;
  }

  @Override
  public final String getTableName() {
    return "`InventoryTransactionModel`";
  }

  @Override
  public final InventoryTransactionModel newInstance() {
    return new InventoryTransactionModel();
  }

  @Override
  public final Number getAutoIncrementingId(InventoryTransactionModel model) {
    // Together with getAutoIncrementingColumnName, this tells the saver which column SQLite
    // assigns and where the model keeps it.
    return model.getTransaction_id();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "transaction_id";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `InventoryTransactionModel`(`transaction_id` INTEGER PRIMARY KEY AUTOINCREMENT, `transaction_name` TEXT, `transaction_time` INTEGER, `notes` TEXT, `modified_time` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out transaction_id so SQLite assigns it; with OR IGNORE, a constraint conflict skips
    // the row without raising an error.
    return "INSERT OR IGNORE INTO `InventoryTransactionModel`(`transaction_name`,`transaction_time`,`notes`,`modified_time`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The id appears twice, as the new value in SET and as the WHERE key, so bindToUpdateStatement
    // binds it at positions 1 and 6; OR REPLACE lets a conflicting row be replaced.
    return "UPDATE OR REPLACE `InventoryTransactionModel` SET `transaction_id`=?,`transaction_name`=?,`transaction_time`=?,`notes`=?,`modified_time`=? WHERE `transaction_id`=?";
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
    return "DELETE FROM `InventoryTransactionModel` WHERE `transaction_id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Same as the insert query plus transaction_id, giving five parameters; bindToStatement fills
    // it.
    return "INSERT OR IGNORE INTO `InventoryTransactionModel`(`transaction_id`,`transaction_name`,`transaction_time`,`notes`,`modified_time`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, InventoryTransactionModel model,
                                          int start) {
    // Positions are offset by start. With start 0 the four columns fill parameters 1 to 4 of the
    // insert query; bindToStatement passes 1, so they fill 2 to 5 after the id.
    statement.bindStringOrNull(start + 1, model.getTransaction_name());
    // A null Date is bound as SQL NULL instead of being handed to the converter.
    statement.bindNumberOrNull(start + 2, model.getTransaction_time() != null ? global_typeConverterDateConverter.getDBValue(model.getTransaction_time()) : null);
    statement.bindStringOrNull(start + 3, model.getNotes());
    statement.bindNumberOrNull(start + 4, model.getModified_time() != null ? global_typeConverterDateConverter.getDBValue(model.getModified_time()) : null);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, InventoryTransactionModel model) {
      // Keys keep the backticks so they match the quoted column names; transaction_id is added
      // only by bindToContentValues.
      values.put("`transaction_name`", model.getTransaction_name());
      values.put("`transaction_time`", model.getTransaction_time() != null ? global_typeConverterDateConverter.getDBValue(model.getTransaction_time()) : null);
      values.put("`notes`", model.getNotes());
      values.put("`modified_time`", model.getModified_time() != null ? global_typeConverterDateConverter.getDBValue(model.getModified_time()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
                                          InventoryTransactionModel model) {
    // Parameters 1 to 5 follow the SET list and parameter 6 is the WHERE key, so the same id is
    // bound twice.
    statement.bindLong(1, model.getTransaction_id());
    statement.bindStringOrNull(2, model.getTransaction_name());
    statement.bindNumberOrNull(3, model.getTransaction_time() != null ? global_typeConverterDateConverter.getDBValue(model.getTransaction_time()) : null);
    statement.bindStringOrNull(4, model.getNotes());
    statement.bindNumberOrNull(5, model.getModified_time() != null ? global_typeConverterDateConverter.getDBValue(model.getModified_time()) : null);
    statement.bindLong(6, model.getTransaction_id());
  }

  @Override
  public final void bindToContentValues(ContentValues values,
                                        InventoryTransactionModel model) {
    // Puts the key first, then reuses the insert values for the other four columns.
    values.put("`transaction_id`", model.getTransaction_id());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, InventoryTransactionModel model) {
    // Example: id 7 goes to parameter 1, then name, time, notes and modified time go to parameters
    // 2 through 5 of the compiled query.
    statement.bindLong(1, model.getTransaction_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
                                          InventoryTransactionModel model) {
    statement.bindLong(1, model.getTransaction_id());
  }

  @Override
  public final boolean exists(InventoryTransactionModel model, DatabaseWrapper wrapper) {
    // An id of zero or below returns false without running a query; otherwise a count of rows
    // matching the primary key decides.
    return model.getTransaction_id() > 0 && SQLite.selectCountOf()
    .from(InventoryTransactionModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(InventoryTransactionModel model) {
    // Only the primary key is used, so two models with equal ids match the same row whatever their
    // other fields hold.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(transaction_id.eq(model.getTransaction_id()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
                                   InventoryTransactionModel model) {
    // Columns are looked up by name, so a missing column falls back to the cursor's default value
    // instead of failing.
    model.setTransaction_id(cursor.getLongOrDefault("transaction_id"));
    model.setTransaction_name(cursor.getStringOrDefault("transaction_name"));
    int index_transaction_time = cursor.getColumnIndex("transaction_time");
    // Both a missing column (index -1) and an SQL NULL take the else branch, which still routes
    // null through the converter.
    if(index_transaction_time != -1 && !cursor.isNull(index_transaction_time)) {
      model.setTransaction_time(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_transaction_time)));
    } else {
      model.setTransaction_time(global_typeConverterDateConverter.getModelValue(null));
    }
    model.setNotes(cursor.getStringOrDefault("notes"));
    int index_modified_time = cursor.getColumnIndex("modified_time");
    if(index_modified_time != -1 && !cursor.isNull(index_modified_time)) {
      model.setModified_time(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_modified_time)));
    } else {
      model.setModified_time(global_typeConverterDateConverter.getModelValue(null));
    }
  }

  @Override
  public final void updateAutoIncrement(InventoryTransactionModel model, Number id) {
    // Receives the row id SQLite assigned after an insert and stores it as the model's key.
    model.setTransaction_id(id.longValue());
  }

  @Override
  public final ModelSaver<InventoryTransactionModel> createSingleModelSaver() {
    // Inserts through the keyless insert query, then writes the assigned id back through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "notes" and "`notes`" both reach the same
    // case.
    String columnIdentifier = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnIdentifier) {
      case "`notes`":{
        return notes;
      }
      case "`modified_time`":{
        return modified_time;
      }
      case "`transaction_id`":{
        return transaction_id;
      }
      case "`transaction_name`":{
        return transaction_name;
      }
      case "`transaction_time`":{
        return transaction_time;
      }
      default:
        // Any name outside this table's five columns, including a column of another table, is
        // rejected here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
