/*
 * Converts notifications, responses and command objects from the RFD8500 ASCII SDK into the
 * application's own objects, using only static methods with no shared state. Most converters copy
 * fields one by one, the trigger converters also derive a trigger type from boolean flags, and
 * parseTagResponse turns string fields into numbers. Capability responses are applied one
 * name/value pair at a time, through a name-to-field map and reflection. setReaderPowerLevel reads
 * the stored minimum, maximum and step, so those capabilities must be set first for its list to
 * reflect them. Regions are added with setSupportedRegion, completed by
 * updateSupportRegionDetails, and matched to a selected command by getSelectedRegionDetails.
 */
package com.tormevan.wedge.reader.rfd8500.helpers;

import com.tormevan.wedge.constants.MEMORY_BANK_ENUM;
import com.tormevan.wedge.reader.pojo.AntennaConfigObj;
import com.tormevan.wedge.reader.pojo.BatteryDetailObj;
import com.tormevan.wedge.reader.pojo.BeeperObj;
import com.tormevan.wedge.reader.pojo.LinkProfileObj;
import com.tormevan.wedge.reader.pojo.PowerDetailObj;
import com.tormevan.wedge.reader.pojo.RFD8500TagObj;
import com.tormevan.wedge.reader.pojo.ReaderCapabilities;
import com.tormevan.wedge.reader.pojo.RegionDetailsObj;
import com.tormevan.wedge.reader.pojo.START_TRIGGER_TYPE;
import com.tormevan.wedge.reader.pojo.STOP_TRIGGER_TYPE;
import com.tormevan.wedge.reader.pojo.StartTriggerObj;
import com.tormevan.wedge.reader.pojo.StopTriggerObj;
import com.tormevan.wedge.reader.pojo.SupportedProfiles;
import com.tormevan.wedge.reader.pojo.SupportedRegions;
import com.tormevan.wedge.reader.pojo.TemperatureDetailObj;
import com.tormevan.wedge.utils.Utility;
import com.zebra.ASCII_SDK_8500.AcessOperation;
import com.zebra.ASCII_SDK_8500.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK_8500.Command_SetRegulatory;
import com.zebra.ASCII_SDK_8500.Command_SetStartTrigger;
import com.zebra.ASCII_SDK_8500.Command_SetStopTrigger;
import com.zebra.ASCII_SDK_8500.Notification_BatteryEvent;
import com.zebra.ASCII_SDK_8500.Notification_PowerEvent;
import com.zebra.ASCII_SDK_8500.Notification_TemperatureEvent;
import com.zebra.ASCII_SDK_8500.Response_AttributeInfo;
import com.zebra.ASCII_SDK_8500.Response_Capabilities;
import com.zebra.ASCII_SDK_8500.Response_RegulatoryConfig;
import com.zebra.ASCII_SDK_8500.Response_SupportedLinkProfiles;
import com.zebra.ASCII_SDK_8500.Response_SupportedRegions;
import com.zebra.ASCII_SDK_8500.Response_TagData;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Has no fields; every method is static and works only on its arguments.
 */
public class ReaderResponseHelper {
	public static BatteryDetailObj getBatteryDetails(Notification_BatteryEvent objbattetr) {
		BatteryDetailObj batterydetails = new BatteryDetailObj();
		batterydetails.setCharging_status(objbattetr.Charging);
		batterydetails.setEvent_cause(objbattetr.Cause);
		batterydetails.setLevel(objbattetr.Level);
		return batterydetails;
	}

	/**
	 * Maps attribute value 0, 1 and 2 to high, medium and low beep; any other value, negative ones
	 * included, gives QUIET_BEEP.
	 */
	public static BeeperObj getBeeperDetails(Response_AttributeInfo Enumselectedbeeper) {
		BeeperObj selectedbeepr;
		switch (Enumselectedbeeper.Value) {
		case 0:
			selectedbeepr = BeeperObj.HIGH_BEEP;
			break;
		case 1:
			selectedbeepr = BeeperObj.MEDIUM_BEEP;
			break;
		case 2:
			selectedbeepr = BeeperObj.LOW_BEEP;
			break;
		default:
			selectedbeepr = BeeperObj.QUIET_BEEP;
		}
		return selectedbeepr;
	}

