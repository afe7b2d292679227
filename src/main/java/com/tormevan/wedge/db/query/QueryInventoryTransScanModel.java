/*
 * Holds one scan row as read back by a query: 37 fields, made up of two long ids, three ints, one
 * Date and 31 Strings, each reached through a getter and setter pair.
 * QueryInventoryTransScanModel_QueryTable creates an instance with the no-argument constructor and
 * fills it in loadFromCursor by calling the setters column by column. The class also implements
 * Parcelable, so a filled instance can be flattened into an Android Parcel and rebuilt on the
 * other side through CREATOR. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, because a Parcel carries values by position, not by name.
 */
package com.tormevan.wedge.db.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * The fields carry no annotations, so the only link to database columns is the matching name
 * strings in QueryInventoryTransScanModel_QueryTable. Renaming a field here does not rename its
 * column.
 */
public class QueryInventoryTransScanModel extends BaseModel implements Parcelable {

    /**
     * Both ids are primitive longs, so a model never filled from a column keeps 0 rather than
     * null, and that 0 cannot be told apart from a stored id of 0.
     */
    private long inv_trans_scan_id;
    private long inv_trans_ref_id;
    private String epc_value;
    /**
     * scan_type, rssi_value and read_count are ints whose setters do no range check, so any value,
     * negative included, is stored as given.
     */
    private int scan_type;
    private int rssi_value;
    private int read_count;
    /**
     * read_time is the only field that is an object but not a String. It is the one value written
     * with writeSerializable, and the adapter builds it from a stored Long through a
     * DateConverter.
     */
    private Date read_time;
    private String epc_memory_bank_data;
    private String gtin;
    private String sscc;
    private String gln;
    private String grai;
    private String gsrn;
    private String gsrnp;
    private String gdti;
    private String gcn;
    private String gsin;
    private String itip;
    private String upui;
    private String pgln;
    private String key_identifier;
    private String company_prefix;
    private String reference;
    private String itip_piece;
    private String itip_total;
    private String serial;
    private String user_memory_bank_data;
    private String user_memory_bank_data_in_string;
    private String tid_memory_bank_data;
    private String tid_chip_make;
    private String tid_chip_model;
    private String tid_chip_serial_number;
    /**
     * The serial number size fields are Strings, not numbers, so a caller must parse them before
     * doing any arithmetic.
     */
    private String tid_chip_serial_number_size_bits;
    private String tid_chip_serial_number_size_bytes;
    private String tid_chip_serial_uri;
    private String sensor_tag_status;
    private String reserved_memory_bank_data;

    /**
     * The adapter's newInstance calls this constructor. Every field starts at its Java default, 0
     * or null, until loadFromCursor sets it.
     */
    public QueryInventoryTransScanModel() {
    }

    /**
     * Reads each value from the position where writeToParcel put it: two longs, one String, three
     * ints, the serialized Date, then 31 Strings. If a field is added or moved in only one of the
     * two methods, every later read takes the data of a different field, so both methods must
     * always change together.
     */
    protected QueryInventoryTransScanModel(Parcel in) {
        inv_trans_scan_id = in.readLong();
        inv_trans_ref_id = in.readLong();
        epc_value = in.readString();
        scan_type = in.readInt();
        rssi_value = in.readInt();
        read_count = in.readInt();
        // The cast is needed because readSerializable returns Serializable; the value must have
        // been written by writeSerializable at the same position.
        read_time = (Date) in.readSerializable();
        epc_memory_bank_data = in.readString();
        gtin = in.readString();
        sscc = in.readString();
        gln = in.readString();
        grai = in.readString();
        gsrn = in.readString();
        gsrnp = in.readString();
        gdti = in.readString();
        gcn = in.readString();
        gsin = in.readString();
        itip = in.readString();
        upui = in.readString();
        pgln = in.readString();
        key_identifier = in.readString();
        company_prefix = in.readString();
        reference = in.readString();
        itip_piece = in.readString();
        itip_total = in.readString();
        serial = in.readString();
        user_memory_bank_data = in.readString();
        user_memory_bank_data_in_string = in.readString();
        tid_memory_bank_data = in.readString();
        tid_chip_make = in.readString();
        tid_chip_model = in.readString();
        tid_chip_serial_number = in.readString();
        tid_chip_serial_number_size_bits = in.readString();
        tid_chip_serial_number_size_bytes = in.readString();
        tid_chip_serial_uri = in.readString();
        sensor_tag_status = in.readString();
        reserved_memory_bank_data = in.readString();
    }

