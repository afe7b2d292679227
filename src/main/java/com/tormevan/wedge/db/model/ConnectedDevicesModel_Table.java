/*
 * Maps ConnectedDevicesModel objects to and from rows of a SQLite table through the DBFlow
 * ModelAdapter contract. The Property constants name the nineteen columns. The bind methods copy
 * the model's getters into prepared statements or ContentValues in that column order, and
 * loadFromCursor copies a row back through the setters. Id is the only key: the update, delete,
 * exists and primary-clause paths all match on it. Nothing here assigns an Id automatically, so
 * the caller must set it before saving. Booleans are stored as the integers 1 and 0, and a NULL or
 * absent boolean column reads back as false.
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

public final class ConnectedDevicesModel_Table extends ModelAdapter<ConnectedDevicesModel> {

    /**
     * Typed column handles for building queries against this table. Each name is the column name
     * exactly as written in getCreationQuery.
     */
    public final static Property<Long> Id = new Property<>(ConnectedDevicesModel.class, "Id");
    public final static Property<Integer> ProductId = new Property<>(ConnectedDevicesModel.class, "ProductId");
    public final static Property<Long> UserId = new Property<>(ConnectedDevicesModel.class, "UserId");
    public final static Property<String> Provider = new Property<>(ConnectedDevicesModel.class, "Provider");
    public final static Property<String> Protocol = new Property<>(ConnectedDevicesModel.class, "Protocol");
    public final static Property<String> Firmware = new Property<>(ConnectedDevicesModel.class, "Firmware");
    public final static Property<String> SerialNo = new Property<>(ConnectedDevicesModel.class, "SerialNo");
    public final static Property<String> ModelNo = new Property<>(ConnectedDevicesModel.class, "ModelNo");
    public final static Property<String> Region = new Property<>(ConnectedDevicesModel.class, "Region");
    public final static Property<Boolean> IsRestricted = new Property<>(ConnectedDevicesModel.class, "IsRestricted");
    public final static Property<Boolean> IsLicensed = new Property<>(ConnectedDevicesModel.class, "IsLicensed");
    public final static Property<Long> ScanCount = new Property<>(ConnectedDevicesModel.class, "ScanCount");
    public final static Property<String> LastUsed = new Property<>(ConnectedDevicesModel.class, "LastUsed");
    public final static Property<String> strIsRestricted = new Property<>(ConnectedDevicesModel.class, "strIsRestricted");
    public final static Property<String> Comments = new Property<>(ConnectedDevicesModel.class, "Comments");
    public final static Property<String> CreatedBy = new Property<>(ConnectedDevicesModel.class, "CreatedBy");
    public final static Property<String> CreatedDate = new Property<>(ConnectedDevicesModel.class, "CreatedDate");
    public final static Property<String> UpdatedBy = new Property<>(ConnectedDevicesModel.class, "UpdatedBy");
    public final static Property<String> UpdatedDate = new Property<>(ConnectedDevicesModel.class, "UpdatedDate");
    /**
     * Listed in the same order as the columns in getCreationQuery and the placeholders in
     * getCompiledStatementQuery. getAllColumnProperties returns this same array object, so any
     * change a caller makes to it is seen by every later caller.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = {
             Id,
             ProductId,
             UserId,
             Provider,
             Protocol,
             Firmware,
             SerialNo,
             ModelNo,
             Region,
             IsRestricted,
             IsLicensed,
             ScanCount,
             LastUsed,
             strIsRestricted,
             Comments,
             CreatedBy,
             CreatedDate,
             UpdatedBy,
             UpdatedDate
    };

    public ConnectedDevicesModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Binds all nineteen columns at 1-based positions start+1 through start+19, so with start 0
     * they fill the nineteen placeholders of getCompiledStatementQuery in order. Id is bound
     * explicitly rather than left for the database to assign. A null ProductId or null string
     * becomes SQL NULL, while Id, UserId and ScanCount go through bindLong, which takes a number.
     * Example: a restricted, unlicensed model binds 1 at start+10 and 0 at start+11.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ConnectedDevicesModel model, int start) {
        statement.bindLong(start + 1, model.getId());
        statement.bindNumberOrNull(start + 2, model.getProductId());
        statement.bindLong(start + 3, model.getUserId());
        statement.bindStringOrNull(start + 4, model.getProvider());
        statement.bindStringOrNull(start + 5, model.getProtocol());
        statement.bindStringOrNull(start + 6, model.getFirmware());
        statement.bindStringOrNull(start + 7, model.getSerialNo());
        statement.bindStringOrNull(start + 8, model.getModelNo());
        statement.bindStringOrNull(start + 9, model.getRegion());
        statement.bindLong(start + 10, model.isRestricted() ? 1 : 0);
        statement.bindLong(start + 11, model.isLicensed() ? 1 : 0);
        statement.bindLong(start + 12, model.getScanCount());
        statement.bindStringOrNull(start + 13, model.getLastUsed());
        statement.bindStringOrNull(start + 14, model.getStrIsRestricted());
        statement.bindStringOrNull(start + 15, model.getComments());
        statement.bindStringOrNull(start + 16, model.getCreatedBy());
        statement.bindStringOrNull(start + 17, model.getCreatedDate());
        statement.bindStringOrNull(start + 18, model.getUpdatedBy());
        statement.bindStringOrNull(start + 19, model.getUpdatedDate());
    }

    /**
     * Fills ContentValues for the same nineteen columns, keyed by backtick-quoted names. The
     * booleans are converted to 1 or 0 so the stored form matches the statement path.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, ConnectedDevicesModel model) {
        values.put("`Id`", model.getId());
        values.put("`ProductId`", model.getProductId());
        values.put("`UserId`", model.getUserId());
        values.put("`Provider`", model.getProvider());
        values.put("`Protocol`", model.getProtocol());
        values.put("`Firmware`", model.getFirmware());
        values.put("`SerialNo`", model.getSerialNo());
        values.put("`ModelNo`", model.getModelNo());
        values.put("`Region`", model.getRegion());
        values.put("`IsRestricted`", model.isRestricted() ? 1 : 0);
        values.put("`IsLicensed`", model.isLicensed() ? 1 : 0);
        values.put("`ScanCount`", model.getScanCount());
        values.put("`LastUsed`", model.getLastUsed());
        values.put("`strIsRestricted`", model.getStrIsRestricted());
        values.put("`Comments`", model.getComments());
        values.put("`CreatedBy`", model.getCreatedBy());
        values.put("`CreatedDate`", model.getCreatedDate());
        values.put("`UpdatedBy`", model.getUpdatedBy());
        values.put("`UpdatedDate`", model.getUpdatedDate());
    }

    /**
     * Placeholders 1 to 19 follow the SET list of getUpdateStatementQuery, and placeholder 20 is
     * the WHERE Id. Both are bound from the same getId, so an update rewrites the row in place and
     * never moves it to another key. Example: a model with Id 7 binds 7 at positions 1 and 20.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ConnectedDevicesModel model) {
        statement.bindLong(1, model.getId());
        statement.bindNumberOrNull(2, model.getProductId());
        statement.bindLong(3, model.getUserId());
        statement.bindStringOrNull(4, model.getProvider());
        statement.bindStringOrNull(5, model.getProtocol());
        statement.bindStringOrNull(6, model.getFirmware());
        statement.bindStringOrNull(7, model.getSerialNo());
        statement.bindStringOrNull(8, model.getModelNo());
        statement.bindStringOrNull(9, model.getRegion());
        statement.bindLong(10, model.isRestricted() ? 1 : 0);
        statement.bindLong(11, model.isLicensed() ? 1 : 0);
        statement.bindLong(12, model.getScanCount());
        statement.bindStringOrNull(13, model.getLastUsed());
        statement.bindStringOrNull(14, model.getStrIsRestricted());
        statement.bindStringOrNull(15, model.getComments());
        statement.bindStringOrNull(16, model.getCreatedBy());
        statement.bindStringOrNull(17, model.getCreatedDate());
        statement.bindStringOrNull(18, model.getUpdatedBy());
        statement.bindStringOrNull(19, model.getUpdatedDate());
        statement.bindLong(20, model.getId());
    }

    /**
     * Only the key is bound, matching the single placeholder in getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ConnectedDevicesModel model) {
        statement.bindLong(1, model.getId());
    }

    /**
     * getLongOrDefault and getStringOrDefault fall back to a default when the column is NULL or
     * missing from the cursor, so a partial projection still yields a populated model. ProductId
     * is given an explicit null default, so an absent product stays null rather than becoming a
     * number.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, ConnectedDevicesModel model) {
        model.setId(cursor.getLongOrDefault("Id"));
        model.setProductId(cursor.getIntOrDefault("ProductId", null));
        model.setUserId(cursor.getLongOrDefault("UserId"));
        model.setProvider(cursor.getStringOrDefault("Provider"));
        model.setProtocol(cursor.getStringOrDefault("Protocol"));
        model.setFirmware(cursor.getStringOrDefault("Firmware"));
        model.setSerialNo(cursor.getStringOrDefault("SerialNo"));
        model.setModelNo(cursor.getStringOrDefault("ModelNo"));
        model.setRegion(cursor.getStringOrDefault("Region"));
        // A column index of -1 means the cursor does not contain the column, for example a select
        // that named only some columns. That case and a stored NULL both set false; otherwise the
        // stored value is read with getBoolean.
        int columnIndex;
        columnIndex = cursor.getColumnIndex("IsRestricted");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.setRestricted(cursor.getBoolean(columnIndex));
        } else {
            model.setRestricted(false);
        }
        columnIndex = cursor.getColumnIndex("IsLicensed");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.setLicensed(cursor.getBoolean(columnIndex));
        } else {
            model.setLicensed(false);
        }
        model.setScanCount(cursor.getLongOrDefault("ScanCount"));
        model.setLastUsed(cursor.getStringOrDefault("LastUsed"));
        model.setStrIsRestricted(cursor.getStringOrDefault("strIsRestricted"));
        model.setComments(cursor.getStringOrDefault("Comments"));
        model.setCreatedBy(cursor.getStringOrDefault("CreatedBy"));
        model.setCreatedDate(cursor.getStringOrDefault("CreatedDate"));
        model.setUpdatedBy(cursor.getStringOrDefault("UpdatedBy"));
        model.setUpdatedDate(cursor.getStringOrDefault("UpdatedDate"));
    }

    /**
     * Runs a count query with the Id condition for every model, including one whose Id is still 0.
     * It returns true when at least one row has that Id.
     */
    @Override
    public final boolean exists(ConnectedDevicesModel model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(ConnectedDevicesModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the WHERE condition that exists uses: Id equal to the model's Id, with no other
     * columns involved.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(ConnectedDevicesModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(Id.eq(model.getId()));
        return clause;
    }

    /**
     * quoteIfNeeded adds backticks to a bare name, so both "Region" and "`Region`" reach the same
     * case. The match is exact and case-sensitive: "region" throws IllegalArgumentException, as
     * does a column name from another table.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`Id`":
                return Id;
            case "`ProductId`":
                return ProductId;
            case "`UserId`":
                return UserId;
            case "`Provider`":
                return Provider;
            case "`Protocol`":
                return Protocol;
            case "`Firmware`":
                return Firmware;
            case "`SerialNo`":
                return SerialNo;
            case "`ModelNo`":
                return ModelNo;
            case "`Region`":
                return Region;
            case "`IsRestricted`":
                return IsRestricted;
            case "`IsLicensed`":
                return IsLicensed;
            case "`ScanCount`":
                return ScanCount;
            case "`LastUsed`":
                return LastUsed;
            case "`strIsRestricted`":
                return strIsRestricted;
            case "`Comments`":
                return Comments;
            case "`CreatedBy`":
                return CreatedBy;
            case "`CreatedDate`":
                return CreatedDate;
            case "`UpdatedBy`":
                return UpdatedBy;
            case "`UpdatedDate`":
                return UpdatedDate;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`ConnectedDevicesModel`";
    }

    /**
     * Id is an INTEGER primary key declared without AUTOINCREMENT, so keys come from the values
     * callers bind. IF NOT EXISTS lets the statement run against a database that already has the
     * table without raising an error.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ConnectedDevicesModel`(`Id` INTEGER, `ProductId` INTEGER, `UserId` INTEGER, `Provider` TEXT, `Protocol` TEXT, `Firmware` TEXT, `SerialNo` TEXT, `ModelNo` TEXT, `Region` TEXT, `IsRestricted` INTEGER, `IsLicensed` INTEGER, `ScanCount` INTEGER, `LastUsed` TEXT, `strIsRestricted` TEXT, `Comments` TEXT, `CreatedBy` TEXT, `CreatedDate` TEXT, `UpdatedBy` TEXT, `UpdatedDate` TEXT, PRIMARY KEY(`Id`))";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<ConnectedDevicesModel> getModelClass() {
        return ConnectedDevicesModel.class;
    }

    /**
     * With OR IGNORE, inserting a model whose Id already exists leaves the stored row unchanged
     * and reports no error. Changing an existing row needs the update statement instead.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `ConnectedDevicesModel`(`Id`,`ProductId`,`UserId`,`Provider`,`Protocol`,`Firmware`,`SerialNo`,`ModelNo`,`Region`,`IsRestricted`,`IsLicensed`,`ScanCount`,`LastUsed`,`strIsRestricted`,`Comments`,`CreatedBy`,`CreatedDate`,`UpdatedBy`,`UpdatedDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Must agree with the OR IGNORE in getCompiledStatementQuery.
     */
    @Override
    public final ConflictAction getInsertOnConflictAction() {
        return ConflictAction.IGNORE;
    }

    /**
     * OR REPLACE means that if the new values would violate a constraint, the conflicting row is
     * deleted and the update goes ahead. This must agree with getUpdateOnConflictAction returning
     * REPLACE.
     */
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `ConnectedDevicesModel` SET `Id`=?,`ProductId`=?,`UserId`=?,`Provider`=?,`Protocol`=?,`Firmware`=?,`SerialNo`=?,`ModelNo`=?,`Region`=?,`IsRestricted`=?,`IsLicensed`=?,`ScanCount`=?,`LastUsed`=?,`strIsRestricted`=?,`Comments`=?,`CreatedBy`=?,`CreatedDate`=?,`UpdatedBy`=?,`UpdatedDate`=? WHERE `Id`=?";
    }

    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ConnectedDevicesModel` WHERE `Id`=?";
    }

    /**
     * Requires ConnectedDevicesModel to keep a no-argument constructor; the new object starts
     * empty until its fields are set.
     */
    @Override
    public final ConnectedDevicesModel newInstance() {
        return new ConnectedDevicesModel();
    }
}
