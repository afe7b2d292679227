/*
 * Wraps a Bluetooth reader connection by building the Bluetooth service and a data listener and
 * linking them to each other. Each parsed reader event is then relayed to a single helper listener
 * as an integer code plus the message object. A Handler receives the service's messages and
 * updates a three-state connection flag, which callers read through getConnected.
 */
package com.tormevan.wedge.reader.rfd8500;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tormevan.wedge.reader.BluetoothService;
import com.tormevan.wedge.reader.listener.ScannerHelperListener;
import com.zebra.ASCII_SDK_8500.IMsg;
import com.zebra.ASCII_SDK_8500.Notification;
import com.zebra.ASCII_SDK_8500.ResponseMsg;

public class RFIDScannerHandler implements RFBluetoothDataListener.GenericReaderResponseParsedListener {

    private BluetoothService bluetoothService;
    private final RFBluetoothDataListener bluetoothDataListener ;
    private ScannerHelperListener scannerHelperListener;
    /**
     * Null until the handler sees its first connection message, then true or false; callers must
     * check for null before unboxing it.
     */
    private Boolean isConnected=null;

    public Boolean getConnected() {
        return isConnected;
    }

    public void setConnected(Boolean connected) {
        isConnected = connected;
    }

    /**
     * The handler is created first because the Bluetooth service takes it at construction. The
     * listener and the service then each get a reference to the other, and this object is
     * registered as the listener's callback for parsed data.
     */
    public RFIDScannerHandler(Context context, ScannerHelperListener handlerListener) {
        Handler mHandler = initializeHandler();
        scannerHelperListener = handlerListener;
        bluetoothDataListener = new RFBluetoothDataListener();
        bluetoothService= new BluetoothService(context,mHandler);

        bluetoothDataListener.attachListener(this,bluetoothService);
        bluetoothService.setGenericReader(bluetoothDataListener);
    }
    private Handler initializeHandler() {
        // A Handler made without an argument binds to the Looper of the thread running the
        // constructor, so that thread must have one.
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Tracks the connection state from the Bluetooth service messages
                switch(msg.what)
                {
                    // Message 11 sets the flag only when arg1 is 3, and other arg1 values leave it
                    // unchanged; message codes not listed here change nothing.
                    case 11:
                        if(msg.arg1==3) {
                            isConnected = true;
                        }
                        break;
                    case 12:
                        isConnected = true;
                        break;
                    case 15:
                        isConnected = false;
                        break;
                }
            }
        };
    }

    /**
     * Each callback forwards its message under its own code (2001 here, 2002 for notifications,
     * 2003 for configurations, 2004 for command end), and drops the message if no helper listener
     * was given.
     */
    @Override
    public void responseDataParsedFromGenericReader(ResponseMsg responseMsg) {
        if(scannerHelperListener!=null)
            scannerHelperListener.updateHelperAction(2001,responseMsg);
    }

    @Override
    public void commandResponseEnd(IMsg iMsg) {

        if(scannerHelperListener!=null)
            scannerHelperListener.updateHelperAction(2004,iMsg);
    }

    @Override
    public void notificationFromGenericReader(Notification notification) {
        if(scannerHelperListener!=null)
            scannerHelperListener.updateHelperAction(2002,notification);
    }

    @Override
    public void configurationsFromReader(IMsg iMsg) {
        if (scannerHelperListener!=null)
            scannerHelperListener.updateHelperAction(2003,iMsg);
    }
    public BluetoothService getBluetoothService() {
        return bluetoothService;
    }

    public RFBluetoothDataListener getRFBluetoothDataListener() {
        return bluetoothDataListener;
    }
}
