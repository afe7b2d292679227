/*
 * Callback interface through which a scanned barcode string is delivered.
 */
package device.protocol;

public interface BarcodeListener {

    void barcodeReceived(String barcode);

}
