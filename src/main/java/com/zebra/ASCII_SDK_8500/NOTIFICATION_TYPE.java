/*
 * Kinds of notification; each shown Notification subclass returns a different one of these.
 */
package com.zebra.ASCII_SDK_8500;

public enum NOTIFICATION_TYPE
{
	STARTOPERATION,
	STOPOPERATION,
	OPERENDSUMMARY,
	TRIGGEREVENT,
	BATTERYEVENT,
	TEMPERATUREEVENT,
	POWEREVENT,
	BATCHMODEEVENT
}
