/*
 * Holder for a reader reached through an Android BluetoothDevice, tagged CAEN by the base
 * constructor. Only the BluetoothDevice is set at construction. Firmware, MAC address, protocol,
 * provider, the two serial numbers, name and model all start null and are filled through setters,
 * while the connection flag and password are inherited from BaseDeviceObj.
 */
package com.tormevan.wedge.reader.pojo;

import android.bluetooth.BluetoothDevice;

import com.tormevan.wedge.reader.SCANNER_TYPES;

public class CAENDeviceObj extends BaseDeviceObj {
    /**
     * Separate from the inherited is_connected flag; nothing here keeps the two in step.
     */
    private boolean active;
    private BluetoothDevice bluetoothDevice;
    private String firmWare;
    private String macAddress;
    private String protocol;
    private String provider;
    /**
     * Two serial numbers are kept side by side, and neither is derived from the other.
     */
    private String serialNumber;
    private String readerHWSerialNumber;
    private String readerName;
    private String readerModel;


    /**
     * There is no setter for the BluetoothDevice, so the one given here stays for the object's
     * life.
     */
    public CAENDeviceObj(BluetoothDevice bluetoothDevice){
        super(SCANNER_TYPES.CAEN);
        this.bluetoothDevice=bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getFirmWare() {
        return firmWare;
    }

    /**
     * Stored apart from the BluetoothDevice's own address; nothing here fills it from that device
     * or checks that they match.
     */
    public String getMacAddress() {
        return macAddress;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProvider() {
        return provider;
    }

    public String getReaderHWSerialNumber() {
        return readerHWSerialNumber;
    }

    public String getReaderModel() {
        return readerModel;
    }

    public String getReaderName() {
        return readerName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFirmWare(String firmWare) {
        this.firmWare = firmWare;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setReaderHWSerialNumber(String readerHWSerialNumber) {
        this.readerHWSerialNumber = readerHWSerialNumber;
    }

    public void setReaderModel(String readerModel) {
        this.readerModel = readerModel;
    }

    public void setReaderName(String readerName) {
        this.readerName = readerName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
