/*
 * Parses a TAGDATA header into the positions that Response_TagData.FromString uses to read tag
 * lines. Fixed labels such as EPCId: or RSSI: get the index of their exact token, or -1 when
 * absent. A second scan collects each recognised operation status column, in header order, into
 * two parallel arrays: the column positions and an operation description.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class TagDataMetaData extends MetaData {
	public static TagDataMetaData parseIndices(String header) {
		TagDataMetaData metaData  = new TagDataMetaData();
		String[] parts = header.split(",");
		List<String> list = Arrays.asList(parts);
		
		// Find *Info field indices in the header
		if (header.contains("EPCId:")) {
			metaData.epcIdIndex = list.indexOf("EPCId:");
		}
		if (header.contains("Firstseentime:")) {
			metaData.firstSeenTimeIndex = list.indexOf("Firstseentime:");
		}
		if (header.contains("Lastseentime:")) {
			metaData.lastSeenTimeIndex = list.indexOf("Lastseentime:");
		}
		if (header.contains("PC:")) {
			metaData.pcIndex = list.indexOf("PC:");
		}
		if (header.contains("RSSI:")) {
			metaData.rssiIndex = list.indexOf("RSSI:");
		}
		if (header.contains("Phase:")) {
			metaData.phaseIndex = list.indexOf("Phase:");
		}
		if (header.contains("ChannelIndex:")) {
			metaData.channelIndexIndex = list.indexOf("ChannelIndex:");
		}
		if (header.contains("TagSeenCount:")) {
			metaData.tagSeenCountIndex = list.indexOf("TagSeenCount:");
		}
		if (header.contains("response:")) {
			metaData.responseIndex = list.indexOf("response:");
		}
		if (header.contains("result:")) {
			metaData.resultIndex = list.indexOf("result:");
		}

		List<Integer> indexes = new ArrayList<Integer>();
		List<String> statusOperations = new ArrayList<String>();
		
		for(int i = 0; i < parts.length; i++) {
			// Tokens that contain "Status:" but match none of the six cases below are skipped.
			if(parts[i].contains("Status:")) {
					
					switch(parts[i]) {
						case "readStatus:":
							indexes.add(i);
							// Dropping the last 7 characters removes "Status:", so "readStatus:"
							// becomes "read". The header token that follows is appended as the
							// memory bank, giving for example "read:EPC".
							statusOperations.add(parts[i].substring(0, parts[i].length() - 7) + ":" + parts[i + 1]);
							break;
						case "writeStatus:":
							indexes.add(i);
							// The other operations store just the name, so for example
							// "writeStatus:" becomes "write".
							statusOperations.add(parts[i].substring(0, parts[i].length() - 7));
							break;
						case "blockEraseStatus:":
							indexes.add(i);
							statusOperations.add(parts[i].substring(0, parts[i].length() - 7));
							break;
						case "blockPermaLockStatus:":
							indexes.add(i);
							statusOperations.add(parts[i].substring(0, parts[i].length() - 7));
							break;	
						case "killStatus:":
							indexes.add(i);
							statusOperations.add(parts[i].substring(0, parts[i].length() - 7));								
							break;
						case "lockStatus:":
							indexes.add(i);
							statusOperations.add(parts[i].substring(0, parts[i].length() - 7));
							break;
					}		
			}
		}
		// Both lists grow together in one pass, so entry k of each describes the same column and
		// the positions ascend.
		metaData.statusOperations = statusOperations.toArray(new String[statusOperations.size()]);
		metaData.statusIndices = indexes.toArray(new Integer[indexes.size()]);
		
		return metaData;
	}
	public final RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.TAGDATA; }
	public int epcIdIndex = -1;
	public int firstSeenTimeIndex = -1;
	public int lastSeenTimeIndex = -1;
	public int pcIndex = -1;
	public int rssiIndex = -1;
	public int phaseIndex = -1;
	public int channelIndexIndex = -1;
	public int tagSeenCountIndex = -1;
	public int responseIndex = -1;
	public int resultIndex = -1;
	/**
	 * Response_TagData relies on this ascending order to stop once a position passes the end of a
	 * data line.
	 */
	public Integer[] statusIndices;
	public String[] statusOperations;
}