	public static PowerDetailObj getPowerDetails(Notification_PowerEvent powervalue) {
		PowerDetailObj obj = new PowerDetailObj();
		obj.setEvent_cause(powervalue.Cause);
		obj.setCurrent(powervalue.Current);
		obj.setPower(powervalue.Power);
		obj.setVoltage(powervalue.Voltage);
		return obj;
	}

	public static AntennaConfigObj getSelectedAntennaObj(Command_SetAntennaConfiguration selectedantennaconfigurations) {
		AntennaConfigObj obj = new AntennaConfigObj();
		obj.setPower_level(selectedantennaconfigurations.getPower());
		obj.setProfile_index(selectedantennaconfigurations.getLinkProfileIndex());
		obj.setTari_value(selectedantennaconfigurations.getTari());
		obj.setDo_select(selectedantennaconfigurations.getDoSelect());
		obj.setNo_select(selectedantennaconfigurations.getNoSelect());
		return obj;
	}

	/**
	 * Scans the supported regions for the first entry whose code equals the command's region. Name
	 * and supported channels come from that stored entry, while the hopping flag and enabled
	 * channels come from the command. Returns null when the list is null or no code matches.
	 */
	public static RegionDetailsObj getSelectedRegionDetails(SupportedRegions supportregion, Command_SetRegulatory SelcetdeRegion) {
		RegionDetailsObj selectedregion;
		if (supportregion != null) {
			for (int i = 0; i < supportregion.length(); i++) {
				RegionDetailsObj r = supportregion.getRegionDetail(i);
				if (r.getRegion_code().equals(SelcetdeRegion.getregion())) {
					selectedregion = new RegionDetailsObj();
				} else {
					continue;
				}
				selectedregion.setRegion_code(r.getRegion_code());
				selectedregion.setRegion_name(r.getRegion_name());
				selectedregion.setIs_hopping_configurable(SelcetdeRegion.gethoppingon());
				selectedregion.setSupported_channels(r.getSupported_channels());
				// Splits on single spaces after trimming, so " 1 2 3 " gives {"1","2","3"}, while
				// "1  2" gives {"1","","2"} because of the double space.
				String[] channels = SelcetdeRegion.getenabledchannels().trim().split(" ");
				if (channels.length > 0) {
					selectedregion.setEnabled_channels(channels);
				}
				return selectedregion;
			}
		}
		return null;
	}

	/**
	 * All flags are copied first, so the result carries them even when no trigger type can be
	 * derived.
	 */
	public static StartTriggerObj getSelectedStartTriggerDetails(Command_SetStartTrigger selectedstarttrigger) {
		StartTriggerObj startTriggerObj = new StartTriggerObj();
		START_TRIGGER_TYPE starttriggertype;

		startTriggerObj.setRepeat(selectedstarttrigger.getRepeat());
		startTriggerObj.setNo_repeat(selectedstarttrigger.getNoRepeat());
		startTriggerObj.setIgnore_hand_held_trigger(selectedstarttrigger.getIgnoreHandHeldTrigger());
		startTriggerObj.setStart_on_hand_held_trigger(selectedstarttrigger.getStartOnHandHeldTrigger());
		startTriggerObj.setStart_delay(selectedstarttrigger.getStartDelay());
		startTriggerObj.setTrigger_event_type(selectedstarttrigger.getTriggerType());

		// With the handheld trigger ignored, repeat is checked before no-repeat, so both set gives
		// PERIODIC. Otherwise start-on-handheld gives HANDHELD.
		if (selectedstarttrigger.getIgnoreHandHeldTrigger()) {
			if (selectedstarttrigger.getRepeat()) {
				starttriggertype = START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC;
			} else if (selectedstarttrigger.getNoRepeat()) {
				starttriggertype = START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE;
			} else {
				// Neither repeat flag is set, so the start trigger type stays unset.
				return startTriggerObj;
			}
		} else if (selectedstarttrigger.getStartOnHandHeldTrigger()) {
			starttriggertype = START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD;
		} else {
			return startTriggerObj;
		}
		startTriggerObj.setStart_trigger_type(starttriggertype);
		return startTriggerObj;
	}

