/*
 * Maps ExportEndPointHeaderModel rows, each holding an end_point_ref_id plus a key and value
 * string, to and from a SQLite table whose ep_header_id key the database assigns. There are two
 * insert forms: getInsertStatementQuery omits the key so SQLite picks it, while
 * getCompiledStatementQuery with bindToStatement includes it. The auto-increment hooks let the
 * saver read the current key and write the new key back onto the model after an insert. exists
 * treats a key of 0 or below as an unsaved model and does not query.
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

public final class ExportEndPointHeaderModel_Table extends ModelAdapter<ExportEndPointHeaderModel> {

    /**
     * The table declares end_point_ref_id as a plain INTEGER with no foreign key of its own.
     */
    public final static Property<Long> ep_header_id = new Property<>(ExportEndPointHeaderModel.class, "ep_header_id");
    public final static Property<Long> end_point_ref_id = new Property<>(ExportEndPointHeaderModel.class, "end_point_ref_id");
    public final static Property<String> key = new Property<>(ExportEndPointHeaderModel.class, "key");
    public final static Property<String> value = new Property<>(ExportEndPointHeaderModel.class, "value");
    public final static IProperty[] ALL_COLUMN_PROPERTIES = {
             ep_header_id,
             end_point_ref_id,
             key,
             value
    };

    public ExportEndPointHeaderModel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * AutoIncrementModelSaver uses getAutoIncrementingId and updateAutoIncrement around inserts,
     * so the model ends up with the row id SQLite assigned.
     */
    @Override
    public final ModelSaver<ExportEndPointHeaderModel> createSingleModelSaver() {
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "ep_header_id";
    }

    @Override
    public final Number getAutoIncrementingId(ExportEndPointHeaderModel model) {
        return model.getEp_header_id();
    }

    /**
     * longValue narrows whatever Number type the id arrives as to the model's long field.
     */
    @Override
    public final void updateAutoIncrement(ExportEndPointHeaderModel model, Number id) {
        model.setEp_header_id(id.longValue());
    }

    /**
     * Binds only the three non-key columns, at start+1 to start+3. With start 0 they fit the three
     * placeholders of getInsertStatementQuery. With start 1, as bindToStatement passes, they fill
     * positions 2 to 4 of getCompiledStatementQuery after the key.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ExportEndPointHeaderModel model, int start) {
        statement.bindLong(start + 1, model.getEnd_point_ref_id());
        statement.bindStringOrNull(start + 2, model.getKey());
        statement.bindStringOrNull(start + 3, model.getValue());
    }

    /**
     * Puts the key first and then delegates, so this map holds all four columns.
     * bindToInsertValues alone leaves the key out for the database to assign.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, ExportEndPointHeaderModel model) {
        contentValues.put("`ep_header_id`", model.getEp_header_id());
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ExportEndPointHeaderModel model) {
        values.put("`end_point_ref_id`", model.getEnd_point_ref_id());
        values.put("`key`", model.getKey());
        values.put("`value`", model.getValue());
    }

    /**
     * Example: a model with ep_header_id 12 binds 12 at position 1, then end_point_ref_id, key and
     * value at positions 2, 3 and 4.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, ExportEndPointHeaderModel model) {
        statement.bindLong(1, model.getEp_header_id());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Position 5 is the WHERE key and repeats position 1, so the row keeps its key.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, ExportEndPointHeaderModel model) {
        statement.bindLong(1, model.getEp_header_id());
        statement.bindLong(2, model.getEnd_point_ref_id());
        statement.bindStringOrNull(3, model.getKey());
        statement.bindStringOrNull(4, model.getValue());
        statement.bindLong(5, model.getEp_header_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, ExportEndPointHeaderModel model) {
        statement.bindLong(1, model.getEp_header_id());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, ExportEndPointHeaderModel model) {
        model.setEp_header_id(cursor.getLongOrDefault("ep_header_id"));
        model.setEnd_point_ref_id(cursor.getLongOrDefault("end_point_ref_id"));
        model.setKey(cursor.getStringOrDefault("key"));
        model.setValue(cursor.getStringOrDefault("value"));
    }

    /**
     * Because of the short-circuit, a new model with ep_header_id 0 returns false without touching
     * the database. A positive key still needs a matching row to return true.
     */
    @Override
    public final boolean exists(ExportEndPointHeaderModel model, DatabaseWrapper wrapper) {
        return model.getEp_header_id() > 0 && SQLite.selectCountOf().from(ExportEndPointHeaderModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ExportEndPointHeaderModel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ep_header_id.eq(model.getEp_header_id()));
        return clause;
    }

    /**
     * Both "key" and "`key`" resolve to the key column after quoteIfNeeded. Any other name,
     * including one in a different letter case, throws.
     */
    @Override
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`ep_header_id`":
                return ep_header_id;
            case "`end_point_ref_id`":
                return end_point_ref_id;
            case "`key`":
                return key;
            case "`value`":
                return value;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getTableName() {
        return "`ExportEndPointHeaderModel`";
    }

    /**
     * AUTOINCREMENT makes SQLite assign each new ep_header_id larger than any it has used before,
     * so the ids of deleted rows are not reused.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ExportEndPointHeaderModel`(`ep_header_id` INTEGER PRIMARY KEY AUTOINCREMENT, `end_point_ref_id` INTEGER, `key` TEXT, `value` TEXT)";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<ExportEndPointHeaderModel> getModelClass() {
        return ExportEndPointHeaderModel.class;
    }

    /**
     * Leaves ep_header_id out so that SQLite assigns it. OR IGNORE skips, without an error, any
     * row that would break a constraint.
     */
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT OR IGNORE INTO `ExportEndPointHeaderModel`(`end_point_ref_id`,`key`,`value`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR IGNORE INTO `ExportEndPointHeaderModel`(`ep_header_id`,`end_point_ref_id`,`key`,`value`) VALUES (?,?,?,?)";
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        return ConflictAction.IGNORE;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE OR REPLACE `ExportEndPointHeaderModel` SET `ep_header_id`=?,`end_point_ref_id`=?,`key`=?,`value`=? WHERE `ep_header_id`=?";
    }

    @Override
    public final ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.REPLACE;
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ExportEndPointHeaderModel` WHERE `ep_header_id`=?";
    }

    @Override
    public final ExportEndPointHeaderModel newInstance() {
        return new ExportEndPointHeaderModel();
    }
}
