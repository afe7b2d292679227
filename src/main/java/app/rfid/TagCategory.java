/*
 * Five distinct category constants with no state and a private constructor; with no equals
 * override they compare only by identity, so == tells them apart.
 */
package app.rfid;

public final class TagCategory {

    public static final TagCategory categoryA;
    public static final TagCategory categoryB;
    public static final TagCategory categoryC;
    public static final TagCategory categoryD;
    public static final TagCategory categoryE;

    static {
        categoryA = new TagCategory();
        categoryB = new TagCategory();
        categoryC = new TagCategory();
        categoryD = new TagCategory();
        categoryE = new TagCategory();
    }

    private TagCategory() {
    }
}
