/*
 * Holds one on/off switch per field that can be exported, read and written through plain boolean
 * getters and setters. No constructor sets them, no method looks at more than one flag, and the
 * flags do not depend on each other. A new object therefore exports nothing until a caller turns
 * flags on one at a time.
 */
package com.tormevan.wedge.pojo;

public class ExportFieldObj {

    /**
     * Six flags carrying a _state suffix; like every boolean field in Java, each starts false.
     */
    private boolean epc_state;
    private boolean rssi_state;
    private boolean memory_bank_state;
    private boolean read_count_state;
    private boolean location_state;
    private boolean read_time_state;

    /**
     * Twenty-four further flags named without the _state suffix; they too start false and are set
     * apart from the _state group.
     */
    private boolean company_prefix;
    private boolean serial_number;
    /**
     * chip_serial_number and chip_serial_uri are stored apart, so enabling one leaves the other as
     * it was.
     */
    private boolean chip_serial_number;
    private boolean piece;
    private boolean piece_total;
    private boolean gln;
    private boolean gsin;
    private boolean upui;
    private boolean reference;
    private boolean gtin;
    private boolean gdti;
    private boolean itip;
    private boolean gsrnp;
    private boolean gsrn;
    private boolean sscc;
    private boolean grai;
    private boolean gcn;
    private boolean pgln;
    private boolean key_identifier;
    private boolean chip_model;
    private boolean chip_manufacturer;
    /**
     * chip_size_bits and chip_size_bytes are independent too: both may be true at once, and
     * neither setter changes the other.
     */
    private boolean chip_size_bits;
    private boolean chip_size_bytes;
    private boolean chip_serial_uri;

    /**
     * Getters come in alphabetical order of field name rather than declaration order; each returns
     * its field unchanged, and a flag never set reads false.
     */
    public boolean isChip_manufacturer() {
        return chip_manufacturer;
    }

    public boolean isChip_model() {
        return chip_model;
    }

    public boolean isChip_serial_number() {
        return chip_serial_number;
    }

    public boolean isChip_serial_uri() {
        return chip_serial_uri;
    }

    public boolean isChip_size_bits() {
        return chip_size_bits;
    }

    public boolean isChip_size_bytes() {
        return chip_size_bytes;
    }

    public boolean isCompany_prefix() {
        return company_prefix;
    }

    public boolean isEpc_state() {
        return epc_state;
    }

    public boolean isGcn() {
        return gcn;
    }

    public boolean isGdti() {
        return gdti;
    }

    public boolean isGln() {
        return gln;
    }

    public boolean isGrai() {
        return grai;
    }

    public boolean isGsin() {
        return gsin;
    }

    public boolean isGsrn() {
        return gsrn;
    }

    public boolean isGsrnp() {
        return gsrnp;
    }

    public boolean isGtin() {
        return gtin;
    }

    public boolean isItip() {
        return itip;
    }

    public boolean isKey_identifier() {
        return key_identifier;
    }

    public boolean isLocation_state() {
        return location_state;
    }

    public boolean isMemory_bank_state() {
        return memory_bank_state;
    }

    public boolean isPgln() {
        return pgln;
    }

    public boolean isPiece() {
        return piece;
    }

    public boolean isPiece_total() {
        return piece_total;
    }

    public boolean isRead_count_state() {
        return read_count_state;
    }

    public boolean isRead_time_state() {
        return read_time_state;
    }

    public boolean isReference() {
        return reference;
    }

    public boolean isRssi_state() {
        return rssi_state;
    }

    public boolean isSerial_number() {
        return serial_number;
    }

    public boolean isSscc() {
        return sscc;
    }

    public boolean isUpui() {
        return upui;
    }

    /**
     * Setters follow the same alphabetical order. Each writes exactly one field and does no check,
     * so any mix of true and false values is accepted, including every flag false.
     */
    public void setChip_manufacturer(boolean chip_manufacturer) {
        this.chip_manufacturer = chip_manufacturer;
    }

    public void setChip_model(boolean chip_model) {
        this.chip_model = chip_model;
    }

    public void setChip_serial_number(boolean chip_serial_number) {
        this.chip_serial_number = chip_serial_number;
    }

    public void setChip_serial_uri(boolean chip_serial_uri) {
        this.chip_serial_uri = chip_serial_uri;
    }

    public void setChip_size_bits(boolean chip_size_bits) {
        this.chip_size_bits = chip_size_bits;
    }

    public void setChip_size_bytes(boolean chip_size_bytes) {
        this.chip_size_bytes = chip_size_bytes;
    }

    public void setCompany_prefix(boolean company_prefix) {
        this.company_prefix = company_prefix;
    }

    /**
     * Changes only epc_state; turning it off does not clear key_identifier, company_prefix or any
     * other flag of the second group.
     */
    public void setEpc_state(boolean epc_state) {
        this.epc_state = epc_state;
    }

    public void setGcn(boolean gcn) {
        this.gcn = gcn;
    }

    public void setGdti(boolean gdti) {
        this.gdti = gdti;
    }

    public void setGln(boolean gln) {
        this.gln = gln;
    }

    public void setGrai(boolean grai) {
        this.grai = grai;
    }

    public void setGsin(boolean gsin) {
        this.gsin = gsin;
    }

    public void setGsrn(boolean gsrn) {
        this.gsrn = gsrn;
    }

    public void setGsrnp(boolean gsrnp) {
        this.gsrnp = gsrnp;
    }

    public void setGtin(boolean gtin) {
        this.gtin = gtin;
    }

    public void setItip(boolean itip) {
        this.itip = itip;
    }

    public void setKey_identifier(boolean key_identifier) {
        this.key_identifier = key_identifier;
    }

    public void setLocation_state(boolean location_state) {
        this.location_state = location_state;
    }

    public void setMemory_bank_state(boolean memory_bank_state) {
        this.memory_bank_state = memory_bank_state;
    }

    public void setPgln(boolean pgln) {
        this.pgln = pgln;
    }

    public void setPiece(boolean piece) {
        this.piece = piece;
    }

    public void setPiece_total(boolean piece_total) {
        this.piece_total = piece_total;
    }

    public void setRead_count_state(boolean read_count_state) {
        this.read_count_state = read_count_state;
    }

    public void setRead_time_state(boolean read_time_state) {
        this.read_time_state = read_time_state;
    }

    public void setReference(boolean reference) {
        this.reference = reference;
    }

    public void setRssi_state(boolean rssi_state) {
        this.rssi_state = rssi_state;
    }

    public void setSerial_number(boolean serial_number) {
        this.serial_number = serial_number;
    }

    public void setSscc(boolean sscc) {
        this.sscc = sscc;
    }

    public void setUpui(boolean upui) {
        this.upui = upui;
    }
}
