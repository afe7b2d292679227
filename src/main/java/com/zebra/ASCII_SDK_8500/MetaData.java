/*
 * Base for metadata messages: it fixes the message category as METADATA and leaves the response
 * type to subclasses.
 */
package com.zebra.ASCII_SDK_8500;

public abstract class MetaData implements IMsg
{

    public abstract RESPONSE_TYPE getResponseType();

    @Override
    public MSG_TYPE getMsgType()
    {

        return MSG_TYPE.METADATA;
    }
}
