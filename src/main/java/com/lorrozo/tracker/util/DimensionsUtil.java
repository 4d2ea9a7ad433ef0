/*
 * Converts density-independent pixels to whole device pixels using the given Resources' display
 * metrics.
 */
package com.lorrozo.tracker.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionsUtil {

    public static int getDp(int value, Resources r) {
        // The int cast truncates the float result: 10 dp at density 2.625 gives 26.25, which
        // becomes 26.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                r.getDisplayMetrics()
        );
    }

}
