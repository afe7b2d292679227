/*
 * Stores alert settings as small ints: buzzer and vibrate states plus indexes into two fixed
 * static lists of buzzer tones and alert durations. The static helpers turn an index into a tone
 * or duration and back, so beeper_type and duration_mode can be mapped to option values with
 * getBuzzerTone and getAlertDuration.
 */
package com.tormevan.wedge.reader.pojo;

import app.option.AlertDuration;
import app.option.BuzzerTone;

import java.util.ArrayList;

public class TSLBeeperObj {

    /**
     * List order fixes the index each duration gets: SHORT 0, MEDIUM 1, LONG 2; reordering changes
     * what stored indexes mean.
     */
    private static ArrayList<AlertDuration> duration_list = new ArrayList<AlertDuration>(){{
        add(AlertDuration.SHORT);
        add(AlertDuration.MEDIUM);
        add(AlertDuration.LONG);
    }};

    private static ArrayList<BuzzerTone> beeper_list = new ArrayList<BuzzerTone>(){{
        add(BuzzerTone.HIGH);
        add(BuzzerTone.MEDIUM);
        add(BuzzerTone.LOW);
    }};

    /**
     * Returns null for an index below 0 or above 2 instead of throwing.
     */
    public static AlertDuration getAlertDuration(int idx)
    {
        if ((idx < 0) || (idx >= beeper_list.size()))
            return null;

        return duration_list.get(idx);
    }

    /**
     * Returns -1 for a duration not in the list, as indexOf does.
     */
    public static int getAlertDurationIdx(AlertDuration alertDuration)
    {
        return duration_list.indexOf(alertDuration);
    }

    public static BuzzerTone getBuzzerTone(int idx)
    {
        if ((idx < 0) || (idx >= beeper_list.size()))
            return null;

        return beeper_list.get(idx);
    }

    public static int getBuzzerToneIdx(BuzzerTone tone){
        return beeper_list.indexOf(tone);
    }

    private int buzzer_state;
    private int vibrate_state;
    private int beeper_type;
    private int duration_mode;

    {
        // A fresh object starts with both states at 0, beeper_type 2 (LOW is third in beeper_list)
        // and duration_mode 0 (SHORT is first).
        buzzer_state = 0;
        vibrate_state = 0;
        beeper_type = getBuzzerToneIdx(BuzzerTone.LOW);
        duration_mode = getAlertDurationIdx(AlertDuration.SHORT);
    }

    public int getBeeper_type() {
        return beeper_type;
    }

    public int getBuzzer_state() {
        return buzzer_state;
    }

    public int getDuration_mode() {
        return duration_mode;
    }

    public int getVibrate_state() {
        return vibrate_state;
    }

    public void setBeeper_type(int beeper_type) {
        this.beeper_type = beeper_type;
    }

    public void setBuzzer_state(int buzzer_state) {
        this.buzzer_state = buzzer_state;
    }

    public void setDuration_mode(int duration_mode) {
        this.duration_mode = duration_mode;
    }

    public void setVibrate_state(int vibrate_state) {
        this.vibrate_state = vibrate_state;
    }
}
