/*
 * Draws a one-row chart of the days a microdose was taken, reusing the medications chart's row
 * layout and drawing helpers. initDraw fixes the inherited lines at 1, so segmentHeight covers the
 * whole graph. drawData then passes each day's mdDay value to the inherited drawCircle in row 1,
 * or marks the day as missing when its entry is null.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MicrodoseChartDrawable extends MedicationsChartDrawable {

    //constructor
    public MicrodoseChartDrawable(Context context, Map<String, Entry> entries, Last30DaysDTO last30DaysDTO, boolean trimDaysBeforeAndAfter, boolean includeTodayIfEmpty) {
        // Passes null for the two further medications arguments, so only the entries map is
        // supplied.
        super(context, entries, null, null, last30DaysDTO, trimDaysBeforeAndAfter, includeTodayIfEmpty);
    }

    // over-ridden methods
    @Override
    protected int getColorBackground() {
        return colorWhite;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.microdose_chart_label);
    }

    @Override
    protected void initDraw() {
        lines = 1;
        // With a single row, segmentHeight equals graphHeight.
        segmentHeight = graphHeight / lines;
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        List<String> labels = new ArrayList<String>();
        labels.add(context.getString(R.string.taken));
        drawLinesAndLabels(labels, lines, segmentHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setColor(colorBars);

        for (String key : entries.keySet()) {
            Entry microdose = entries.get(key);
            int day = getDayPositionForMonthAndDay(key);
            if (microdose != null) {
                // Row 1 is the only row, the one labelled "taken" in drawHorizontalLines.
                drawCircle(day, microdose.realmGet$mdDay(), 1, canvas);
            } else {
                drawMissingData(day, 1, canvas);
            }
        }
    }
}