	/**
	 * Copies every flag and count, then picks a stop trigger type. Stop-on-handheld wins over all
	 * other flags.
	 */
	public static StopTriggerObj getSelectedStopTriggerDetails(Command_SetStopTrigger selectedstoptrigger) {
		STOP_TRIGGER_TYPE stoptriggertype;
		StopTriggerObj stopTriggerObj = new StopTriggerObj();

		stopTriggerObj.setStop_on_hand_held_trigger(selectedstoptrigger.getStopOnHandHeldTrigger());
		stopTriggerObj.setIgnore_hand_held_trigger(selectedstoptrigger.getIgnoreHandHeldTrigger());
		stopTriggerObj.setTrigger_event_type(selectedstoptrigger.getTriggerType());
		stopTriggerObj.setStop_timeout(selectedstoptrigger.getStopTimeout());

		stopTriggerObj.setEnable_stop_on_inventory_count(selectedstoptrigger.getEnableStopOnInventoryCount());
		stopTriggerObj.setStop_inventory_count(selectedstoptrigger.getStopInventoryCount());
		stopTriggerObj.setDisable_stop_on_inventory_count(selectedstoptrigger.getDisableStoponInventoryCount());

		stopTriggerObj.setEnable_stop_on_tag_count(selectedstoptrigger.getEnableStopOntagcount());
		stopTriggerObj.setStop_tag_count(selectedstoptrigger.getStopTagCount());
		stopTriggerObj.setDisable_stop_on_tag_count(selectedstoptrigger.getDisableStopOntagcount());

		stopTriggerObj.setEnable_stop_on_access_count(selectedstoptrigger.getenableStopOnAccessCount());
		stopTriggerObj.setStop_access_count(selectedstoptrigger.getStopAccessCount());
		stopTriggerObj.setDisable_stop_on_access_count(selectedstoptrigger.getDisableStopOnAccessCount());

		stopTriggerObj.setEnable_stop_on_timeout(selectedstoptrigger.getEnableStopOnTimeout());
		stopTriggerObj.setDisable_stop_on_timeout(selectedstoptrigger.getDisableStopOnTimeout());

		if (selectedstoptrigger.getStopOnHandHeldTrigger()) {
			stoptriggertype = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT;
		} else if (selectedstoptrigger.getIgnoreHandHeldTrigger()) {
			if (selectedstoptrigger.getEnableStopOnInventoryCount()) {
				stoptriggertype = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT;
			} else if (selectedstoptrigger.getEnableStopOntagcount()) {
				stoptriggertype = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT;
			} else if (selectedstoptrigger.getenableStopOnAccessCount()) {
				stoptriggertype = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT;
			} else if (selectedstoptrigger.getEnableStopOnTimeout()) {
				stoptriggertype = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION;
			} else {
				stoptriggertype = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE;
			}
		} else {
			// Neither handheld flag is set, so the stop trigger type stays unset.
			return stopTriggerObj;
		}
		stopTriggerObj.setStop_trigger_type(stoptriggertype);
		return stopTriggerObj;
	}

	public static TemperatureDetailObj getTemperatureDetails(Notification_TemperatureEvent temprature) {
		TemperatureDetailObj temperatureObj = new TemperatureDetailObj();
		temperatureObj.setEvent_cause(temprature.Cause);
		temperatureObj.setAmb_temp(temprature.AmbTemp);
		temperatureObj.setPa_temp(temprature.PATemp);
		return temperatureObj;
	}

