/*
 * Command record fixed to the text ".ab", whose factory makes each new record its own responder.
 */
package app.format.element;

import device.protocol.SequencedCommand;

public class AbRecord extends SequencedCommand implements RecordInfo {

	public static AbRecord create() {
		final AbRecord r = new AbRecord();
		r.setResponder(r);
		return r;
	}

	public AbRecord() {
		super(".ab");
	}
}
