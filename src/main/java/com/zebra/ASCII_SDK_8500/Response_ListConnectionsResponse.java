/*
 * Builds a list-connections response by parsing two int port numbers from the comma-separated
 * positions that ListConnectionsMetaData supplies. A field whose index is -1 or past the end of
 * the line stays 0.
 */
package com.zebra.ASCII_SDK_8500;

public class Response_ListConnectionsResponse extends ResponseMsg
{
    public int RFIDSerialPort;

    public int SSIScannerSerialPort;

    public static Response_ListConnectionsResponse FromString(String commandStr, MetaData md)
    {
        ListConnectionsMetaData m = (ListConnectionsMetaData) md;

        Response_ListConnectionsResponse res = new Response_ListConnectionsResponse();

        // The -1 limit keeps trailing empty entries, so positions in the line stay aligned with
        // the metadata indexes even when the last fields are empty.
        String commandFields[] = commandStr.split(",", -1);

        int index;

        // for RFIDSerialPort
        index = m.rfidSerialPortIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                // The parser's boxed result is cast to Integer for the requested "int" type.
                res.RFIDSerialPort = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        // for SSIScannerSerialPort
        index = m.ssiScannerSerialPortIndex;
        if (-1 != index && index < commandFields.length)
        {
            String value = commandFields[index];
            if (null != value)
            {
                res.SSIScannerSerialPort = (Integer)ASCIIUtil.ParseValueTypeFromString(value, "int", "");

            }
        }

        return res;
    }

    @Override
    public RESPONSE_TYPE getResponseType()
    {
        return RESPONSE_TYPE.LISTCONNECTIONSRESPONSE;
    }
}
