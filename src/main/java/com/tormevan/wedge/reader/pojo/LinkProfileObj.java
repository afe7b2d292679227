/*
 * Mutable holder of one link profile: a mode index, a tari range with step, four Zebra ASCII SDK
 * enum values, PIE, BDR and a conformance flag. Fields are filled one by one through setters, and
 * nothing checks that min_tari is at most max_tari or that step_tari fits the range.
 */
package com.tormevan.wedge.reader.pojo;

import com.zebra.ASCII_SDK_8500.ENUM_DEVIDE_RATIO;
import com.zebra.ASCII_SDK_8500.ENUM_FORWARD_LINK_MODULATION;
import com.zebra.ASCII_SDK_8500.ENUM_MODULATION;
import com.zebra.ASCII_SDK_8500.ENUM_SPECTRAL_MASK_INDICATOR;

/**
 * Holds link profile instance
 */
public class LinkProfileObj {
    /**
     * Held as a signed byte, so an index cast down from an int above 127 reads back negative; for
     * example, 200 becomes -56.
     */
    private byte mode_idx;
    /**
     * The tari bounds and step are plain ints, with no unit conversion or validation here.
     */
    private int min_tari;
    private int max_tari;
    private int step_tari;
    /**
     * All four enum fields start null until their setters run, so a partly filled profile can
     * return null for any of them.
     */
    private ENUM_DEVIDE_RATIO divide_ratio;
    private ENUM_FORWARD_LINK_MODULATION forward_link_modulation;
    private ENUM_MODULATION modulation;
    private ENUM_SPECTRAL_MASK_INDICATOR spectral_mask_indicator;
    /**
     * The PIE and BDR values are stored as given and are not derived from the tari or modulation
     * fields.
     */
    private int pie;
    private int bdr_value;
    /**
     * Because the field name already starts with "is", the accessors are isEpcHAGTCConformance and
     * setEpcHAGTCConformance.
     */
    private boolean isEpcHAGTCConformance;

    public int getBdr_value() {
        return bdr_value;
    }

    public ENUM_DEVIDE_RATIO getDivide_ratio() {
        return divide_ratio;
    }

    public ENUM_FORWARD_LINK_MODULATION getForward_link_modulation() {
        return forward_link_modulation;
    }

    public int getMax_tari() {
        return max_tari;
    }

    public int getMin_tari() {
        return min_tari;
    }

    public byte getMode_idx() {
        return mode_idx;
    }

    public ENUM_MODULATION getModulation() {
        return modulation;
    }

    public int getPie() {
        return pie;
    }

    public ENUM_SPECTRAL_MASK_INDICATOR getSpectral_mask_indicator() {
        return spectral_mask_indicator;
    }

    public int getStep_tari() {
        return step_tari;
    }

    public boolean isEpcHAGTCConformance() {
        return isEpcHAGTCConformance;
    }

    public void setBdr_value(int bdr_value) {
        this.bdr_value = bdr_value;
    }

    public void setDivide_ratio(ENUM_DEVIDE_RATIO divide_ratio) {
        this.divide_ratio = divide_ratio;
    }

    public void setEpcHAGTCConformance(boolean epcHAGTCConformance) {
        isEpcHAGTCConformance = epcHAGTCConformance;
    }

    public void setForward_link_modulation(ENUM_FORWARD_LINK_MODULATION forward_link_modulation) {
        this.forward_link_modulation = forward_link_modulation;
    }

    public void setMax_tari(int max_tari) {
        this.max_tari = max_tari;
    }

    public void setMin_tari(int min_tari) {
        this.min_tari = min_tari;
    }

    public void setMode_idx(byte mode_idx) {
        this.mode_idx = mode_idx;
    }

    public void setModulation(ENUM_MODULATION modulation) {
        this.modulation = modulation;
    }

    public void setPie(int pie) {
        this.pie = pie;
    }

    public void setSpectral_mask_indicator(ENUM_SPECTRAL_MASK_INDICATOR spectral_mask_indicator) {
        this.spectral_mask_indicator = spectral_mask_indicator;
    }

    public void setStep_tari(int step_tari) {
        this.step_tari = step_tari;
    }
}
