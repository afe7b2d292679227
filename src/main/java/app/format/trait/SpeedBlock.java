package app.format.trait;

/**
 * Text of a battery Speed block (.bl, BS field).
 */
public final class SpeedBlock {

    private final String text;

    private SpeedBlock(String text) {
        this.text = text;
    }

    /** The block for the field text; null or empty text gives null. */
    public static SpeedBlock parse(String text) {
        return text == null || text.isEmpty() ? null : new SpeedBlock(text);
    }
}
