/*
 * Defines sixteen command-code constants numbered 0 to 15 as instances of a value class that
 * compares by its numeric code rather than by identity. equals and hashCode both use only the
 * stored short, so any CommandCode built with the same number matches the constant and hashes to
 * the same value.
 */
package app.rfid;

public final class CommandCode {

    public static final CommandCode codeA;
    public static final CommandCode codeB;
    public static final CommandCode codeC;
    public static final CommandCode codeD;
    public static final CommandCode codeE;
    public static final CommandCode codeF;
    public static final CommandCode codeG;
    public static final CommandCode codeH;
    public static final CommandCode codeI;
    public static final CommandCode codeJ;
    public static final CommandCode codeK;
    public static final CommandCode codeL;
    public static final CommandCode codeM;
    public static final CommandCode codeN;
    public static final CommandCode codeO;
    public static final CommandCode codeP;

    static {
        codeA = new CommandCode((short) 0);
        codeB = new CommandCode((short) 1);
        codeC = new CommandCode((short) 2);
        codeD = new CommandCode((short) 3);
        codeE = new CommandCode((short) 4);
        codeF = new CommandCode((short) 5);
        codeG = new CommandCode((short) 6);
        codeH = new CommandCode((short) 7);
        codeI = new CommandCode((short) 8);
        codeJ = new CommandCode((short) 9);
        codeK = new CommandCode((short) 10);
        codeL = new CommandCode((short) 11);
        codeM = new CommandCode((short) 12);
        codeN = new CommandCode((short) 13);
        codeO = new CommandCode((short) 14);
        codeP = new CommandCode((short) 15);
    }

    /**
     * The class is final, so only code in this package can create more. Instances with the same
     * code are equal, so a code read from the reader matches its constant.
     */
    protected CommandCode(short code) {
        this.code = code;
    }

    /**
     * For example, new CommandCode((short) 3) equals codeD, and hashCode returns 3 for both.
     */
    @Override
    public boolean equals(Object o) {
        // Anything that is not a CommandCode, null included, fails the instanceof test and
        // compares unequal.
        return o instanceof CommandCode && ((CommandCode) o).code == this.code;
    }

    @Override
    public int hashCode() {
        return this.code;
    }

    private short code;
}
