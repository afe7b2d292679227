/*
 * Six stateless flag constants created once in the static block; the private constructor permits
 * no more, and comparison falls back to identity. TagReport and InventoryTag constructors take one
 * as a parameter.
 */
package app.rfid;

public final class TagFlagType {

    public static final TagFlagType flagA;
    public static final TagFlagType flagB;
    public static final TagFlagType flagC;
    public static final TagFlagType flagD;
    public static final TagFlagType flagE;
    public static final TagFlagType flagF;

    static {
        flagA = new TagFlagType();
        flagB = new TagFlagType();
        flagC = new TagFlagType();
        flagD = new TagFlagType();
        flagE = new TagFlagType();
        flagF = new TagFlagType();
    }

    private TagFlagType() {
    }
}
