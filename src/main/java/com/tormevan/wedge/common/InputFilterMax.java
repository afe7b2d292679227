package com.tormevan.wedge.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit unless the text that would result from it parses as a long no larger
 * than MAX_VALUE. The default is 4294967295.
 */
public class InputFilterMax implements InputFilter {

    private Long MAX_VALUE;

    public InputFilterMax() {
        MAX_VALUE = Long.parseLong("4294967295");
    }

    public InputFilterMax(Long max) {
        MAX_VALUE = max;
    }

    private boolean isInRange(long input) {
        return input <= MAX_VALUE;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String newVal = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        try {
            long input = Long.parseLong(newVal);
            if (isInRange(input))
                return null;
        } catch (NumberFormatException ignored) {

        }
        // An empty result discards the typed text; returning null keeps it.
        return "";
    }
}
