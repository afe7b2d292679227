/*
 * Parses a power notification from comma-separated text into a cause string and three float
 * readings: Voltage, Current and Power.
 */
package com.zebra.ASCII_SDK_8500;

public class Notification_PowerEvent extends Notification
{

    public String Cause;
    public float Voltage;
    public float Current;
    public float Power;

    public static Notification_PowerEvent FromString(String message)
    {
        String[] InNodes = message.split(",", -1);
        Notification_PowerEvent obj = new Notification_PowerEvent();
        String strValue;

        // Cause stays null when its value is absent or blank. The three floats below stay 0.0
        // under the same condition, each checked separately.
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "Cause");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            obj.Cause = strValue;
        }
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "Voltage");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            // The parse result is cast to float, so the "float" type name passed to the parser has
            // to match the field's type.
            obj.Voltage = (float)(ASCIIUtil.ParseValueTypeFromString(strValue, "float",""));
        }
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "Current");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            obj.Current = (float)(ASCIIUtil.ParseValueTypeFromString(strValue, "float",""));
        }
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "Power");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            // Power is read from the message as given and is not derived from Voltage and Current.
            obj.Power = (float)(ASCIIUtil.ParseValueTypeFromString(strValue, "float",""));
        }

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType()
    {

        return NOTIFICATION_TYPE.POWEREVENT;
    }

}
