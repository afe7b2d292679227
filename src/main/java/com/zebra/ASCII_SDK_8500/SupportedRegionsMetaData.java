/*
 * Finds the zero-based positions of RegionCode: and Name: in a supported-regions header.
 * Response_SupportedRegions.FromString reads data lines at these positions and skips any index
 * left at -1.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.Arrays;
import java.util.List;

final class SupportedRegionsMetaData extends MetaData {
	public static SupportedRegionsMetaData parseIndices(String header) {
		SupportedRegionsMetaData metaData = new SupportedRegionsMetaData();
		String[] parts = header.split(",");
		List<String> list = Arrays.asList(parts);

		// Find *Info field indices in the header
		if (header.contains("RegionCode:")) {
			metaData.regionCodeIndex = list.indexOf("RegionCode:");
		}
		if (header.contains("Name:")) {
			metaData.nameIndex = list.indexOf("Name:");
		}
		return metaData;
	}
	public final RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.SUPPORTEDREGIONS; }
	public int regionCodeIndex = -1;
	public int nameIndex = -1;
}
