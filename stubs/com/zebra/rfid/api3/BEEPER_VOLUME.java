package com.zebra.rfid.api3;

/**
 * Stand-in for BEEPER_VOLUME of Zebra RFID API3 (not served): the beeper volume levels, loudest first; callers switch on the public ordinal field.
 */
public final class BEEPER_VOLUME {
    public static final BEEPER_VOLUME HIGH_BEEP = new BEEPER_VOLUME(0);
    public static final BEEPER_VOLUME MEDIUM_BEEP = new BEEPER_VOLUME(1);
    public static final BEEPER_VOLUME LOW_BEEP = new BEEPER_VOLUME(2);
    public static final BEEPER_VOLUME QUIET_BEEP = new BEEPER_VOLUME(3);
    public final int ordinal;

    private BEEPER_VOLUME(int ordinal) {
        this.ordinal = ordinal;
    }
}
