/*
 * Maps UserSubscriptionModel objects to and from the `UserSubscriptionModel` SQLite table, with
 * one static Property per column for building queries. Writes go through positional binders that
 * must follow the column order of the matching SQL string, while loadFromCursor reads by column
 * name. Three Date fields are stored as INTEGER through the DateConverter taken from the
 * DatabaseHolder, and the plan list is stored as TEXT through a SubscriptionPlanObjConverter that
 * this adapter owns. user_id is an AUTOINCREMENT key: plain inserts leave it out so SQLite assigns
 * it, and updateAutoIncrement copies the assigned id back into the model.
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
import com.tormevan.wedge.db.SubscriptionPlanObjConverter;
import com.tormevan.wedge.pojo.PlanObj;

import java.util.ArrayList;
import java.util.Date;

public final class UserSubscriptionModel_Table extends ModelAdapter<UserSubscriptionModel> {
  public static final Property<Long> user_id = new Property<Long>(UserSubscriptionModel.class, "user_id");

  public static final Property<String> customer_name = new Property<String>(UserSubscriptionModel.class, "customer_name");

  /**
   * The column holds a Long while the model holds a Date. The getter does not keep a converter of
   * its own: it asks FlowManager for this table's registered adapter and reads that adapter's
   * DateConverter field, so the property can convert only once the adapter instance exists.
   * ed_date and trial_end_date use the same pattern.
   */
  public static final TypeConvertedProperty<Long, Date> st_date = new TypeConvertedProperty<Long, Date>(UserSubscriptionModel.class, "st_date", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public final TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((UserSubscriptionModel_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final TypeConvertedProperty<Long, Date> ed_date = new TypeConvertedProperty<Long, Date>(UserSubscriptionModel.class, "ed_date", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public final TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((UserSubscriptionModel_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final Property<Integer> trial_state = new Property<Integer>(UserSubscriptionModel.class, "trial_state");

  public static final TypeConvertedProperty<Long, Date> trial_end_date = new TypeConvertedProperty<Long, Date>(UserSubscriptionModel.class, "trial_end_date", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public final TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((UserSubscriptionModel_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final Property<Integer> billing_cycles = new Property<Integer>(UserSubscriptionModel.class, "billing_cycles");

  public static final Property<String> subscription_details = new Property<String>(UserSubscriptionModel.class, "subscription_details");

  /**
   * plan_list is a TEXT column whose model value is an ArrayList of PlanObj; conversion in both
   * directions is left to the adapter's SubscriptionPlanObjConverter, reached through FlowManager
   * in the same way as the date properties.
   */
  public static final TypeConvertedProperty<String, ArrayList<PlanObj>> plan_list = new TypeConvertedProperty<String, ArrayList<PlanObj>>(UserSubscriptionModel.class, "plan_list", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public final TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((UserSubscriptionModel_Table)FlowManager.getInstanceAdapter(modelClass)).typeConverterSubscriptionPlanObjConverter;
    }
  });

  /**
   * The order matches the columns of getCompiledStatementQuery and getCreationQuery: user_id
   * first, plan_list last.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{user_id, customer_name, st_date, ed_date, trial_state, trial_end_date, billing_cycles, subscription_details, plan_list};

  private final DateConverter global_typeConverterDateConverter;

  /**
   * Each adapter instance owns its own converter; both the binders and the plan_list property go
   * through this field.
   */
  private final SubscriptionPlanObjConverter typeConverterSubscriptionPlanObjConverter = new SubscriptionPlanObjConverter();

  @Override
  public final Class<UserSubscriptionModel> getModelClass() {
    return UserSubscriptionModel.class;
  }

  @Override
  public final String getTableName() {
    return "`UserSubscriptionModel`";
  }

  public UserSubscriptionModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
        // The cast requires the holder to have registered a DateConverter for Date; a converter of
        // any other type makes construction fail with ClassCastException.
        global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  /**
   * Binds the eight non-key columns in the order of getInsertStatementQuery, shifted by start.
   * With start 0 they fill positions 1 to 8; bindToStatement passes 1, so they fill 2 to 9 after
   * the key. Null dates and a null plan list are bound as SQL NULL without reaching a converter,
   * while trial_state and billing_cycles are always bound as numbers.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      UserSubscriptionModel model, int start) {
    statement.bindStringOrNull(1 + start, model.getCustomer_name());
    statement.bindNumberOrNull(2 + start, model.getSt_date() != null ? global_typeConverterDateConverter.getDBValue(model.getSt_date()) : null);
    statement.bindNumberOrNull(3 + start, model.getEd_date() != null ? global_typeConverterDateConverter.getDBValue(model.getEd_date()) : null);
    statement.bindLong(4 + start, model.getTrial_state());
    statement.bindNumberOrNull(5 + start, model.getTrial_end_date() != null ? global_typeConverterDateConverter.getDBValue(model.getTrial_end_date()) : null);
    statement.bindLong(6 + start, model.getBilling_cycles());
    statement.bindStringOrNull(7 + start, model.getSubscription_details());
    statement.bindStringOrNull(8 + start, model.getPlan_list() != null ? typeConverterSubscriptionPlanObjConverter.getDBValue(model.getPlan_list()) : null);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserSubscriptionModel model) {
    // These are the same eight columns as bindToInsertStatement, keyed by quoted name. user_id is
    // left out, so an insert built from these values lets SQLite choose the key.
    values.put("`customer_name`", model.getCustomer_name());
    values.put("`st_date`", model.getSt_date() != null ? global_typeConverterDateConverter.getDBValue(model.getSt_date()) : null);
    values.put("`ed_date`", model.getEd_date() != null ? global_typeConverterDateConverter.getDBValue(model.getEd_date()) : null);
    values.put("`trial_state`", model.getTrial_state());
    values.put("`trial_end_date`", model.getTrial_end_date() != null ? global_typeConverterDateConverter.getDBValue(model.getTrial_end_date()) : null);
    values.put("`billing_cycles`", model.getBilling_cycles());
    values.put("`subscription_details`", model.getSubscription_details());
    values.put("`plan_list`", model.getPlan_list() != null ? typeConverterSubscriptionPlanObjConverter.getDBValue(model.getPlan_list()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues values, UserSubscriptionModel model) {
    // Adds the key to the insert values, giving all nine columns for writes that must target an
    // existing row.
    values.put("`user_id`", model.getUser_id());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, UserSubscriptionModel model) {
    // The key takes position 1, and the insert binder is shifted by 1 to fill positions 2 to 9,
    // which matches the nine placeholders of getCompiledStatementQuery. For user_id 7, position 1
    // holds 7 and plan_list lands at position 9.
    statement.bindLong(1, model.getUser_id());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(
      DatabaseStatement statement, UserSubscriptionModel model) {
    // The SET list begins with user_id, so the key is bound at 1 and again at 10 for the WHERE
    // clause. Both come from the same getter, so the update never moves the row to a different
    // key.
    statement.bindLong(1, model.getUser_id());
    statement.bindStringOrNull(2, model.getCustomer_name());
    statement.bindNumberOrNull(3, model.getSt_date() != null ? global_typeConverterDateConverter.getDBValue(model.getSt_date()) : null);
    statement.bindNumberOrNull(4, model.getEd_date() != null ? global_typeConverterDateConverter.getDBValue(model.getEd_date()) : null);
    statement.bindLong(5, model.getTrial_state());
    statement.bindNumberOrNull(6, model.getTrial_end_date() != null ? global_typeConverterDateConverter.getDBValue(model.getTrial_end_date()) : null);
    statement.bindLong(7, model.getBilling_cycles());
    statement.bindStringOrNull(8, model.getSubscription_details());
    statement.bindStringOrNull(9, model.getPlan_list() != null ? typeConverterSubscriptionPlanObjConverter.getDBValue(model.getPlan_list()) : null);
    statement.bindLong(10, model.getUser_id());
  }

  @Override
  public final void bindToDeleteStatement(
      DatabaseStatement statement, UserSubscriptionModel model) {
    statement.bindLong(1, model.getUser_id());
  }

  @Override
  public final ModelSaver<UserSubscriptionModel> createSingleModelSaver() {
    // AutoIncrementModelSaver works with updateAutoIncrement below, which writes the id SQLite
    // assigned into the model after an insert.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final boolean exists(UserSubscriptionModel model,
      DatabaseWrapper wrapper) {
    // An id of zero or less means the model has no stored key yet, so the method returns false
    // without a query; otherwise it counts rows whose user_id matches. A new model with id 0
    // reports false at once, while id 12 is checked against the database.
    return model.getUser_id() > 0 && SQLite.selectCountOf().from(UserSubscriptionModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      UserSubscriptionModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(user_id.eq(model.getUser_id()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // user_id is absent here, so SQLite assigns the next AUTOINCREMENT value. OR IGNORE means a
    // constraint clash skips the row without raising an error.
    return "INSERT OR IGNORE INTO `UserSubscriptionModel`(`customer_name`,`st_date`,`ed_date`,`trial_state`,`trial_end_date`,`billing_cycles`,`subscription_details`,`plan_list`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `UserSubscriptionModel`(`user_id`,`customer_name`,`st_date`,`ed_date`,`trial_state`,`trial_end_date`,`billing_cycles`,`subscription_details`,`plan_list`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // With OR REPLACE, a constraint clash during the update deletes the conflicting row so the
    // update can still complete.
    return "UPDATE OR REPLACE `UserSubscriptionModel` SET `user_id`=?,`customer_name`=?,`st_date`=?,`ed_date`=?,`trial_state`=?,`trial_end_date`=?,`billing_cycles`=?,`subscription_details`=?,`plan_list`=? WHERE `user_id`=?";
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
    return "DELETE FROM `UserSubscriptionModel` WHERE `user_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Because of AUTOINCREMENT, SQLite does not hand out again a key that was freed by a delete.
    return "CREATE TABLE IF NOT EXISTS `UserSubscriptionModel`(`user_id` INTEGER PRIMARY KEY AUTOINCREMENT, `customer_name` TEXT, `st_date` INTEGER, `ed_date` INTEGER, `trial_state` INTEGER, `trial_end_date` INTEGER, `billing_cycles` INTEGER, `subscription_details` TEXT, `plan_list` TEXT)";
  }

  /**
   * After QueryBuilder.quoteIfNeeded, the switch compares exact strings, so the result must equal a
   * backtick-quoted column name, including case. Any other name throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`user_id`": {
        return user_id;
      }
      case "`customer_name`": {
        return customer_name;
      }
      case "`st_date`": {
        return st_date;
      }
      case "`ed_date`": {
        return ed_date;
      }
      case "`trial_state`": {
        return trial_state;
      }
      case "`trial_end_date`": {
        return trial_end_date;
      }
      case "`billing_cycles`": {
        return billing_cycles;
      }
      case "`subscription_details`": {
        return subscription_details;
      }
      case "`plan_list`": {
        return plan_list;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(UserSubscriptionModel model, Number id) {
    // Receives the row id from the insert and stores it as a long, so later updates, deletes and
    // exists checks all target that row.
    model.setUser_id(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(UserSubscriptionModel model) {
    return model.getUser_id();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Unlike the names in the SQL strings and in getProperty, this column name is returned without
    // backticks.
    return "user_id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      UserSubscriptionModel model) {
    // Columns are looked up by name, so their order in the cursor does not matter. A missing or
    // NULL user_id or customer_name falls back to the default of the OrDefault getter.
    model.setUser_id(cursor.getLongOrDefault("user_id"));
    model.setCustomer_name(cursor.getStringOrDefault("customer_name"));
    // A date is converted only when its column is present (index not -1) and not NULL. Otherwise
    // the converter receives null, so a missing column and a NULL value load the same way.
    // ed_date, trial_end_date and plan_list follow this pattern.
    int index_st_date = cursor.getColumnIndex("st_date");
    if(index_st_date != -1 && !cursor.isNull(index_st_date)) {
      model.setSt_date(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_st_date)));
    } else {
      model.setSt_date(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_ed_date = cursor.getColumnIndex("ed_date");
    if(index_ed_date != -1 && !cursor.isNull(index_ed_date)) {
      model.setEd_date(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_ed_date)));
    } else {
      model.setEd_date(global_typeConverterDateConverter.getModelValue(null));
    }
    // getIntOrDefault is called without a fallback argument, so a NULL or missing trial_state or
    // billing_cycles takes that method's default instead of null.
    model.setTrial_state(cursor.getIntOrDefault("trial_state"));
    int index_trial_end_date = cursor.getColumnIndex("trial_end_date");
    if(index_trial_end_date != -1 && !cursor.isNull(index_trial_end_date)) {
      model.setTrial_end_date(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_trial_end_date)));
    } else {
      model.setTrial_end_date(global_typeConverterDateConverter.getModelValue(null));
    }
    model.setBilling_cycles(cursor.getIntOrDefault("billing_cycles"));
    model.setSubscription_details(cursor.getStringOrDefault("subscription_details"));
    int index_plan_list = cursor.getColumnIndex("plan_list");
    if(index_plan_list != -1 && !cursor.isNull(index_plan_list)) {
      model.setPlan_list(typeConverterSubscriptionPlanObjConverter.getModelValue(cursor.getString(index_plan_list)));
    } else {
      model.setPlan_list(typeConverterSubscriptionPlanObjConverter.getModelValue(null));
    }
  }

  @Override
  public final UserSubscriptionModel newInstance() {
    return new UserSubscriptionModel();
  }
}
