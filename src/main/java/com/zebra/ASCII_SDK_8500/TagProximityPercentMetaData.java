/*
 * Gets the zero-based position of the Proximitypercent: token in a tag-proximity header, or keeps
 * -1 when no token equals it. Response_TagProximityPercent reads the percentage from that
 * position.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.Arrays;
import java.util.List;

final class TagProximityPercentMetaData extends MetaData {
	public static TagProximityPercentMetaData parseIndices(String header) {
		TagProximityPercentMetaData metaData = new TagProximityPercentMetaData();
		String[] parts = header.split(",");
		List<String> list = Arrays.asList(parts);

		// Find *Info field indices in the header
		if (header.contains("Proximitypercent:")) {
			metaData.proximityPercentIndex = list.indexOf("Proximitypercent:");
		}
		return metaData;
	}
	public final RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.TAGPROXIMITYPERCENT; }
	public int proximityPercentIndex = -1;
}
