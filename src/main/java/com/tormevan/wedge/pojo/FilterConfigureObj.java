/*
 * Gathers filter and decode settings: which memory banks to read, how EPC and user memory are
 * decoded, tag patterns, RSSI limits, chip and prefix values, and user memory field layout. Each
 * getter returns its field and each setter overwrites it with no check, so one field never updates
 * another. Some settings exist twice, once as text and once typed, for example epcTagPatternType
 * beside pattern_type, and keeping such pairs consistent is left to callers.
 */
package com.tormevan.wedge.pojo;

import com.tormevan.wedge.constants.APP_CONFIGURE_CONSTANTS;
import com.tormevan.wedge.constants.MEMORY_BANK_ENUM;

public class FilterConfigureObj {
    /**
     * All of these are Strings, including ones that hold numbers such as companyPrefixLength,
     * epcTagPatternOffset, rssiStartRange and rssiEndRange; they start null, so a reader must
     * handle null and parse the text itself.
     */
    private String epcMemoryDecodeStandard,epcMemoryDecodeKeyIdentifier,companyPrefixLength,companyPrefix,epcSerial,
            reference,ITIPiece,ITIPTotal,chipManufacturer,chipModel,chipSerialNumber,
            epcTagPatternType,epcTagPatternOffset,epcTagPatternValue,userTagPatternType,userTagPatternValue,
            sensorType,rssiFiltering, rssiStartRange, rssiEndRange,userMemoryFieldSeparator, userMemoryFieldLabels;
    /**
     * Boolean switches, all false on a new object; the is prefix sits on the field names, which is
     * why their setters assign without this.
     */
    private boolean isEPCMemoryBankEnabled,isTIDMemoryBankEnabled,isUSERMemoryBankEnabled,
            isDecodeEPCGS1Enabled, isDecodeEPCCustomEnabled, isDecodeTIDEnabled,isDecodeUserGS1Enabled,
            isDecodeUserCustomEnabled,isDecodeUserPatternEnabled,isDecodeUserEnabled;
    /**
     * tidMemorySize, userMemorySize and userTagPatternOffset start at 0 by default, and offSet is
     * set to 0 explicitly, which gives the same value.
     */
    private int tidMemorySize,userMemorySize,userTagPatternOffset, offSet = 0;

    /**
     * Typed pattern kinds for EPC and user memory; both start null because no initialiser is
     * given.
     */
    private APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM pattern_type, user_pattern_type;
    /**
     * Unlike the other enum fields, the memory bank choice starts as BANK_NONE, so
     * getMemory_bank_option returns a value even if never set.
     */
    private MEMORY_BANK_ENUM memory_bank_option = MEMORY_BANK_ENUM.BANK_NONE;
    /**
     * Explicit null, the same as the default; it is separate from epcTagPatternValue, and neither
     * setter copies into the other.
     */
    private String tag_pattern_value = null;

    public APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM getUser_pattern_type() {
        return user_pattern_type;
    }

