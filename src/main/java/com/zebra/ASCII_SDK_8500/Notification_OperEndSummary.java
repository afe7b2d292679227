/*
 * Parses an operation-end summary from comma-separated text into TotalTimeuS, TotalTags and
 * TotalRounds. Each value is read on its own, so a missing or blank one leaves its field at 0
 * without affecting the others.
 */
package com.zebra.ASCII_SDK_8500;

public class Notification_OperEndSummary extends Notification
{
    public long TotalTimeuS;
    public int TotalTags;
    public int TotalRounds;

    public static Notification_OperEndSummary FromString(String message)
    {
        // The -1 limit keeps trailing empty fields in the array, so a message ending in a comma
        // still yields every position.
        String[] InNodes = message.split(",", -1);
        Notification_OperEndSummary obj = new Notification_OperEndSummary();
        String strValue;

        strValue = ASCIIUtil.GetNodeValue1(InNodes, "TotalTimeuS");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            // TotalTimeuS is parsed as a long, so values past the int range, such as 3000000000,
            // still fit.
            obj.TotalTimeuS = (long)(ASCIIUtil.ParseValueTypeFromString(strValue, "long",""));
        }
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "TotalTags");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            // Both counts are plain ints and stay 0 when their node is missing or blank.
            obj.TotalTags = (int)(ASCIIUtil.ParseValueTypeFromString(strValue, "int",""));
        }
        strValue = ASCIIUtil.GetNodeValue1(InNodes, "TotalRounds");
        if(!ASCIIUtil.isNullOrBlank(strValue))
        {
            obj.TotalRounds = (int)(ASCIIUtil.ParseValueTypeFromString(strValue, "int",""));
        }

        return obj;
    }

    @Override
    public NOTIFICATION_TYPE getNotificationType()
    {

        return NOTIFICATION_TYPE.OPERENDSUMMARY;
    }

}
