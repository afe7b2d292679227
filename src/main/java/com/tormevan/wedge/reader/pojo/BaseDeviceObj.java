/*
 * Common base for reader device holders. Each subclass constructor passes its scanner type here,
 * while the connection flag starts false and the password starts null until set.
 */
package com.tormevan.wedge.reader.pojo;

import com.tormevan.wedge.reader.SCANNER_TYPES;

public class BaseDeviceObj {
    protected SCANNER_TYPES scanner_types;
    protected boolean is_connected;
    protected String password;

    public BaseDeviceObj(SCANNER_TYPES scanner_types) {
        this.scanner_types = scanner_types;
    }

    public String getPassword() {
        return password;
    }

    public SCANNER_TYPES getScanner_types() {
        return scanner_types;
    }

    /**
     * Getter keeps the field's own name instead of the bean form isIs_connected.
     */
    public boolean is_connected() {
        return is_connected;
    }

    public void setIs_connected(boolean is_connected) {
        this.is_connected = is_connected;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Lets the type fixed by a subclass constructor be replaced afterwards, so getScanner_types
     * may not match the subclass.
     */
    public void setScanner_types(SCANNER_TYPES scanner_types) {
        this.scanner_types = scanner_types;
    }
}
