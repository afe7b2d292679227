/*
 * Parses a temperature notification from comma-separated text into a cause and two int
 * temperatures, AmbTemp and PATemp.
 */
package com.zebra.ASCII_SDK_8500;

public class Notification_TemperatureEvent extends Notification
{
    public String Cause;
    public int AmbTemp;
    public int PATemp;

    public static Notification_TemperatureEvent FromString(String message)
    {
        // The -1 limit keeps trailing empty fields in the array instead of dropping them.
        String[] InNodes = message.split(",", -1);
        Notification_TemperatureEvent obj = new Notification_TemperatureEvent();
        String strValue;

        // Each field is filled only when its value is present and non-blank, so a field that is
        // absent stays null or 0.
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "Cause");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            obj.Cause = strValue;
        }
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "AmbTemp");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            obj.AmbTemp = (int)(ASCIIUtil.ParseValueTypeFromString(strValue, "int",""));
        }
        // PATemp is handled independently of AmbTemp, so a message may carry just one of them.
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "PATemp");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            obj.PATemp = (int)(ASCIIUtil.ParseValueTypeFromString(strValue, "int",""));
        }

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType()
    {

        return NOTIFICATION_TYPE.TEMPERATUREEVENT;
    }

}
