/*
 * Base for notifications: it fixes the message category as NOTIFICATION and leaves the specific
 * kind to subclasses.
 */
package com.zebra.ASCII_SDK_8500;

public abstract class Notification implements IMsg
{

    public abstract NOTIFICATION_TYPE getNotificationType();

    @Override
    public MSG_TYPE getMsgType()
    {

        return MSG_TYPE.NOTIFICATION;
    }
}
