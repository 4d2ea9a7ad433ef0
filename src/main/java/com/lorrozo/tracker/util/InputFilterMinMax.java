package com.lorrozo.tracker.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the text it would produce parses as a number within the bounds.
 */
public class InputFilterMinMax implements InputFilter {

    private double min, max;

    public InputFilterMinMax(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    /**
     * The candidate is the existing text with the new input in place of the replaced range.
     * Returning null keeps the edit, and "" drops it. Deletions are kept. Unparsable text such as
     * "-" is rejected.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) return null;
        try {
            double input = Double.parseDouble(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { }
        return "";
    }

    private boolean isInRange(double a, double b, double c) {
        // Inclusive bounds that may be given in either order.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
