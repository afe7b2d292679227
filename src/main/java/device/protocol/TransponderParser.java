/*
 * Assembles tag records from a stream of two-letter field codes and their data, one handleField
 * call per field, and hands each finished record to a TransponderListener as a Transponder. A
 * record ends when a field code repeats, which starts the next record, or when OK or ER arrives,
 * which ends the response. The current record's values live in this object, and seenKeys tracks
 * which codes have arrived. flush builds the Transponder, and reset clears the state but keeps the
 * timestamp until the response ends.
 */
package device.protocol;

import app.model.LocaleDefaults;
import device.rfid.sdk.core.api.model.ErrorInfo;
import device.rfid.sdk.core.api.model.ErrorSource;
import app.util.HexCodec;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class TransponderParser {

    private String epc;
    private Integer code;
    private Integer index;
    private Integer pageCount;
    private Integer quantity;
    private boolean lockSuccess;
    private boolean killSuccess;
    private Integer readIndex;
    private Integer readPower;
    /**
     * Kept across records within one response. reset leaves it alone and only flush(false) clears
     * it, so a single DT applies to every record that follows it.
     */
    private Date timestamp;
    private ErrorInfo errorInfo;
    private ErrorSource errorSource;
    private byte[] tagData;
    private byte[] readData;
    private int wordCount;
    private Integer phase;
    private Integer config;
    private boolean dual;

    private TransponderListener listener;
    /**
     * Codes already stored for the current record. A repeat signals a new record, and an empty set
     * means there is nothing to flush.
     */
    private HashSet<String> seenKeys = new HashSet<String>();

    public TransponderParser() {
        reset();
    }


    private void setConfig(Integer config) {
        this.config = config;
    }


    /**
     * Private accessors such as this one are read only by flush when building the Transponder.
     */
    private Integer getReadPower() {
        return readPower;
    }


    private Date getTimestamp() {
        return timestamp;
    }


    private ErrorInfo getErrorInfo() {
        return errorInfo;
    }


    private ErrorSource getErrorSource() {
        return errorSource;
    }


    private byte[] getReadData() {
        return readData;
    }


    private byte[] getTagData() {
        return tagData;
    }


    private int getWordCount() {
        return wordCount;
    }


    private Integer getPhase() {
        return phase;
    }


    private Integer getConfig() {
        return config;
    }


    private boolean isDual() {
        return dual;
    }


    private Integer getCode() {
        return code;
    }


    private void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }


    private void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }


    private void setErrorSource(ErrorSource errorSource) {
        this.errorSource = errorSource;
    }


    private void setCode(Integer code) {
        this.code = code;
    }


    private void setEpc(String epc) {
        this.epc = epc;
    }


    private void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }


    private void setKillSuccess(boolean killSuccess) {
        this.killSuccess = killSuccess;
    }


    private void setReadData(byte[] readData) {
        this.readData = readData;
    }


    private String getEpc() {
        return epc;
    }


    private void setIndex(Integer index) {
        this.index = index;
    }


    private void setLockSuccess(boolean lockSuccess) {
        this.lockSuccess = lockSuccess;
    }


    private void setTagData(byte[] tagData) {
        this.tagData = tagData;
    }


    private Integer getIndex() {
        return index;
    }


    private void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }


    private void setDual(boolean dual) {
        this.dual = dual;
    }


    private Integer getPageCount() {
        return pageCount;
    }


    private void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }


    private Integer getQuantity() {
        return quantity;
    }


    private void setReadIndex(Integer readIndex) {
        this.readIndex = readIndex;
    }


    private void setReadPower(Integer readPower) {
        this.readPower = readPower;
    }


    private boolean isKillSuccess() {
        return killSuccess;
    }


    private void setPhase(Integer phase) {
        this.phase = phase;
    }


    private boolean isLockSuccess() {
        return lockSuccess;
    }


    private Integer getReadIndex() {
        return readIndex;
    }


    /**
     * Returns true for stored fields including DT, and false for OK, ER and unknown codes.
     * Malformed numbers make Integer.parseInt throw NumberFormatException before the code is
     * recorded.
     */
    public final boolean handleField(String fieldCode, String data) {

        boolean isRecognized = true;

        // The duplicate check runs first, so the previous record is emitted with moreDataExists
        // true before the new value overwrites it. Example: EP=A, RI=5, EP=B emits text A with
        // status 5 on the second EP.
        if (this.seenKeys.contains(fieldCode)) {
            flush(true);
        }

        // Terminators are never added to seenKeys. The pending record is emitted with
        // moreDataExists false, and the timestamp is cleared.
        if ("OK".equals(fieldCode) || "ER".equals(fieldCode)) {
            flush(false);
            isRecognized = false;
        } else if ("DT".equals(fieldCode)) {
            // An unparsable value leaves the timestamp null. DT is not recorded in seenKeys, so it
            // neither triggers a flush when repeated nor makes a record worth emitting on its own.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", LocaleDefaults.usLocale);
            try {
                setTimestamp(format.parse(data));
            } catch (ParseException exception) {
                setTimestamp(null);
            }
        } else {
            if ("EP".equals(fieldCode)) {
                setEpc(data);
            } else if ("CR".equals(fieldCode)) {
                // CR, PC, QT and IX are hexadecimal, so data '1A' becomes 26.
                setCode(Integer.parseInt(data, 16));
            } else if ("PC".equals(fieldCode)) {
                setPageCount(Integer.parseInt(data, 16));
            } else if ("QT".equals(fieldCode)) {
                setQuantity(Integer.parseInt(data, 16));
            } else if ("IX".equals(fieldCode)) {
                setIndex(Integer.parseInt(data, 16));
            } else if ("RI".equals(fieldCode)) {
                // RI, RP, WW, PH and CF are decimal, so '1A' would throw.
                setReadIndex(Integer.parseInt(data));
            } else if ("RP".equals(fieldCode)) {
                setReadPower(Integer.parseInt(data));
            }

            else if ("LS".equals(fieldCode)) {
                // Success is true when the data contains the exact phrase; the match is
                // case-sensitive.
                setLockSuccess(data.contains("Lock Success"));
            } else if ("KS".equals(fieldCode)) {
                setKillSuccess(data.contains("Kill Success"));
            } else if ("RD".equals(fieldCode)) {
                // Hex text is decoded to bytes; RD becomes the Transponder payload.
                setReadData(HexCodec.decode(data));
            } else if ("TD".equals(fieldCode)) {
                setTagData(HexCodec.decode(data));
            } else if ("EA".equals(fieldCode)) {
                setErrorInfo(ErrorInfo.parse(data));
            } else if ("EB".equals(fieldCode)) {
                setErrorSource(ErrorSource.parse(data));
            } else if ("WW".equals(fieldCode)) {
                setWordCount(Integer.parseInt(data));
            } else if ("PH".equals(fieldCode)) {
                setPhase(Integer.parseInt(data));
            } else if ("CF".equals(fieldCode)) {
                setConfig(Integer.parseInt(data));
            } else if ("DU".equals(fieldCode)) {
                // Presence alone sets the flag; the data is ignored.
                setDual(true);
            } else {
                isRecognized = false;
            }

            // Unknown codes are not recorded, so they cannot trigger the repeat flush.
            if (isRecognized) {
                this.seenKeys.add(fieldCode);
            }
        }

        return isRecognized;
    }


    public void setListener(TransponderListener listener) {
        this.listener = listener;
    }

    /**
     * Emits a Transponder only when at least one code is recorded and a listener is set; otherwise
     * the pending values are dropped. The state is reset either way.
     */
    public final void flush(boolean moreDataExists) {

        // if we saw anything, we're gonna flush it out..
        if (!this.seenKeys.isEmpty() && this.listener != null) {

            Transponder transponder = new Transponder(
                    this.getCode(),
                    this.getEpc(),
                    this.getIndex(),
                    this.isKillSuccess(),
                    this.isLockSuccess(),
                    this.getPageCount(),
                    this.getQuantity(),
                    this.getReadData(),
                    this.getReadIndex(),
                    this.getReadPower(),
                    this.getTimestamp(),
                    this.getErrorInfo(),
                    this.getErrorSource(),
                    this.getTagData(),
                    this.getWordCount(),
                    this.getPhase(),
                    this.getConfig(),
                    this.isDual());

            this.listener.transponderReceived(transponder, moreDataExists);
        }

        this.reset();

        // Only the end of a response clears the timestamp, since reset keeps it for later records.
        if (!moreDataExists) {
            this.setTimestamp(null);
        }
    }

    /**
     * Restores defaults for the next record without touching the timestamp or the listener.
     */
    public final void reset() {

        this.setEpc("");
        this.setCode(null);
        this.setIndex(null);

        this.setPageCount(null);
        this.setQuantity(null);
        this.setLockSuccess(false);

        this.setKillSuccess(false);
        this.setReadData(null);
        this.setReadIndex(null);
        this.setReadPower(null);

        this.setErrorInfo(ErrorInfo.NONE);
        this.setErrorSource(ErrorSource.NONE);
        this.setTagData(null);
        // -1 marks that no WW field arrived, since an int cannot be null.
        this.setWordCount(-1);

        this.setPhase(null);
        this.setConfig(null);
        this.setDual(false);
        this.seenKeys.clear();
    }

}
