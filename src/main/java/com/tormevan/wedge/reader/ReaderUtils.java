/*
 * Name tests for reader models. Each method returns true when the name contains none of its
 * substrings, so true means no match.
 */
package com.tormevan.wedge.reader;

public class ReaderUtils {
    /**
     * For example, a name containing "2128" gives false, and a null name throws
     * NullPointerException.
     */
    public static boolean checkTSLReaderDevice(String name) {
        int index1166 = name.indexOf("1166");
        int index1153 = name.indexOf("1153");
        int index1128 = name.indexOf("1128");
        int index2128 = name.indexOf("2128");

        return index1166 == -1 && index1153 == -1 && index1128 == -1 && index2128 == -1;
    }


    public static boolean checkCS4070ReaderDevice(String name) {
        int indexCS4070 = name.indexOf("CS4070");
        return indexCS4070 == -1;
    }

    public static boolean checkCAENReaderDevice(String name) {
        int indexmini = name.indexOf("qIDmini");
        int indexIRFID500 = name.indexOf("iRFID500");
        int indexSkID = name.indexOf("skID");
        return indexmini == -1 && indexIRFID500 == -1 && indexSkID == -1;
    }
}
