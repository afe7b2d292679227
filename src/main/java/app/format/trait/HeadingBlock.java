package app.format.trait;

/**
 * Text of a battery Heading block (.bl, BH field).
 */
public final class HeadingBlock {

    private final String text;

    private HeadingBlock(String text) {
        this.text = text;
    }

    /** The block for the field text; null or empty text gives null. */
    public static HeadingBlock parse(String text) {
        return text == null || text.isEmpty() ? null : new HeadingBlock(text);
    }
}
