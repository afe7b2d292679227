/*
 * Enum-like set of four beeper volume constants. The private constructor prevents further
 * instances, and each constant carries the name returned by toString and an ordinal from 0 to 3.
 */
package com.tormevan.wedge.reader.pojo;

public class BeeperObj {
    public static final BeeperObj HIGH_BEEP= new BeeperObj("HIGH_BEEP",0);
    public static final BeeperObj MEDIUM_BEEP= new BeeperObj("MEDIUM_BEEP",1);
    public static final BeeperObj LOW_BEEP= new BeeperObj("LOW_BEEP",2);
    public static final BeeperObj QUIET_BEEP= new BeeperObj("QUIET_BEEP",3);
    private final int ordinal;
    private final String beeper_type;
    private BeeperObj(String beeper_type,int ordinal){
        this.beeper_type=beeper_type;
        this.ordinal=ordinal;
    }

    public int getValue() {
        return ordinal;
    }
    /**
     * Overloads rather than overrides Object.equals, comparing the ordinal with a raw int; for
     * example, HIGH_BEEP.equals(0) is true and LOW_BEEP.equals(0) is false.
     */
    public boolean equals(int value){
        return value==ordinal;
    }

    @Override
    public String toString() {
        return beeper_type;
    }
}
