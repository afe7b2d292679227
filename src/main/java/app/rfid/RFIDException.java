/*
 * Checked exception whose error message drops everything up to the first @, so "@ Reader Busy"
 * yields "RFID Error:  Reader Busy".
 */
package app.rfid;

public final class RFIDException extends Exception {

    public RFIDException() {

    }

    public RFIDException(String m) {
        super(m);
        this.message = m.substring(m.indexOf("@") + 1);
    }

    public String getErrorMessage() {
        return "RFID Error: " + this.message;
    }

    private String message;
}
