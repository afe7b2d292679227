/*
 * Codes and labels for app configuration: two save kinds, tag pattern-match kinds, export labels
 * and numeric export types, MIME strings and a file provider authority. Pattern kinds exist both
 * as plain ints and as TAG_PATTERN_ENUM, which carries the same numbers 1 to 4. A stored int can
 * therefore be turned back into the enum with fromIntValue.
 */
package com.tormevan.wedge.constants;

public class APP_CONFIGURE_CONSTANTS {

    /* Configuration Type */
    public static final int SAVE_FILTER_CONFIGURE = 701;
    public static final int SAVE_EXPORT_CONFIGURE = 702;
    /* --END-- */

    /* Pattern Match Type */
    public static final int PATTERN_PREFIX_TYPE = 1;
    public static final int PATTERN_SUFFIX_TYPE = 2;
    public static final int PATTERN_CONTAINS_TYPE = 3;
    public static final int PATTERN_OFFSET_TYPE = 4;
    /* --END-- */

    /* Export Type */
    public static final String EXPORT_AS_HTTP_POST = "HTTP Post";
    public static final String EXPORT_AS_INTENT = "Export as Intent";
    public static final String EXPORT_AS_CSV = "Export as CSV";
    public static final String EXPORT_AS_PDF = "Export as PDF";
    public static final String EXPORT_AS_TEXT = "Export as text";
    public static final String STORAGE_INTERNAL = "Internal Storage";
    public static final String STORAGE_SDCARD = "External Storage";
    /**
     * Export type numbers run 1 to 6 and are kept apart from the EXPORT_AS_* label strings.
     * Nothing in this class maps a label to its number, so the two sets must be kept in step by
     * hand.
     */
    public static final int EXPORT_TYPE_TEXT = 1;
    public static final int EXPORT_TYPE_CSV = 2;
    public static final int EXPORT_TYPE_PDF = 3;
    public static final int EXPORT_TYPE_ENDPOINT = 4;
    public static final int EXPORT_TYPE_INTENT = 5;
    public static final int EXPORT_TYPE_HTTP_HOST = 6;
    public static final String MIME_TYPE_PDF = "application/pdf";
    public static final String MIME_TYPE_CSV = "text/csv";
    public static final String MIME_TYPE_TEXT = "text/plain";
    public static final String FILE_PROVIDER_AUTHORITY = "com.tormevan.wedge.fileprovider";
    /* --END-- */

    public static enum TAG_PATTERN_ENUM {

        PATTERN_PREFIX_TYPE(1),
        PATTERN_SUFFIX_TYPE(2),
        PATTERN_CONTAINS_TYPE(3),
        PATTERN_OFFSET_TYPE(4);

        /**
         * Holds the number given in the constant's declaration. Nothing here writes it after
         * construction.
         */
        private int type_value;

        TAG_PATTERN_ENUM(int id) {
            this.type_value = id;
        }

        /**
         * Scans the four constants in declaration order and returns the one whose number equals
         * type, e.g. 3 gives PATTERN_CONTAINS_TYPE. Any number outside 1 to 4, such as 0, gives
         * null, so callers must check the result before using it.
         */
        public static TAG_PATTERN_ENUM fromIntValue(int type) {
            TAG_PATTERN_ENUM[] modes = TAG_PATTERN_ENUM.values();
            for (TAG_PATTERN_ENUM tag_fetch_type : modes) {
                if (tag_fetch_type.getType_value() == type) {
                    return tag_fetch_type;
                }
            }
            return null;
        }

        public int getType_value() {
            return type_value;
        }
    }
}
