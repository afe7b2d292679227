/*
 * Lists the kinds of link a transport reports through getType().
 */
package app.reader.transport;

public enum TransportType {
    NOT_SPECIFIED,
    BLUETOOTH,
    USB,
    BLE
}
