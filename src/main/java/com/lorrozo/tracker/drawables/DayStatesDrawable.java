/*
 * Builds the background for a day cell as a state list. Pressed and focused states show a plain
 * highlight colour, and every other state shows a DaySummaryDrawable for the given entry. The two
 * shorter constructors forward to the full one, filling in the omitted arguments.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Protocol;

import java.util.Date;

public class DayStatesDrawable extends StateListDrawable {
    public DayStatesDrawable(Context context, Protocol protocol, boolean disabled, Date date) {
        // Passes no entry and turns all display flags off, keeping only the disabled flag and the
        // date.
        this(context, null, protocol, false, false, false, false, date, disabled);
    }

    public DayStatesDrawable(Context context, Entry entry, Protocol protocol, boolean whiteEntryMarkerBg, boolean colorblind, boolean mainColors, boolean bottomLine, Date date) {
        this(context, entry, protocol, whiteEntryMarkerBg, colorblind, mainColors, bottomLine, date, false);
    }

    public DayStatesDrawable(Context context, Entry entry, Protocol protocol, boolean whiteEntryMarkerBg, boolean colorblind, boolean mainColors, boolean bottomLine, Date date, boolean disabled) {
        // Disabled cells get no pressed or focused highlight, only the summary.
        if(!disabled) {
            // The inverse highlight colour is paired with the white marker background.
            if(whiteEntryMarkerBg) {
                addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, R.color.colorPrimaryLightInverse));
                addState(new int[]{android.R.attr.state_focused}, ContextCompat.getDrawable(context, R.color.colorPrimaryLightInverse));
            } else {
                addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, R.color.colorPrimaryLight));
                addState(new int[]{android.R.attr.state_focused}, ContextCompat.getDrawable(context, R.color.colorPrimaryLight));
            }
        }
        // The empty state set matches any state, so it must be added last, because
        // StateListDrawable uses the first entry that matches.
        addState(new int[0], new DaySummaryDrawable(context, entry, protocol, whiteEntryMarkerBg, colorblind, mainColors, bottomLine, date, disabled));
    }
}
