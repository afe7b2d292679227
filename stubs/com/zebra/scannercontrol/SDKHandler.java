package com.zebra.scannercontrol;

import android.content.Context;

import devices.DeviceSetting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for SDKHandler of the Zebra scanner SDK (not served): the scanners are the Zebra
 * readers of the device setting (system property wedge.devices), numbered from 1 in file order.
 * A session makes a scanner active; the setting holds no barcodes, so a pulled trigger decodes
 * nothing.
 */
public class SDKHandler {
    private static final Set<Integer> ACTIVE = new HashSet<>();
    private IDcsSdkApiDelegate delegate;
    private int eventMask;

    public SDKHandler(Context context) {
    }

    static boolean isActive(int scannerID) {
        synchronized (ACTIVE) {
            return ACTIVE.contains(scannerID);
        }
    }

    public void dcssdkSetDelegate(IDcsSdkApiDelegate delegate) {
        this.delegate = delegate;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE mode) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    /** The setting's scanners are always found, so there is nothing to switch. */
    public DCSSDKDefs.DCSSDK_RESULT dcssdkEnableAvailableScannersDetection(boolean enable) {
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    /** Adds the events of the mask (DCSSDK_EVENT values) to those the delegate is told. */
    public DCSSDKDefs.DCSSDK_RESULT dcssdkSubsribeForEvents(int mask) {
        eventMask |= mask;
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkGetAvailableScannersList(ArrayList<DCSScannerInfo> list) {
        list.addAll(scanners());
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkGetActiveScannersList(ArrayList<DCSScannerInfo> list) {
        for (DCSScannerInfo info : scanners()) {
            if (info.isActive()) {
                list.add(info);
            }
        }
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkEstablishCommunicationSession(int scannerID) {
        DCSScannerInfo info = scanner(scannerID);
        if (info == null) {
            return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE;
        }
        synchronized (ACTIVE) {
            ACTIVE.add(scannerID);
        }
        if (told(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_ESTABLISHMENT)) {
            delegate.dcssdkEventCommunicationSessionEstablished(info);
        }
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    public DCSSDKDefs.DCSSDK_RESULT dcssdkTerminateCommunicationSession(int scannerID) {
        boolean removed;
        synchronized (ACTIVE) {
            removed = ACTIVE.remove(scannerID);
        }
        if (!removed) {
            return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE;
        }
        if (told(DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_TERMINATION)) {
            delegate.dcssdkEventCommunicationSessionTerminated(scannerID);
        }
        return DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    /** Sessions here end only when the app ends them, so there is nothing to re-establish. */
    public DCSSDKDefs.DCSSDK_RESULT dcssdkEnableAutomaticSessionReestablishment(boolean enable, int scannerID) {
        return scanner(scannerID) == null ? DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE : DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS;
    }

    /** Commands reach only a scanner with a session. */
    public DCSSDKDefs.DCSSDK_RESULT dcssdkExecuteCommandOpCodeInXMLForScanner(DCSSDKDefs.DCSSDK_COMMAND_OPCODE opCode, String inXML, StringBuilder outXML, int scannerID) {
        return isActive(scannerID) ? DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS : DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE;
    }

    private boolean told(DCSSDKDefs.DCSSDK_EVENT event) {
        return delegate != null && (eventMask & event.value) != 0;
    }

    private static List<DCSScannerInfo> scanners() {
        List<DCSScannerInfo> scanners = new ArrayList<>();
        List<DeviceSetting.Reader> readers = DeviceSetting.readers("ZEBRA");
        for (int i = 0; i < readers.size(); i++) {
            scanners.add(new DCSScannerInfo(i + 1, readers.get(i).name, readers.get(i).serial));
        }
        return scanners;
    }

    private static DCSScannerInfo scanner(int scannerID) {
        for (DCSScannerInfo info : scanners()) {
            if (info.getScannerID() == scannerID) {
                return info;
            }
        }
        return null;
    }
}
