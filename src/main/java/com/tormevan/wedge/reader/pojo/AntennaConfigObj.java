/*
 * Mutable holder of antenna settings: power level, tari value, profile index and two select flags.
 * No validation is done, and fields start at zero or false.
 */
package com.tormevan.wedge.reader.pojo;

public class AntennaConfigObj {
    private int power_level;
    private int tari_value;
    private short profile_index;
    /**
     * The two select flags are stored independently, so nothing here stops both from being true or
     * both from being false.
     */
    private boolean no_select;
    private boolean do_select;

    public int getPower_level() {
        return power_level;
    }

    /**
     * Widens the stored short to int, but the setter takes a short, so values above 32767 cannot
     * be stored.
     */
    public int getProfile_index() {
        return profile_index;
    }

    public int getTari_value() {
        return tari_value;
    }

    public boolean isDo_select() {
        return do_select;
    }

    public boolean isNo_select() {
        return no_select;
    }

    public void setDo_select(boolean do_select) {
        this.do_select = do_select;
    }

    public void setNo_select(boolean no_select) {
        this.no_select = no_select;
    }

    public void setPower_level(int power_level) {
        this.power_level = power_level;
    }

    public void setProfile_index(short profile_index) {
        this.profile_index = profile_index;
    }

    public void setTari_value(int tari_value) {
        this.tari_value = tari_value;
    }
}
