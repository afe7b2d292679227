package com.tormevan.wedge.reader.cs108.listeners;

import com.csl.cs108library4a.e_2;

/**
 * A Listener for InventoryHelper object, to inform UI of Inventory event
 */

public interface InventoryListener {
    /**
     * Inform UI of the inventory data received from reader
     * @param inventoryData A CS108Lib4a object representing the inventory data
     */
    void onInventoryDataReceived(e_2 inventoryData);

    /**
     * Inform UI of the barcode data received from reader
     * @param barcodeData A CS108Lib4a object representing the barcode data
     */
    void onInventoryBarcodeDataReceived(e_2 barcodeData);

    /**
     * Inform UI of the geiger RSSI received from reader
     * @param RSSI the RSSI value received
     */
    void onGeigerRssiReceived(double RSSI);
}
