/*
 * Holds one exported tag read as plain strings for Gson: the EPC, piece counts, location, RSSI,
 * read count and time, user bank, chip details and a set of GS1 key values. It has no logic; each
 * field has a getter and setter that store and return the value unchanged. Lists of it are wrapped
 * by InventoryDataSampleObj. Gson uses each field name as the JSON key, so renaming a field
 * renames the key in the output and stops older data from mapping onto it.
 */
package com.tormevan.wedge.settings.model;

import com.google.gson.annotations.SerializedName;

public class ExportSampleObj {

    /**
     * Field names start with a capital letter so the JSON keys appear in exactly that form. No
     * field carries Expose, so a Gson built to include only Expose-marked fields would drop all of
     * them.
     */
    private String EPC;
    private String Piece;
    private String PieceTotal;
    /**
     * The only renamed key. Its JSON name contains spaces and an ampersand, so anything reading
     * the export must match it exactly.
     */
    @SerializedName("Location (lat&lon)")
    private String Location;
    /**
     * Numeric readings such as RSSI and read count are kept as strings, so no formatting or range
     * check happens here.
     */
    private String RSSI;
    private String ReadCount;
    private String SerialNumber;
    private String ReadTime;
    private String Reference;
    private String UserBank;
    /**
     * This field and those below hold identifier and chip details as text. A field left null is
     * omitted from default Gson output rather than written as null.
     */
    private String GS1KeyIdentifier;
    private String CompanyPrefix;
    private String ChipManufacturer;
    private String ChipModel;
    private String ChipSerialNumber;
    private String ChipSerialSizeBits;
    private String ChipSerialSizeBytes;
    private String GTIN;
    private String GDTI;
    private String SSCC;
    private String GRAI;
    private String GSRN;
    private String GLN;
    private String GSIN;
    private String GCN;
    private String UPUI;
    private String STIDURI;
    private String GSRNP;
    private String ITIP;
    private String PGLN;

    /**
     * Getters return the stored reference as is, including null for a field never set.
     */
    public String getEPC() {
        return EPC;
    }

    public String getPiece() {
        return Piece;
    }

    public String getPieceTotal() {
        return PieceTotal;
    }

    public String getLocation() { return Location; }

    public String getRSSI() {
        return RSSI;
    }

    public String getReadCount() {
        return ReadCount;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public String getReadTime() {
        return ReadTime;
    }

    public String getReference() {
        return Reference;
    }

    public String getUserBank() {
        return UserBank;
    }

    public String getGS1KeyIdentifier() {
        return GS1KeyIdentifier;
    }

    public String getCompanyPrefix() {
        return CompanyPrefix;
    }

    public String getChipManufacturer() {
        return ChipManufacturer;
    }

    public String getChipModel() {
        return ChipModel;
    }

    public String getChipSerialNumber() {
        return ChipSerialNumber;
    }

    public String getChipSerialSizeBits() {
        return ChipSerialSizeBits;
    }

    public String getChipSerialSizeBytes() {
        return ChipSerialSizeBytes;
    }

    public String getGTIN() {
        return GTIN;
    }

    public String getGDTI() {
        return GDTI;
    }

    public String getSSCC() {
        return SSCC;
    }

    public String getGRAI() {
        return GRAI;
    }

    public String getGSRN() {
        return GSRN;
    }

    public String getGLN() {
        return GLN;
    }

    public String getGSIN() {
        return GSIN;
    }

    public String getGCN() {
        return GCN;
    }

    public String getSTIDURI() {
        return STIDURI;
    }

    public String getGSRNP() {
        return GSRNP;
    }

    public String getITIP() {
        return ITIP;
    }

    public String getUPUI() {
        return UPUI;
    }

    public String getPGLN() {
        return PGLN;
    }



    /**
     * Setters assign without validation or trimming, so null and empty strings are accepted.
     */
    public void setEPC(String EPC) {
        this.EPC = EPC;
    }

    public void setPiece(String piece) {
        Piece = piece;
    }

    public void setPieceTotal(String pieceTotal) {
        PieceTotal = pieceTotal;
    }

    public void setLocation(String location) {Location = location;}

    public void setRSSI(String RSSI) {
        this.RSSI = RSSI;
    }

    public void setReadCount(String readCount) {
        ReadCount = readCount;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public void setReadTime(String readTime) {
        ReadTime = readTime;
    }

    public void setReference(String reference) {
        Reference = reference;
    }

    public void setUserBank(String userBank) {
        UserBank = userBank;
    }

    public void setGS1KeyIdentifier(String GS1KeyIdentifier) {
        this.GS1KeyIdentifier = GS1KeyIdentifier;
    }

    public void setCompanyPrefix(String companyPrefix) {
        CompanyPrefix = companyPrefix;
    }

    public void setChipManufacturer(String chipManufacturer) {
        ChipManufacturer = chipManufacturer;
    }

    public void setChipModel(String chipModel) {
        ChipModel = chipModel;
    }

    public void setChipSerialNumber(String chipSerialNumber) {
        ChipSerialNumber = chipSerialNumber;
    }

    public void setChipSerialSizeBits(String chipSerialSizeBits) {
        ChipSerialSizeBits = chipSerialSizeBits;
    }

    public void setChipSerialSizeBytes(String chipSerialSizeBytes) {
        ChipSerialSizeBytes = chipSerialSizeBytes;
    }

    public void setGTIN(String GTIN) {
        this.GTIN = GTIN;
    }

    public void setGDTI(String GDTI) {
        this.GDTI = GDTI;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    public void setGRAI(String GRAI) {
        this.GRAI = GRAI;
    }

    public void setGSRN(String GSRN) {
        this.GSRN = GSRN;
    }

    public void setGLN(String GLN) {
        this.GLN = GLN;
    }

    public void setGSIN(String GSIN) {
        this.GSIN = GSIN;
    }

    public void setGCN(String GCN) {
        this.GCN = GCN;
    }

    public void setSTIDURI(String STIDURI) {
        this.STIDURI = STIDURI;
    }

    public void setGSRNP(String GSRNP) {
        this.GSRNP = GSRNP;
    }

    public void setITIP(String ITIP) {
        this.ITIP = ITIP;
    }

    public void setUPUI(String UPUI) {
        this.UPUI = UPUI;
    }

    public void setPGLN(String PGLN) {
        this.PGLN = PGLN;
    }
}