	/**
	 * operation_index picks one entry from the tag's access-operation array. When that array is
	 * present, the index must lie inside it or an ArrayIndexOutOfBoundsException follows. Numeric
	 * strings that fail to parse throw NumberFormatException back to the caller.
	 */
	public static RFD8500TagObj parseTagResponse(Response_TagData tagdata, final int operation_index) {
		RFD8500TagObj tagdetail = new RFD8500TagObj();
		tagdetail.setTag_id(tagdata.EPCId);

		if (tagdata.response != null) {
			tagdetail.setG2v2_response_value(tagdata.response);
		}
		if (tagdata.result != null) {
			tagdetail.setG2v2_operation_status_raw_value(tagdata.result);
		}
		if (tagdata.PC != null) {
			// PC is hexadecimal, so "3000" becomes 12288.
			tagdetail.setPc_value(Integer.parseInt(tagdata.PC, 16));
		}
		// Antenna id is always 1, whatever the tag data holds.
		tagdetail.setAntenna_id((short) 1);

		// A SeenTime object is attached only when at least one of the two times is present.
		if (tagdata.Firstseentime != null || tagdata.Lastseentime != null) {
			RFD8500TagObj.SeenTime seentime = new RFD8500TagObj.SeenTime();
			if (tagdata.Firstseentime != null) {
				seentime.setFirst_seen_time(Long.parseLong(tagdata.Firstseentime));
			}
			if (tagdata.Lastseentime != null) {
				seentime.setLast_seen_time(Long.parseLong(tagdata.Lastseentime));
			}
			tagdetail.setSeenTime(seentime);
		}
		if (tagdata.RSSI != null) {
			// RSSI, phase, channel index and seen count are parsed as decimal shorts. For example,
			// "-52" gives -52, and a value outside -32768..32767 throws.
			tagdetail.setRssi_value(Short.parseShort(tagdata.RSSI));
		}
		if (tagdata.Phase != null) {
			tagdetail.setPhase_value(Short.parseShort(tagdata.Phase));
		}
		if (tagdata.ChannelIndex != null) {
			tagdetail.setChannel_idx(Short.parseShort(tagdata.ChannelIndex));
		}
		if (tagdata.TagSeenCount != null) {
			tagdetail.setTag_seen_count(Short.parseShort(tagdata.TagSeenCount));
		}
		if (tagdata.tagAcessOprations != null) {
			AcessOperation access_operation = tagdata.tagAcessOprations[operation_index];
			// A null slot at the chosen index leaves every access-operation field unset.
			if (access_operation != null) {
				tagdetail.setAccess_operation_raw_value(access_operation.opration);
				tagdetail.setPerm_lock_data(access_operation.BlockPermaLocakResult);
				tagdetail.setNumber_of_words(access_operation.wordsOperationSucceeded);
				if (access_operation.operationStatus != null) {
					tagdetail.setAccess_operation_status_raw_value(access_operation.operationStatus);
				}
				if (access_operation.memoryBank != null) {
					tagdetail.setMemory_bank_enum(MEMORY_BANK_ENUM.fromReaderString(access_operation.memoryBank));
				}
				if (access_operation.memoryBankData != null) {
					tagdetail.setMemory_bank_data(access_operation.memoryBankData);
				}
			}
		}
		return tagdetail;
	}

	/* Capabilities stuff */
	private static <T> boolean set(T obj, String fieldName, Object fieldValue) {
		// Walks from the runtime class up through its superclasses. The first class that declares
		// the field wins, and setAccessible lets private fields be written. Returns true as soon
		// as the field is found, even when its type is none of int, String or double and nothing
		// is written. Returns false when no class in the chain declares it.
		Class<?> clazz = obj.getClass();
		while (clazz != null) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);

				// Matches only a primitive int field, not Integer. An unparseable value such as
				// "abc" logs a stack trace and stores 0.
				if (field.getType().isAssignableFrom(int.class)) {
					int value = 0;
					try {
						value = Integer.parseInt(fieldValue.toString());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
					field.set(obj, value);
				} else if (field.getType().isAssignableFrom(String.class)) {
					String value = null;
					try {
						value = fieldValue.toString();
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
					field.set(obj, value);
				}
				// A separate if rather than an else; an int or String field fails this test, so
				// only double fields reach it. An unparseable value stores 0.0.
				if (field.getType().isAssignableFrom(double.class)) {
					double value = 0.0;
					try {
						value = Double.parseDouble(fieldValue.toString());
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
					field.set(obj, value);
				}
				return true;
			} catch (NoSuchFieldException e) {
				// The field is not declared here, so the search moves to the superclass. Object's
				// superclass is null, which ends the loop.
				clazz = clazz.getSuperclass();
			} catch (Exception e) {
				// Other reflection failures are rethrown as IllegalStateException. So is a
				// NullPointerException from a null fieldValue, since the inner catches only take
				// NumberFormatException.
				throw new IllegalStateException(e);
			}
		}
		return false;
	}

	/**
	 * MAX_POWER is parsed directly and raised to at least 300, so "270" stores 300, and a
	 * non-numeric value throws. Any other name is looked up in ReaderCapabilities.field_mapping
	 * and written by reflection only when the mapped field name passes the Utility check. The
	 * boolean from set is ignored, so a mapped name with no matching field is dropped without
	 * notice.
	 */
	public static void setReaderCapabilities(ReaderCapabilities capabilities, Response_Capabilities cap) {
		if (cap.Name.equals("MAX_POWER")) {
			int value = Integer.parseInt(cap.Value);
			if (value < 300) value = 300;
			capabilities.setMax_power(value);
		} else {
			String field = ReaderCapabilities.field_mapping.get(cap.Name);
			if (Utility.checkNonEmptyStringWithLength(field))
				set(capabilities, field, cap.Value);
		}
	}

