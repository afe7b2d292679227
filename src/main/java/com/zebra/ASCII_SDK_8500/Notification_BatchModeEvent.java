/*
 * Parses a batch mode notification from comma-separated text and reads its Repeat value into an
 * int.
 */
package com.zebra.ASCII_SDK_8500;

public class Notification_BatchModeEvent extends Notification
{
    public int Repeat;

    public static Notification_BatchModeEvent FromString(String message)
    {
        // The -1 limit keeps trailing empty fields instead of dropping them.
        String[] InNodes = message.split(",", -1);
        Notification_BatchModeEvent obj = new Notification_BatchModeEvent();
        String strValue;

        strValue = ASCIIUtil.GetNodeValue1(InNodes, "Repeat");
        // If Repeat is missing or blank, the field keeps its default of 0.
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            obj.Repeat = (int)(ASCIIUtil.ParseValueTypeFromString(strValue, "int",""));
        }

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType()
    {

        return NOTIFICATION_TYPE.BATCHMODEEVENT;
    }

}
