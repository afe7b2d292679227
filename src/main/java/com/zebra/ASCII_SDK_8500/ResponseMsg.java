/*
 * Base for responses: getMsgType is always RESPONSE_MSG, and subclasses name their own
 * RESPONSE_TYPE.
 */
package com.zebra.ASCII_SDK_8500;

public abstract class ResponseMsg implements IMsg
{
    @Override
    public MSG_TYPE getMsgType()
    {
        return MSG_TYPE.RESPONSE_MSG;
    }

    public abstract RESPONSE_TYPE getResponseType();
}
