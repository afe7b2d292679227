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

	/**
	 * Case number in ASCIIProcessor's DATA switch of each RESPONSE_TYPE, by ordinal: TAGDATA 1 to
	 * LISTCONNECTIONSRESPONSE 9 in declaration order; STATUS has no case (0).
	 */
	static int[] getOrdinalMap() {
		int[] map = new int[RESPONSE_TYPE.values().length];
		for (RESPONSE_TYPE type : RESPONSE_TYPE.values())
			map[type.ordinal()] = type == RESPONSE_TYPE.STATUS ? 0 : type.ordinal() + 1;
		return map;
	}
}
