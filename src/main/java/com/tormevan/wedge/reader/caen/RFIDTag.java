/*
 * Reads RFID tag memory and keeps one inventoried tag per instance. An instance built with an
 * Activity and a Handler runs the read routines, and on failure it posts an error string to the
 * handler. The accessor-based ReadWithRetry picks a path from the static tagChip, the memory bank
 * and the offset. User-memory reads go through ReadUserMemoryWithRetry, which drives the UCODEI2C
 * helpers: write the command words, trigger, poll the reply word, then read the data area. An
 * instance built from an InventoryTag is a list entry whose identity is its id string, and static
 * helpers convert between bytes, hex and ISO-8859-1 text and turn RSSI into a colour alpha.
 */
package com.tormevan.wedge.reader.caen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.tormevan.wedge.R;
import com.tormevan.wedge.utils.Utils;

import app.rfid.RFIDException;
import app.rfid.InventoryTag;
import app.rfid.TagAccessor;
import app.rfid.TagReport;

import java.nio.charset.StandardCharsets;

public class RFIDTag {

    /**
     * getColor uses MAX_TRANSPARENCY as the lowest alpha for an in-range RSSI, and
     * MIN_TRANSPARENCY as the highest alpha kept unchanged; any step count above it becomes full
     * alpha 255.
     */
    protected static final int MAX_TRANSPARENCY = 110;
    protected static final int MIN_TRANSPARENCY = 200;

    /**
     * getColor splits the RSSI range into this many steps, and MAX_PASS - 1 (255) is both the step
     * cap and the fully opaque alpha.
     */
    protected static final int MAX_PASS = 256;

    /**
     * Used as the what field of every message that sendMessageToUpdateUI posts; the error text
     * travels as the message object.
     */
    public static final int MESSAGE = 112233;

    /**
     * Shared by all instances; the accessor-based ReadWithRetry reads it to send RTS004 reads
     * straight to the accessor.
     */
    public static TagChips tagChip;

    /**
     * Only the three-argument constructor sets activity and dataHandler. Every failure path in the
     * read methods calls activity.getResources(), so those methods need an instance built that
     * way.
     */
    private Activity activity;
    private Handler dataHandler;
    private Context context;

