package app.rfid.packed;

import asn1.bits.TraceBuilder;
import java.util.Iterator;

public abstract class ParseResult {

    /**
     * No-op by default; subclasses may override it to keep the header and trace.
     */
    public void setAccessInfo(AccessHeader accessHeader) {
    }
    
    void emit(TraceBuilder trace) {
    }
    
    /**
     * Returns an iterator over the identified data elements.
     */
    public abstract Iterator<DataElement> elements();

}
