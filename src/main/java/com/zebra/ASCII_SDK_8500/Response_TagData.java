/*
 * Builds a TAGDATA response from one comma-separated data line, using the field positions and the
 * list of status columns that a TagDataMetaData took from the header. Fixed fields are copied as
 * strings when their position exists in the line. Each access-operation status column is then read
 * in header order into an AcessOperation. An empty status means success and may pull a result from
 * the next field, while the first non-empty status is recorded and ends the scan.
 */
package com.zebra.ASCII_SDK_8500;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed response for TAGDATA.
 */
public class Response_TagData extends ResponseMsg {

	/**
	* Data members section
	*/
	public String EPCId;
	public String Firstseentime;
	public String Lastseentime;
	public String PC;
	public String RSSI;
	public String Phase;
	public String ChannelIndex;
	public String TagSeenCount;
	public String response;
	public String result;
	/**
	 * Stays null when no status column lies within the line. Otherwise it holds the operations in
	 * header order, up to and including the first failed one.
	 */
	public AcessOperation[] tagAcessOprations;

	@Override
	public RESPONSE_TYPE getResponseType() { return RESPONSE_TYPE.TAGDATA; }

	public static Response_TagData FromString(String str, MetaData metaIndices) {
		Response_TagData response = new Response_TagData();
		TagDataMetaData tagDatMetaData = (TagDataMetaData)metaIndices;
		// The -1 limit keeps trailing empty fields, so an empty status column at the end of the
		// line still counts as present.
		String[] Parts = str.split(",", -1);
		String Part = null;
		int index;
		if((index = tagDatMetaData.epcIdIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.EPCId = Part;
		}
		if((index = tagDatMetaData.firstSeenTimeIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.Firstseentime = Part;
		}
		if((index = tagDatMetaData.lastSeenTimeIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.Lastseentime = Part;
		}
		if((index = tagDatMetaData.pcIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.PC = Part;
		}
		if((index = tagDatMetaData.rssiIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.RSSI = Part;
		}
		if((index = tagDatMetaData.phaseIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.Phase = Part;
		}
		if((index = tagDatMetaData.channelIndexIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.ChannelIndex = Part;
		}
		if((index = tagDatMetaData.tagSeenCountIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.TagSeenCount = Part;
		}
		if((index = tagDatMetaData.responseIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.response = Part;
		}
		if((index = tagDatMetaData.resultIndex) != -1 && index < Parts.length) {
			Part = Parts[index];
			if(null != Part)
			response.result = Part;
		}
		List<AcessOperation> opers = new ArrayList<AcessOperation>();
		// Stop at the first status index that lies beyond the received fields
		for(int i = 0; i < tagDatMetaData.statusIndices.length && tagDatMetaData.statusIndices[i] < Parts.length; i++) {
			AcessOperation oper = new AcessOperation();
			
			// The operation text is "read:<bank>" for reads and a bare name such as "write"
			// otherwise, so the second part becomes memoryBank only for reads.
			String[] oprs = tagDatMetaData.statusOperations[i].split(":");
			if(oprs.length > 1) {
				oper.opration = oprs[0];
				oper.memoryBank = oprs[1];
			}
			else {
				oper.opration = oprs[0];
			}
			Part = Parts[tagDatMetaData.statusIndices[i]];
							
			// An empty status column means the operation succeeded.
			if(Part.length() == 0) {
				oper.operationStatus = "ok";
				
				if(oper.opration.equals("read")) {
					// A successful read takes the tag memory contents from the field right after
					// its status.
					oper.memoryBankData = Parts[tagDatMetaData.statusIndices[i] + 1];
				}
				else if(oper.opration.equals("blockErase") || oper.opration.equals("write")) {
					// Write and blockErase carry a word count in the next field, which is parsed
					// through ASCIIUtil as a short.
					oper.wordsOperationSucceeded = (Short)ASCIIUtil.ParseValueTypeFromString(Parts[tagDatMetaData.statusIndices[i] + 1], "short");
				}
				else if(oper.opration.equals("blockPermaLock")) {
					// blockPermaLock reads the following field only when the line has one.
					if(Parts.length > tagDatMetaData.statusIndices[i] + 1)
						oper.BlockPermaLocakResult = (String)ASCIIUtil.ParseValueTypeFromString(Parts[tagDatMetaData.statusIndices[i] + 1], "String");
				}

				opers.add(oper);
			}
			else {
				// A non-empty status is kept as the status text, and for write and blockErase the
				// next field still gives how many words succeeded.
				if(oper.opration.equals("blockErase") || oper.opration.equals("write")) {
					oper.wordsOperationSucceeded = (Short)ASCIIUtil.ParseValueTypeFromString(Parts[tagDatMetaData.statusIndices[i] + 1], "short");
				}
				
				oper.operationStatus = Part;
				opers.add(oper);
				
				// Operations after the first failure are not reported.
				break;
			}
		}
		// With no operations, the array stays null rather than empty.
		if(opers.size() > 0)
			response.tagAcessOprations = opers.toArray(new AcessOperation[opers.size()]);
				
		return response;
	}
}
