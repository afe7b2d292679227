package com.daimajia.swipe.util;

/**
 * Stand-in for daimajia AndroidSwipeLayout's Attributes (not served by any registry).
 */
public class Attributes {

    /** Single: opening a row closes the others; Multiple: rows open independently. */
    public enum Mode {
        Single, Multiple
    }
}
