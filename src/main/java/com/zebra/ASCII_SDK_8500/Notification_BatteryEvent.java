/*
 * Parses a battery notification from comma-separated text into a cause, a charge level and a
 * charging flag. Fields that are absent keep their defaults of null, 0 and false.
 */
package com.zebra.ASCII_SDK_8500;

public class Notification_BatteryEvent extends Notification
{
    public String Cause;
    public boolean Charging;
    public int Level;

    public static Notification_BatteryEvent FromString(String message)
    {
        String[] InNodes = message.split(",", -1);
        Notification_BatteryEvent obj = new Notification_BatteryEvent();
        String strValue;

        strValue = ASCIIUtil.GetNodeValue1(InNodes, "Cause");
        // Cause and Level are set only when their value is non-blank, so a blank value leaves the
        // field at its default.
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            obj.Cause = strValue;
        }
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "Level");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            obj.Level = (int)(ASCIIUtil.ParseValueTypeFromString(strValue, "int",""));
        }
        // Charging is false when its node is absent. When the node is present, its value goes
        // straight to the boolean parse, with no blank check like the one used for Cause and
        // Level.
        obj.Charging = ASCIIUtil.IsNodePresent(InNodes,"Charging") ? (boolean) (ASCIIUtil.ParseValueTypeFromString(ASCIIUtil.GetNodeValue1(InNodes, "Charging"), "boolean","")) : false;
        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType()
    {

        return NOTIFICATION_TYPE.BATTERYEVENT;
    }

}
