/*
 * Holds one select-mode constant, DEFAULT with value 0; the private constructor allows no others.
 */
package app.rfid;

public final class SelectMode {

    public static final SelectMode DEFAULT;

    static {
        DEFAULT = new SelectMode(0);
    }

    private SelectMode(int v) {
        this.value = v;
    }

    public int getValue() {
        return this.value;
    }

    private int value;
}
