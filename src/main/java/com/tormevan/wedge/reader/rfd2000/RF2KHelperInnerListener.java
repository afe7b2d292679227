/*
 * Declares a single callback that receives an integer event code and untyped data and may return a
 * result.
 */
package com.tormevan.wedge.reader.rfd2000;

interface RF2KHelperInnerListener {
	/**
	 * Codes passed as eventType to innerHelperAction.
	 */
	public static final int UPDATE_EVENT = 1;
	public static final int NOTIFY_EVENT = 2;
	public static final int DATA_EVENT = 3;
	public static final int ERROR_EVENT = 4;
	public static final int STATUS_EVENT = 5;

	public Object innerHelperAction(int eventType, Object eventData);
}
