/*
 * Holds a Context; its one method, startCalendarActivity, has an empty body.
 */
package com.lorrozo.tracker.util;

import android.content.Context;

public class ActivityUtil {

    private Context context;

    public ActivityUtil(Context context) {
        this.context = context;
    }

    public void startCalendarActivity() {
        // NOOP
    }

}
