/*
 * Wraps the SDK's SDKHandler in one shared instance that registers itself as the SDK delegate. The
 * constructor sets Bluetooth normal mode, enables detection of available scanners, and subscribes
 * to appearance, session and barcode events. Each of those callbacks becomes one of the five
 * SDKHandlerHelperInteractionListener event codes and is sent to every registered listener. Image,
 * video, firmware and aux-scanner callbacks do nothing.
 */
package com.tormevan.wedge.reader;

import android.content.Context;

import com.tormevan.wedge.reader.pojo.ScannerData;
import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.FirmwareUpdateEvent;
import com.zebra.scannercontrol.IDcsSdkApiDelegate;
import com.zebra.scannercontrol.SDKHandler;

import java.util.HashMap;
import java.util.Map;

public class SDKHandlerHelper implements IDcsSdkApiDelegate {
    /**
     * Keys that callers register under; each key holds at most one listener.
     */
    public static final String RFD8500_KEY = "R_F_D_Key";
    public static final String CS40707_KEY = "C_S_4070_Key";
    public static final String RFD2000_KEY = "R_F_D_2000_Key";
    public static final String MC33 = "M_C_33_Key";
    private static SDKHandlerHelper sdkHandlerHelper;
    private SDKHandler sdkHandler;
    private HashMap<String, SDKHandlerHelperInteractionListener> interactionListenersMap = new HashMap<>();

    private SDKHandlerHelper(Context context) {
        if (sdkHandler == null) {
            // Uses the application context, so the SDK does not hold the Context that was passed
            // in.
            sdkHandler = new SDKHandler(context.getApplicationContext());
        }
        sdkHandler.dcssdkSetDelegate(this);
        sdkHandler.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
        sdkHandler.dcssdkEnableAvailableScannersDetection(true);

        // Event flags are OR-ed into one bit mask, which is passed once to the subscription call.
        int notifications_mask = 0;
// We would like to subscribe to all scanner available/not-available events
        notifications_mask |=
                (DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE.value | DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_DISAPPEARANCE.value);
// We would like to subscribe to all scanner connection events
        notifications_mask |=
                (DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_ESTABLISHMENT.value | DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_TERMINATION.value);

        // Without this flag, dcssdkEventBarcode would not be delivered.
        notifications_mask |= (DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE.value);
// Subscribe to events set in notification mask
        sdkHandler.dcssdkSubsribeForEvents(notifications_mask);
    }

    /**
     * Locks ReaderHelper.class, the same monitor ReaderHelper.getInstance uses. The Context
     * matters only on the first call.
     */
    public static SDKHandlerHelper getInstance(Context context) {
        if (sdkHandlerHelper == null) {
            synchronized (ReaderHelper.class) {
                if (sdkHandlerHelper == null) {
                    sdkHandlerHelper = new SDKHandlerHelper(context);
                }
            }
        }
        return sdkHandlerHelper;
    }

    public SDKHandler getSdkHandler() {
        return sdkHandler;
    }

    /**
     * Copies the map under the lock, then calls listeners outside it. This lets a listener add or
     * remove entries during a callback without a ConcurrentModificationException. Call order
     * follows HashMap iteration and is unspecified, and return values are ignored.
     */
    private void sendListenerDetails(int eventType, Object data) {
        if (interactionListenersMap != null) {
            HashMap<String, SDKHandlerHelperInteractionListener> snapshot;
            synchronized (this) {
                snapshot = new HashMap<>(interactionListenersMap);
            }
            for (Map.Entry<String, SDKHandlerHelperInteractionListener> listenerEntry : snapshot.entrySet()) {
                listenerEntry.getValue().interactionListener(eventType, data);
            }
        }
    }

    /**
     * Replaces any listener under the same key and always returns true.
     */
    public synchronized boolean addInteractionListener(String key, SDKHandlerHelperInteractionListener listener) {
        if (interactionListenersMap.containsKey(key))
            interactionListenersMap.remove(key);
        interactionListenersMap.put(key, listener);
        return true;
    }

    /**
     * Removing a key that is not registered does nothing.
     */
    public synchronized void removeInteractionListener(String key) {
        if (interactionListenersMap.containsKey(key))
            interactionListenersMap.remove(key);
    }

    @Override
    public void dcssdkEventScannerAppeared(DCSScannerInfo dcsScannerInfo) {
        sendListenerDetails(SDKHandlerHelperInteractionListener.SCANNER_APPEARED_EVENT, dcsScannerInfo);
    }

    @Override
    public void dcssdkEventScannerDisappeared(int i) {
        // The scanner ID is sent boxed as an Integer.
        sendListenerDetails(SDKHandlerHelperInteractionListener.SCANNER_DISAPPEARED_EVENT, i);
    }

    @Override
    public void dcssdkEventCommunicationSessionEstablished(DCSScannerInfo dcsScannerInfo) {
        sendListenerDetails(SDKHandlerHelperInteractionListener.SCANNER_COM_SESSION_ESTABLISH_EVENT, dcsScannerInfo);
    }

    @Override
    public void dcssdkEventCommunicationSessionTerminated(int i) {
        sendListenerDetails(SDKHandlerHelperInteractionListener.SCANNER_COM_SESSION_TERMINATED_EVENT, i);
    }

    @Override
    public void dcssdkEventBarcode(byte[] barcodeData, int barcodeType, int i1) {
        // Bytes, barcode type and source scanner ID are packed into one ScannerData so that
        // listeners receive a single object.
        ScannerData scannerData = new ScannerData();
        scannerData.setBarcodeData(barcodeData);
        scannerData.setBarcodeType(barcodeType);
        scannerData.setFromScannerID(i1);

        sendListenerDetails(SDKHandlerHelperInteractionListener.SCANNER_BARCODE_EVENT, scannerData);
    }

    @Override
    public void dcssdkEventImage(byte[] bytes, int i1) {

    }

    @Override
    public void dcssdkEventVideo(byte[] bytes, int i1) {

    }

    @Override
    public void dcssdkEventFirmwareUpdate(FirmwareUpdateEvent firmwareUpdateEvent) {

    }

    @Override
    public void dcssdkEventAuxScannerAppeared(DCSScannerInfo dcsScannerInfo, DCSScannerInfo dcsScannerInfo1) {

    }

    /**
     * data is a DCSScannerInfo for appearance and session establishment, an Integer scanner ID for
     * disappearance and termination, and a ScannerData for barcodes.
     */
    public interface SDKHandlerHelperInteractionListener {
        public int SCANNER_APPEARED_EVENT = 1;
        public int SCANNER_DISAPPEARED_EVENT = 2;
        public int SCANNER_COM_SESSION_ESTABLISH_EVENT = 3;
        public int SCANNER_COM_SESSION_TERMINATED_EVENT = 4;
        public int SCANNER_BARCODE_EVENT = 5;

        Object interactionListener(int eventType, Object data);
    }
}
