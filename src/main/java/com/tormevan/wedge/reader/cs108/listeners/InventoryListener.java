package com.tormevan.wedge.reader.cs108.listeners;

import com.csl.cs108library4a.ReaderDevice;

/**
 * A Listener for InventoryHelper object, to inform UI of Inventory event
 */

public interface InventoryListener {
    /**
     * Inform UI of the inventory data received from reader
     * @param inventoryData A CS108Lib4a object representing the inventory data
     */
    void onInventoryDataReceived(ReaderDevice inventoryData);

    /**
     * Inform UI of the barcode data received from reader
     * @param barcodeData A CS108Lib4a object representing the barcode data
     */
    void onInventoryBarcodeDataReceived(ReaderDevice barcodeData);

    /**
     * Inform UI of the geiger RSSI received from reader
     * @param RSSI the RSSI value received
     */
    void onGeigerRssiReceived(double RSSI);
}
