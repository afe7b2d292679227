/*
 * Holds one row of the reader-management list: a display name, a supported-readers string that
 * ManageReaderAdapter shows beneath it, and a scanner type that the adapter never reads. All three
 * are set in the constructor and can be replaced through setters.
 */
package com.tormevan.wedge.mgr;

import com.tormevan.wedge.reader.SCANNER_TYPES;

class ManageReaderItem {
    private String itemName;
    private String supportedReaders;
    private SCANNER_TYPES scan_type;

    ManageReaderItem(String itemName, String readers, SCANNER_TYPES type) {
        this.itemName = itemName;
        this.supportedReaders = readers;
        this.scan_type = type;
    }

    public String getItemName() {
        return itemName;
    }

    public SCANNER_TYPES getScan_type() {
        return scan_type;
    }

    public String getSupportedReaders() {
        return supportedReaders;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setScan_type(SCANNER_TYPES scan_type) {
        this.scan_type = scan_type;
    }

    public void setSupportedReaders(String supportedReaders) {
        this.supportedReaders = supportedReaders;
    }
}
