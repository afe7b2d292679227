/*
 * Maps InventoryTransScanModel objects to and from the SQLite table `InventoryTransScanModel` for
 * DBFlow. Static Property constants name each column for query building. The bind methods copy
 * model getters into statement placeholders or ContentValues, and loadFromCursor copies a row back
 * through the setters. The three Date columns all pass through one DateConverter, which the
 * constructor takes from the DatabaseHolder and the static date properties reach through
 * FlowManager's registered adapter. Rows are keyed by an auto-increment id, and the pair of
 * reference id and EPC value is unique: an insert drops a duplicate pair, while an update replaces
 * the row it conflicts with.
 */
package com.tormevan.wedge.db.model;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import android.content.ContentValues;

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

/**
 * The column properties are static and shared by every instance, but the date converter is an
 * instance field. That is why the date properties fetch the registered adapter instead of holding
 * a converter themselves. Placeholder positions in each bind method must follow the column order
 * of the matching SQL string.
 */
public final class InventoryTransScanModel_Table extends ModelAdapter<InventoryTransScanModel> {
  /**
   * Auto-increment primary key. exists treats any value of 0 or less as not yet saved, and
   * updateAutoIncrement is where a newly assigned row id is written back into the model.
   */
  public static final Property<Long> inv_trans_scan_id = new Property<>(InventoryTransScanModel.class, "inv_trans_scan_id");

  /**
   * Together with epc_value this forms the UNIQUE pair in the creation query, so a given EPC value
   * can be stored at most once per reference id.
   */
  public static final Property<Long> inv_trans_ref_id = new Property<>(InventoryTransScanModel.class, "inv_trans_ref_id");

  public static final Property<String> epc_value = new Property<>(InventoryTransScanModel.class, "epc_value");

  /**
   * scan_type, rssi_value and read_count are bound with bindLong rather than an OrNull variant, so
   * these INTEGER columns are always written as a number and never as NULL.
   */
  public static final Property<Integer> scan_type = new Property<>(InventoryTransScanModel.class, "scan_type");

  public static final Property<Integer> rssi_value = new Property<>(InventoryTransScanModel.class, "rssi_value");

  public static final Property<Integer> read_count = new Property<>(InventoryTransScanModel.class, "read_count");

