/*
 * Carries the details and error state reported for one reader: call type, error text and id,
 * firmware, protocol, provider, and the reader's id, model and serial number, each set and read
 * through plain accessors.
 */
package com.tormevan.wedge.reader.pojo;

public class ReaderDetailObj {

    private int call_type;
    private String error_message;
    private int error_message_id;
    private String firm_ware;
    private String protocol;
    private String provider;
    private String reader_id;
    private String reader_model;
    private String reader_serial_number;

    {
        // The instance initializer runs before any constructor body, so every new object reports
        // -1 from getError_message_id instead of the 0 an int field would otherwise hold; -1 thus
        // marks an object whose error id was never set.
        error_message_id = -1;
    }

    public int getCall_type() {
        return call_type;
    }

    public String getError_message() {
        return error_message;
    }

    public int getError_message_id() {
        return error_message_id;
    }

    public String getFirm_ware() {
        return firm_ware;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProvider() {
        return provider;
    }

    public String getReader_id() {
        return reader_id;
    }

    public String getReader_model() {
        return reader_model;
    }

    public String getReader_serial_number() {
        return reader_serial_number;
    }

    public void setCall_type(int call_type) {
        this.call_type = call_type;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    /**
     * Any int is stored, including -1, which makes the object look as if no error id had been set.
     */
    public void setError_message_id(int error_message_id) {
        this.error_message_id = error_message_id;
    }

    public void setFirm_ware(String firm_ware) {
        this.firm_ware = firm_ware;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setReader_id(String reader_id) {
        this.reader_id = reader_id;
    }

    public void setReader_model(String reader_model) {
        this.reader_model = reader_model;
    }

    public void setReader_serial_number(String reader_serial_number) {
        this.reader_serial_number = reader_serial_number;
    }
}
