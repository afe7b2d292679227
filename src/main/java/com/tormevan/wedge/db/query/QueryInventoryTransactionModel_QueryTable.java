package com.tormevan.wedge.db.query;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import d.h.a.a.c.DateTypeConverter;
import d.h.a.a.c.TypeConverter;
import d.h.a.a.f.e.v.Property;
import d.h.a.a.f.e.v.TypeConvertedProperty;
import d.h.a.a.h.ModelAdapter;
import d.h.a.a.h.l.FlowCursor;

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
     * on demand by casting the result of FlowManager.f to this adapter class, which throws
     * ClassCastException if it is any other adapter.
     */
    public static final TypeConvertedProperty<Long, Date> transaction_time = new TypeConvertedProperty(QueryInventoryTransactionModel.class, "transaction_time", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> cls) {
            return ((QueryInventoryTransactionModel_QueryTable) FlowManager.f(cls)).global_typeConverterDateConverter;
        }
    });

    public static final Property<String> notes = new Property(QueryInventoryTransactionModel.class, "notes");
    private final DateTypeConverter global_typeConverterDateConverter;

    public QueryInventoryTransactionModel_QueryTable(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The holder's converter for Date must be a DateTypeConverter, or this cast fails when the
        // adapter is built.
        this.global_typeConverterDateConverter = (DateTypeConverter) databaseHolder.getTypeConverterForClass(Date.class);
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
        queryInventoryTransactionModel.setTransaction_id(flowCursor.R("transaction_id"));
        queryInventoryTransactionModel.setTransaction_name(flowCursor.T("transaction_name"));
        // A missing or null column is still passed through the converter, as null
        int columnIndex = flowCursor.getColumnIndex("transaction_time");
        // Checking for -1 first keeps isNull and getLong from being called with the index of a
        // column the query did not select. The long is boxed because the converter takes a Long.
        queryInventoryTransactionModel.setTransaction_time(columnIndex != -1 && !flowCursor.isNull(columnIndex) ? this.global_typeConverterDateConverter.getModelValue(Long.valueOf(flowCursor.getLong(columnIndex))) : this.global_typeConverterDateConverter.getModelValue(null));
        queryInventoryTransactionModel.setNotes(flowCursor.T("notes"));
    }
}
