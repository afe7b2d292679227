package app.format.element;

import device.protocol.Responder;

/**
 * Read access to a record's responder, its timeout in seconds and its command line.
 */
public interface RecordInfo {

	Responder getResponder();

	double getTimeout();

	String getText();
}
