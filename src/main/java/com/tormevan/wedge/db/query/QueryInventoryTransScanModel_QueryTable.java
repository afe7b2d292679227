/*
 * Maps rows of a DBFlow query result onto QueryInventoryTransScanModel objects. Its public static
 * Property fields name each model column so that queries can refer to them. read_time is wrapped
 * in a TypeConvertedProperty whose converter is read from the registered adapter instance. The
 * constructor takes the DateConverter registered for Date in the DatabaseHolder. loadFromCursor
 * reads every column by name from a FlowCursor into a model that newInstance has created, and only
 * read_time goes through that converter. The Property names, the strings in loadFromCursor and the
 * model's setters must be kept matched by hand.
 */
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
 * The only overrides are getModelClass, newInstance and loadFromCursor, so the work this adapter
 * does itself is building models and reading rows into them.
 */
public final class QueryInventoryTransScanModel_QueryTable extends ModelAdapter<QueryInventoryTransScanModel> {

    /**
     * Each Property pairs the model class with a column name. The same literal string must appear
     * in loadFromCursor, or queries built from the Property and the load step would address
     * different columns.
     */
    public static final Property<Long> inv_trans_scan_id = new Property(QueryInventoryTransScanModel.class, "inv_trans_scan_id");

    public static final Property<Long> inv_trans_ref_id = new Property(QueryInventoryTransScanModel.class, "inv_trans_ref_id");

    /**
     * The Property type parameters are the boxed forms of the model field types, long to Long and
     * int to Integer, so values compared against scan_type, for example, are Integers.
     */
    public static final Property<String> epc_value = new Property(QueryInventoryTransScanModel.class, "epc_value");

    public static final Property<Integer> scan_type = new Property(QueryInventoryTransScanModel.class, "scan_type");

    public static final Property<Integer> rssi_value = new Property(QueryInventoryTransScanModel.class, "rssi_value");

    public static final Property<Integer> read_count = new Property(QueryInventoryTransScanModel.class, "read_count");

    /**
     * read_time is held as a Date in the model and as a Long in the database. The converter is
     * fetched on demand by casting the result of FlowManager.getInstanceAdapter to this adapter class. If that
     * result is any other adapter, the cast throws ClassCastException.
     */
    public static final TypeConvertedProperty<Long, Date> read_time = new TypeConvertedProperty(QueryInventoryTransScanModel.class, "read_time", true, new TypeConvertedProperty.TypeConverterGetter() {

        // The converter is read from an adapter instance rather than a static field because
        // global_typeConverterDateConverter is an instance field that is set in the constructor.
        @Override
        public TypeConverter getTypeConverter(Class<?> cls) {
            return ((QueryInventoryTransScanModel_QueryTable) FlowManager.getInstanceAdapter(cls)).global_typeConverterDateConverter;
        }
    });

    /**
     * Apart from read_time, every remaining column is a plain String in the model and needs no
     * converter.
     */
    public static final Property<String> epc_memory_bank_data = new Property(QueryInventoryTransScanModel.class, "epc_memory_bank_data");

    public static final Property<String> gtin = new Property(QueryInventoryTransScanModel.class, "gtin");

    public static final Property<String> sscc = new Property(QueryInventoryTransScanModel.class, "sscc");

    public static final Property<String> gln = new Property(QueryInventoryTransScanModel.class, "gln");

    public static final Property<String> grai = new Property(QueryInventoryTransScanModel.class, "grai");

    public static final Property<String> gsrn = new Property(QueryInventoryTransScanModel.class, "gsrn");

    public static final Property<String> gsrnp = new Property(QueryInventoryTransScanModel.class, "gsrnp");

    public static final Property<String> gdti = new Property(QueryInventoryTransScanModel.class, "gdti");

    public static final Property<String> gcn = new Property(QueryInventoryTransScanModel.class, "gcn");

    public static final Property<String> gsin = new Property(QueryInventoryTransScanModel.class, "gsin");

    public static final Property<String> itip = new Property(QueryInventoryTransScanModel.class, "itip");

    public static final Property<String> upui = new Property(QueryInventoryTransScanModel.class, "upui");

    public static final Property<String> pgln = new Property(QueryInventoryTransScanModel.class, "pgln");

    public static final Property<String> key_identifier = new Property(QueryInventoryTransScanModel.class, "key_identifier");

    public static final Property<String> company_prefix = new Property(QueryInventoryTransScanModel.class, "company_prefix");

