/*
 * Maps the simple class name of each settings screen to the scanner types that support it, and
 * holds integer action codes plus battery level constants. The static block fills the map once at
 * class load. Each list comes from getSupportedScannerType, so lookups must use getSimpleName() to
 * match. For example, BatterySettingsActivity maps to five types, while BeeperSettingsActivity
 * maps only to RFD2K. A screen name that was never put returns null from the map.
 */
package com.tormevan.wedge.constants;

import com.tormevan.wedge.mgr.AntennaSettingsActivity;
import com.tormevan.wedge.mgr.BatterySettingsActivity;
import com.tormevan.wedge.mgr.BeeperSettingsActivity;
import com.tormevan.wedge.mgr.PowerManagementSettingsActivity;
import com.tormevan.wedge.mgr.RegulatorySettingsActivity;
import com.tormevan.wedge.mgr.StartStopTriggerActivity;
import com.tormevan.wedge.mgr.TSLAntennaSettingsActivity;
import com.tormevan.wedge.mgr.TSLBeeperSettingsActivity;
import com.tormevan.wedge.reader.SCANNER_TYPES;
import com.tormevan.wedge.settings.CSLAntennaSettingsActivity;
import com.tormevan.wedge.settings.CaenAntennaSettingsActivity;
import com.tormevan.wedge.settings.CSLBeeperSettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SETTING_CONSTANTS
{
    public static final int BEEPER_DETAILS                                = 203;
    /**
     * Keys are simple class names, not fully qualified ones, so two screens with the same simple
     * name in different packages would share one entry.
     */
    public static final HashMap<String, ArrayList<SCANNER_TYPES>> SUPPORT_TYPES = new HashMap<String, ArrayList<SCANNER_TYPES>>();

    static
    {
        SUPPORT_TYPES.put(AntennaSettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.RFD8500, SCANNER_TYPES.RFD2K));
        SUPPORT_TYPES.put(BatterySettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.RFD8500, SCANNER_TYPES.TSL,
                SCANNER_TYPES.RFD2K, SCANNER_TYPES.CS108, SCANNER_TYPES.CAEN));
        SUPPORT_TYPES.put(BeeperSettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.RFD2K));
        SUPPORT_TYPES.put(PowerManagementSettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.RFD8500, SCANNER_TYPES.RFD2K));
        SUPPORT_TYPES.put(RegulatorySettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.RFD8500, SCANNER_TYPES.RFD2K));
        SUPPORT_TYPES.put(StartStopTriggerActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.RFD8500));
        
        SUPPORT_TYPES.put(TSLAntennaSettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.TSL));
        SUPPORT_TYPES.put(TSLBeeperSettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.TSL));

        SUPPORT_TYPES.put(CSLAntennaSettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.CS108));
        SUPPORT_TYPES.put(CSLBeeperSettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.CS108));

        SUPPORT_TYPES.put(CaenAntennaSettingsActivity.class.getSimpleName(), getSupportedScannerType(SCANNER_TYPES.CAEN));
    }

    /**
     * Copies the varargs into a new ArrayList, which can be resized, unlike the fixed-size list
     * from Arrays.asList. A call with no arguments passes a zero-length array and yields null, so
     * that key would map to null.
     */
    private static ArrayList<SCANNER_TYPES> getSupportedScannerType(SCANNER_TYPES... type)
    {
        if(type != null && type.length > 0)
            return new ArrayList<>(Arrays.asList(type));
        else
            return null;
    }

    public static final int CONNECT_STATE                                 = 7003;
    public static final int BACK_ACTION                                   = 7001;
    public static final int SAVE_ACTION                                   = 7002;
    public static final int BATTERY_FULL = 100;
    public static final String MESSAGE_BATTERY_LOW        = "Battery level low";
    public static final String MESSAGE_BATTERY_CRITICAL   = "Battery level critical";
}
