/*
 * Represents a stop-operation notification with no fields; FromString returns a new instance whose
 * only content is its STOPOPERATION kind.
 */
package com.zebra.ASCII_SDK_8500;

public class Notification_StopOperation extends Notification
{
    public Notification_StopOperation()
    {

    }

    public static Notification_StopOperation FromString(String message)
    {
        String[] InNodes = message.split(",", -1);
        Notification_StopOperation obj = new Notification_StopOperation();

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType()
    {

        return NOTIFICATION_TYPE.STOPOPERATION;
    }
}
