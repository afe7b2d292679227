package com.zebra.scannercontrol;

/**
 * Stand-in for FirmwareUpdateEvent of the Zebra scanner SDK (not served): progress of a scanner
 * firmware update, which the stand-in never runs.
 */
public class FirmwareUpdateEvent {
}