    public static final Property<String> reference = new Property(QueryInventoryTransScanModel.class, "reference");

    public static final Property<String> itip_piece = new Property(QueryInventoryTransScanModel.class, "itip_piece");

    public static final Property<String> itip_total = new Property(QueryInventoryTransScanModel.class, "itip_total");

    public static final Property<String> serial = new Property(QueryInventoryTransScanModel.class, "serial");

    public static final Property<String> user_memory_bank_data = new Property(QueryInventoryTransScanModel.class, "user_memory_bank_data");

    public static final Property<String> user_memory_bank_data_in_string = new Property(QueryInventoryTransScanModel.class, "user_memory_bank_data_in_string");

    public static final Property<String> tid_memory_bank_data = new Property(QueryInventoryTransScanModel.class, "tid_memory_bank_data");

    public static final Property<String> tid_chip_make = new Property(QueryInventoryTransScanModel.class, "tid_chip_make");

    public static final Property<String> tid_chip_model = new Property(QueryInventoryTransScanModel.class, "tid_chip_model");

    public static final Property<String> tid_chip_serial_number = new Property(QueryInventoryTransScanModel.class, "tid_chip_serial_number");

    /**
     * Although named for sizes, these two are String properties that match the model's String
     * fields, so values compared against them are Strings.
     */
    public static final Property<String> tid_chip_serial_number_size_bits = new Property(QueryInventoryTransScanModel.class, "tid_chip_serial_number_size_bits");

    public static final Property<String> tid_chip_serial_number_size_bytes = new Property(QueryInventoryTransScanModel.class, "tid_chip_serial_number_size_bytes");

    public static final Property<String> tid_chip_serial_uri = new Property(QueryInventoryTransScanModel.class, "tid_chip_serial_uri");

    public static final Property<String> sensor_tag_status = new Property(QueryInventoryTransScanModel.class, "sensor_tag_status");

    public static final Property<String> reserved_memory_bank_data = new Property(QueryInventoryTransScanModel.class, "reserved_memory_bank_data");

    /**
     * Set once in the constructor and used by loadFromCursor and, through the static read_time
     * property, when queries are built. Being final, it cannot be swapped after construction.
     */
    private final DateConverter global_typeConverterDateConverter;

