/*
 * Represents one WedgeData XML element parsed by Simple XML: each annotated field is filled from
 * the child element of the same name, and the getters and setters expose the fields unchanged.
 * ArrayOfWedgeData collects these records in a list. Every value is kept as text, including
 * counts, sizes and times, so any parsing into numbers or dates falls to the caller.
 */
package com.tormevan.wedge.network.pojo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip child elements and attributes that have no matching field,
 * so extra fields in incoming documents do not break reading.
 */
@Root(name = "WedgeData", strict = false)
public class WedgeData {
    @Element
    private String ChipManufacturer;
    @Element
    private String ChipModel;
    @Element
    private String ChipSerialNumber;
    /**
     * Bit and byte sizes arrive as separate strings, and nothing here checks that they agree with
     * each other.
     */
    @Element
    private String ChipSerialSizeBits;
    @Element
    private String ChipSerialSizeBytes;
    @Element
    private String CompanyPrefix;
    @Element
    private String EPC;
    @Element
    private String GCN;
    @Element
    private String GDTI;
    @Element
    private String GLN;
    @Element
    private String GRAI;
    @Element
    private String GS1KeyIdentifier;
    @Element
    private String GSIN;
    @Element
    private String GSRN;
    @Element
    private String GSRNP;
    @Element
    private String GTIN;
    @Element
    private String ITIP;
    @Element
    private String Location;
    @Element
    private String PGLN;
    @Element
    private String Piece;
    @Element
    private String PieceTotal;
    /**
     * Held as text like every other field; any conversion must handle whatever format the sender
     * uses.
     */
    @Element
    private String RSSI;
    @Element
    private String ReadCount;
    @Element
    private String  ReadTime;
    @Element
    private String Reference;
    @Element
    private String SSCC;
    @Element
    private String STIDURI;
    @Element
    private String SerialNumber;
    @Element
    private String UPUI;
    /**
     * Last mapped element; adding a field here also requires that element in every incoming
     * document unless it is marked required = false.
     */
    @Element
    private String UserBank;

    /**
     * Getters return the stored strings directly; each is null before parsing or setting.
     */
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

    public String getCompanyPrefix() {
        return CompanyPrefix;
    }

    public String getEPC() {
        return EPC;
    }

    public String getGCN() {
        return GCN;
    }

    public String getGDTI() {
        return GDTI;
    }

    public String getGLN() {
        return GLN;
    }

    public String getGRAI() {
        return GRAI;
    }

    public String getGS1KeyIdentifier() {
        return GS1KeyIdentifier;
    }

    public String getGSIN() {
        return GSIN;
    }

    public String getGSRN() {
        return GSRN;
    }

    public String getGSRNP() {
        return GSRNP;
    }

    public String getGTIN() {
        return GTIN;
    }

    public String getITIP() {
        return ITIP;
    }

    public String getLocation() {
        return Location;
    }

    public String getPGLN() {
        return PGLN;
    }

    public String getPiece() {
        return Piece;
    }

    public String getPieceTotal() {
        return PieceTotal;
    }

    public String getRSSI() {
        return RSSI;
    }

    public String getReadCount() {
        return ReadCount;
    }

    public String getReadTime() {
        return ReadTime;
    }

    public String getReference() {
        return Reference;
    }

    public String getSSCC() {
        return SSCC;
    }

    public String getSTIDURI() {
        return STIDURI;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public String getUPUI() {
        return UPUI;
    }

    /**
     * Returns the bank contents exactly as sent, as text with no decoding into bytes.
     */
    public String getUserBank() {
        return UserBank;
    }

    /**
     * Setters assign the value as given, with no validation or trimming.
     */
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

    public void setCompanyPrefix(String companyPrefix) {
        CompanyPrefix = companyPrefix;
    }

    /**
     * Where the parameter shares the field's name, this. is needed to reach the field; the
     * mixed-case setters above assign directly because their parameter names differ.
     */
    public void setEPC(String EPC) {
        this.EPC = EPC;
    }

    public void setGCN(String GCN) {
        this.GCN = GCN;
    }

    public void setGDTI(String GDTI) {
        this.GDTI = GDTI;
    }

    public void setGLN(String GLN) {
        this.GLN = GLN;
    }

    public void setGRAI(String GRAI) {
        this.GRAI = GRAI;
    }

    public void setGS1KeyIdentifier(String GS1KeyIdentifier) {
        this.GS1KeyIdentifier = GS1KeyIdentifier;
    }

    public void setGSIN(String GSIN) {
        this.GSIN = GSIN;
    }

    public void setGSRN(String GSRN) {
        this.GSRN = GSRN;
    }

    public void setGSRNP(String GSRNP) {
        this.GSRNP = GSRNP;
    }

    public void setGTIN(String GTIN) {
        this.GTIN = GTIN;
    }

    public void setITIP(String ITIP) {
        this.ITIP = ITIP;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setPGLN(String PGLN) {
        this.PGLN = PGLN;
    }

    public void setPiece(String piece) {
        Piece = piece;
    }

    public void setPieceTotal(String pieceTotal) {
        PieceTotal = pieceTotal;
    }

    public void setRSSI(String RSSI) {
        this.RSSI = RSSI;
    }

    public void setReadCount(String readCount) {
        ReadCount = readCount;
    }

    public void setReadTime(String readTime) {
        ReadTime = readTime;
    }

    public void setReference(String reference) {
        Reference = reference;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    public void setSTIDURI(String STIDURI) {
        this.STIDURI = STIDURI;
    }

    /**
     * SerialNumber is separate from ChipSerialNumber; each binds to its own element, and neither
     * is derived from the other.
     */
    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public void setUPUI(String UPUI) {
        this.UPUI = UPUI;
    }

    public void setUserBank(String userBank) {
        UserBank = userBank;
    }


}
