/*
 * Pairs an epc_value string with the SCANNER_TYPES it came from and a reader-specific payload of
 * generic type T, all set and read through plain accessors.
 */
package com.tormevan.wedge.reader.pojo;

import com.tormevan.wedge.reader.SCANNER_TYPES;

public class TagResponseData<T> {

    private String epc_value;

    private SCANNER_TYPES response_reader_type;

    /**
     * The type parameter lets one wrapper carry a different payload per reader type; nothing here
     * checks that T matches response_reader_type.
     */
    private T response_obj;

    public String getEpc_value() {
        return epc_value;
    }

    public T getResponse_obj() {
        return response_obj;
    }

    public SCANNER_TYPES getResponse_reader_type() {
        return response_reader_type;
    }

    public void setEpc_value(String epc_value) {
        this.epc_value = epc_value;
    }

    public void setResponse_obj(T response_obj) {
        this.response_obj = response_obj;
    }

    public void setResponse_reader_type(SCANNER_TYPES response_reader_type) {
        this.response_reader_type = response_reader_type;
    }
}
