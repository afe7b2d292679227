package com.tormevan.wedge.db.model;

import android.content.ContentValues;

import d.h.a.a.f.e.m_2;
import d.h.a.a.f.e.p;
import d.h.a.a.f.e.v.a_2;
import d.h.a.a.f.e.v.b_2;
import d.h.a.a.f.h.c_2;
import d.h.a.a.h.g_2;
import d.h.a.a.h.l.i_2;
import d.h.a.a.h.l.j_2;

public final class AppConfig_Table extends g_2<AppConfig> {

  public static final b_2<Integer> Id = new b_2<Integer>(AppConfig.class, "Id");

  public static final b_2<String> AK = new b_2<String>(AppConfig.class, "AK");

  public static final b_2<String> AV = new b_2<String>(AppConfig.class, "AV");

  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{Id,AK,AV};

  public AppConfig_Table(com.raizlabs.android.dbflow.config.b_2 holder) {
    super(holder);
  }

  @Override
  public final void bindToStatement(d.h.a.a.h.l.g_2 statement, AppConfig model) {
    statement.e(1, model.getId());

    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(d.h.a.a.h.l.g_2 statement, AppConfig model,
                                          int start) {
    statement.d(start + 1, model.getAK());
    statement.d(start + 2, model.getAV());
  }

  @Override
  public final void bindToContentValues( ContentValues contentValues,
                                        AppConfig model) {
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
  public final void bindToUpdateStatement(d.h.a.a.h.l.g_2 statement,
                                          AppConfig model) {
    statement.e(1, model.getId());
    statement.d(2, model.getAK());
    statement.d(3, model.getAV());
    statement.e(4, model.getId());
  }

  @Override
  public final boolean exists(AppConfig model, i_2 databaseWrapper) {
    return ((model.getId() != null && model.getId()>0) || (model.getId() == null))
    && p.d().a(AppConfig.class).A(getPrimaryConditionClause(model)).f(databaseWrapper);
  }

  @Override
  public final m_2 getPrimaryConditionClause(AppConfig model) {
    m_2 clause = m_2.b0();
    clause.X(Id.a(model.getId()));
    return clause;
  }

  @Override
  public final b_2 getProperty(String columnName) {
    columnName = d.h.a.a.f.c_2.j(columnName);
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
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(AppConfig model, Number id) {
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
  public final d.h.a.a.b.b_2 getInsertOnConflictAction() {
    return d.h.a.a.b.b_2.IGNORE;
  }

  @Override
  public final d.h.a.a.b.b_2 getUpdateOnConflictAction() {
    return d.h.a.a.b.b_2.REPLACE;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE OR REPLACE `AppConfig` SET `Id`=?,`AK`=?,`AV`=? WHERE `Id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR IGNORE INTO `AppConfig`(`Id`,`AK`,`AV`) VALUES (?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AppConfig` WHERE `Id`=?";
  }

  @Override
  public final a_2[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(j_2 cursor,
                                   AppConfig model) {
    model.setId(cursor.B("Id", null));
    model.setAK(cursor.T("AK"));
    model.setAV(cursor.T("AV"));
  }

  @Override
  public final void bindToDeleteStatement(d.h.a.a.h.l.g_2 statement, AppConfig model) {
    statement.e(1, model.getId());
  }

  @Override
  public final c_2<AppConfig> createSingleModelSaver() {
    return new d.h.a.a.f.h.a_2<>();
  }

  @Override
  public final AppConfig newInstance() {
    return new AppConfig();
  }
}
