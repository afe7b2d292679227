/*
 * Parses a status line of the form name:value,name:value. For example,
 * "Command:inventory,Status:OK" gives command "inventory" and Status "OK".
 */
package com.zebra.ASCII_SDK_8500;

public class Response_Status extends ResponseMsg
{
    public String command;

    public String Status;

    public static Response_Status FromString(String commandStr)
    {
        Response_Status res = new Response_Status();

        String names[] = commandStr.split(",")[0].split(":");
        // Keeps only the text between the first colon and any second one.
        res.command = names[1];

        names = commandStr.split(",")[1].split(":");
        res.Status = names[1];

        return res;
    }

    @Override
    public RESPONSE_TYPE getResponseType()
    {
        return RESPONSE_TYPE.STATUS;
    }
}