  /**
   * The converter is looked up when the property needs it, by asking FlowManager for the adapter
   * registered for the table and casting it to this class. The lookup therefore works only once
   * FlowManager has this adapter registered.
   */
  public static final TypeConvertedProperty<Long, Date> read_time = new TypeConvertedProperty<>(InventoryTransScanModel.class, "read_time", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((InventoryTransScanModel_Table) FlowManager.getInstanceAdapter(table)).global_typeConverterDateConverter;
    }
  });

  /**
   * lat and lng are REAL columns bound through bindFloatOrNull, so a null coordinate is stored as
   * NULL. On load, getFloatOrDefault turns a NULL or absent column into the float default, 0,
   * rather than null.
   */
  public static final Property<Float> lat = new Property<>(InventoryTransScanModel.class, "lat");

  public static final Property<Float> lng = new Property<>(InventoryTransScanModel.class, "lng");

  /**
   * Text columns like this one are bound with bindStringOrNull, so a null model value becomes SQL
   * NULL. getStringOrDefault reads NULL or an absent column back as null, so these columns survive
   * a round trip unchanged.
   */
  public static final Property<String> epc_memory_bank_data = new Property<>(InventoryTransScanModel.class, "epc_memory_bank_data");

  public static final Property<String> gtin = new Property<>(InventoryTransScanModel.class, "gtin");

  public static final Property<String> sscc = new Property<>(InventoryTransScanModel.class, "sscc");

  public static final Property<String> gln = new Property<>(InventoryTransScanModel.class, "gln");

  public static final Property<String> grai = new Property<>(InventoryTransScanModel.class, "grai");

  public static final Property<String> gsrn = new Property<>(InventoryTransScanModel.class, "gsrn");

  public static final Property<String> gsrnp = new Property<>(InventoryTransScanModel.class, "gsrnp");

  public static final Property<String> gdti = new Property<>(InventoryTransScanModel.class, "gdti");

  public static final Property<String> gcn = new Property<>(InventoryTransScanModel.class, "gcn");

  public static final Property<String> gsin = new Property<>(InventoryTransScanModel.class, "gsin");

  public static final Property<String> itip = new Property<>(InventoryTransScanModel.class, "itip");

  public static final Property<String> upui = new Property<>(InventoryTransScanModel.class, "upui");

  public static final Property<String> pgln = new Property<>(InventoryTransScanModel.class, "pgln");

  public static final Property<String> key_identifier = new Property<>(InventoryTransScanModel.class, "key_identifier");

  public static final Property<String> company_prefix = new Property<>(InventoryTransScanModel.class, "company_prefix");

  public static final Property<String> reference = new Property<>(InventoryTransScanModel.class, "reference");

  public static final Property<String> itip_piece = new Property<>(InventoryTransScanModel.class, "itip_piece");

  public static final Property<String> itip_total = new Property<>(InventoryTransScanModel.class, "itip_total");

  public static final Property<String> serial = new Property<>(InventoryTransScanModel.class, "serial");

  public static final Property<String> user_memory_bank_data = new Property<>(InventoryTransScanModel.class, "user_memory_bank_data");

  public static final Property<String> user_memory_bank_data_in_string = new Property<>(InventoryTransScanModel.class, "user_memory_bank_data_in_string");

  public static final Property<String> tid_memory_bank_data = new Property<>(InventoryTransScanModel.class, "tid_memory_bank_data");

  public static final Property<String> tid_chip_make = new Property<>(InventoryTransScanModel.class, "tid_chip_make");

  public static final Property<String> tid_chip_model = new Property<>(InventoryTransScanModel.class, "tid_chip_model");

  public static final Property<String> tid_chip_serial_number = new Property<>(InventoryTransScanModel.class, "tid_chip_serial_number");

  public static final Property<String> tid_chip_serial_number_size_bits = new Property<>(InventoryTransScanModel.class, "tid_chip_serial_number_size_bits");

  public static final Property<String> tid_chip_serial_number_size_bytes = new Property<>(InventoryTransScanModel.class, "tid_chip_serial_number_size_bytes");

  public static final Property<String> tid_chip_serial_uri = new Property<>(InventoryTransScanModel.class, "tid_chip_serial_uri");

  public static final Property<String> sensor_tag_status = new Property<>(InventoryTransScanModel.class, "sensor_tag_status");

  public static final Property<String> reserved_memory_bank_data = new Property<>(InventoryTransScanModel.class, "reserved_memory_bank_data");

  /**
   * Same lazy converter lookup as read_time, so last_scan_time is stored as the converter's Long
   * value in an INTEGER column.
   */
  public static final TypeConvertedProperty<Long, Date> last_scan_time = new TypeConvertedProperty<>(InventoryTransScanModel.class, "last_scan_time", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((InventoryTransScanModel_Table) FlowManager.getInstanceAdapter(table)).global_typeConverterDateConverter;
    }
  });

  /**
   * Same lazy converter lookup as read_time and last_scan_time; all three date columns share the
   * one converter instance.
   */
  public static final TypeConvertedProperty<Long, Date> modified_date = new TypeConvertedProperty<>(InventoryTransScanModel.class, "modified_date", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((InventoryTransScanModel_Table) FlowManager.getInstanceAdapter(table)).global_typeConverterDateConverter;
    }
  });

  /**
   * The one converter used by every date bind, every date load and the three static date
   * properties. Because it is final and set in the constructor, it is never null once an adapter
   * exists unless the holder returned null.
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Listed in the same order as the columns in the creation query and the compiled insert. It is
   * shared by every caller of getAllColumnProperties, which returns this very array rather than a
   * copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{inv_trans_scan_id,inv_trans_ref_id,epc_value,scan_type,rssi_value,read_count,read_time,lat,lng,epc_memory_bank_data,gtin,sscc,gln,grai,gsrn,gsrnp,gdti,gcn,gsin,itip,upui,pgln,key_identifier,company_prefix,reference,itip_piece,itip_total,serial,user_memory_bank_data,user_memory_bank_data_in_string,tid_memory_bank_data,tid_chip_make,tid_chip_model,tid_chip_serial_number,tid_chip_serial_number_size_bits,tid_chip_serial_number_size_bytes,tid_chip_serial_uri,sensor_tag_status,reserved_memory_bank_data,last_scan_time,modified_date};

  /**
   * The holder provides the converters registered for the database, and databaseDefinition is
   * handed to the ModelAdapter base class.
   */
  public InventoryTransScanModel_Table(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Every date bind and read in this adapter goes through this converter. A registered converter
    // that is not a DateConverter makes this cast throw here, at construction.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);

  }

  @Override
  public final Class<InventoryTransScanModel> getModelClass() {
    return InventoryTransScanModel.class;
  }

  @Override
  public final String getTableName() {
    // The backtick-quoted name matches the table name used in every SQL string below, so renaming
    // the table means changing all of them together.
    return "`InventoryTransScanModel`";
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Must stay in agreement with the OR IGNORE in getInsertStatementQuery and
    // getCompiledStatementQuery. With it, inserting a second row with the same inv_trans_ref_id
    // and epc_value leaves the first row and skips the new one without an error.
    return ConflictAction.IGNORE;
  }

  @Override
  public final ConflictAction getUpdateOnConflictAction() {
    // Matches the OR REPLACE in getUpdateStatementQuery. If an update would give row 9 the
    // reference id and EPC value already held by row 3, SQLite deletes row 3 and then applies the
    // update to row 9.
    return ConflictAction.REPLACE;
  }

  @Override
  public final Property getProperty(String str) {
    // Wraps a bare name in backticks and leaves an already quoted one alone, so both "epc_value"
    // and "`epc_value`" reach the same case. The case labels therefore all carry backticks.
    String str2 = QueryBuilder.quoteIfNeeded(str);
    // Each case returns the shared static property for that column. The case order has no effect,
    // because a String switch matches by exact value.
    switch (str2) {
      case "`gsrnp`":
        return gsrnp;

      case "`rssi_value`":
        return rssi_value;

      case "`user_memory_bank_data`":
        return user_memory_bank_data;

      case "`read_count`":
        return read_count;

      case "`scan_type`":
        return scan_type;

      case "`gdti`":
        return gdti;

      case "`grai`":
        return grai;

      case "`gsin`":
        return gsin;

      case "`gsrn`":
        return gsrn;

      case "`gtin`":
        return gtin;

      case "`itip`":
        return itip;

      case "`pgln`":
        return pgln;

      case "`sscc`":
        return sscc;

      case "`upui`":
        return upui;

      case "`epc_value`":
        return epc_value;

      case "`inv_trans_scan_id`":
        return inv_trans_scan_id;

      case "`last_scan_time`":
        return last_scan_time;

      case "`read_time`":
        return read_time;

      case "`modified_date`":
        return modified_date;

      case "`tid_chip_serial_number`":
        return tid_chip_serial_number;

      case "`epc_memory_bank_data`":
        return epc_memory_bank_data;

      case "`tid_chip_serial_uri`":
        return tid_chip_serial_uri;

      case "`gcn`":
        return gcn;

      case "`gln`":
        return gln;

      case "`lat`":
        return lat;

      case "`lng`":
        return lng;

      case "`reserved_memory_bank_data`":
        return reserved_memory_bank_data;

      case "`company_prefix`":
        return company_prefix;

      case "`reference`":
        return reference;

      case "`key_identifier`":
        return key_identifier;

      case "`tid_memory_bank_data`":
        return tid_memory_bank_data;

      case "`tid_chip_serial_number_size_bytes`":
        return tid_chip_serial_number_size_bytes;

      case "`tid_chip_make`":
        return tid_chip_make;

      case "`inv_trans_ref_id`":
        return inv_trans_ref_id;

      case "`user_memory_bank_data_in_string`":
        return user_memory_bank_data_in_string;

      case "`tid_chip_serial_number_size_bits`":
        return tid_chip_serial_number_size_bits;

      case "`itip_piece`":
        return itip_piece;

      case "`sensor_tag_status`":
        return sensor_tag_status;

      case "`itip_total`":
        return itip_total;

      case "`serial`":
        return serial;

      case "`tid_chip_model`":
        return tid_chip_model;

      // Any name that is not one of the listed columns, including a differently cased name or a
      // column of another table, ends here.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // The table-level ON CONFLICT FAIL on the unique pair applies only to statements without their
    // own conflict clause. The insert and update strings below carry OR IGNORE and OR REPLACE, and
    // in SQLite those take precedence.
    return "CREATE TABLE IF NOT EXISTS `InventoryTransScanModel`(`inv_trans_scan_id` INTEGER PRIMARY KEY AUTOINCREMENT, `inv_trans_ref_id` INTEGER, `epc_value` TEXT, `scan_type` INTEGER, `rssi_value` INTEGER, `read_count` INTEGER, `read_time` INTEGER, `lat` REAL, `lng` REAL, `epc_memory_bank_data` TEXT, `gtin` TEXT, `sscc` TEXT, `gln` TEXT, `grai` TEXT, `gsrn` TEXT, `gsrnp` TEXT, `gdti` TEXT, `gcn` TEXT, `gsin` TEXT, `itip` TEXT, `upui` TEXT, `pgln` TEXT, `key_identifier` TEXT, `company_prefix` TEXT, `reference` TEXT, `itip_piece` TEXT, `itip_total` TEXT, `serial` TEXT, `user_memory_bank_data` TEXT, `user_memory_bank_data_in_string` TEXT, `tid_memory_bank_data` TEXT, `tid_chip_make` TEXT, `tid_chip_model` TEXT, `tid_chip_serial_number` TEXT, `tid_chip_serial_number_size_bits` TEXT, `tid_chip_serial_number_size_bytes` TEXT, `tid_chip_serial_uri` TEXT, `sensor_tag_status` TEXT, `reserved_memory_bank_data` TEXT, `last_scan_time` INTEGER, `modified_date` INTEGER, UNIQUE(`inv_trans_ref_id`,`epc_value`) ON CONFLICT FAIL)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      InventoryTransScanModel model, int start) {
    // Binds the 40 non-key columns at positions start+1 through start+40. With start 0 that fills
    // the 40 markers of getInsertStatementQuery, letting SQLite assign inv_trans_scan_id itself.
    databaseStatement.bindLong(1 + start, model.getInv_trans_ref_id());
    databaseStatement.bindStringOrNull(2 + start, model.getEpc_value());
    databaseStatement.bindLong(3 + start, model.getScan_type());
    databaseStatement.bindLong(4 + start, model.getRssi_value());
    databaseStatement.bindLong(5 + start, model.getRead_count());
    // A null date is bound as SQL NULL without calling the converter. A non-null date is bound as
    // the converter's Long value.
    databaseStatement.bindNumberOrNull(6 + start, model.getRead_time() != null ? global_typeConverterDateConverter.getDBValue(model.getRead_time()) : null);
    databaseStatement.bindFloatOrNull(7 + start, model.getLat());
    databaseStatement.bindFloatOrNull(8 + start, model.getLng());
    databaseStatement.bindStringOrNull(9 + start, model.getEpc_memory_bank_data());
    databaseStatement.bindStringOrNull(10 + start, model.getGtin());
    databaseStatement.bindStringOrNull(11 + start, model.getSscc());
    databaseStatement.bindStringOrNull(12 + start, model.getGln());
    databaseStatement.bindStringOrNull(13 + start, model.getGrai());
    databaseStatement.bindStringOrNull(14 + start, model.getGsrn());
    databaseStatement.bindStringOrNull(15 + start, model.getGsrnp());
    databaseStatement.bindStringOrNull(16 + start, model.getGdti());
    databaseStatement.bindStringOrNull(17 + start, model.getGcn());
    databaseStatement.bindStringOrNull(18 + start, model.getGsin());
    databaseStatement.bindStringOrNull(19 + start, model.getItip());
    databaseStatement.bindStringOrNull(20 + start, model.getUpui());
    databaseStatement.bindStringOrNull(21 + start, model.getPgln());
    databaseStatement.bindStringOrNull(22 + start, model.getKey_identifier());
    databaseStatement.bindStringOrNull(23 + start, model.getCompany_prefix());
    databaseStatement.bindStringOrNull(24 + start, model.getReference());
    databaseStatement.bindStringOrNull(25 + start, model.getItip_piece());
    databaseStatement.bindStringOrNull(26 + start, model.getItip_total());
    databaseStatement.bindStringOrNull(27 + start, model.getSerial());
    databaseStatement.bindStringOrNull(28 + start, model.getUser_memory_bank_data());
    databaseStatement.bindStringOrNull(29 + start, model.getUser_memory_bank_data_in_string());
    databaseStatement.bindStringOrNull(30 + start, model.getTid_memory_bank_data());
    databaseStatement.bindStringOrNull(31 + start, model.getTid_chip_make());
    databaseStatement.bindStringOrNull(32 + start, model.getTid_chip_model());
    databaseStatement.bindStringOrNull(33 + start, model.getTid_chip_serial_number());
    databaseStatement.bindStringOrNull(34 + start, model.getTid_chip_serial_number_size_bits());
    databaseStatement.bindStringOrNull(35 + start, model.getTid_chip_serial_number_size_bytes());
    databaseStatement.bindStringOrNull(36 + start, model.getTid_chip_serial_uri());
    databaseStatement.bindStringOrNull(37 + start, model.getSensor_tag_status());
    databaseStatement.bindStringOrNull(38 + start, model.getReserved_memory_bank_data());
    databaseStatement.bindNumberOrNull(39 + start, model.getLast_scan_time() != null ? global_typeConverterDateConverter.getDBValue(model.getLast_scan_time()) : null);
    databaseStatement.bindNumberOrNull(40 + start, model.getModified_date() != null ? global_typeConverterDateConverter.getDBValue(model.getModified_date()) : null);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      InventoryTransScanModel model) {
    // Unlike bindToInsertValues, this includes the key column. It then delegates, so the non-key
    // column list lives in one place for ContentValues.
    contentValues.put("`inv_trans_scan_id`", model.getInv_trans_scan_id());
    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, InventoryTransScanModel model) {
    // The keys are backtick-quoted to match the column names in the SQL strings. inv_trans_scan_id
    // is left out, so these values suit an insert where SQLite picks the id.
    values.put("`inv_trans_ref_id`", model.getInv_trans_ref_id());
    values.put("`epc_value`", model.getEpc_value());
    values.put("`scan_type`", model.getScan_type());
    values.put("`rssi_value`", model.getRssi_value());
    values.put("`read_count`", model.getRead_count());
    values.put("`read_time`", model.getRead_time() != null ? global_typeConverterDateConverter.getDBValue(model.getRead_time()) : null);
    values.put("`lat`", model.getLat());
    values.put("`lng`", model.getLng());
    values.put("`epc_memory_bank_data`", model.getEpc_memory_bank_data());
    values.put("`gtin`", model.getGtin());
    values.put("`sscc`", model.getSscc());
    values.put("`gln`", model.getGln());
    values.put("`grai`", model.getGrai());
    values.put("`gsrn`", model.getGsrn());
    values.put("`gsrnp`", model.getGsrnp());
    values.put("`gdti`", model.getGdti());
    values.put("`gcn`", model.getGcn());
    values.put("`gsin`", model.getGsin());
    values.put("`itip`", model.getItip());
    values.put("`upui`", model.getUpui());
    values.put("`pgln`", model.getPgln());
    values.put("`key_identifier`", model.getKey_identifier());
    values.put("`company_prefix`", model.getCompany_prefix());
    values.put("`reference`", model.getReference());
    values.put("`itip_piece`", model.getItip_piece());
    values.put("`itip_total`", model.getItip_total());
    values.put("`serial`", model.getSerial());
    values.put("`user_memory_bank_data`", model.getUser_memory_bank_data());
    values.put("`user_memory_bank_data_in_string`", model.getUser_memory_bank_data_in_string());
    values.put("`tid_memory_bank_data`", model.getTid_memory_bank_data());
    values.put("`tid_chip_make`", model.getTid_chip_make());
    values.put("`tid_chip_model`", model.getTid_chip_model());
    values.put("`tid_chip_serial_number`", model.getTid_chip_serial_number());
    values.put("`tid_chip_serial_number_size_bits`", model.getTid_chip_serial_number_size_bits());
    values.put("`tid_chip_serial_number_size_bytes`", model.getTid_chip_serial_number_size_bytes());
    values.put("`tid_chip_serial_uri`", model.getTid_chip_serial_uri());
    values.put("`sensor_tag_status`", model.getSensor_tag_status());
    values.put("`reserved_memory_bank_data`", model.getReserved_memory_bank_data());
    values.put("`last_scan_time`", model.getLast_scan_time() != null ? global_typeConverterDateConverter.getDBValue(model.getLast_scan_time()) : null);
    values.put("`modified_date`", model.getModified_date() != null ? global_typeConverterDateConverter.getDBValue(model.getModified_date()) : null);
  }

  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement,
      InventoryTransScanModel model) {
    // Puts the id at position 1 and shifts every other column by start = 1. For example, epc_value
    // lands at 2+1 = 3 and modified_date at 40+1 = 41, which fills exactly the 41 markers of
    // getCompiledStatementQuery.
    databaseStatement.bindLong(1, model.getInv_trans_scan_id());
    bindToInsertStatement(databaseStatement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      InventoryTransScanModel model) {
    // The 41 SET markers come first, in creation-query order. The id is bound again at 42 for the
    // WHERE clause, so the statement rewrites the row it found by id, key column included.
    databaseStatement.bindLong(1, model.getInv_trans_scan_id());
    databaseStatement.bindLong(2, model.getInv_trans_ref_id());
    databaseStatement.bindStringOrNull(3, model.getEpc_value());
    databaseStatement.bindLong(4, model.getScan_type());
    databaseStatement.bindLong(5, model.getRssi_value());
    databaseStatement.bindLong(6, model.getRead_count());
    // The date columns here use the same null check as the insert path, so a null date clears the
    // stored value to NULL.
    databaseStatement.bindNumberOrNull(7, model.getRead_time() != null ? global_typeConverterDateConverter.getDBValue(model.getRead_time()) : null);
    databaseStatement.bindFloatOrNull(8, model.getLat());
    databaseStatement.bindFloatOrNull(9, model.getLng());
    databaseStatement.bindStringOrNull(10, model.getEpc_memory_bank_data());
    databaseStatement.bindStringOrNull(11, model.getGtin());
    databaseStatement.bindStringOrNull(12, model.getSscc());
    databaseStatement.bindStringOrNull(13, model.getGln());
    databaseStatement.bindStringOrNull(14, model.getGrai());
    databaseStatement.bindStringOrNull(15, model.getGsrn());
    databaseStatement.bindStringOrNull(16, model.getGsrnp());
    databaseStatement.bindStringOrNull(17, model.getGdti());
    databaseStatement.bindStringOrNull(18, model.getGcn());
    databaseStatement.bindStringOrNull(19, model.getGsin());
    databaseStatement.bindStringOrNull(20, model.getItip());
    databaseStatement.bindStringOrNull(21, model.getUpui());
    databaseStatement.bindStringOrNull(22, model.getPgln());
    databaseStatement.bindStringOrNull(23, model.getKey_identifier());
    databaseStatement.bindStringOrNull(24, model.getCompany_prefix());
    databaseStatement.bindStringOrNull(25, model.getReference());
    databaseStatement.bindStringOrNull(26, model.getItip_piece());
    databaseStatement.bindStringOrNull(27, model.getItip_total());
    databaseStatement.bindStringOrNull(28, model.getSerial());
    databaseStatement.bindStringOrNull(29, model.getUser_memory_bank_data());
    databaseStatement.bindStringOrNull(30, model.getUser_memory_bank_data_in_string());
    databaseStatement.bindStringOrNull(31, model.getTid_memory_bank_data());
    databaseStatement.bindStringOrNull(32, model.getTid_chip_make());
    databaseStatement.bindStringOrNull(33, model.getTid_chip_model());
    databaseStatement.bindStringOrNull(34, model.getTid_chip_serial_number());
    databaseStatement.bindStringOrNull(35, model.getTid_chip_serial_number_size_bits());
    databaseStatement.bindStringOrNull(36, model.getTid_chip_serial_number_size_bytes());
    databaseStatement.bindStringOrNull(37, model.getTid_chip_serial_uri());
    databaseStatement.bindStringOrNull(38, model.getSensor_tag_status());
    databaseStatement.bindStringOrNull(39, model.getReserved_memory_bank_data());
    databaseStatement.bindNumberOrNull(40, model.getLast_scan_time() != null ? global_typeConverterDateConverter.getDBValue(model.getLast_scan_time()) : null);
    databaseStatement.bindNumberOrNull(41, model.getModified_date() != null ? global_typeConverterDateConverter.getDBValue(model.getModified_date()) : null);
    // This value is what selects the row. Binding a different id here than at position 1 would
    // move the row to a new key.
    databaseStatement.bindLong(42, model.getInv_trans_scan_id());
  }

  @Override
  public final boolean exists(InventoryTransScanModel model,
      DatabaseWrapper wrapper) {
    // The id check short-circuits, so an unsaved model with id 0 returns false without touching
    // the database. A model with id 7 runs a COUNT query filtered to inv_trans_scan_id = 7 and
    // returns whether that query yields data.
    return model.getInv_trans_scan_id() > 0L
      && SQLite.selectCountOf()
      .from(InventoryTransScanModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(InventoryTransScanModel model) {
    // The key is the single column inv_trans_scan_id, so the condition is one equality. exists
    // uses it, and so does any DBFlow path that needs this model's row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(inv_trans_scan_id.eq(model.getInv_trans_scan_id()));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor,
      InventoryTransScanModel model) {
    // Each getXOrDefault call looks the column up by name, so a cursor that projects only some
    // columns still loads. A missing or NULL numeric column becomes 0, and a missing or NULL text
    // column becomes null.
    model.setInv_trans_scan_id(flowCursor.getLongOrDefault("inv_trans_scan_id"));
    model.setInv_trans_ref_id(flowCursor.getLongOrDefault("inv_trans_ref_id"));
    model.setEpc_value(flowCursor.getStringOrDefault("epc_value"));
    model.setScan_type(flowCursor.getIntOrDefault("scan_type"));
    model.setRssi_value(flowCursor.getIntOrDefault("rssi_value"));
    model.setRead_count(flowCursor.getIntOrDefault("read_count"));
    // Dates need the raw Long for the converter, so the index is fetched explicitly. The value is
    // read only when the column is present in the cursor and not NULL.
    int index_read_time = flowCursor.getColumnIndex("read_time");
    if (index_read_time != -1 && !flowCursor.isNull(index_read_time)) {
      model.setRead_time(global_typeConverterDateConverter.getModelValue(flowCursor.getLong(index_read_time)));
    } else {
      // An absent or NULL column is not skipped. The converter is still called with null, so the
      // model's date is always overwritten, even when the model is reused.
      model.setRead_time(global_typeConverterDateConverter.getModelValue(null));
    }
    model.setLat(flowCursor.getFloatOrDefault("lat"));
    model.setLng(flowCursor.getFloatOrDefault("lng"));
    model.setEpc_memory_bank_data(flowCursor.getStringOrDefault("epc_memory_bank_data"));
    model.setGtin(flowCursor.getStringOrDefault("gtin"));
    model.setSscc(flowCursor.getStringOrDefault("sscc"));
    model.setGln(flowCursor.getStringOrDefault("gln"));
    model.setGrai(flowCursor.getStringOrDefault("grai"));
    model.setGsrn(flowCursor.getStringOrDefault("gsrn"));
    model.setGsrnp(flowCursor.getStringOrDefault("gsrnp"));
    model.setGdti(flowCursor.getStringOrDefault("gdti"));
    model.setGcn(flowCursor.getStringOrDefault("gcn"));
    model.setGsin(flowCursor.getStringOrDefault("gsin"));
    model.setItip(flowCursor.getStringOrDefault("itip"));
    model.setUpui(flowCursor.getStringOrDefault("upui"));
    model.setPgln(flowCursor.getStringOrDefault("pgln"));
    model.setKey_identifier(flowCursor.getStringOrDefault("key_identifier"));
    model.setCompany_prefix(flowCursor.getStringOrDefault("company_prefix"));
    model.setReference(flowCursor.getStringOrDefault("reference"));
    model.setItip_piece(flowCursor.getStringOrDefault("itip_piece"));
    model.setItip_total(flowCursor.getStringOrDefault("itip_total"));
    model.setSerial(flowCursor.getStringOrDefault("serial"));
    model.setUser_memory_bank_data(flowCursor.getStringOrDefault("user_memory_bank_data"));
    model.setUser_memory_bank_data_in_string(flowCursor.getStringOrDefault("user_memory_bank_data_in_string"));
    model.setTid_memory_bank_data(flowCursor.getStringOrDefault("tid_memory_bank_data"));
    model.setTid_chip_make(flowCursor.getStringOrDefault("tid_chip_make"));
    model.setTid_chip_model(flowCursor.getStringOrDefault("tid_chip_model"));
    model.setTid_chip_serial_number(flowCursor.getStringOrDefault("tid_chip_serial_number"));
    model.setTid_chip_serial_number_size_bits(flowCursor.getStringOrDefault("tid_chip_serial_number_size_bits"));
    model.setTid_chip_serial_number_size_bytes(flowCursor.getStringOrDefault("tid_chip_serial_number_size_bytes"));
    model.setTid_chip_serial_uri(flowCursor.getStringOrDefault("tid_chip_serial_uri"));
    model.setSensor_tag_status(flowCursor.getStringOrDefault("sensor_tag_status"));
    model.setReserved_memory_bank_data(flowCursor.getStringOrDefault("reserved_memory_bank_data"));
    int index_last_scan_time = flowCursor.getColumnIndex("last_scan_time");
    if (index_last_scan_time != -1 && !flowCursor.isNull(index_last_scan_time)) {
      model.setLast_scan_time(global_typeConverterDateConverter.getModelValue(flowCursor.getLong(index_last_scan_time)));
    } else {
      model.setLast_scan_time(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_modified_date = flowCursor.getColumnIndex("modified_date");
    if (index_modified_date != -1 && !flowCursor.isNull(index_modified_date)) {
      model.setModified_date(global_typeConverterDateConverter.getModelValue(flowCursor.getLong(index_modified_date)));
    } else {
      model.setModified_date(global_typeConverterDateConverter.getModelValue(null));
    }
  }

  @Override
  public final InventoryTransScanModel newInstance() {
    // Gives DBFlow an empty model to fill through loadFromCursor, which depends on
    // InventoryTransScanModel having a no-argument constructor.
    return new InventoryTransScanModel();
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The single marker takes the primary key, so a delete removes at most one row.
    return "DELETE FROM `InventoryTransScanModel` WHERE `inv_trans_scan_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Has 40 markers and leaves out inv_trans_scan_id, so SQLite generates the key. It pairs with
    // bindToInsertStatement at start 0.
    return "INSERT OR IGNORE INTO `InventoryTransScanModel`(`inv_trans_ref_id`,`epc_value`,`scan_type`,`rssi_value`,`read_count`,`read_time`,`lat`,`lng`,`epc_memory_bank_data`,`gtin`,`sscc`,`gln`,`grai`,`gsrn`,`gsrnp`,`gdti`,`gcn`,`gsin`,`itip`,`upui`,`pgln`,`key_identifier`,`company_prefix`,`reference`,`itip_piece`,`itip_total`,`serial`,`user_memory_bank_data`,`user_memory_bank_data_in_string`,`tid_memory_bank_data`,`tid_chip_make`,`tid_chip_model`,`tid_chip_serial_number`,`tid_chip_serial_number_size_bits`,`tid_chip_serial_number_size_bytes`,`tid_chip_serial_uri`,`sensor_tag_status`,`reserved_memory_bank_data`,`last_scan_time`,`modified_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The 42 markers are 41 SET values plus the WHERE key, bound in that order by
    // bindToUpdateStatement.
    return "UPDATE OR REPLACE `InventoryTransScanModel` SET `inv_trans_scan_id`=?,`inv_trans_ref_id`=?,`epc_value`=?,`scan_type`=?,`rssi_value`=?,`read_count`=?,`read_time`=?,`lat`=?,`lng`=?,`epc_memory_bank_data`=?,`gtin`=?,`sscc`=?,`gln`=?,`grai`=?,`gsrn`=?,`gsrnp`=?,`gdti`=?,`gcn`=?,`gsin`=?,`itip`=?,`upui`=?,`pgln`=?,`key_identifier`=?,`company_prefix`=?,`reference`=?,`itip_piece`=?,`itip_total`=?,`serial`=?,`user_memory_bank_data`=?,`user_memory_bank_data_in_string`=?,`tid_memory_bank_data`=?,`tid_chip_make`=?,`tid_chip_model`=?,`tid_chip_serial_number`=?,`tid_chip_serial_number_size_bits`=?,`tid_chip_serial_number_size_bytes`=?,`tid_chip_serial_uri`=?,`sensor_tag_status`=?,`reserved_memory_bank_data`=?,`last_scan_time`=?,`modified_date`=? WHERE `inv_trans_scan_id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has 41 markers including inv_trans_scan_id, which lets a caller insert with an explicit id.
    // It pairs with bindToStatement; a row whose id already exists is ignored here rather than
    // overwritten.
    return "INSERT OR IGNORE INTO `InventoryTransScanModel`(`inv_trans_scan_id`,`inv_trans_ref_id`,`epc_value`,`scan_type`,`rssi_value`,`read_count`,`read_time`,`lat`,`lng`,`epc_memory_bank_data`,`gtin`,`sscc`,`gln`,`grai`,`gsrn`,`gsrnp`,`gdti`,`gcn`,`gsin`,`itip`,`upui`,`pgln`,`key_identifier`,`company_prefix`,`reference`,`itip_piece`,`itip_total`,`serial`,`user_memory_bank_data`,`user_memory_bank_data_in_string`,`tid_memory_bank_data`,`tid_chip_make`,`tid_chip_model`,`tid_chip_serial_number`,`tid_chip_serial_number_size_bits`,`tid_chip_serial_number_size_bytes`,`tid_chip_serial_uri`,`sensor_tag_status`,`reserved_memory_bank_data`,`last_scan_time`,`modified_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must name the same column declared INTEGER PRIMARY KEY AUTOINCREMENT in the creation query.
    return "inv_trans_scan_id";
  }

  @Override
  public final Number getAutoIncrementingId(InventoryTransScanModel model) {
    // The saver reads the current id through this method. A value of 0 here is what exists treats
    // as not yet saved.
    return model.getInv_trans_scan_id();
  }

  @Override
  public final void updateAutoIncrement(InventoryTransScanModel model, Number id) {
    // Narrows whatever Number type the database layer supplies to long. For example, a new row id
    // 12 read back from SQLite is stored in the model as 12L.
    model.setInv_trans_scan_id(id.longValue());
  }

  @Override
  public final ModelSaver<InventoryTransScanModel> createSingleModelSaver() {
    // The auto-increment saver works through getAutoIncrementingId and updateAutoIncrement to read
    // the model's id and write a generated one back after saving.
    return new AutoIncrementModelSaver<>();
  }
}
