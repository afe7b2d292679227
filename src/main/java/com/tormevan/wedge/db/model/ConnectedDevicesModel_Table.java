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

/**
 * Maps ConnectedDevicesModel to its SQLite table. The creation, insert and update queries,
 * ALL_COLUMN_PROPERTIES and every bind method list the 19 columns in the same order. A new or
 * moved column has to change in all of them together.
 */
public final class ConnectedDevicesModel_Table extends ModelAdapter<ConnectedDevicesModel> {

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
     * Same order as the column lists in getCreationQuery and getCompiledStatementQuery.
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
     * Fills the 19 placeholders of getCompiledStatementQuery, each shifted by start. With start 0,
     * Id goes to placeholder 1 and UpdatedDate to 19. Id is bound like any other column because
     * the table does not generate it.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ConnectedDevicesModel model, int start) {
        statement.h(start + 1, model.getId());
        // ProductId may be null here.
        statement.e(start + 2, model.getProductId());
        statement.h(start + 3, model.getUserId());
        statement.d(start + 4, model.getProvider());
        statement.d(start + 5, model.getProtocol());
        statement.d(start + 6, model.getFirmware());
        statement.d(start + 7, model.getSerialNo());
        statement.d(start + 8, model.getModelNo());
        statement.d(start + 9, model.getRegion());
        // Booleans become 1 or 0 to fit the INTEGER columns. The same mapping is used on every
        // write path.
        statement.h(start + 10, model.isRestricted() ? 1 : 0);
        statement.h(start + 11, model.isLicensed() ? 1 : 0);
        statement.h(start + 12, model.getScanCount());
        statement.d(start + 13, model.getLastUsed());
        statement.d(start + 14, model.getStrIsRestricted());
        statement.d(start + 15, model.getComments());
        statement.d(start + 16, model.getCreatedBy());
        statement.d(start + 17, model.getCreatedDate());
        statement.d(start + 18, model.getUpdatedBy());
        statement.d(start + 19, model.getUpdatedDate());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ConnectedDevicesModel model) {
        // Keys are backtick-quoted, matching the column names used in the queries.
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
     * Placeholders 1 to 19 fill the SET list in column order, and 20 is the WHERE key. Both take
     * getId(), so the row is found by its Id and keeps that same Id.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ConnectedDevicesModel model) {
        statement.h(1, model.getId());
        statement.e(2, model.getProductId());
        statement.h(3, model.getUserId());
        statement.d(4, model.getProvider());
        statement.d(5, model.getProtocol());
        statement.d(6, model.getFirmware());
        statement.d(7, model.getSerialNo());
        statement.d(8, model.getModelNo());
        statement.d(9, model.getRegion());
        statement.h(10, model.isRestricted() ? 1 : 0);
        statement.h(11, model.isLicensed() ? 1 : 0);
        statement.h(12, model.getScanCount());
        statement.d(13, model.getLastUsed());
        statement.d(14, model.getStrIsRestricted());
        statement.d(15, model.getComments());
        statement.d(16, model.getCreatedBy());
        statement.d(17, model.getCreatedDate());
        statement.d(18, model.getUpdatedBy());
        statement.d(19, model.getUpdatedDate());
        statement.h(20, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ConnectedDevicesModel model) {
        // The only placeholder of getDeleteStatementQuery.
        statement.h(1, model.getId());
    }

    /**
     * Every column is read by name, so the order of reads does not depend on the column order.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, ConnectedDevicesModel model) {
        model.setId(cursor.R("Id"));
        model.setProductId(cursor.B("ProductId", null));
        model.setUserId(cursor.R("UserId"));
        model.setProvider(cursor.T("Provider"));
        model.setProtocol(cursor.T("Protocol"));
        model.setFirmware(cursor.T("Firmware"));
        model.setSerialNo(cursor.T("SerialNo"));
        model.setModelNo(cursor.T("ModelNo"));
        model.setRegion(cursor.T("Region"));
        // The two boolean columns are checked by index first. A column absent from the cursor (-1)
        // or holding NULL gives false rather than being read.
        int columnIndex;
        columnIndex = cursor.getColumnIndex("IsRestricted");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.setRestricted(cursor.n(columnIndex));
        } else {
            model.setRestricted(false);
        }
        columnIndex = cursor.getColumnIndex("IsLicensed");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            model.setLicensed(cursor.n(columnIndex));
        } else {
            model.setLicensed(false);
        }
        model.setScanCount(cursor.R("ScanCount"));
        model.setLastUsed(cursor.T("LastUsed"));
        model.setStrIsRestricted(cursor.T("strIsRestricted"));
        model.setComments(cursor.T("Comments"));
        model.setCreatedBy(cursor.T("CreatedBy"));
        model.setCreatedDate(cursor.T("CreatedDate"));
        model.setUpdatedBy(cursor.T("UpdatedBy"));
        model.setUpdatedDate(cursor.T("UpdatedDate"));
    }

    /**
     * Always runs the query. Here an Id of 0 is an ordinary key, not a marker for an unsaved row.
     */
    @Override
    public final boolean exists(ConnectedDevicesModel model, DatabaseWrapper wrapper) {
        return SQLite.d().a(ConnectedDevicesModel.class).A(getPrimaryConditionClause(model)).f(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ConnectedDevicesModel model) {
        // Rows are identified by Id alone.
        OperatorGroup clause = OperatorGroup.b0();
        clause.X(Id.a(model.getId()));
        return clause;
    }

    @Override
    public final Property getProperty(String columnName) {
        // The cases expect backtick-quoted names. Any name not listed throws
        // IllegalArgumentException.
        columnName = QueryBuilder.j(columnName);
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

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves a table already on the device untouched, so editing this column
        // list does not change an existing table.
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

    @Override
    public final String getCompiledStatementQuery() {
        // OR IGNORE: inserting an Id that already exists neither changes the stored row nor raises
        // an error.
        return "INSERT OR IGNORE INTO `ConnectedDevicesModel`(`Id`,`ProductId`,`UserId`,`Provider`,`Protocol`,`Firmware`,`SerialNo`,`ModelNo`,`Region`,`IsRestricted`,`IsLicensed`,`ScanCount`,`LastUsed`,`strIsRestricted`,`Comments`,`CreatedBy`,`CreatedDate`,`UpdatedBy`,`UpdatedDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        return ConflictAction.IGNORE;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // OR REPLACE: a row that clashes on a unique constraint is deleted so the update can go
        // through. With Id set to the value it is matched by, the row's own key never clashes.
        return "UPDATE OR REPLACE `ConnectedDevicesModel` SET `Id`=?,`ProductId`=?,`UserId`=?,`Provider`=?,`Protocol`=?,`Firmware`=?,`SerialNo`=?,`ModelNo`=?,`Region`=?,`IsRestricted`=?,`IsLicensed`=?,`ScanCount`=?,`LastUsed`=?,`strIsRestricted`=?,`Comments`=?,`CreatedBy`=?,`CreatedDate`=?,`UpdatedBy`=?,`UpdatedDate`=? WHERE `Id`=?";
    }

    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes by primary key only.
        return "DELETE FROM `ConnectedDevicesModel` WHERE `Id`=?";
    }

    @Override
    public final ConnectedDevicesModel newInstance() {
        return new ConnectedDevicesModel();
    }
}
