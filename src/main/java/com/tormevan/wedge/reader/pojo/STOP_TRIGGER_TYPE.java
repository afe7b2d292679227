/*
 * Defines seven stop-trigger constants in the typesafe-enum style, each pairing its printable name
 * with an int code from 0 to 6 that getValue returns.
 */
package com.tormevan.wedge.reader.pojo;

public class STOP_TRIGGER_TYPE {
    private final String name ;
    private final int    ordinal ;

    /**
     * The private constructor makes these constants the only instances, so they can be compared
     * with == as well as through equals(Object), which is inherited and checks identity.
     */
    private STOP_TRIGGER_TYPE(String name, int ordinal) {
        this.name    = name ;
        this.ordinal = ordinal ;
    }

    /**
     * Takes an int, so it matches a code rather than another object:
     * STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT.equals(5) is true and equals(4) is false.
     */
    public boolean equals( int   value )
    {
        return value == ordinal ;
    }

    public int getValue(){
        return ordinal;
    }

    @Override public String toString() { return name ;  }

    public final static STOP_TRIGGER_TYPE STOP_TRIGGER_TYPE_IMMEDIATE                      = new STOP_TRIGGER_TYPE("STOP_TRIGGER_TYPE_IMMEDIATE", 0);
    public final static STOP_TRIGGER_TYPE STOP_TRIGGER_TYPE_DURATION                       = new STOP_TRIGGER_TYPE("STOP_TRIGGER_TYPE_DURATION" , 1);
    public final static STOP_TRIGGER_TYPE STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT               = new STOP_TRIGGER_TYPE("STOP_TRIGGER_TYPE_GPI_WITH_TIMEOUT" , 2);
    public final static STOP_TRIGGER_TYPE STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT   = new STOP_TRIGGER_TYPE("STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT" , 3);
    public final static STOP_TRIGGER_TYPE STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT        = new STOP_TRIGGER_TYPE("STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT" , 4);
    public final static STOP_TRIGGER_TYPE STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT          = new STOP_TRIGGER_TYPE("STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT" , 5);
    public final static STOP_TRIGGER_TYPE STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT = new STOP_TRIGGER_TYPE("STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT" , 6);

}
