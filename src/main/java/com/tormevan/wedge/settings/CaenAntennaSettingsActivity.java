package com.tormevan.wedge.settings;

/**
 * Antenna settings screen for CAEN readers. It is the CSL screen: the CAEN helper answers the same
 * power level reads and updates, and the screen's fragment looks up the reader types that this
 * screen supports.
 */
public class CaenAntennaSettingsActivity extends CSLAntennaSettingsActivity {
}
