package com.zebra.scannercontrol;

/**
 * Stand-in for DCSSDKDefs of the Zebra scanner SDK (not served): its modes, events, results and
 * command codes.
 */
public class DCSSDKDefs {

    public enum DCSSDK_MODE {
        DCSSDK_OPMODE_BT_NORMAL,
        DCSSDK_OPMODE_SNAPI,
        DCSSDK_OPMODE_BT_LE
    }

    /** Events an app subscribes to; each value is one bit of the subscription mask. */
    public enum DCSSDK_EVENT {
        DCSSDK_EVENT_SCANNER_APPEARANCE(1),
        DCSSDK_EVENT_SCANNER_DISAPPEARANCE(2),
        DCSSDK_EVENT_SESSION_ESTABLISHMENT(4),
        DCSSDK_EVENT_SESSION_TERMINATION(8),
        DCSSDK_EVENT_BARCODE(16);

        public final int value;

        DCSSDK_EVENT(int value) {
            this.value = value;
        }
    }

    public enum DCSSDK_RESULT {
        DCSSDK_RESULT_SUCCESS,
        DCSSDK_RESULT_FAILURE
    }

    public enum DCSSDK_COMMAND_OPCODE {
        DCSSDK_DEVICE_PULL_TRIGGER,
        DCSSDK_DEVICE_RELEASE_TRIGGER,
        DCSSDK_DEVICE_SCAN_ENABLE
    }
}
