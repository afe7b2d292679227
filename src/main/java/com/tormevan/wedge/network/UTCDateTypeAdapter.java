/*
 * Gson adapter that reads and writes Date values as strings in a pattern the caller gives, always
 * read and written in UTC. Null JSON maps to a null Date and back.
 */
package com.tormevan.wedge.network;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provide Type Adapter for Converting UTC date in GSON.
 */

public class UTCDateTypeAdapter extends TypeAdapter<Date> {

    private final SimpleDateFormat formatter;

    public UTCDateTypeAdapter(String formatter){
        this.formatter = new SimpleDateFormat(formatter, Locale.getDefault());
        this.formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            } else {
                //Check whether it is only number or not.
                //If number, it should be Date time in millis.
                String json = in.nextString();
                // nextString also accepts JSON numbers, so 12345 or "12345" is all digits and
                // returns null rather than a parsed date; text that does not match the pattern
                // also returns null.
                if(!TextUtils.isDigitsOnly(json))
                    return formatter.parse(json);
                else
                    return null;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value != null) {
            out.value(formatter.format(value));
        } else {
            out.nullValue();
        }
    }
}
