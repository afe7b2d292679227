/*
 * Lists the kinds of response a ResponseMsg reports through getResponseType.
 */
package com.zebra.ASCII_SDK_8500;

public enum RESPONSE_TYPE
{
    TAGDATA,
    SUPPORTEDREGIONS,
    REGULATORYCONFIG,
    SUPPORTEDLINKPROFILES,
    VERSIONINFO,
    TAGPROXIMITYPERCENT,
    CAPABILITIES,
    ATTRIBUTEINFO,
    LISTCONNECTIONSRESPONSE,
    STATUS;
}
