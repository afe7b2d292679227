/*
 * Finds the positions of the Name: and Value: labels in a capabilities header, so that values in
 * later data lines can be picked by position. Either index stays -1 when its exact token is
 * missing.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.Arrays;
import java.util.List;

final class CapabilitiesMetaData extends MetaData {
	public static CapabilitiesMetaData parseIndices(String header) {
		CapabilitiesMetaData metaData = new CapabilitiesMetaData();
		String[] parts = header.split(",");
		List<String> list = Arrays.asList(parts);

		// Find *Info field indices in the header
		if (header.contains("Name:")) {
			metaData.nameIndex = list.indexOf("Name:");
		}
		if (header.contains("Value:")) {
			metaData.valueIndex = list.indexOf("Value:");
		}
		return metaData;
	}
	public final RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.CAPABILITIES; }
	public int nameIndex = -1;
	public int valueIndex = -1;
}
