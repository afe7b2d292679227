package com.ftdi.j2xx;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Stand-in for FTDI's D2xx driver manager (com.ftdi.j2xx, not served by any registry): it counts
 * the FTDI USB devices that Android's UsbManager lists. No FTDI serial link can be opened on this
 * host, so openBySerialNumber finds no device.
 */
public class D2xxManager {

    /** Thrown when the manager cannot be created. */
    public static class D2xxException extends Exception {
        public D2xxException(String message) {
            super(message);
        }
    }

    private static D2xxManager instance;
    private boolean requestPermission = true;
    private boolean autoOpen = true;

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) {
            throw new D2xxException("No context");
        }
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    public void setRequestPermission(boolean value) {
        requestPermission = value;
    }

    public void setAutoOpen(boolean value) {
        autoOpen = value;
    }

    /** The number of attached FTDI devices (vendor 1027). */
    public int createDeviceInfoList(Context context) {
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        int count = 0;
        if (usb != null) {
            for (UsbDevice device : usb.getDeviceList().values()) {
                if (device.getVendorId() == 1027) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Opens the device with the serial number; null, as no FTDI link can be opened here. */
    public FT_Device openBySerialNumber(Context context, String serial) {
        return null;
    }
}
