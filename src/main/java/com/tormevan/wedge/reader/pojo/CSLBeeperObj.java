/*
 * Plain holder whose two enable flags start false and whose duration code starts at zero.
 */
package com.tormevan.wedge.reader.pojo;

/**
 * Reader beeper and vibrate settings
 */
public class CSLBeeperObj {
    /**
     * Kept as an int code with no range check here.
     */
    private int vibrateDurationType;
    private boolean isBeeperEnabled;
    private boolean isVibrateEnabled;

    public int getVibrateDurationType() {
        return vibrateDurationType;
    }

    public boolean isBeeperEnabled() {
        return isBeeperEnabled;
    }

    public boolean isVibrateEnabled() {
        return isVibrateEnabled;
    }

    /**
     * Named without the "is" prefix so it pairs with isBeeperEnabled under bean naming.
     */
    public void setBeeperEnabled(boolean beeperEnabled) {
        isBeeperEnabled = beeperEnabled;
    }

    public void setVibrateDurationType(int vibrateDurationType) {
        this.vibrateDurationType = vibrateDurationType;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        isVibrateEnabled = vibrateEnabled;
    }
}
