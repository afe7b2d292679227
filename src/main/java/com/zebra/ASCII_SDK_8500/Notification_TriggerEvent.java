/*
 * Parses a trigger notification from comma-separated text and turns its TriggerValue into a press
 * or a release.
 */
package com.zebra.ASCII_SDK_8500;

public class Notification_TriggerEvent extends Notification
{
    public ENUM_TRIGGER_ID TriggerValue;

    public static Notification_TriggerEvent FromString(String message)
    {
        String[] InNodes = message.split(",", -1);
        Notification_TriggerEvent obj = new Notification_TriggerEvent();
        String strValue;

        strValue = ASCIIUtil.GetNodeValue1(InNodes, "TriggerValue");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            // getEnum maps 0 to TRIGGER_PRESS and 1 to TRIGGER_RELEASE. Any other number leaves
            // the field null, and so does a missing value.
            obj.TriggerValue = ENUM_TRIGGER_ID.getEnum(strValue);
        }

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType()
    {

        return NOTIFICATION_TYPE.TRIGGEREVENT;
    }

}
