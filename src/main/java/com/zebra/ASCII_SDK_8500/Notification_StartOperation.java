/*
 * Represents a start-operation notification with no fields; FromString returns a new instance
 * whose only content is its STARTOPERATION kind.
 */
package com.zebra.ASCII_SDK_8500;

public class Notification_StartOperation extends Notification
{

    public Notification_StartOperation()
    {

    }

    public static Notification_StartOperation FromString(String message)
    {
        String[] InNodes = message.split(",", -1);
        Notification_StartOperation obj = new Notification_StartOperation();

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType()
    {

        return NOTIFICATION_TYPE.STARTOPERATION;
    }
}