    public void setUser_pattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM user_pattern_type) {
        this.user_pattern_type = user_pattern_type;
    }

    public APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM getPattern_type() {
        return pattern_type;
    }

    public void setPattern_type(APP_CONFIGURE_CONSTANTS.TAG_PATTERN_ENUM pattern_type) {
        this.pattern_type = pattern_type;
    }

    public String getTag_pattern_value() {
        return tag_pattern_value;
    }

    public void setTag_pattern_value(String tag_pattern_value) {
        this.tag_pattern_value = tag_pattern_value;
    }

    public int getOffSet() {
        return offSet;
    }

    /**
     * offSet is an int while epcTagPatternOffset is a String; setting one leaves the other
     * unchanged.
     */
    public void setOffSet(int offSet) {
        this.offSet = offSet;
    }

    public MEMORY_BANK_ENUM getMemory_bank_option() {
        return memory_bank_option;
    }

    /**
     * Accepts any value including null, after which getMemory_bank_option returns null instead of
     * BANK_NONE.
     */
    public void setMemory_bank_option(MEMORY_BANK_ENUM memory_bank_option) {
        this.memory_bank_option = memory_bank_option;
    }

    public boolean isDecodeUserGS1Enabled() {
        return isDecodeUserGS1Enabled;
    }

    public void setDecodeUserGS1Enabled(boolean decodeUserGS1Enabled) {
        isDecodeUserGS1Enabled = decodeUserGS1Enabled;
    }

    public boolean isDecodeUserCustomEnabled() {
        return isDecodeUserCustomEnabled;
    }

    public void setDecodeUserCustomEnabled(boolean decodeUserCustomEnabled) {
        isDecodeUserCustomEnabled = decodeUserCustomEnabled;
    }

    public boolean isDecodeUserPatternEnabled() {
        return isDecodeUserPatternEnabled;
    }

    public void setDecodeUserPatternEnabled(boolean decodeUserPatternEnabled) {
        isDecodeUserPatternEnabled = decodeUserPatternEnabled;
    }

    /**
     * isDecodeUserEnabled is kept apart from the GS1, custom and pattern user decode flags; it is
     * not computed from them, so it can be false while one of them is true.
     */
    public boolean isDecodeUserEnabled() {
        return isDecodeUserEnabled;
    }

    public void setDecodeUserEnabled(boolean decodeUserEnabled) {
        isDecodeUserEnabled = decodeUserEnabled;
    }

    public String getSensorType() {
        return sensorType;
    }

    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }

    public String getUserTagPatternValue() {
        return userTagPatternValue;
    }

    public void setUserTagPatternValue(String userTagPatternValue) {
        this.userTagPatternValue = userTagPatternValue;
    }

    public String getUserTagPatternType() {
        return userTagPatternType;
    }

    public void setUserTagPatternType(String userTagPatternType) {
        this.userTagPatternType = userTagPatternType;
    }

    /**
     * userTagPatternOffset is an int, while the matching EPC offset is kept as a String.
     */
    public int getUserTagPatternOffset() {
        return userTagPatternOffset;
    }

    public void setUserTagPatternOffset(int userTagPatternOffset) {
        this.userTagPatternOffset = userTagPatternOffset;
    }

    public int getUserMemorySize() {
        return userMemorySize;
    }

    public void setUserMemorySize(int userMemorySize) {
        this.userMemorySize = userMemorySize;
    }

    public String getUserMemoryFieldSeparator() {
        return userMemoryFieldSeparator;
    }

    public void setUserMemoryFieldSeparator(String userMemoryFieldSeparator) {
        this.userMemoryFieldSeparator = userMemoryFieldSeparator;
    }

    public String getUserMemoryFieldLabels() {
        return userMemoryFieldLabels;
    }

    public void setUserMemoryFieldLabels(String userMemoryFieldLabels) {
        this.userMemoryFieldLabels = userMemoryFieldLabels;
    }

    public boolean isDecodeTIDEnabled() {
        return isDecodeTIDEnabled;
    }

    public void setDecodeTIDEnabled(boolean decodeTIDEnabled) {
        isDecodeTIDEnabled = decodeTIDEnabled;
    }

    public String getEpcTagPatternOffset() {
        return epcTagPatternOffset;
    }

    public void setEpcTagPatternOffset(String epcTagPatternOffset) {
        this.epcTagPatternOffset = epcTagPatternOffset;
    }

    /**
     * The text form of the EPC pattern kind; getPattern_type holds the enum form and is not
     * derived from this one.
     */
    public String getEpcTagPatternType() {
        return epcTagPatternType;
    }

    public void setEpcTagPatternType(String epcTagPatternType) {
        this.epcTagPatternType = epcTagPatternType;
    }

    public String getEpcTagPatternValue() {
        return epcTagPatternValue;
    }

    public void setEpcTagPatternValue(String epcTagPatternValue) {
        this.epcTagPatternValue = epcTagPatternValue;
    }

    public boolean isDecodeEPCGS1Enabled() {
        return isDecodeEPCGS1Enabled;
    }

    public void setDecodeEPCGS1Enabled(boolean decodeEPCGS1Enabled) {
        isDecodeEPCGS1Enabled = decodeEPCGS1Enabled;
    }

    public boolean isDecodeEPCCustomEnabled() {
        return isDecodeEPCCustomEnabled;
    }

    public void setDecodeEPCCustomEnabled(boolean decodeEPCCustomEnabled) {
        isDecodeEPCCustomEnabled = decodeEPCCustomEnabled;
    }

    /**
     * These three bank flags are independent of memory_bank_option; any of them can be true while
     * that field still reads BANK_NONE.
     */
    public boolean isEPCMemoryBankEnabled() {
        return isEPCMemoryBankEnabled;
    }

    public void setEPCMemoryBankEnabled(boolean EPCMemoryBankEnabled) {
        isEPCMemoryBankEnabled = EPCMemoryBankEnabled;
    }

    public boolean isTIDMemoryBankEnabled() {
        return isTIDMemoryBankEnabled;
    }

    public void setTIDMemoryBankEnabled(boolean TIDMemoryBankEnabled) {
        isTIDMemoryBankEnabled = TIDMemoryBankEnabled;
    }

    public boolean isUSERMemoryBankEnabled() {
        return isUSERMemoryBankEnabled;
    }

    public void setUSERMemoryBankEnabled(boolean USERMemoryBankEnabled) {
        isUSERMemoryBankEnabled = USERMemoryBankEnabled;
    }

    /**
     * tidMemorySize and userMemorySize are plain ints with no range check; a size never set reads
     * 0.
     */
    public int getTidMemorySize() {
        return tidMemorySize;
    }

    public void setTidMemorySize(int tidMemorySize) {
        this.tidMemorySize = tidMemorySize;
    }

    public String getEpcMemoryDecodeStandard() {
        return epcMemoryDecodeStandard;
    }

    public void setEpcMemoryDecodeStandard(String epcMemoryDecodeStandard) {
        this.epcMemoryDecodeStandard = epcMemoryDecodeStandard;
    }

    public String getEpcMemoryDecodeKeyIdentifier() {
        return epcMemoryDecodeKeyIdentifier;
    }

    public void setEpcMemoryDecodeKeyIdentifier(String epcMemoryDecodeKeyIdentifier) {
        this.epcMemoryDecodeKeyIdentifier = epcMemoryDecodeKeyIdentifier;
    }

    /**
     * companyPrefixLength is not checked against the length of companyPrefix, so the two may
     * disagree.
     */
    public String getCompanyPrefixLength() {
        return companyPrefixLength;
    }

    public void setCompanyPrefixLength(String companyPrefixLength) {
        this.companyPrefixLength = companyPrefixLength;
    }

    public String getCompanyPrefix() {
        return companyPrefix;
    }

    public void setCompanyPrefix(String companyPrefix) {
        this.companyPrefix = companyPrefix;
    }

    public String getEpcSerial() {
        return epcSerial;
    }

    public void setEpcSerial(String epcSerial) {
        this.epcSerial = epcSerial;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * ITIPiece and ITIPTotal are independent strings; nothing checks that the piece is not greater
     * than the total.
     */
    public String getITIPiece() {
        return ITIPiece;
    }

    public void setITIPiece(String ITIPiece) {
        this.ITIPiece = ITIPiece;
    }

    public String getITIPTotal() {
        return ITIPTotal;
    }

    public void setITIPTotal(String ITIPTotal) {
        this.ITIPTotal = ITIPTotal;
    }

    public String getChipManufacturer() {
        return chipManufacturer;
    }

    public void setChipManufacturer(String chipManufacturer) {
        this.chipManufacturer = chipManufacturer;
    }

    public String getChipModel() {
        return chipModel;
    }

    public void setChipModel(String chipModel) {
        this.chipModel = chipModel;
    }

    public String getChipSerialNumber() {
        return chipSerialNumber;
    }

    public void setChipSerialNumber(String chipSerialNumber) {
        this.chipSerialNumber = chipSerialNumber;
    }

    /**
     * RSSI settings are stored as text; nothing here checks that rssiStartRange and rssiEndRange
     * parse as numbers or that start is not above end.
     */
    public String getRssiFiltering() {
        return rssiFiltering;
    }

    public void setRssiFiltering(String rssiFiltering) {
        this.rssiFiltering = rssiFiltering;
    }

    public String getRssiStartRange() {
        return rssiStartRange;
    }

    public void setRssiStartRange(String rssiStartRange) {
        this.rssiStartRange = rssiStartRange;
    }

    public String getRssiEndRange() {
        return rssiEndRange;
    }

    public void setRssiEndRange(String rssiEndRange) {
        this.rssiEndRange = rssiEndRange;
    }
}
