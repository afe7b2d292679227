/*
 * Callback receiving each parsed transponder and whether more records follow.
 */
package device.protocol;

public interface TransponderListener {

    void transponderReceived(Transponder transponder, boolean moreDataExists);

}
