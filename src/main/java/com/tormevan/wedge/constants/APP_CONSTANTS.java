/*
 * Shared integer message codes for fragment data, progress display, sync, the password dialog and
 * item selection. Also holds log priorities, database batch limits, drawer and menu item kinds,
 * dialog tags, text separators and a page size. The codes are plain ints, so receivers tell them
 * apart only by value; the ones in the 122 to 135 range are all distinct.
 */
package com.tormevan.wedge.constants;

public class APP_CONSTANTS {

    /* Fragment Data */
    public static final int GET_FRAGMENT_DATA = 130;
    public static final int UPDATE_FRAGMENT_DATA = 131;
    /**
     * SAVE_FRAGMENT_DATA is 125, not next to GET (130) and UPDATE (131). Pick new codes by
     * checking every value in this class, not by counting up from a neighbour.
     */
    public static final int SAVE_FRAGMENT_DATA = 125;
    /* --END-- */

    /* Hide Progress */
    public static final int HIDE_PROGRESS_ACTION = 123;
    /* --END-- */

    /* Show Progress */
    public static final int SHOW_PROGRESS_ACTION = 122;
    /* --END-- */

    /* Sync Action */
    public static final int SYNC_UPDATE_ACTION = 128;
    /* --END-- */

    /* Show Password */
    public static final int SHOW_PASSWORD_DIALOG = 127;
    /* --END-- */

    /* Item Select Action */
    public static final int ITEM_SELECT_ACTION = 124;
    /* --END-- */

    /* Show Progress Bar Action */
    public static final int SHOW_PROGRESS_BAR = 134;
    /* --END-- */

    /* Hide Progress Bar Action */
    public static final int HIDE_PROGRESS_BAR = 135;
    /* --END-- */

    public static String APP_VERSION_NAME;
    /**
     * As a final compile-time constant this value is inlined into every class that reads it, so
     * changing it takes effect only after those classes are rebuilt.
     */
    public static final boolean IS_DEBUG = true;

    /* Log Type Priority */
    public static final int DEBUG_TYPE = 1;
    public static final int ERROR_TYPE = 2;
    /* --END-- */

    /*  DB Limit  */
    public static final int LIMIT_COUNT = 5000;
    /**
     * Three separate caps of descending size (5000, 1000, 100). This class enforces no relation
     * among them.
     */
    public static final int DB_LIMIT_COUNT = 1000;
    public static final int DB_IN_LIMIT = 100;
    /* --END-- */

    /*  Drawer Type  */
    public static final int DRAWER_NORMAL = 0;
    public static final int DRAWER_LOCK = 1;
    /* --END-- */

    /* Menu Item Type */
    public static final int MENU_ITEM_TYPE = 0;
    /**
     * Menu row kinds 0, 1 and 2 are distinct, so one switch on the kind can pick the layout for a
     * row.
     */
    public static final int MENU_ITEM_HEADER = 1;
    public static final int MENU_ITEM_AUTHENTICATION = 2;
    /* --END-- */

    /* Adapter Click */
    public static final int ADAPTER_CLICK = 200;
    /* --END-- */

    public static final String PASSWORD_EXPIRE_DIALOG = "P_EXPIRE_DIALOG_";
    public static final String FORGOT_PASSWORD_DIALOG_TAG = "FORGOT_PASSWORD_DIALOG_TAG_";
    /**
     * Most separators carry spaces on both sides, while UNDERSCORE_SEPARATOR has none. For
     * example, joining "A" and "B" with DASH_SEPARATOR gives "A - B", and with
     * UNDERSCORE_SEPARATOR gives "A_B".
     */
    public static final String ARROW_SEPARATOR = " -> ";
    public static final String NOTES_VALUE = "notes_values";
    public static final String NOTES_REF_VALUE = "notes_ref_values";
    public static final String NOTES_EXISTING_VALUE = "notes_existing_values";
    public static final String HASH_TAG_LABEL = " # ";
    public static final String YES_VALUE = "Yes";
    public static final String UNDERSCORE_SEPARATOR = "_";
    public static final String DASH_SEPARATOR = " - ";
    public static final String COLON_SEPARATOR = " : ";
    public static final String TAB_POSITION = "tab_position";
    public static final int PAGE_LIMIT = 10;
}
