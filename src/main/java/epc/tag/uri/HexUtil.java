package epc.tag.uri;

/**
 * Hex text of byte arrays.
 */
class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /** Returns two uppercase hex digits per byte, high nibble first. */
    static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return sb.toString();
    }
}
