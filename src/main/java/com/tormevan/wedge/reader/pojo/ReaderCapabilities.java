/*
 * Holds the capability values read for one reader: identity strings, power limits and steps,
 * filter and access-sequence limits, and the regions it supports. The static field_mapping ties
 * upper-case capability keys to the names of the fields below, so code that receives key/value
 * pairs can find the field to fill, and MAX_POWER_KEY names one of those keys. Every field is set
 * and read only through plain setters and getters, and the class does no checking or conversion of
 * its own.
 */
package com.tormevan.wedge.reader.pojo;

import java.util.ArrayList;
import java.util.HashMap;

public class ReaderCapabilities {

    /**
     * Same text as the MAX_POWER key in field_mapping, which maps to the max_power field.
     */
    public static final String MAX_POWER_KEY = "MAX_POWER";
    /**
     * Public, mutable and shared by every instance, and filled once when the class loads. Keys do
     * not always match the field names letter for letter: MANUFACTURING_DATE maps to
     * manufacturer_date, not manufacturing_date.
     */
    public static final HashMap<String, String> field_mapping = new HashMap<>();
    static{
        field_mapping.put("SERIAL_NUMBER", "serial_number");
        field_mapping.put("MODEL_NAME", "model_name");
        field_mapping.put("MANUFACTURER_NAME", "manufacturer_name");
        field_mapping.put("MANUFACTURING_DATE", "manufacturer_date");
        field_mapping.put("SCANNER_NAME", "scanner_name");
        field_mapping.put("ASCII_VERSION", "ascii_version");
        field_mapping.put("SELECT_FILTERS", "select_filters");
        field_mapping.put("MIN_POWER", "min_power");
        field_mapping.put("MAX_POWER", "max_power");
        field_mapping.put("POWER_STEPS", "power_steps");
        field_mapping.put("AIR_PROTOCOL_VERSION", "air_protocol_version");
        field_mapping.put("MAX_ACCESS_SEQUENCE", "max_access_sequence");
        field_mapping.put("BD_ADDRESS", "bd_address");
    }

    /**
     * String fields stay null and int fields stay 0 until a setter runs, so a power value of 0
     * cannot be told apart from one that was never set.
     */
    private String serial_number;
    private String model_name;
    private String manufacturer_name;
    private String manufacturer_date;
    private String scanner_name;
    private String ascii_version;
    private int select_filters;
    private int min_power;
    private int max_power;
    private int power_steps;
    private String air_protocol_version;
    private int max_access_sequence;
    private String bd_address;
    /**
     * Stays null until setPower_levels is called; the getter returns the stored list itself, so a
     * caller that changes it changes this object.
     */
    private ArrayList<Integer> power_levels;
    /**
     * Starts as an empty SupportedRegions so getSupportedRegions returns a usable object before
     * any setter runs; setSupportedRegions(null) would undo that.
     */
    private SupportedRegions supportedRegions = new SupportedRegions();

    public String getAir_protocol_version() {
        return air_protocol_version;
    }

    public String getAscii_version() {
        return ascii_version;
    }

    public String getBd_address() {
        return bd_address;
    }

    public String getManufacturer_date() {
        return manufacturer_date;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public int getMax_access_sequence() {
        return max_access_sequence;
    }

    /**
     * No check ties this to min_power or power_steps; any int that was set is returned.
     */
    public int getMax_power() {
        return max_power;
    }

    public int getMin_power() {
        return min_power;
    }

    public String getModel_name() {
        return model_name;
    }

    public ArrayList<Integer> getPower_levels() {
        return power_levels;
    }

    public int getPower_steps() {
        return power_steps;
    }

    public String getScanner_name() {
        return scanner_name;
    }

    public int getSelect_filters() {
        return select_filters;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public SupportedRegions getSupportedRegions() {
        return supportedRegions;
    }

    public void setAir_protocol_version(String air_protocol_version) {
        this.air_protocol_version = air_protocol_version;
    }

    public void setAscii_version(String ascii_version) {
        this.ascii_version = ascii_version;
    }

    public void setBd_address(String bd_address) {
        this.bd_address = bd_address;
    }

    public void setManufacturer_date(String manufacturer_date) {
        this.manufacturer_date = manufacturer_date;
    }

    public void setManufacturer_name(String manufacturer_name) {
        this.manufacturer_name = manufacturer_name;
    }

    public void setMax_access_sequence(int max_access_sequence) {
        this.max_access_sequence = max_access_sequence;
    }

    public void setMax_power(int max_power) {
        this.max_power = max_power;
    }

    public void setMin_power(int min_power) {
        this.min_power = min_power;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setPower_levels(ArrayList<Integer> power_levels) {
        this.power_levels = power_levels;
    }

    public void setPower_steps(int power_steps) {
        this.power_steps = power_steps;
    }

    public void setScanner_name(String scanner_name) {
        this.scanner_name = scanner_name;
    }

    public void setSelect_filters(int select_filters) {
        this.select_filters = select_filters;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setSupportedRegions(SupportedRegions supportedRegions) {
        this.supportedRegions = supportedRegions;
    }
}
