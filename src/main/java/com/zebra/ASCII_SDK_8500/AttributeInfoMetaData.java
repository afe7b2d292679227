/*
 * Records where each attribute-info label sits in a comma-separated header, so that data lines of
 * that response can be read by position. parseIndices splits the header and stores, for each known
 * label, the position of the token that equals it exactly. A label that is absent, or that only
 * appears inside another token, leaves its index at -1.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.Arrays;
import java.util.List;

/*
 * Private meta data classes to hold field indices
 */
final class AttributeInfoMetaData extends MetaData {
	public static AttributeInfoMetaData parseIndices(String header) {
		AttributeInfoMetaData metaData = new AttributeInfoMetaData();
		String[] parts = header.split(",");
		List<String> list = Arrays.asList(parts);

		// Find *Info field indices in the header
		if (header.contains("AttNum:")) {
			metaData.attNumIndex = list.indexOf("AttNum:");
		}
		if (header.contains("Type:")) {
			metaData.typeIndex = list.indexOf("Type:");
		}
		if (header.contains("propertyVal:")) {
			metaData.propertyValIndex = list.indexOf("propertyVal:");
		}
		if (header.contains("Length:")) {
			metaData.lengthIndex = list.indexOf("Length:");
		}
		if (header.contains("Offset:")) {
			metaData.offsetIndex = list.indexOf("Offset:");
		}
		if (header.contains("Value:")) {
			metaData.valueIndex = list.indexOf("Value:");
		}
		return metaData;
	}
	public final RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.ATTRIBUTEINFO; }
	/**
	 * Each index is a zero-based position in the comma-split header, and -1 means the label was
	 * not found.
	 */
	public int attNumIndex = -1;
	public int typeIndex = -1;
	public int propertyValIndex = -1;
	public int lengthIndex = -1;
	public int offsetIndex = -1;
	public int valueIndex = -1;
}