    static final char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the array is as long as the
     * text; chars above 255 are replaced by the encoder's '?' byte. toASCII is the reverse.
     */
    public static byte[] ASCIIStringToASCIIByteArray(final String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static boolean CheckNewFWRev(final byte[] revData) {

        // Only a 12-byte buffer can count as new firmware; any other length is treated as old
        // firmware.
        if (revData.length != 12)
            return false;
    
        // Builds a 38-bit serial from the low 6 bits of byte 7 followed by bytes 8 to 11,
        // big-endian. For example, bytes 7 to 11 = 0x41,0x00,0x00,0x00,0x05 give 0x100000005,
        // because the 0x40 bit of byte 7 is masked off.
        final long serial = ((long) (revData[7] & 0x3f) << 32)
                | (long) (revData[8] & 0xFF) << 24 | (revData[9] & 0xFF) << 16 | (revData[10] & 0xFF) << 8
                | (revData[11] & 0xFF);
    
        if (serial > Utils.LAST_SERIAL_OLD_FW)
            return true;

        return false;
    }

    public static TagChips CheckTIDAndEPC(final byte[] epcTag, byte[] targetRevBuffer) {
        // Both codes are built from bytes 1 to 3 with shifts on signed bytes. Only the exact pair
        // 6 and 2061 leads on to the revision-buffer checks; any other pair returns UknownChip.
        // epcTag needs at least 4 bytes, and an index exception here is not caught.
        short manafacturer = (short) (epcTag[1] << 4 | epcTag[2] >> 4);
        short fkunction = (short) (((epcTag[2] & 0xF) << 8) | epcTag[3]);

        if (manafacturer == 6 && fkunction == 2061) {
            // The checks run in this order and the first match wins. The last three differ from
            // each other only in byte 6 and the high nibble of byte 7, so at most one of them can
            // match.
            if (isRT0012Tag(targetRevBuffer))
                return TagChips.RT0012;
            if (isRT0013Tag(targetRevBuffer))
                return TagChips.RT0013;
            if (isRT0014Tag(targetRevBuffer))
                return TagChips.RT0014;
            if (isRT0016Tag(targetRevBuffer))
                return TagChips.RT0016;
        }

        return TagChips.UknownChip;
    }

    /**
     * Writes two upper-case hex digits per byte, high nibble first. For example {0x0A, (byte)0xFF}
     * gives "0AFF", and an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(hexChar[(b & 0xF0) >>> 4]).append(hexChar[b & 0xF]);
        }
        return sb.toString();
    }

    public static int getColor(int color, short mRssi, short max, short min) {

        // Above max the colour is returned unchanged; below min the result is 0, which is fully
        // transparent.
        if (mRssi > max)
            return color;
        if (mRssi < min)
            return 0;

        int pass = 0;

        // Each step covers 1/256 of the range. For example max -30 and min -90 give delta 60/256 =
        // 0.234375.
        float delta = ((float) max - min) / (float) MAX_PASS;

        // Counts how many steps fit between mRssi and min, capped at 255. With the numbers above,
        // rssi -60 stops at pass 129, because -60 - 129*0.234375 falls below -90. If max equals
        // min, delta is 0 and the loop runs up to the cap.
        while (mRssi - (pass * delta) >= min) {
            if (pass + 1 >= MAX_PASS)
                break;
            pass++;
        }

        // Raises small step counts to 110. The next line keeps 110 to 200 as they are and turns
        // anything above 200 into 255, so pass 129 gives alpha 0x81.
        int alpha = (pass - MAX_TRANSPARENCY > 0) ? pass : MAX_TRANSPARENCY;

        return color & 0x00FFFFFF // mask RGB
                | ((alpha) <= MIN_TRANSPARENCY ? alpha : MAX_PASS - 1) << 24; // int alpha
    }

    /**
     * Expects an even-length string of hex digits, two chars per byte. For example "0AFF" gives
     * {0x0A, (byte)0xFF}. An odd length makes charAt(i + 1) throw on the last char.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Big-endian order, so 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToByteArray(int value) {
        return new byte[] {
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value };
    }

    public static boolean isRT0012Tag(byte[] revBuffer) {
        try {
            // A 0x30 first byte selects the full pattern over bytes 1 to 7. Byte 1 needs bits 0xC
            // set and 2 in its low two bits.
            if (revBuffer[0] == (byte) 0x30) {
                if ((revBuffer[1] & 0xC) == 0xC) {
                    // This check and the RT0013, RT0014 and RT0016 checks share every test except
                    // byte 6 and the high nibble of byte 7. Byte 6 0x1C with nibble 0x0, 0x4 or
                    // 0x8 gives RT0012, RT0013 or RT0014; 0x1D with nibble 0x0 gives RT0016.
                    if ((revBuffer[1] & 0x3) == 2 && (revBuffer[2] & 0xFF) == 0xFE &&
                            (revBuffer[3] & 0xFF) == 0x2F && (revBuffer[4] & 0xFF) == 0x94 &&
                            (revBuffer[5] & 0xF0) == 0xD0 && (revBuffer[5] & 0xF) == 0 &&
                            (revBuffer[6] & 0xFF) == 0x1C && (revBuffer[7] & 0xF0) == 0x00) {

                        return true;
                    }
                }
            } else if (revBuffer[0] == (byte) 0xA4 && revBuffer[1] == (byte) 0xB4) {
                return true;
            }
        } catch (Exception e) {
            Utils.commonException(e);
        }
        return false;
    }

    public static boolean isRT0013Tag(byte[] revBuffer) {
        try {
            if (revBuffer[0] == (byte) 0x30) {
                if ((revBuffer[1] & 0xC) == 0xC) {
                    // Same pattern as RT0012, with high nibble 0x4 in byte 7.
                    if ((revBuffer[1] & 0x3) == 2 && (revBuffer[2] & 0xFF) == 0xFE &&
                            (revBuffer[3] & 0xFF) == 0x2F && (revBuffer[4] & 0xFF) == 0x94 &&
                            (revBuffer[5] & 0xF0) == 0xD0 && (revBuffer[5] & 0xF) == 0 &&
                            (revBuffer[6] & 0xFF) == 0x1C && (revBuffer[7] & 0xF0) == 0x40) {

                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Utils.commonException(e);
        }
        return false;
    }

    public static boolean isRT0014Tag(byte[] revBuffer) {
        try {
            if (revBuffer[0] == (byte) 0x30) {
                if ((revBuffer[1] & 0xC) == 0xC) {
                    // Same pattern as RT0012, with high nibble 0x8 in byte 7.
                    if ((revBuffer[1] & 0x3) == 2 && (revBuffer[2] & 0xFF) == 0xFE &&
                            (revBuffer[3] & 0xFF) == 0x2F && (revBuffer[4] & 0xFF) == 0x94 &&
                            (revBuffer[5] & 0xF0) == 0xD0 && (revBuffer[5] & 0xF) == 0 &&
                            (revBuffer[6] & 0xFF) == 0x1C && (revBuffer[7] & 0xF0) == 0x80) {

                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Utils.commonException(e);
        }
        return false;
    }

    public static boolean isRT0016Tag(byte[] revBuffer) {
        try {
            if (revBuffer[0] == (byte) 0x30) {
                if ((revBuffer[1] & 0xC) == 0xC) {
                    // Same pattern as RT0012, with byte 6 equal to 0x1D.
                    if ((revBuffer[1] & 0x3) == 2 && (revBuffer[2] & 0xFF) == 0xFE &&
                            (revBuffer[3] & 0xFF) == 0x2F && (revBuffer[4] & 0xFF) == 0x94 &&
                            (revBuffer[5] & 0xF0) == 0xD0 && (revBuffer[5] & 0xF) == 0 &&
                            (revBuffer[6] & 0xFF) == 0x1D && (revBuffer[7] & 0xF0) == 0x00) {

                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Utils.commonException(e);
        }
        return false;
    }

    private void sendMessageToUpdateUI(String errorMessage){
        // Instances built without a handler skip the message silently.
        if(null!=dataHandler){
            dataHandler.sendMessage(dataHandler.obtainMessage(MESSAGE,errorMessage));
        }
    }

    public static String toASCII(byte[] value) {
        // One char per byte, values 0 to 255, so the string is as long as the array.
        return new String(value, StandardCharsets.ISO_8859_1);
    }

    public static String toHexString(byte[] bytes) {

        // Gives the same upper-case output as bytesToHex, using HEX_ARRAY.
        char[] hexChars = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }

        return new String(hexChars);
    }

    public static int retryCount = 1;

    public static short SAM_ENTRY_SZ = 6;

    /**
     * 0 to 3 are the standard EPC Gen2 memory bank numbers: reserved, EPC, TID and user.
     */
    public static short
            RES_MB = 0,
            EPC_MB = 1,
            TID_MB = 2,
            USER_MB = 3,

            SAM_OF = 4,
            FWR_OF = 8,
            SERNUM_OF = 10;

    public static short
            S_TYPE_OF = 0,
            S_ATTR_OF = 1,
            S_SUBS_OF = 2,
            S_RESL_OF = 3;

    public static short
            S_DTTY_OF = 4,
            S_TOLR_OF = 5,
            S_OFFS_OF = 6,
            S_LLIM_OF = 8,
            S_HLIM_OF = 10;

    public static short
            S_STAT_OF = 12,
            S_CTRL_OF = 14,
            S_STTI_OF = 16,
            S_SAMN_OF = 20,
            S_SAMI_OF = 22,
            S_LTHR_OF = 24,
            S_HTHR_OF = 26;

    public static short S_LAST_OF = 28, S_DATA_OF = 32;

    public static short S_CHARPLUSCONFSIZE = 16;
    public static int TIME_WAITTAG_CMDWRITE = 400;

    private String mId;
    private InventoryTag mTag;
    private int mColor;
    private short mRssi;
    private String ascii;
    private int counter;
    /**
     * Lays out the command block used for user-memory reads. Command, address, size and reply sit
     * at the start of the user bank and are followed by the data area, and a read of the EPC bank
     * at UCODE_ADDR_TRIGGER serves as the trigger.
     */
    public static class UCODEI2C {

        public static short
                UCODE_CMDBANK = USER_MB,
                UCODE_TRIGBANK = EPC_MB,
                UCODE_ADDR_TRIGGER = 62,
                UCODE_ADDR_CONFIGWORD = 64,
                UCODE_ADDR_COMMAND = 0;

        /**
         * Each field is one 2-byte word after the last, so command, address, size, reply and data
         * sit at 0, 2, 4, 6 and 8.
         */
        public static short
                UCODE_ADDR_ADDRESS = (short) (UCODE_ADDR_COMMAND + 2),
                UCODE_ADDR_SIZE = (short) (UCODE_ADDR_ADDRESS + 2),
                UCODE_ADDR_REPLY = (short) (UCODE_ADDR_SIZE + 2),
                UCODE_ADDR_DATA = (short) (UCODE_ADDR_REPLY + 2);

        public static byte
                UCODE_CMD_READ = 0x12,
                UCODE_CMD_WRITE = 0x13;

        public static byte
                UCODE_REPLY_ACK = (byte) 0xAC,
                UCODE_REPLY_NACK = (byte) 0xFC;

        public static byte[] ucode_readdata(TagAccessor accessor, TagReport code, short offset, short size) {
            try {
                // offset is relative to the data area, so offset 0 reads from 8. On any exception
                // it logs and returns null.
                return accessor.readTagData(code, UCODE_CMDBANK, (short) (UCODE_ADDR_DATA + offset), size);
            } catch (Exception e) {
                Utils.commonException(e);
            }
            return null;
        }

        public static byte[] ucode_readreply(TagAccessor accessor, TagReport code) {
            try {
                // The reply word is 2 bytes: [0] is the sequence value the tag answered with and
                // [1] is the status (ACK 0xAC or NACK 0xFC). A failed read gives null.
                return accessor.readTagData(code, UCODE_CMDBANK, UCODE_ADDR_REPLY, (short) 2);
            } catch (Exception e) {
                Utils.commonException(e);
            }
            return null;
        }

        public static void ucode_trigger(TagAccessor accessor, TagReport code) {
            try {
                // The 4 bytes read are thrown away; only the read of this address matters.
                accessor.readTagData(code, UCODE_TRIGBANK, UCODE_ADDR_TRIGGER, (short) 4);
            } catch (Exception e) {
                Utils.commonException(e);
            }
        }

        public static void ucode_writedata(TagAccessor accessor, TagReport code, short offset, short size, byte[] data) {
            try {
                accessor.writeTagBlock(code, UCODE_CMDBANK, (short) (UCODE_ADDR_DATA + offset), size, data);
            } catch (Exception e) {
                Utils.commonException(e);
            }
        }

        public static byte[] ucode_writeparams(TagAccessor accessor, TagReport code, short command, short address,
                short count, boolean doWrite) {
            // Packs command, address and count as three big-endian 16-bit words. For example
            // command 0x0112, address 0x0010 and count 0x0008 give {01,12,00,10,00,08}.
            byte[] params = { (byte) (command >> 8), (byte) (command & 0xFF),
                    (byte) (address >> 8), (byte) (address & 0xFF),
                    (byte) (count >> 8), (byte) (count & 0xFF) };
            try {
                // With doWrite false the params are only built and returned, not sent.
                if (doWrite)
                    accessor.writeTagBlock(code, UCODE_CMDBANK, UCODE_ADDR_COMMAND, (short) params.length, params);
            } catch (Exception e) {
                Utils.commonException(e);
            }
            return params;
        }
    }

    /**
     * MAXBYTESIZEDATA limits one command chunk to 400 bytes, and EPCC1G2READ_MAXWORDS limits each
     * data-area read to 16 words. MAX_RETRY serves the timed ReadWithRetry; the others are retry
     * counts and sleeps in ms.
     */
    private static int MAX_RETRY = 3, TIME_WAITTAG_CMDREADBASE = 100, TIME_WAITTAG_WRITEUCODEPAGE = 7,
            TIME_WAIT_READWRITERETRY = 10, TIME_WAIT_TAGREPLYRETRY = 100, MAXREADWRITERETRY = 10,
            MAXWAITTAGREPLYRETRY = 5,
            MAXBYTESIZEDATA = 400, EPCC1G2READ_MAXWORDS = 16, EPCC1G2WRITE_MAXWORDS = 3;

    /*
     *  Reads user memory through the UCODE I2C command area: writes the read command,
     *  triggers it, polls for the reply and then reads the data in chunks.
     */
    public byte[] ReadUserMemoryWithRetry(final TagAccessor accessor, final TagReport tag,
            short fullOffset, short fullCount) {

        byte[] data = new byte[fullCount];
        // The command block takes even offsets and sizes, which are halved before being written.
        // An odd value stops the read before any tag access.
        if (fullOffset % 2 != 0 || fullCount % 2 != 0)
        {
            sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
            return null;
        }
        
        byte[] response;
        byte firstReply;
        short retry = 0;

        while (true) {

            try {
                // Reads the tag's current reply sequence byte. A failed read is retried up to
                // MAXREADWRITERETRY (10) times with 10 ms sleeps; a null result throws inside the
                // try and is retried too.
                firstReply = accessor.readTagData(tag, UCODEI2C.UCODE_CMDBANK, UCODEI2C.UCODE_ADDR_REPLY, (short) 2)[0];
            } catch (Exception e) {
                
                if (++retry >= MAXREADWRITERETRY) {
                    sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                    return null;
                }
                
                try {
                    Thread.sleep(TIME_WAIT_READWRITERETRY); 
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }   

                continue;
            }

            // Starts numbering commands with a value other than the tag's current reply byte, so a
            // stale reply can't pass for this command's answer.
            byte nextReply = (byte) ((firstReply == 0) ? 1 : 0);
            int bytesReaded = 0;
            short offset = fullOffset;
            short count = 0;
            while (count < fullCount) {
                // Splits the request into chunks of at most 400 bytes. For example fullCount 1000
                // gives chunks of 400, 400 and 200.
                short size = (short) Math.min(fullCount - count, MAXBYTESIZEDATA);
                byte lastReply = UCODEI2C.UCODE_REPLY_NACK;
                // The high byte carries the sequence number and the low byte the read opcode 0x12.
                // For example nextReply 1 gives 0x0112, and nextReply is then 2.
                short command = (short) ((nextReply << 8) | UCODEI2C.UCODE_CMD_READ);
                nextReply++;
                retry = 0;
                
                while (true) {

                    try {                    
                        // Writes the start address and length halved; fullOffset 20 and size 10 go
                        // out as 10 and 5.
                        UCODEI2C.ucode_writeparams(accessor, tag, command, (short) (offset / 2), (short) (size / 2),
                                true);                        
                    } catch (Exception e) {
                        if (++retry >= MAXREADWRITERETRY) {
                            sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                            return null;
                        }
                        
                        try {
                            Thread.sleep(TIME_WAIT_READWRITERETRY); 
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }  
                        continue;
                    }

                    retry = 0;

                    while (true) {
                        try {
                            UCODEI2C.ucode_trigger(accessor, tag);
                        } catch (Exception e) {
                            if (++retry >= MAXREADWRITERETRY) {
                                sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                                return null;
                            }
                            
                            try {
                                Thread.sleep(TIME_WAIT_READWRITERETRY); 
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }   
                            continue;
                        }   
                        
                        try {
                            // Waits 100 ms plus 7 ms per started 4-byte group. Size 10 waits 100 +
                            // 7*3 = 121 ms, and size 400 waits 807 ms.
                            Thread.sleep(TIME_WAITTAG_CMDREADBASE + TIME_WAITTAG_WRITEUCODEPAGE * (size / 4 + 1));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }   
                        break;
                    }

                    retry = 0;
                    
                    pollingTag: while (true) {
                        try {
                            response = UCODEI2C.ucode_readreply(accessor, tag);
                            if (response != null) {
                                // The expected answer carries the command's sequence + 1. For
                                // example command 1, nextReply 2 and reply [2, 0xAC] bump
                                // nextReply to 3, pass the check below and break on ACK. A higher
                                // reply byte moves nextReply past it.
                                if (response[0] == nextReply) {
                                    nextReply++;
                                } else if (response[0] > nextReply) {
                                    nextReply = (byte) (response[0] + 1);
                                }
                                // Only a reply whose sequence matches is judged; a stale or busy
                                // reply falls through to the poll retry.
                                if (response[0] == nextReply - 1) {
                                    lastReply = response[1];
                                    if (lastReply == UCODEI2C.UCODE_REPLY_ACK) {
                                        break pollingTag;
                                    }
                                    if (lastReply == UCODEI2C.UCODE_REPLY_NACK) {
                                        sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                                        return null;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (++retry >= MAXWAITTAGREPLYRETRY) {
                                sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                                return null;
                            }
                            
                            try {
                                Thread.sleep(TIME_WAIT_TAGREPLYRETRY); 
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }   
                            continue;
                        }

                        // Any poll that does not end in ACK or NACK uses one of
                        // MAXWAITTAGREPLYRETRY (5) attempts, with 100 ms sleeps, so a chunk waits
                        // at most about 500 ms for its reply.
                        if (++retry >= MAXWAITTAGREPLYRETRY) {
                            sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                            return null;
                        }
                        try {
                            Thread.sleep(TIME_WAIT_TAGREPLYRETRY);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }   
                    }
                    
                    if (lastReply == UCODEI2C.UCODE_REPLY_NACK) {
                        sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                        return null;
                    }
                    break;
                }
                // ddo counts the words of this chunk still to read. The data-area offset size -
                // ddo*2 moves forward through the chunk; a 40-byte chunk reads 32 bytes at 0 and
                // then 8 bytes at 32.
                int ddo = size / 2;
                while (ddo > 0) {
                    int childLength = Math.min(ddo, EPCC1G2READ_MAXWORDS);
                    int readEnd = bytesReaded + childLength * 2;
                    retry = 0;
                    while (true) {
                        try {
                            response = UCODEI2C.ucode_readdata(accessor, tag, (short) (size - ddo * 2),
                                    (short) (childLength * 2));
                            if (response != null) {
                                for (int index = 0; index < response.length; index++) {
                                    data[bytesReaded++] = response[index];
                                }
                                // Sets the write position to the chunk's planned end even if the
                                // response was shorter, so later chunks keep their place in data.
                                bytesReaded = readEnd;
                            } else {
                                // A null read is treated like an exception, so it uses the same 10
                                // retries.
                                throw new IllegalStateException("Data area read failed");
                            }
                            ddo -= childLength;
                            break;
                        } catch (Exception e) {
                            if (++retry >= MAXREADWRITERETRY) {
                                sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                                return null;                                
                            }
                            
                            try {
                                Thread.sleep(TIME_WAIT_READWRITERETRY); 
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }   
                        }
                    }
                }
                // The sequence number moves on again between chunks, so the next command gets a
                // fresh value.
                count += size;
                nextReply++;
                offset += size;
            }
            return data;
        }
    
    }   

    public byte[] ReadWithRetry(final TagAccessor accessor, final TagReport tag,
            short bank, short offset, short size) {

        byte[] data = null;
        short retry = 0;

        // For RTS004 every bank and offset is read directly, with up to 10 attempts and no sleeps.
        // After the last failure it posts the error and returns null.
        if (tagChip == TagChips.RTS004) {
            while (true) {
                try {
                    data = accessor.readTagData(tag, bank, offset, size);
                    break;
                } catch (Exception e) {
                    if (++retry == MAXREADWRITERETRY) {
                        sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                        break;
                    }
                }
            }
        } else
        {
            // An EPC-bank read whose range [offset, offset + size] contains the trigger address 62
            // is refused, so a plain read never fires the command block. For example offset 60
            // size 4 is refused, and offset 0 size 8 is allowed.
            if (bank != EPC_MB
                    || (UCODEI2C.UCODE_ADDR_TRIGGER < offset) || (UCODEI2C.UCODE_ADDR_TRIGGER > offset + size)) {
                if (bank == USER_MB) {
                    // User-bank reads go through the command block unless the request is exactly
                    // offset 162, size 2 on a tag whose data CheckNewFWRev marks as new firmware.
                    // That single case reads 2 bytes directly from
                    // Utils.ControlRegisterNewFWAddress.
                    if (offset != 162 ||
                            size != 2 || !CheckNewFWRev(tag.getData())) {
                        try {
                            data = ReadUserMemoryWithRetry(accessor, tag, offset, size);
                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        while (true) {
                            try {
                                data = accessor.readTagData(tag, bank, Utils.ControlRegisterNewFWAddress,
                                        size);
                                break;
                            } catch (Exception e) {
                                if (++retry == MAXREADWRITERETRY) {
                                    sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // The reserved, TID and EPC banks (outside the trigger range) are read
                    // directly, with up to 10 attempts.
                    while (true) {
                        try {
                            data = accessor.readTagData(tag, bank, offset, size);
                            break;
                        } catch (Exception e) {
                            if (++retry == MAXREADWRITERETRY) {
                                sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                                break;
                            }
                        }
                    }
                }
            } else {
                sendMessageToUpdateUI(activity.getResources().getString(R.string.something_went_wrong));
                return null;
            }
        }
        return data;
    }

    public byte[] ReadWithRetry(TagReport tag, short bank, short offset, short size) {
        byte[] data = null;
        try {
            
            // Only the first element of the array from getSources() is used. The result is null when there
            // is no connected reader or when an RFIDException is thrown.
            if (CAENHelper.connectedReader != null && CAENHelper.connectedReader.getSources() != null) {
                data = CAENHelper.connectedReader.getSources()[0].readTagData(tag, bank, offset, size);
            }
        } catch (RFIDException e) {
            e.printStackTrace();
        }
        return data;
    }   

    public byte[] ReadWithRetry(TagReport tag, short bank, short offset, short size, int timeout) {

        byte[] data = null;
        boolean doing = true;
        // This local shadows the static retryCount. There are up to MAX_RETRY (3) attempts on RFIDException,
        // and other exceptions propagate. The result is null after the last failure.
        int retryCount = 0;
        while (doing) {
            try {
                // Uses the accessor of the tag report itself and passes timeout unchanged.
                data = tag.getAccessor().readTagDataTimed(tag, bank, offset, size, timeout);
                break;
            } catch (RFIDException e) {
                retryCount++;
                if (retryCount == MAX_RETRY) {
                    doing = false;
                }
            }
        }
        return data;
    }   

    /**
     * Leaves every field at null or 0; this instance can neither run reads nor post errors.
     */
    public RFIDTag() {}

    /**
     * counter starts at 1, and ascii is the ISO-8859-1 text of tag.getTagIdBytes().
     */
    public RFIDTag(InventoryTag tag, int color, String id, short rssi) {
        this.mTag = tag;
        this.mColor = color;
        this.mId = id;
        setmRssi(rssi);
        setCounter(1);
        setAscii(toASCII(tag.getTagIdBytes()));
    }

    /**
     * Builds an instance for the read methods. It sets none of the per-tag fields, so id-based
     * equality treats all such instances as equal to each other.
     */
    public RFIDTag(Activity activity, Context context, Handler dataHandler) {
        this.activity = activity;
        this.context = context;
        this.dataHandler = dataHandler;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        final RFIDTag other = (RFIDTag) o;

        // Equality rests only on mId, so two entries with the same id but different RSSI, colour
        // or counter are equal. Because setId can change mId, equality and hashCode follow the
        // current id.
        return mId == null ? other.mId == null : mId.equals(other.mId);
    }

    public String getAscii() {
        return ascii;
    }

    public int getColor() {
        return mColor;
    }

    public int getCounter() {
        return counter;
    }

    public String getId() {
        return mId;
    }

    public InventoryTag getTag() {
        return mTag;
    }

    public short getmRssi() {
        return mRssi;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Gives 31 for a null id and 31 + mId.hashCode() otherwise, which stays consistent with
        // equals.
        result = prime * result + (mId == null ? 0 : mId.hashCode());
        return result;
    }

    public void setAscii(String ascii) {
        this.ascii = ascii;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setTag(InventoryTag tag) {
        this.mTag = tag;
    }

    public void setmRssi(short mRssi) {
        this.mRssi = mRssi;
    }

    @Override
    public String toString() {
        // May return null when no id was set.
        return mId;
    }

    /**
     * CheckTIDAndEPC can only return UknownChip, RT0012, RT0013, RT0014 or RT0016; ReadWithRetry
     * compares tagChip with RTS004.
     */
    public enum TagChips {
        UknownChip,
        CAENA927Z,
        ImpinjMonza1a,
        ImpinjMonza2,
        ImpinjMonza3,
        AlienHiggs,
        AlienHiggs2,
        AlienHiggs3,
        NXPUCode,
        NXPG2XM,
        NXPG2XL,
        RTS004,
        RT0004,
        RT0012,
        RT0013,
        RT0016,
        RT0014
    }
}
