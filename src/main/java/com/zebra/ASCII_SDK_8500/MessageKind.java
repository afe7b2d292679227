/*
 * Categories for a received message, and ResponseTypeOrdinalMap pairs one with each message label.
 */
package com.zebra.ASCII_SDK_8500;

enum MessageKind {
	GET_SETTINGS,
	METADATA,
	DATA,
	NOTIFY,
	STATUS,
	UNKNOWN
}