    /**
     * Must mirror the Parcel constructor field for field. The flags argument is never consulted,
     * so the output is the same whatever flags the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(inv_trans_scan_id);
        dest.writeLong(inv_trans_ref_id);
        dest.writeString(epc_value);
        dest.writeInt(scan_type);
        dest.writeInt(rssi_value);
        dest.writeInt(read_count);
        // Date is written as Java-serialized data rather than as a millisecond long, and the
        // constructor reverses this with readSerializable and a cast back to Date.
        dest.writeSerializable(read_time);
        dest.writeString(epc_memory_bank_data);
        dest.writeString(gtin);
        dest.writeString(sscc);
        dest.writeString(gln);
        dest.writeString(grai);
        dest.writeString(gsrn);
        dest.writeString(gsrnp);
        dest.writeString(gdti);
        dest.writeString(gcn);
        dest.writeString(gsin);
        dest.writeString(itip);
        dest.writeString(upui);
        dest.writeString(pgln);
        dest.writeString(key_identifier);
        dest.writeString(company_prefix);
        dest.writeString(reference);
        dest.writeString(itip_piece);
        dest.writeString(itip_total);
        dest.writeString(serial);
        dest.writeString(user_memory_bank_data);
        dest.writeString(user_memory_bank_data_in_string);
        dest.writeString(tid_memory_bank_data);
        dest.writeString(tid_chip_make);
        dest.writeString(tid_chip_model);
        dest.writeString(tid_chip_serial_number);
        dest.writeString(tid_chip_serial_number_size_bits);
        dest.writeString(tid_chip_serial_number_size_bytes);
        dest.writeString(tid_chip_serial_uri);
        dest.writeString(sensor_tag_status);
        dest.writeString(reserved_memory_bank_data);
    }

    /**
     * Returns 0 because no written value is a file descriptor, which is the only kind of content
     * this bitmask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the object from a
     * Parcel. createFromParcel delegates to the protected constructor, and newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<QueryInventoryTransScanModel> CREATOR = new Creator<QueryInventoryTransScanModel>() {
        @Override
        public QueryInventoryTransScanModel createFromParcel(Parcel in) {
            return new QueryInventoryTransScanModel(in);
        }

        @Override
        public QueryInventoryTransScanModel[] newArray(int size) {
            return new QueryInventoryTransScanModel[size];
        }
    };

    /**
     * The getters and setters are plain field access with no validation or conversion.
     * loadFromCursor in the adapter fills the fields through the setters.
     */
    public String getCompany_prefix() {
        return company_prefix;
    }

    public String getEpc_memory_bank_data() {
        return epc_memory_bank_data;
    }

    public String getEpc_value() {
        return epc_value;
    }

    public String getGcn() {
        return gcn;
    }

    public String getGdti() {
        return gdti;
    }

    public String getGln() {
        return gln;
    }

    public String getGrai() {
        return grai;
    }

    public String getGsin() {
        return gsin;
    }

    public String getGsrn() {
        return gsrn;
    }

    public String getGsrnp() {
        return gsrnp;
    }

    public String getGtin() {
        return gtin;
    }

    public long getInv_trans_ref_id() {
        return inv_trans_ref_id;
    }

    public long getInv_trans_scan_id() {
        return inv_trans_scan_id;
    }

    public String getItip() {
        return itip;
    }

    public String getItip_piece() {
        return itip_piece;
    }

    public String getItip_total() {
        return itip_total;
    }

    public String getKey_identifier() {
        return key_identifier;
    }

    public String getPgln() {
        return pgln;
    }

    public int getRead_count() {
        return read_count;
    }

    /**
     * Returns the model's own Date object, so a caller who changes that Date also changes this
     * model and what a later writeToParcel sends.
     */
    public Date getRead_time() {
        return read_time;
    }

    public String getReference() {
        return reference;
    }

    public String getReserved_memory_bank_data() {
        return reserved_memory_bank_data;
    }

    public int getRssi_value() {
        return rssi_value;
    }

    public int getScan_type() {
        return scan_type;
    }

    public String getSensor_tag_status() {
        return sensor_tag_status;
    }

    public String getSerial() {
        return serial;
    }

    public String getSscc() {
        return sscc;
    }

    public String getTid_chip_make() {
        return tid_chip_make;
    }

    public String getTid_chip_model() {
        return tid_chip_model;
    }

    public String getTid_chip_serial_number() {
        return tid_chip_serial_number;
    }

    public String getTid_chip_serial_number_size_bits() {
        return tid_chip_serial_number_size_bits;
    }