    public QueryInventoryTransScanModel_QueryTable(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        // Hands the database definition to ModelAdapter. Java requires this call to come before
        // the converter field is assigned.
        super(databaseDefinition);
        // The holder's converter for Date must be a DateConverter; any other registered type
        // fails this cast when the adapter is constructed. A null result passes the cast, but then
        // loadFromCursor throws NullPointerException when it reaches read_time.
        this.global_typeConverterDateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    /**
     * Names the model class this adapter handles; it is the same class that every Property above
     * was built with.
     */
    @Override
    public final Class<QueryInventoryTransScanModel> getModelClass() {
        return QueryInventoryTransScanModel.class;
    }

    /**
     * Returns a model with every field at its Java default. loadFromCursor then overwrites all 37
     * fields.
     */
    @Override
    public final QueryInventoryTransScanModel newInstance() {
        return new QueryInventoryTransScanModel();
    }

    /**
     * Sets every field of the given model, one setter per column, so no value from an earlier row
     * can survive on a reused model. Columns are found by name, so their order in the query does
     * not matter. A column the query did not select yields a default instead of an error. For
     * example, if a query selects only epc_value and gtin, both ids and the three ints become 0,
     * the other Strings become null, and read_time is whatever the converter returns for null.
     */
    @Override
    public final void loadFromCursor(FlowCursor flowCursor, QueryInventoryTransScanModel queryInventoryTransScanModel) {
        // getLongOrDefault yields 0 both for a missing column and for SQL NULL, so the model
        // cannot tell those cases from a stored 0.
        queryInventoryTransScanModel.setInv_trans_scan_id(flowCursor.getLongOrDefault("inv_trans_scan_id"));
        queryInventoryTransScanModel.setInv_trans_ref_id(flowCursor.getLongOrDefault("inv_trans_ref_id"));
        queryInventoryTransScanModel.setEpc_value(flowCursor.getStringOrDefault("epc_value"));
        queryInventoryTransScanModel.setScan_type(flowCursor.getIntOrDefault("scan_type"));
        queryInventoryTransScanModel.setRssi_value(flowCursor.getIntOrDefault("rssi_value"));
        queryInventoryTransScanModel.setRead_count(flowCursor.getIntOrDefault("read_count"));
        // A missing or null column is still passed through the converter, as null
        int columnIndex = flowCursor.getColumnIndex("read_time");
        // For a column that is present and not null, the stored Long goes to DateConverter, which
        // turns, for example, 1500 into a Date 1500 milliseconds after the epoch. Otherwise the
        // converter's result for null is what gets stored.
        queryInventoryTransScanModel.setRead_time(columnIndex != -1 && !flowCursor.isNull(columnIndex) ? this.global_typeConverterDateConverter.getModelValue(Long.valueOf(flowCursor.getLong(columnIndex))) : this.global_typeConverterDateConverter.getModelValue(null));
        queryInventoryTransScanModel.setEpc_memory_bank_data(flowCursor.getStringOrDefault("epc_memory_bank_data"));
        // From here on, every column is a String read with getStringOrDefault, which gives null
        // when the column is absent or NULL.
        queryInventoryTransScanModel.setGtin(flowCursor.getStringOrDefault("gtin"));
        queryInventoryTransScanModel.setSscc(flowCursor.getStringOrDefault("sscc"));
        queryInventoryTransScanModel.setGln(flowCursor.getStringOrDefault("gln"));
        queryInventoryTransScanModel.setGrai(flowCursor.getStringOrDefault("grai"));
        queryInventoryTransScanModel.setGsrn(flowCursor.getStringOrDefault("gsrn"));
        queryInventoryTransScanModel.setGsrnp(flowCursor.getStringOrDefault("gsrnp"));
        queryInventoryTransScanModel.setGdti(flowCursor.getStringOrDefault("gdti"));
        queryInventoryTransScanModel.setGcn(flowCursor.getStringOrDefault("gcn"));
        queryInventoryTransScanModel.setGsin(flowCursor.getStringOrDefault("gsin"));
        queryInventoryTransScanModel.setItip(flowCursor.getStringOrDefault("itip"));
        queryInventoryTransScanModel.setUpui(flowCursor.getStringOrDefault("upui"));
        queryInventoryTransScanModel.setPgln(flowCursor.getStringOrDefault("pgln"));
        queryInventoryTransScanModel.setKey_identifier(flowCursor.getStringOrDefault("key_identifier"));
        queryInventoryTransScanModel.setCompany_prefix(flowCursor.getStringOrDefault("company_prefix"));
        queryInventoryTransScanModel.setReference(flowCursor.getStringOrDefault("reference"));
        queryInventoryTransScanModel.setItip_piece(flowCursor.getStringOrDefault("itip_piece"));
        queryInventoryTransScanModel.setItip_total(flowCursor.getStringOrDefault("itip_total"));
        // serial, like every String here, is stored exactly as the cursor returns it, with no
        // trimming or parsing.
        queryInventoryTransScanModel.setSerial(flowCursor.getStringOrDefault("serial"));
        queryInventoryTransScanModel.setUser_memory_bank_data(flowCursor.getStringOrDefault("user_memory_bank_data"));
        queryInventoryTransScanModel.setUser_memory_bank_data_in_string(flowCursor.getStringOrDefault("user_memory_bank_data_in_string"));
        queryInventoryTransScanModel.setTid_memory_bank_data(flowCursor.getStringOrDefault("tid_memory_bank_data"));
        queryInventoryTransScanModel.setTid_chip_make(flowCursor.getStringOrDefault("tid_chip_make"));
        queryInventoryTransScanModel.setTid_chip_model(flowCursor.getStringOrDefault("tid_chip_model"));
        queryInventoryTransScanModel.setTid_chip_serial_number(flowCursor.getStringOrDefault("tid_chip_serial_number"));
        queryInventoryTransScanModel.setTid_chip_serial_number_size_bits(flowCursor.getStringOrDefault("tid_chip_serial_number_size_bits"));
        queryInventoryTransScanModel.setTid_chip_serial_number_size_bytes(flowCursor.getStringOrDefault("tid_chip_serial_number_size_bytes"));
        queryInventoryTransScanModel.setTid_chip_serial_uri(flowCursor.getStringOrDefault("tid_chip_serial_uri"));
        queryInventoryTransScanModel.setSensor_tag_status(flowCursor.getStringOrDefault("sensor_tag_status"));
        // This is the last column. Adding a column means adding a Property above, a model field
        // with a getter and setter, a line here, and a matching read and write pair in the model's
        // Parcel code at the same position.
        queryInventoryTransScanModel.setReserved_memory_bank_data(flowCursor.getStringOrDefault("reserved_memory_bank_data"));
    }
}
