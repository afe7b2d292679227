/*
 * Defines a fixed set of four start-trigger constants in the typesafe-enum style, each pairing a
 * printable name with an int code from 0 to 3.
 */
package com.tormevan.wedge.reader.pojo;

public class START_TRIGGER_TYPE {
    private final String name ;
    private final int    ordinal ;

    /**
     * Private, so the constants below are the only instances.
     */
    private START_TRIGGER_TYPE(String name, int ordinal) {
        this.name    = name ;
        this.ordinal = ordinal ;
    }

    /**
     * Overloads rather than overrides equals and compares a raw int code; for example
     * START_TRIGGER_TYPE_GPI.equals(2) is true.
     */
    public boolean equals( int   value )
    {
        return value == ordinal ;
    }

    public int getValue(){
        return ordinal;
    }

    @Override public String toString() { return name ;  }

    public final static START_TRIGGER_TYPE START_TRIGGER_TYPE_IMMEDIATE    = new START_TRIGGER_TYPE("START_TRIGGER_TYPE_IMMEDIATE", 0);
    public final static START_TRIGGER_TYPE START_TRIGGER_TYPE_PERIODIC     = new START_TRIGGER_TYPE("START_TRIGGER_TYPE_PERIODIC" , 1);
    public final static START_TRIGGER_TYPE START_TRIGGER_TYPE_GPI          = new START_TRIGGER_TYPE("START_TRIGGER_TYPE_GPI" , 2);
    public final static START_TRIGGER_TYPE START_TRIGGER_TYPE_HANDHELD     = new START_TRIGGER_TYPE("START_TRIGGER_TYPE_HANDHELD" , 3);

}