    public String getTid_chip_serial_number_size_bytes() {
        return tid_chip_serial_number_size_bytes;
    }

    public String getTid_chip_serial_uri() {
        return tid_chip_serial_uri;
    }

    public String getTid_memory_bank_data() {
        return tid_memory_bank_data;
    }

    public String getUpui() {
        return upui;
    }

    public String getUser_memory_bank_data() {
        return user_memory_bank_data;
    }

    public String getUser_memory_bank_data_in_string() {
        return user_memory_bank_data_in_string;
    }

    /**
     * Every object-typed setter accepts null and stores it as is. writeString carries a null
     * String through the Parcel, and readString returns it as null.
     */
    public void setCompany_prefix(String company_prefix) {
        this.company_prefix = company_prefix;
    }

    public void setEpc_memory_bank_data(String epc_memory_bank_data) {
        this.epc_memory_bank_data = epc_memory_bank_data;
    }

    public void setEpc_value(String epc_value) {
        this.epc_value = epc_value;
    }

    public void setGcn(String gcn) {
        this.gcn = gcn;
    }

    public void setGdti(String gdti) {
        this.gdti = gdti;
    }

    public void setGln(String gln) {
        this.gln = gln;
    }

    public void setGrai(String grai) {
        this.grai = grai;
    }

    public void setGsin(String gsin) {
        this.gsin = gsin;
    }

    public void setGsrn(String gsrn) {
        this.gsrn = gsrn;
    }

    public void setGsrnp(String gsrnp) {
        this.gsrnp = gsrnp;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public void setInv_trans_ref_id(long inv_trans_ref_id) {
        this.inv_trans_ref_id = inv_trans_ref_id;
    }

    public void setInv_trans_scan_id(long inv_trans_scan_id) {
        this.inv_trans_scan_id = inv_trans_scan_id;
    }

    public void setItip(String itip) {
        this.itip = itip;
    }

    public void setItip_piece(String itip_piece) {
        this.itip_piece = itip_piece;
    }

    public void setItip_total(String itip_total) {
        this.itip_total = itip_total;
    }

    public void setKey_identifier(String key_identifier) {
        this.key_identifier = key_identifier;
    }

    public void setPgln(String pgln) {
        this.pgln = pgln;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    /**
     * Stores the caller's Date itself, so any later change the caller makes to that Date shows
     * through getRead_time.
     */
    public void setRead_time(Date read_time) {
        this.read_time = read_time;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setReserved_memory_bank_data(String reserved_memory_bank_data) {
        this.reserved_memory_bank_data = reserved_memory_bank_data;
    }

    public void setRssi_value(int rssi_value) {
        this.rssi_value = rssi_value;
    }

    public void setScan_type(int scan_type) {
        this.scan_type = scan_type;
    }

    public void setSensor_tag_status(String sensor_tag_status) {
        this.sensor_tag_status = sensor_tag_status;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSscc(String sscc) {
        this.sscc = sscc;
    }

    public void setTid_chip_make(String tid_chip_make) {
        this.tid_chip_make = tid_chip_make;
    }

    public void setTid_chip_model(String tid_chip_model) {
        this.tid_chip_model = tid_chip_model;
    }

    public void setTid_chip_serial_number(String tid_chip_serial_number) {
        this.tid_chip_serial_number = tid_chip_serial_number;
    }

    public void setTid_chip_serial_number_size_bits(String tid_chip_serial_number_size_bits) {
        this.tid_chip_serial_number_size_bits = tid_chip_serial_number_size_bits;
    }

    public void setTid_chip_serial_number_size_bytes(String tid_chip_serial_number_size_bytes) {
        this.tid_chip_serial_number_size_bytes = tid_chip_serial_number_size_bytes;
    }

    public void setTid_chip_serial_uri(String tid_chip_serial_uri) {
        this.tid_chip_serial_uri = tid_chip_serial_uri;
    }

    public void setTid_memory_bank_data(String tid_memory_bank_data) {
        this.tid_memory_bank_data = tid_memory_bank_data;
    }

    public void setUpui(String upui) {
        this.upui = upui;
    }

    public void setUser_memory_bank_data(String user_memory_bank_data) {
        this.user_memory_bank_data = user_memory_bank_data;
    }

    /**
     * user_memory_bank_data_in_string is kept apart from user_memory_bank_data, and nothing in
     * this class derives one from the other. Each holds whatever its own setter or column
     * supplied.
     */
    public void setUser_memory_bank_data_in_string(String user_memory_bank_data_in_string) {
        this.user_memory_bank_data_in_string = user_memory_bank_data_in_string;
    }
}
