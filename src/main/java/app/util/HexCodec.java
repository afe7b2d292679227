package app.util;

/**
 * Converts between bytes and hexadecimal text.
 */
public final class HexCodec {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexCodec() {
    }

    /** Upper-case hex, two digits a byte; null gives null. */
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    /** The bytes of hex text; an odd length or a non-hex digit throws IllegalArgumentException. */
    public static byte[] decode(String hex) {
        if (hex == null) {
            return null;
        }
        String text = hex.trim();
        if (text.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length: " + text);
        }
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int hi = Character.digit(text.charAt(2 * i), 16);
            int lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Not hex: " + text);
            }
            data[i] = (byte) ((hi << 4) | lo);
        }
        return data;
    }
}