	/**
	 * Builds the list only when none is stored yet, so later calls keep the first list. Example:
	 * min 100, step 50, max 270 gives [100, 150, 200, 250, 270]. A step of 0 or less gives [min,
	 * max], and min equal to max gives that value twice.
	 */
	public static void setReaderPowerLevel(ReaderCapabilities capabilities) {
		if (capabilities.getPower_levels() == null) {
			int powerSteps = capabilities.getPower_steps();
			int minPower = capabilities.getMin_power();
			int maxPower = capabilities.getMax_power();
			ArrayList<Integer> power_levels = new ArrayList<>();
			power_levels.add(minPower);
			if (powerSteps > 0) {
				// Adds each step that stays below max power; max power itself is added after.
				while (minPower + powerSteps < maxPower) {
					minPower = minPower + powerSteps;
					power_levels.add(minPower);
				}
			}
			power_levels.add(maxPower);
			capabilities.setPower_levels(power_levels);
		}
	}

	/**
	 * Each call appends one profile, so calling it once per response builds the full list. Nothing
	 * happens when either argument is null.
	 */
	public static void setSupportedProfiles(SupportedProfiles supportedProfiles, Response_SupportedLinkProfiles supportedLinkProfiles) {
		if (supportedProfiles != null && supportedLinkProfiles != null) {
			LinkProfileObj linkProfileObj = new LinkProfileObj();
			linkProfileObj.setMode_idx(supportedLinkProfiles.RFModeIndex);
			linkProfileObj.setDivide_ratio(supportedLinkProfiles.DivideRatio);
			linkProfileObj.setModulation(supportedLinkProfiles.M);
			linkProfileObj.setForward_link_modulation(supportedLinkProfiles.FLM);
			linkProfileObj.setPie(supportedLinkProfiles.PIE);
			linkProfileObj.setMin_tari(supportedLinkProfiles.MinTari);
			linkProfileObj.setMax_tari(supportedLinkProfiles.MaxTari);
			linkProfileObj.setStep_tari(supportedLinkProfiles.StepTari);
			linkProfileObj.setSpectral_mask_indicator(supportedLinkProfiles.SpectralMaskIndicator);
			linkProfileObj.setBdr_value(supportedLinkProfiles.BDR);
			linkProfileObj.setEpcHAGTCConformance(supportedLinkProfiles.EPCHAGTCConformance);
			supportedProfiles.addLinkProfile(linkProfileObj);
		}
	}

	/**
	 * Stores only code and name. Hopping and supported channels are filled later by
	 * updateSupportRegionDetails once the regulatory config arrives.
	 */
	public static void setSupportedRegion(SupportedRegions supportedRegions, Response_SupportedRegions supportedRegion) {
		RegionDetailsObj regionDetail = new RegionDetailsObj();
		regionDetail.setRegion_code(supportedRegion.RegionCode);
		regionDetail.setRegion_name(supportedRegion.Name);
		supportedRegions.addRegionDetail(regionDetail);
	}

	/**
	 * Updates the first region whose code matches, in place. The same instance is returned in
	 * every case, null included, and an unknown code leaves the list unchanged.
	 */
	public static SupportedRegions updateSupportRegionDetails(SupportedRegions supportedRegions, Response_RegulatoryConfig supportedRegion) {
		if (supportedRegions != null) {
			for (int i = 0; i < supportedRegions.length(); i++) {
				RegionDetailsObj r = supportedRegions.getRegionDetail(i);
				if (r.getRegion_code().equals(supportedRegion.RegionCode)) {
					supportedRegions.getRegionDetail(i).setIs_hopping_configurable(supportedRegion.HoppingConfigurable);
					// Same single-space split as the enabled channels: " 1 2 " gives {"1","2"}.
					String[] channels = supportedRegion.SupportedChannels.trim().split(" ");
					if (channels.length > 0) {
						supportedRegions.getRegionDetail(i).setSupported_channels(channels);
					}
					return supportedRegions;
				}
			}
		}
		return supportedRegions;
	}
}
