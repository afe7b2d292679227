/*
 * Locate-tag kind, extra key names for the tag kind and value, and three message codes for a
 * locate action, its status and its value.
 */
package com.tormevan.wedge.constants;

public class LOCATE_TAG_CONSTANTS {

    /* Locate Tag Type */
    public static final int INVENTORY_TAG_LOCATE = 1;
    public static final String LOCATE_TAG_TYPE = "locate_tag_type";
    public static final String LOCATE_TAG_VALUE = "locate_tag_value";
    public static final int LOCATE_TAG_ACTION = 151;
    public static final int LOCATE_TAG_ACTION_STATUS = 152;
    public static final int LOCATE_TAG_ACTION_VALUE = 153;
}
