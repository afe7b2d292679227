/*
 * Maps a regulatory-config header to the zero-based positions of its RegionCode:,
 * HoppingConfigurable: and SupportedChannels: labels, which are then used to pick fields from that
 * response's data lines.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.Arrays;
import java.util.List;

final class RegulatoryConfigMetaData extends MetaData {
	public static RegulatoryConfigMetaData parseIndices(String header) {
		RegulatoryConfigMetaData metaData = new RegulatoryConfigMetaData();
		String[] parts = header.split(",");
		List<String> list = Arrays.asList(parts);

		// Find *Info field indices in the header
		if (header.contains("RegionCode:")) {
			metaData.regionCodeIndex = list.indexOf("RegionCode:");
		}
		if (header.contains("HoppingConfigurable:")) {
			metaData.hoppingConfigurableIndex = list.indexOf("HoppingConfigurable:");
		}
		if (header.contains("SupportedChannels:")) {
			metaData.supportedChannelsIndex = list.indexOf("SupportedChannels:");
		}
		return metaData;
	}
	public final RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.REGULATORYCONFIG; }
	/**
	 * A field keeps -1 when no header token equals its label exactly. For example, an empty header
	 * splits to a single empty token and leaves all three at -1.
	 */
	public int regionCodeIndex = -1;
	public int hoppingConfigurableIndex = -1;
	public int supportedChannelsIndex = -1;
}
