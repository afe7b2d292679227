/*
 * Keeps shared static state and helpers for decoding tag data: option arrays, a user-memory OID
 * map, a percent-escape map, per-key length limits, and bit-string checks on the first XPC word of
 * a TID. The arrays and maps are public mutable statics that start empty; loadGS1KeyIdentifiers
 * and loadUserMemoryDataElements must run before their data is read, while
 * getValidatedSerialNumber fills its own map on demand. formatString underlies the TID checks and
 * the nine-bit extraction by trimming or zero-padding a binary string to a fixed width, keeping
 * the low-order bits.
 */
package com.tormevan.wedge.tagdatatranslation.decode;

import android.content.Context;

import com.tormevan.wedge.R;
import com.tormevan.wedge.network.pojo.GS1ChipMakeModeResponseModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GS1DecodeHelper {

    public static final String TAG_PATTERN_PREFIX = "With Prefix";
    public static final String TAG_PATTERN_SUFFIX = "With Suffix";
    public static final String TAG_PATTERN_CONTAINS = "Contains";
    public static final String TAG_PATTERN_OFFSET = "With Offset";

    public static final String DECODE_TYPE_GS1 = "GS1";
    public static final String DECODE_TYPE_CUSTOM = "Custom";

    public static final String DECODE_MEMORY_USER = "USER";
    public static final String DECODE_MEMORY_TID = "TID";

    public static final String NONE = "None";

    /**
     * Empty until loadGS1KeyIdentifiers swaps in a sixteen-entry array.
     */
    public static String[] stringsGS1KeyIdentifiers = {};

    public static String[] stringsChipManufacturer = {};
    public static String[] stringsChipModel = {};


    public static HashMap<String, String> hashMapChipManufacturer = new HashMap<>();

    public static HashMap<String, String> hashMapChipModel = new HashMap<>();

    public static GS1ChipMakeModeResponseModel gs1ChipMakeModeResponseModel;

    // --- USER MEMORY - EPC URI CONSTANT ---

    public static final String EPC_URI_ROOT = "urn:epc:id:";
    public static final String EPC_TAG_URI_ROOT = "urn:epc:tag:";

    public static final String USER_MEMORY_FIELD_LABEL = "Field";

    /**
     * Keys are full OID URIs, urn:oid:1.0.15961.9. followed by the resource's third column; values
     * come from the sixth column.
     */
    public static HashMap<String, String> hashMapUserMemoryDataElements = new HashMap<>();
    /**
     * Drained by every getValidatedSerialNumber call and rebuilt on the next one.
     */
    public static HashMap<String, String> hashMapSerialElementString = new HashMap<>();



    // In bits.
    public static String[] stringsUserMemorySize = {
            "32 Bits",
            "64 Bits",
            "128 Bits",
            "256 Bits",
            "512 Bits",
            "1024 Bits",
            "2048 Bits",
            "4096 Bits",
            "8192 Bits",
            "16384 Bits",
            "32768 Bits",
            "65536 Bits"
    };

    public static final String bits = " Bits";






    /**
     * Builds a new array on each call; index 0 is always None and positions 1 to 15 keep the order
     * below, so an index means the same key type after every reload.
     */
    public static void loadGS1KeyIdentifiers() {
        stringsGS1KeyIdentifiers = new String[16];
        stringsGS1KeyIdentifiers[0] = NONE;
        stringsGS1KeyIdentifiers[1] = GS1KeyIdentifierConstants.SGTIN;
        stringsGS1KeyIdentifiers[2] = GS1KeyIdentifierConstants.SSCC;
        stringsGS1KeyIdentifiers[3] = GS1KeyIdentifierConstants.SGLN;
        stringsGS1KeyIdentifiers[4] = GS1KeyIdentifierConstants.GRAI;
        stringsGS1KeyIdentifiers[5] = GS1KeyIdentifierConstants.GIAI;
        stringsGS1KeyIdentifiers[6] = GS1KeyIdentifierConstants.GSRN;
        stringsGS1KeyIdentifiers[7] = GS1KeyIdentifierConstants.GSRNP;
        stringsGS1KeyIdentifiers[8] = GS1KeyIdentifierConstants.GDTI;
        stringsGS1KeyIdentifiers[9] = GS1KeyIdentifierConstants.CPI;
        stringsGS1KeyIdentifiers[10] = GS1KeyIdentifierConstants.SGCN;
        stringsGS1KeyIdentifiers[11] = GS1KeyIdentifierConstants.GINC;
        stringsGS1KeyIdentifiers[12] = GS1KeyIdentifierConstants.GSIN;
        stringsGS1KeyIdentifiers[13] = GS1KeyIdentifierConstants.ITIP;
        stringsGS1KeyIdentifiers[14] = GS1KeyIdentifierConstants.UPUI;
        stringsGS1KeyIdentifiers[15] = GS1KeyIdentifierConstants.PGLN;
    }

    public static final String IMPACT_DETECTION = "Impact Detection";
    public static final String E_SEAL_DETECTION = "ESeal Detection";

    /**
     * Option list with None first, then the two detection labels defined just above.
     */
    public static String[] stringsTagStatusDetection = {
            NONE,
            IMPACT_DETECTION,
            E_SEAL_DETECTION
    };






    // --- C O N S T A N T S ---

    public static final byte ESEAL_EXT_SUPPLY_BIT = (byte) 0x40;
    /**
     * One-bit masks within a byte: 0x80 is the top bit and 0x40 the one below it; the cast stores
     * 0x80 as the byte value -128.
     */
    public static final byte ESEAL_TAMPER_BIT = (byte) 0x80;

    /**
     * Impact and seal strings reuse the same two values, so NOT_IMPACTED equals TAMPERED and
     * IMPACTED equals SEALED; the string alone cannot tell which kind of status it came from.
     */
    public static final String NOT_IMPACTED = "8040";
    public static final String IMPACTED = "0040";

    public static final String TAMPERED = "8040";
    public static final String SEALED = "0040";


    public static final String TEMPERATURE_HUMIDITY_LOGGER = "Temperature Humidity Logger";

    // --- SGTIN CONSTANTS ---

    public static final int SGTIN_MAX_LEN_OF_CO_PX_AND_ITM_REF = 12;
    /**
     * Per-key length limits here and below are plain ints; no method in this class checks a value
     * against them.
     */
    public static final int SGTIN_MAX_LEN_OF_SL_NO = 20;


    // --- GDTI CONSTANTS ---

    public static final int GDTI_MAX_LEN_OF_CO_PX_AND_DOC_TYPE = 12;
    public static final int GDTI_MAX_LEN_OF_DOC_TYPE_SL_NO = 17;
    public static final int GDTI_MAX_LEN_OF_CP_SL_NO = 12;


    // --- SSCC CONSTANTS ---

    public static final int SSCC_MAX_LEN_OF_CO_PX_AND_SL_NO = 16;


    // --- SGLN CONSTANTS ---

    public static final int SGLN_MAX_LEN_OF_CO_PX_AND_LOC_REF = 12;


    // --- GRAI CONSTANTS ---

    public static final int GRAI_MAX_LEN_OF_CO_PX_AND_LOC_REF = 12;


    // --- GIAI CONSTANTS ---

    public static final int GIAI_MAX_LEN_OF_CO_PX_AND_INDIVIDUAL_ASSET_REF = 30;


    // --- GSRN CONSTANTS ---

    public static final int GSRN_MAX_LEN_OF_CO_PX_AND_SERVICE_REF = 17;


    // --- GSRNP CONSTANTS ---

    public static final int GSRNP_MAX_LEN_OF_CO_PX_AND_SERVICE_REF = 17;


    // --- CPI CONSTANTS ---

    public static final int CPI_MAX_LEN_OF_CO_PX_AND_CP_REF = 30;
    /**
     * Seven labels, one per length from 6 to 12, each led by its number.
     */
    public static final String CO_PX_LNT_DIGITS_6 = "6 Digits";
    public static final String CO_PX_LNT_DIGITS_7 = "7 Digits";
    public static final String CO_PX_LNT_DIGITS_8 = "8 Digits";
    public static final String CO_PX_LNT_DIGITS_9 = "9 Digits";
    public static final String CO_PX_LNT_DIGITS_10 = "10 Digits";
    public static final String CO_PX_LNT_DIGITS_11 = "11 Digits";
    public static final String CO_PX_LNT_DIGITS_12 = "12 Digits";


    // --- SGCN CONSTANTS ---

    public static final int SGCN_MAX_LEN_OF_CO_PX_AND_COUPON_REF = 12;
    public static final int SGCN_MAX_LEN_OF_SL_NO = 12;


    // --- GINC CONSTANTS ---

    public static final int GINC_MAX_LEN_OF_CO_PX_AND_CONSIGNMENT_REF = 30;


    // --- GSIN CONSTANTS ---

    public static final int GSIN_MAX_LEN_OF_CO_PX_AND_SHIPPER_REF = 16;


    // --- ITIP CONSTANTS ---

    public static final int ITIP_MAX_LEN_OF_CO_PX_ITM_REF_PIECE_AND_TOTAL = 17;


    // --- UPUI CONSTANTS ---

    public static final int UPUI_MAX_LEN_OF_CO_PX_AND_ITM_REF = 12;
    public static final int UPUI_MAX_LEN_OF_SL_NO = 28;


    // --- PGLN CONSTANTS ---

    public static final int PGLN_MAX_LEN_OF_CO_PX_AND_PARTY_REF = 12;


    // --- CAEN CONSTANTS ---

    public static final String CAEN_SEAL_PREFIX = "A5B5";


    /**
     * Makes inputString exactly maskDesignerIdentifierSize characters, taking actualBinSize as its
     * current length: a longer string loses leading characters so the low-order bits stay, a
     * shorter one gets leading zeros. Example: "1110001" (7) with size 9 becomes "001110001", and
     * with size 4 substring(3) gives "0001". actualBinSize must equal inputString.length(), or
     * substring can throw or the padding comes out wrong.
     */
    public static String formatString(String inputString, int actualBinSize, int maskDesignerIdentifierSize) {
        // -1 marks the equal-length case, in which the input is returned unchanged.
        int binSizeToFill = -1;

        if (actualBinSize > maskDesignerIdentifierSize) {
            return inputString.substring((actualBinSize - maskDesignerIdentifierSize));
        } else if (actualBinSize < maskDesignerIdentifierSize) {
            binSizeToFill = maskDesignerIdentifierSize - actualBinSize;
        }

        if (binSizeToFill != -1) {
            String zeros = "";
            for (int binIndex = 0; binIndex < binSizeToFill; binIndex++) {
                zeros = zeros + "0";
            }
            inputString = zeros + inputString;
        }

        return inputString;
    }




    /**
     * Keeps the low nine bits of the word as a binary string; e.g. 0xE280 is "1110001010000000",
     * and dropping its first seven characters leaves "010000000". A negative word yields 32
     * characters from toBinaryString and is trimmed the same way.
     */
    public static String getNineBitMaskDesignerIdentifier(int xpcWord1) {
        String xpcWord1_binary = Integer.toBinaryString(xpcWord1);
        xpcWord1_binary = formatString(xpcWord1_binary, xpcWord1_binary.length(), GS1DecodeManufacturerConstants.NINE_BIT_LENGTH);
        return xpcWord1_binary;
    }

    /**
     * True only when the low ten bits are a 1 followed by nine zeros, e.g. 0x200; a shorter string
     * is left-padded first, and a null string throws at length().
     */
    public static boolean isFTID(String xpcWord1_binary) {
        boolean isFTID = false;

        xpcWord1_binary = formatString(xpcWord1_binary, xpcWord1_binary.length(), GS1DecodeManufacturerConstants.FTID_LENGTH);
        if (xpcWord1_binary.equals(GS1DecodeManufacturerConstants.FTID_BINARY)) {
            isFTID = true;
        }

        return isFTID;
    }

    /**
     * Same check at nine bits: true for 0x100, false for 0x200, whose low nine bits are all zero.
     */
    public static boolean isSTID(String xpcWord1_binary) {
        boolean isSTID = false;

        xpcWord1_binary = formatString(xpcWord1_binary, xpcWord1_binary.length(), GS1DecodeManufacturerConstants.STID_LENGTH);
        if (xpcWord1_binary.equals(GS1DecodeManufacturerConstants.STID_BINARY)) {
            isSTID = true;
        }

        return isSTID;
    }

    /**
     * Same check at eight bits: true for 0x80 and also for 0x180, since only the low eight bits
     * are compared.
     */
    public static boolean isXTID(String xpcWord1_binary) {
        boolean isXTID = false;

        xpcWord1_binary = formatString(xpcWord1_binary, xpcWord1_binary.length(), GS1DecodeManufacturerConstants.XTID_LENGTH);
        if (xpcWord1_binary.equals(GS1DecodeManufacturerConstants.XTID_BINARY)) {
            isXTID = true;
        }

        return isXTID;
    }


    /**
     * Plain map read: null for an unknown URI or before loadUserMemoryDataElements has run.
     */
    public static String getUserMemoryDataElement(String key) {
        return hashMapUserMemoryDataElements.get(key);
    }



    /**
     * Runs only when the map is empty, so repeat calls do nothing. Each line of raw resource
     * oid_details after the first is split on every comma with no quote handling; a line with
     * fewer than six fields throws an ArrayIndexOutOfBoundsException, which the IOException
     * handler does not catch.
     */
    public static void loadUserMemoryDataElements(Context context) {
        // LOAD OID INTO HASH MAP.
        if (hashMapUserMemoryDataElements.size() == 0) {
            InputStream fis = context.getResources().openRawResource(R.raw.oid_details);

            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, Charset.forName("UTF-8")));
            String line = "";
            try {
                // An empty resource returns null here, and the loop below then adds nothing.
                reader.readLine(); // To skip the header line.
                hashMapUserMemoryDataElements = new HashMap<>();
                String startUri = "urn:oid:1.0.15961.9.";
                while ((line = reader.readLine()) != null) {
                    // Split by ','
                    String[] tokens = line.split(",");
                    // A later line with the same third column overwrites the earlier value.
                    hashMapUserMemoryDataElements.put(startUri + tokens[2], tokens[5]);
                }

                // Close file.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Decodes the listed percent escapes with String.replace in map order. Example: "A%252F" ends
     * as "A%2F"; were %25 decoded first, the result "A%2F" would then become "A/" at the %2F step.
     * A null serialNumber throws at the first replace.
     */
    public static String getValidatedSerialNumber(String serialNumber) {
        if (hashMapSerialElementString.size() == 0) {
            // After any earlier call the map is empty, so in practice it is rebuilt on every call.
            loadSerialElementString();
        }
        Iterator it = hashMapSerialElementString.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            serialNumber = serialNumber.replace(pair.getKey().toString(), pair.getValue().toString());
            // Emptying the map as it goes is what forces the reload above on the next call.
            it.remove(); // avoids a ConcurrentModificationException
        }

        return serialNumber;
    }

    /**
     * Replaces whatever map was there; LinkedHashMap iterates in put order, which is the
     * replacement order getValidatedSerialNumber applies.
     */
    public static void loadSerialElementString() {
        // Insertion order is kept so that "%25" is decoded last.
        hashMapSerialElementString = new LinkedHashMap<>();
        hashMapSerialElementString.put("%22", "\"");
        hashMapSerialElementString.put("%26", "&");
        hashMapSerialElementString.put("%2F", "/");
        hashMapSerialElementString.put("%3C", "<");
        hashMapSerialElementString.put("%3E", ">");
        hashMapSerialElementString.put("%3F", "?");
        hashMapSerialElementString.put("%25", "%");
    }










}
