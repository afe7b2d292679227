/*
 * Value object describing one tag record, built by TransponderParser when it flushes. Of the
 * constructor's eighteen arguments, only text, payload, status, error info and error source are
 * stored and readable through getters. The no-argument constructor leaves all of them null.
 */
package device.protocol;

import device.rfid.sdk.core.api.model.ErrorInfo;
import device.rfid.sdk.core.api.model.ErrorSource;

import java.util.Date;

public class Transponder {

    private String text;
    private byte[] payload;

    private Integer status;

    private ErrorInfo errorInfo;
    private ErrorSource errorSource;

    public Transponder() {
    }

    /**
     * TransponderParser fills text from the EP field, payload from RD, status from the RI index,
     * and error info and source from EA and EB.
     */
    public Transponder(
            Integer identifier,
            String text,
            Integer channel,
            boolean killSuccessful,
            boolean lockSuccessful,
            Integer count,
            Integer quantity,
            byte[] payload,
            Integer status,
            Integer rate,
            Date timestamp,
            ErrorInfo error,
            ErrorSource source,
            byte[] tagData,
            int wordCount,
            Integer phase,
            Integer config,
            boolean dual) {

        setIdentifier(identifier);

        setText(text);
        setChannel(channel);
        setValid(killSuccessful);

        setLocked(lockSuccessful);
        setLength(count);
        setCounter(quantity);

        setPayload(payload);
        setStatus(status);
        setRate(rate);
        setTimestamp(timestamp);

        setErrorInfo(error);
        setErrorSource(source);
        setAuxPayload(tagData);
        setSequence(wordCount);

        setMode(phase);
        setLevel(config);
        setKilled(dual);
    }


    private void setKilled(boolean dual) {
    }


    private void setLevel(Integer config) {
    }


    private void setMode(Integer phase) {
    }


    private void setSequence(int wordCount) {
    }

    private void setAuxPayload(byte[] tagData) {
    }



    private void setErrorInfo(ErrorInfo error) {
        this.errorInfo = error;
    }

    private void setErrorSource(ErrorSource source) {
        this.errorSource = source;
    }

    private void setIdentifier(Integer identifier) {
    }

    private void setText(String text) {
        this.text = text;
    }

    private void setTimestamp(Date timestamp) {
    }

    private void setValid(boolean killSuccessful) {
    }

    private void setPayload(byte[] payload) {
        this.payload = payload;
    }

    private void setChannel(Integer channel) {

    }

    private void setLocked(boolean lockSuccessful) {

    }

    private void setLength(Integer count) {

    }

    private void setCounter(Integer quantity) {

    }

    private void setStatus(Integer status) {
        this.status = status;
    }

    private void setRate(Integer rate) {

    }

    /**
     * Holds ErrorInfo.NONE when the parser saw no EA field for this record.
     */
    public final ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public final ErrorSource getErrorSource() {
        return this.errorSource;
    }

    /**
     * Empty string, not null, when the record had no EP field, because the parser resets the EPC
     * to "".
     */
    public final String getText() {
        return this.text;
    }

    /**
     * Returns the stored array itself, so callers that modify it change this object's data. It is
     * null when no RD field arrived.
     */
    public final byte[] getPayload() {
        return this.payload;
    }

    /**
     * Null when no RI field arrived; otherwise it is the decimal value parsed from that field.
     */
    public final Integer getStatus() {
        return this.status;
    }

}
