/*
 * Maps User objects to and from the `User` SQLite table, with one static Property per column for
 * building queries. user_id is a plain primary key with no AUTOINCREMENT: inserts bind it from the
 * model together with every other column, and updates and deletes find the row by it. Writers bind
 * by position and must follow the column order of each SQL string, while loadFromCursor reads by
 * column name. The four Integer columns keep null in both directions: they are bound as SQL NULL
 * and read back as null.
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

public final class User_Table extends ModelAdapter<User> {
  public static final Property<Long> user_id = new Property<Long>(User.class, "user_id");

  public static final Property<String> email = new Property<String>(User.class, "email");

  public static final Property<String> first_name = new Property<String>(User.class, "first_name");

  public static final Property<String> last_name = new Property<String>(User.class, "last_name");

  public static final Property<String> phone_no = new Property<String>(User.class, "phone_no");

  public static final Property<String> LoginId = new Property<String>(User.class, "LoginId");

  public static final Property<String> Password = new Property<String>(User.class, "Password");

  public static final Property<Integer> IsActive = new Property<Integer>(User.class, "IsActive");

  public static final Property<Integer> IsDeleted = new Property<Integer>(User.class, "IsDeleted");

  public static final Property<Integer> UserRoleId = new Property<Integer>(User.class, "UserRoleId");

  public static final Property<String> CompanyName = new Property<String>(User.class, "CompanyName");

  public static final Property<Integer> IsAdmin = new Property<Integer>(User.class, "IsAdmin");

  /**
   * The order matches getCompiledStatementQuery, the SET list of getUpdateStatementQuery and
   * getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{user_id, email, first_name, last_name, phone_no, LoginId, Password, IsActive, IsDeleted, UserRoleId, CompanyName, IsAdmin};

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final String getTableName() {
    return "`User`";
  }

  public User_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Binds all twelve columns, user_id first, at positions start+1 to start+12; with start 0 this
   * fills the twelve placeholders of getCompiledStatementQuery. user_id uses bindLong and so is
   * always bound as a number, while the Integer columns use bindNumberOrNull and stay NULL when
   * unset.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model,
      int start) {
    statement.bindLong(1 + start, model.getUser_id());
    statement.bindStringOrNull(2 + start, model.getEmail());
    statement.bindStringOrNull(3 + start, model.getFirst_name());
    statement.bindStringOrNull(4 + start, model.getLast_name());
    statement.bindStringOrNull(5 + start, model.getPhone_no());
    statement.bindStringOrNull(6 + start, model.getLoginId());
    statement.bindStringOrNull(7 + start, model.getPassword());
    statement.bindNumberOrNull(8 + start, model.getIsActive());
    statement.bindNumberOrNull(9 + start, model.getIsDeleted());
    statement.bindNumberOrNull(10 + start, model.getUserRoleId());
    statement.bindStringOrNull(11 + start, model.getCompanyName());
    statement.bindNumberOrNull(12 + start, model.getIsAdmin());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    // user_id is included, so these values describe the whole row, key included.
    values.put("`user_id`", model.getUser_id());
    values.put("`email`", model.getEmail());
    values.put("`first_name`", model.getFirst_name());
    values.put("`last_name`", model.getLast_name());
    values.put("`phone_no`", model.getPhone_no());
    values.put("`LoginId`", model.getLoginId());
    values.put("`Password`", model.getPassword());
    values.put("`IsActive`", model.getIsActive());
    values.put("`IsDeleted`", model.getIsDeleted());
    values.put("`UserRoleId`", model.getUserRoleId());
    values.put("`CompanyName`", model.getCompanyName());
    values.put("`IsAdmin`", model.getIsAdmin());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, User model) {
    // The SET list begins with user_id at 1, and the WHERE key is bound again at 13. Both come
    // from the same getter, so the key itself does not change.
    statement.bindLong(1, model.getUser_id());
    statement.bindStringOrNull(2, model.getEmail());
    statement.bindStringOrNull(3, model.getFirst_name());
    statement.bindStringOrNull(4, model.getLast_name());
    statement.bindStringOrNull(5, model.getPhone_no());
    statement.bindStringOrNull(6, model.getLoginId());
    statement.bindStringOrNull(7, model.getPassword());
    statement.bindNumberOrNull(8, model.getIsActive());
    statement.bindNumberOrNull(9, model.getIsDeleted());
    statement.bindNumberOrNull(10, model.getUserRoleId());
    statement.bindStringOrNull(11, model.getCompanyName());
    statement.bindNumberOrNull(12, model.getIsAdmin());
    statement.bindLong(13, model.getUser_id());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, User model) {
    statement.bindLong(1, model.getUser_id());
  }

  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    // Always runs a count query on user_id. There is no shortcut for ids of zero or less, so a
    // model with id 0 is looked up like any other.
    return SQLite.selectCountOf().from(User.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(User model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(user_id.eq(model.getUser_id()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Because of OR IGNORE, inserting a user_id that already exists leaves the stored row
    // unchanged and raises no error.
    return "INSERT OR IGNORE INTO `User`(`user_id`,`email`,`first_name`,`last_name`,`phone_no`,`LoginId`,`Password`,`IsActive`,`IsDeleted`,`UserRoleId`,`CompanyName`,`IsAdmin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // With OR REPLACE, a constraint clash during the update deletes the conflicting row so the
    // update still completes.
    return "UPDATE OR REPLACE `User` SET `user_id`=?,`email`=?,`first_name`=?,`last_name`=?,`phone_no`=?,`LoginId`=?,`Password`=?,`IsActive`=?,`IsDeleted`=?,`UserRoleId`=?,`CompanyName`=?,`IsAdmin`=? WHERE `user_id`=?";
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
    return "DELETE FROM `User` WHERE `user_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The key is declared at table level without AUTOINCREMENT, and every insert binds user_id
    // from the model.
    return "CREATE TABLE IF NOT EXISTS `User`(`user_id` INTEGER, `email` TEXT, `first_name` TEXT, `last_name` TEXT, `phone_no` TEXT, `LoginId` TEXT, `Password` TEXT, `IsActive` INTEGER, `IsDeleted` INTEGER, `UserRoleId` INTEGER, `CompanyName` TEXT, `IsAdmin` INTEGER, PRIMARY KEY(`user_id`))";
  }

  /**
   * After QueryBuilder.quoteIfNeeded, the switch compares exact strings, including case. For example,
   * "`LoginId`" must match exactly as written. Any other name throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String columnName) {
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`user_id`": {
        return user_id;
      }
      case "`email`": {
        return email;
      }
      case "`first_name`": {
        return first_name;
      }
      case "`last_name`": {
        return last_name;
      }
      case "`phone_no`": {
        return phone_no;
      }
      case "`LoginId`": {
        return LoginId;
      }
      case "`Password`": {
        return Password;
      }
      case "`IsActive`": {
        return IsActive;
      }
      case "`IsDeleted`": {
        return IsDeleted;
      }
      case "`UserRoleId`": {
        return UserRoleId;
      }
      case "`CompanyName`": {
        return CompanyName;
      }
      case "`IsAdmin`": {
        return IsAdmin;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }


  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, User model) {
    // Each column is read by name. When user_id or a text column is missing or NULL, it takes the
    // default of getLongOrDefault or getStringOrDefault.
    model.setUser_id(cursor.getLongOrDefault("user_id"));
    model.setEmail(cursor.getStringOrDefault("email"));
    model.setFirst_name(cursor.getStringOrDefault("first_name"));
    model.setLast_name(cursor.getStringOrDefault("last_name"));
    model.setPhone_no(cursor.getStringOrDefault("phone_no"));
    model.setLoginId(cursor.getStringOrDefault("LoginId"));
    model.setPassword(cursor.getStringOrDefault("Password"));
    // Passing null as the fallback makes a missing or NULL column load as null instead of a
    // number, which mirrors bindNumberOrNull on the write side. For example, a row stored with
    // IsActive NULL reads back with IsActive null. IsDeleted, UserRoleId and IsAdmin work the same
    // way.
    model.setIsActive(cursor.getIntOrDefault("IsActive", null));
    model.setIsDeleted(cursor.getIntOrDefault("IsDeleted", null));
    model.setUserRoleId(cursor.getIntOrDefault("UserRoleId", null));
    model.setCompanyName(cursor.getStringOrDefault("CompanyName"));
    model.setIsAdmin(cursor.getIntOrDefault("IsAdmin", null));
  }

  @Override
  public final User newInstance() {
    return new User();
  }
}
