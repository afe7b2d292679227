/*
 * Bit flags: none is 0, the other two use bits 0 and 1, so masks can combine them.
 */
package app.rfid;

enum Personality {
    NO_PERS_ENABLED(0),
    WP_1170E13(1),
    WP_1170X05(1 << 1);

    private int value;

    Personality(int persVal) {
        this.value = persVal;
    }

    public int getValue() {
        return this.value;
    }
}
