package com.tormevan.wedge.db.query;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Maps query result columns onto QueryInventoryTransactionModel. The column names in
 * loadFromCursor must match both the Property constants and the query's SQL column names.
 */
public final class QueryInventoryTransactionModel_QueryTable extends ModelAdapter<QueryInventoryTransactionModel> {
    public static final Property<Long> transaction_id = new Property(QueryInventoryTransactionModel.class, "transaction_id");

    public static final Property<String> transaction_name = new Property(QueryInventoryTransactionModel.class, "transaction_name");

    /**
     * transaction_time is a Date in the model and a Long in the database. The converter is fetched
     * on demand by casting the result of FlowManager.getInstanceAdapter to this adapter class, which throws
     * ClassCastException if it is any other adapter.
     */
    public static final TypeConvertedProperty<Long, Date> transaction_time = new TypeConvertedProperty(QueryInventoryTransactionModel.class, "transaction_time", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> cls) {
            return ((QueryInventoryTransactionModel_QueryTable) FlowManager.getInstanceAdapter(cls)).global_typeConverterDateConverter;
        }
    });

    public static final Property<String> notes = new Property(QueryInventoryTransactionModel.class, "notes");
    private final DateConverter global_typeConverterDateConverter;

    public QueryInventoryTransactionModel_QueryTable(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The holder's converter for Date must be a DateConverter, or this cast fails when the
        // adapter is built.
        this.global_typeConverterDateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<QueryInventoryTransactionModel> getModelClass() {
        return QueryInventoryTransactionModel.class;
    }

    @Override
    public final QueryInventoryTransactionModel newInstance() {
        return new QueryInventoryTransactionModel();
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, QueryInventoryTransactionModel queryInventoryTransactionModel) {
        queryInventoryTransactionModel.setTransaction_id(flowCursor.getLongOrDefault("transaction_id"));
        queryInventoryTransactionModel.setTransaction_name(flowCursor.getStringOrDefault("transaction_name"));
        // A missing or null column is still passed through the converter, as null
        int columnIndex = flowCursor.getColumnIndex("transaction_time");
        // Checking for -1 first keeps isNull and getLong from being called with the index of a
        // column the query did not select. The long is boxed because the converter takes a Long.
        queryInventoryTransactionModel.setTransaction_time(columnIndex != -1 && !flowCursor.isNull(columnIndex) ? this.global_typeConverterDateConverter.getModelValue(Long.valueOf(flowCursor.getLong(columnIndex))) : this.global_typeConverterDateConverter.getModelValue(null));
        queryInventoryTransactionModel.setNotes(flowCursor.getStringOrDefault("notes"));
    }
}
