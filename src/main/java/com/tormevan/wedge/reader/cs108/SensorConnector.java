package com.tormevan.wedge.reader.cs108;

import android.content.Context;

import com.csl.cs108library4a.Cs108Library4A;

/**
 * Joins the phone the screen runs on with the CS108 library for an RFID inventory task. It is
 * made again for each new screen context.
 */
public class SensorConnector {

    private final Context context;
    private final Cs108Library4A cs108Library4A;

    public SensorConnector(Context context, Cs108Library4A cs108Library4A) {
        this.context = context;
        this.cs108Library4A = cs108Library4A;
    }
}
