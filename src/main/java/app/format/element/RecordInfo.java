package app.format.element;

import device.protocol.Responder;

/**
 * Read access to a record's responder and to its value as a number and as text.
 */
public interface RecordInfo {

	Responder getResponder();

	double getValue();

	String getText();
}
