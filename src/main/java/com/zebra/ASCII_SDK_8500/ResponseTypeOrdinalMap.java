package com.zebra.ASCII_SDK_8500;

/**
	Label of a message together with its kind.
*/
class ResponseTypeOrdinalMap {
	/**
	 * Pairs a message label with its kind; both fields start unset.
	 */
	ResponseTypeOrdinalMap() { }
	String label;
	MessageKind kind;
}
